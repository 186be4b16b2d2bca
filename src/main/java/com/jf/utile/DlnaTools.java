package com.jf.utile;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.jf.sidemenu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DlnaTools {

	private static final boolean  DEBUG         = false;

	private static final String TAG = "DlnaTools";
	private static final int SHOWDIALOG = 1;
	private static final int HIDEDIALOG = 2;

	public static String RootDir                 = "";

	/**
	 * Lists are checked photo, then audio, then video, so an extension listed in two of them takes
	 * the earlier type: mp4 and mp2 give 1 (audio).
	 */
	private static final String photo = "bmp, ico, gif, jpeg, jpg, jpe, pcd, png, pnm, ppm, qti, qtf, qtif, tif, tiff";

	private static final String audio = "aac, ac3, aif, aiff, at3p, au, snd, dts, rmi, "
			+                           "mp1, mp2, mp3, mp4, mpa, ogg, wav, pcm, lpcm, l16, wma, "
			+                           "mka, ra, rm, ram, flac,cue,dff,dsf";

	private static final String video = "asf, avi, dv, divx, wmv, mjpg, mjpeg, mpeg, mpg, mpe, mp2p, "
			+                           "vob, mp2t, m1v, m2v, m4v, m4p, mp4ps, ts, ogm, mkv, rmvb, mov, qt, "
			+                           "hdmov";

	/**
	 * Set full screen for Activity
	 * @param context It's must a Activity.
	 */
	public static void fullScreen(Context context) {

		Activity activity = (Activity)context;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before the Activity sets its content view, otherwise the
		// framework throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}
	
	/**
	 * 0 : video, 1 : audio, 2 : photo, -1 : unknown
	 * @param filename
	 * @return  0 : video, 1 : audio, 2 : photo, -1 : unknown
	 */
	public static int getUrlType(String filename) {

		int index;
		int ret = -1;

		if(filename == null)
			return ret;

		if((index = filename.lastIndexOf(".")) < 0)
			return ret;

		// The extension is the text after the last dot, lowercased: "Clip.MP4" gives 1, and
		// "readme" with no dot gives -1.
		if(inList(photo, filename.substring(index+1).toLowerCase()))
			ret = 2;
		else if(inList(audio, filename.substring(index+1).toLowerCase()))
			ret = 1;
		else if(inList(video, filename.substring(index+1).toLowerCase()))
			ret = 0;
		else
			ret = -1;

		return ret;

	}

	private static boolean inList(String list, String ext) {
		for(String item : list.split(","))
			if(item.trim().equals(ext))
				return true;
		return false;
	}

	/**
	 * get the part of the path after the last separator
	 * @param path  Path
	 * @return the file name, or null if the path has no separator
	 */
	public static String getUrlName(String path) {

		int index;

		String name = null;

		if(path == null)
			return name;

		// Splits on File.separator: "/mnt/sdcard/a.mp3" gives "a.mp3", and a path ending in the
		// separator gives "".
		if((index = path.lastIndexOf(File.separator)) < 0)
			return name;

		name = path.substring(index+1);

		return name;
	}

	/**
	 *  Conversion hour;
	 * @param milliSecond
	 * @return hour
	 */
	public static long milliSecondToHour(long milliSecond) {
		return milliSecond/(60*60*1000);
	}

	/**
	 *  Conversion minute;
	 * @param milliSecond
	 * @return minute
	 */
	public static long milliSecondToMinute(long milliSecond) {
		return (milliSecond%(60*60*1000))/(60*1000);
	}

	/**
	 *  Conversion second;
	 * @param milliSecond
	 * @return second
	 */
	public static long milliSecondToSecond(long milliSecond) {
		return (milliSecond%(60*1000))/(1000);
	}

	/**
	 *  Conversion Time like "00:00:00";
	 * @param milliSecond
	 * @return Time like "00:00:00";
	 */
	public static String formatPlayTime(long milliSecond) {

		String playTime = null;

		long hour   = milliSecondToHour(milliSecond);
		long minute = milliSecondToMinute(milliSecond);
		long second = milliSecondToSecond(milliSecond);

		// Example: 3723000 ms gives "01:02:03". Hours are not wrapped at 24, so 90000000 ms gives
		// "25:00:00". Fields truncate, so 999 ms gives "00:00:00".
		playTime = String.format("%02d:%02d:%02d", hour,minute,second);

		return playTime;

	}

	/**
	 * get the id of "id#title"
	 * @param str  :"id#title"
	 * @return id, or 5 if the string is null or too short
	 */
	public static int getMediaType(String str) {
		// Length is checked before parsing, so "7#" gives 5 while "7#a" gives 7. A non-numeric
		// part before '#' throws NumberFormatException. The three getters below parse the same
		// way.
		if(str==null||str.length()<=2)
			return 5;
		String[] idString;
		int result = 0;
		idString = str.split("#");
		result = Integer.valueOf(idString[0]);
		return result;
	}

	/**
	 * get the number before the first '#'
	 * @param str  :"key_flag#..."
	 * @return key_flag, or 5 if the string is null or too short
	 */
	public static int getCueFlag(String str) {
		if(str==null||str.length()<=2)
			return 5;
		String[] idString;
		int result = 0;
		idString = str.split("#");
		result = Integer.valueOf(idString[0]);
		return result;
	}

	/**
	 * get the number before the first '#'
	 * @param str  :"value#..."
	 * @return value, or 5 if the string is null or too short
	 */
	public static int getCueStartTime(String str) {
		if(str==null||str.length()<=2)
			return 5;
		String[] idString;
		int result = 0;
		idString = str.split("#");
		result = Integer.valueOf(idString[0]);
		return result;
	}

	/**
	 * get the number before the first '#'
	 * @param str  :"value#..."
	 * @return value, or 5 if the string is null or too short
	 */
	public static int getCueEndTime(String str) {
		if(str==null||str.length()<=2)
			return 5;
		String[] idString;
		int result = 0;
		idString = str.split("#");
		result = Integer.valueOf(idString[0]);
		return result;
	}

	/**
	 * get music stream volume
	 * @param context
	 * @return volume
	 */
	public static int getVolume(Context context) {
		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);	
	}

	/**
	 * cancel notification
	 * @param context
	 */
	public static void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);
	}

	private static void sendNotification(Activity context) {

		NotificationManager mNotificationManager = (NotificationManager) (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.mipmap.app_notification);
		builder.setTicker(context.getString(R.string.app_name));
		builder.setContentTitle(context.getString(R.string.music_play));
		builder.setContentText(context.getString(R.string.music_play));
		builder.setWhen( System.currentTimeMillis() );
		// -1 sets every default bit, so sound, vibration and lights all apply.
		builder.setDefaults(-1);
		builder.setAutoCancel(true);
		Intent noitficationIntent =  new Intent();
		noitficationIntent.setAction("android.intent.action.ingenic.android.play");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, noitficationIntent, 0);
		builder.setContentIntent(pendingIntent);
		mNotificationManager.notify( 124,builder.build());

	}

	/**
	 * get mount devices dir;
	 * @return internal, external and usb dirs that are present
	 */
	public static String[] getMountDir() {

		Dev_MountInfo mountInfo = Dev_MountInfo.getInstance();

		ArrayList<String> DirArray   = new ArrayList<String>();

		// The result lists internal first (or the primary external storage dir when there is no
		// internal info), then external, then USB.
		Dev_MountInfo.DevInfo temp = mountInfo.getInternalInfo();
		if(temp == null){
			DirArray.add(android.os.Environment.getExternalStorageDirectory().getPath());
		} else {
			DirArray.add(temp.getPath());
			RootDir = temp.getPath();
		}

		temp = mountInfo.getExternalInfo();
		// RootDir ends up as the external path when present, else the internal one. If neither
		// info exists, it keeps its earlier value.
		if(temp != null) {
			DirArray.add(temp.getPath());
			RootDir = temp.getPath();
		}

		temp = mountInfo.getUsbInfo();
		if(temp != null) {
			DirArray.add(temp.getPath());
		}

		String[] PathArray = new String[DirArray.size()];

		for(int i = 0; i < DirArray.size(); i++) {
			PathArray[i] = DirArray.get(i);
		}

		return PathArray;
	}

	/**
	 * get Share Dir;
	 * @param context can be any type;
	 * @return share dir;
	 */
	public static String getShareDir(Context context) {

		SharedPreferences settings = context.getSharedPreferences("sp",context.MODE_PRIVATE);
		String dir = settings.getString("share_dir","");

		return dir;
	}

	/**
	 * Judge the wifi conection state
	 * @param context
	 * @return wifi conection state
	 */
	public static boolean isWiFiActive(Context context) {

		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					// True at the first network whose type name is "WIFI" and that is connected.
					if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	public Bitmap resetBitmap(Activity context, File imageFile) throws IOException {

		Bitmap bitmap = null;

		try {

			bitmap = BitmapFactory.decodeFile(imageFile.getPath());

		} catch(OutOfMemoryError e) {

			// decode again with a sample size fitting the screen
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only reads outWidth and outHeight, and no pixels are allocated.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(imageFile.getPath(),options);

			int widthRatio  = options.outWidth /
					context.getWindowManager().getDefaultDisplay().getWidth();
			int heightRatio = options.outHeight /
					context.getWindowManager().getDefaultDisplay().getHeight();
			// Example: a 4000x3000 image on a 1000x1500 display gives ratios 4 and 2, so it
			// decodes at half size. A ratio of 1 or less decodes at full size.
			int num = Math.min(widthRatio, heightRatio);

			options.inSampleSize = num;
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(imageFile.getPath(),options);
		}

		return bitmap;
	}
	
	public Bitmap scaledBitmap(Activity context, File imageFile) {

		Bitmap bitmap = null;

		try {
			bitmap = resetBitmap(context,imageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(bitmap == null)
			return null;

		if((bitmap.getHeight()>context.getWindowManager().getDefaultDisplay().getHeight())||
				(bitmap.getWidth()>context.getWindowManager().getDefaultDisplay().getWidth())) {

			float widthRatio  = (float)context.getWindowManager().getDefaultDisplay().getWidth()/
					bitmap.getWidth();
			float heightRatio = (float)context.getWindowManager().getDefaultDisplay().getHeight()/
					bitmap.getHeight();
			// The smaller ratio makes both sides fit while keeping the aspect: 2000x1000 on a
			// 1000x1800 display scales by 0.5 to 1000x500. A bitmap that already fits is returned
			// as is.
			float ratio = Math.min(widthRatio, heightRatio);

			int widthSize  = (int)(bitmap.getWidth()*ratio);
			int heightSize = (int)(bitmap.getHeight()*ratio);

			Bitmap nbitmap = Bitmap.createScaledBitmap(bitmap, widthSize, heightSize,true);

			return nbitmap;
		}

		return bitmap;

	}

	public File readStream(Activity context, InputStream inputStream) throws Exception {

		String outStr = "image_dlna";
		// Every call writes the same private file "image_dlna", so each download replaces the
		// previous one. The input stream is closed here.
		FileOutputStream outputStream = context.openFileOutput(outStr, Context.MODE_PRIVATE);
		File file = context.getFileStreamPath(outStr);
		byte[] buffer = new byte[2 * 1024];
		int len = -1;
		try {
			try {
				while((len = inputStream.read(buffer)) != -1)
					outputStream.write(buffer, 0, len);
			} finally {
				inputStream.close();
			}
		} finally {
			outputStream.close();
		}

		return file;
	}

	public void downLoadImage(Activity context, Handler pHand, String imagePath) {

		URL url = null;
		int  result = 1;
		File imageFile = null;
		HttpURLConnection conn = null;

		try {
			url = new URL(imagePath);
			//open the url connect
			conn = (HttpURLConnection)url.openConnection();
			// The connect timeout is one minute, and no read timeout is set.
			conn.setConnectTimeout(1*60*1000);

			conn.connect();

		} catch (MalformedURLException e) {
			result = 0;
			e.printStackTrace();
		} catch (IOException e) {
			result = 0;
			e.printStackTrace();
		}

		// A failed connect or read sends what 7 with a null obj.
		if(result == 1) {
			try {

				imageFile = readStream(context,conn.getInputStream());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn.disconnect();
			}
		}

		Message msg = Message.obtain();

		msg.what = 7;

		msg.obj = imageFile;

		pHand.sendMessage(msg);
	}

}
