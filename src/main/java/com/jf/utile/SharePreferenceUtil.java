/*
 * Reads and writes single typed values in Android SharedPreferences. The generic getPref and
 * setPref methods use the file named by SPF_APP_DATA, while named pairs such as setFocusId and
 * getFocusId each open a file named after their own constant, so a key written through one pair is
 * not seen through another or through hasKey. Every write opens an editor and calls commit, which
 * saves synchronously before returning; its boolean result is dropped. Every reader returns the
 * given default when the key is absent.
 */
package com.jf.utile;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	/**
	 * Name of the preferences file behind the generic accessors; the other constants serve either
	 * as key names or as the file names of the dedicated accessors below.
	 */
	public static final String SPF_APP_DATA = "appData";
	public static final String APP_VERSION = "app_version";
	public static final String APP_FIRST_RUN = "app_first_run";
	public static final String INITIAL_SONG_NAME = "initial_song_name";
	public static final String DLNA_FLAG = "dlna_flag";
	public static final String INVALID_RECORD = "invalid_record";
	public static final String LANCHER_COUNT = "lancher_count";
	public static final String FEED_BACK_COUNT = "feed_back_count";
	public static final String FOCUS_ID = "focus_id";
	public static final String UPNP_POSITION = "upnp_position";
	public static final String IS_NEVER_NOTIFY = "isnevernotify";
	public static final String UPNP_DLNL_SERIAL = "upnp_dlna_serial";
	public static final String UPNP_DLNL_FRIENDNAME = "upnp_dlna_friendname";

	public SharePreferenceUtil() {

	}

	public static void setPrefString(Context context, final String key,
			final String value) {
		// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app only; every accessor
		// here opens its file with the same mode.
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		settings.edit().putString(key, value).commit();
	}

	public static String getPrefString(Context context, final String key,
			final String defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		// As with the other typed getters, reading a key that holds another type makes
		// SharedPreferences throw ClassCastException instead of returning the default.
		return settings.getString(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, final String key,
			final boolean value) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		settings.edit().putBoolean(key, value).commit();
	}

	public static void setPrefInt(Context context, final String key,
			final int value) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		settings.edit().putInt(key, value).commit();
	}

	public static int getPrefInt(Context context, final String key,
			final int defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		return settings.getInt(key, defaultValue);
	}

	public static void setPrefFloat(Context context, final String key,
			final float value) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		settings.edit().putFloat(key, value).commit();
	}

	public static float getPrefFloat(Context context, final String key,
			final float defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		return settings.getFloat(key, defaultValue);
	}

	public static boolean getPrefBoolean(Context context, final String key,
			final boolean defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		return settings.getBoolean(key, defaultValue);
	}

	/**
	 * Looks only in the appData file, so a key stored through a dedicated accessor such as
	 * setFocusId is not found here unless it was also written generically.
	 */
	public static boolean hasKey(Context context, final String key) {
		SharedPreferences settings = context.getSharedPreferences(SPF_APP_DATA,
				0);
		return settings.contains(key);
	}

	/**
	 * Stores in appData like the other generic setters; getPrefLong with the same key reads it
	 * back.
	 */
	public static void setPreLong(Context context, final String key,
								  final long value) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		settings.edit().putLong(key, value).commit();
	}

	public static long getPrefLong(Context context, final String key,
								   final long defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				SPF_APP_DATA, 0);
		return settings.getLong(key, defaultValue);
	}

	/**
	 * Empties whichever SharedPreferences instance is passed in, whatever file it came from, and
	 * commits the cleared state at once.
	 */
	public static void clearPreference(Context context,
			SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
	
	public static void setInitialSongName(Context context,
			final String key, final String value) {
		// The INITIAL_SONG_NAME constant is the file name here, so song names sit apart from
		// appData and the caller's key picks the entry inside that file.
		final SharedPreferences settings = context.getSharedPreferences(
				INITIAL_SONG_NAME, 0);
		settings.edit().putString(key, value).commit();
	}

	public static String getInitialSongName(Context context,
			final String key, final String defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				INITIAL_SONG_NAME, 0);
		return settings.getString(key, defaultValue);
	}
	
	public static void setDLNAFlag(Context context,
			final String key, final boolean value) {
		// Flags live in their own DLNA_FLAG file; for example setDLNAFlag(ctx, k, true) followed
		// by getDLNAFlag(ctx, k, false) yields true, while a key never set yields the default.
		final SharedPreferences settings = context.getSharedPreferences(
				DLNA_FLAG, 0);
		settings.edit().putBoolean(key, value).commit();
	}

	public static boolean getDLNAFlag(Context context,
			final String key, final boolean defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				DLNA_FLAG, 0);
		return settings.getBoolean(key, defaultValue);
	}
	
	public static void setPrefInvalidRecord(Context context,
			final String key, final boolean value) {
		// Booleans in the INVALID_RECORD file; getPrefInvalidRecord returns the passed default for
		// keys never written.
		final SharedPreferences settings = context.getSharedPreferences(
				INVALID_RECORD, 0);
		settings.edit().putBoolean(key, value).commit();
	}

	public static boolean getPrefInvalidRecord(Context context,
			final String key, final boolean defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				INVALID_RECORD, 0);
		return settings.getBoolean(key, defaultValue);
	}
	public static void setLancherCount(Context context,
									final String key, final int value) {
		// The stored value is replaced, not added to, so a caller keeping a count must read it
		// with getLancherCount, add to it and write the sum back.
		final SharedPreferences settings = context.getSharedPreferences(
				LANCHER_COUNT, 0);
		settings.edit().putInt(key, value).commit();
	}

	public static int getLancherCount(Context context,
									  final String key, final int defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				LANCHER_COUNT, 0);
		return settings.getInt(key, defaultValue);
	}
	public static void setFeedBackCount(Context context,
									   final String key, final int value) {
		// Same replace-on-write pattern as the launch count, kept in the FEED_BACK_COUNT file.
		final SharedPreferences settings = context.getSharedPreferences(
				FEED_BACK_COUNT, 0);
		settings.edit().putInt(key, value).commit();
	}

	public static int getFeedBackCount(Context context,
									  final String key, final int defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				FEED_BACK_COUNT, 0);
		return settings.getInt(key, defaultValue);
	}
	public static void setFocusId(Context context,
										final String key, final int value) {
		// Stored in the FOCUS_ID file, apart from any appData value under the same key.
		final SharedPreferences settings = context.getSharedPreferences(
				FOCUS_ID, 0);
		settings.edit().putInt(key, value).commit();
	}

	public static int getFocusId(Context context,
										   final String key, final int defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				FOCUS_ID, 0);
		return settings.getInt(key, defaultValue);
	}

	public static void setUpnpPosition(Context context,
								  final String key, final int value) {
		// Stored in the UPNP_POSITION file; getUpnpPosition returns the default for a key not yet
		// written.
		final SharedPreferences settings = context.getSharedPreferences(
				UPNP_POSITION, 0);
		settings.edit().putInt(key, value).commit();
	}

	public static int getUpnpPosition(Context context,
									   final String key, final int defaultValue) {
		final SharedPreferences settings = context.getSharedPreferences(
				UPNP_POSITION, 0);
		return settings.getInt(key, defaultValue);
	}

}
