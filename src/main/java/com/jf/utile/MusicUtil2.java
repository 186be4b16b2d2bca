/*
 * Turns local audio files, SMB paths, CUE sheets and SACD ISO images into Song objects, and adds
 * the formatting and artwork helpers that go with them. Metadata comes from
 * IjkMediaPlayer.probeformat_input_file as KEY:value lines. analyzeSongInfo and analyzeIsoSongInfo
 * turn those lines into maps, which file2Song, sambafile2Song and isoToSong copy into Song fields,
 * using 'unknown', 0 or -1 when a value is missing. CUE text is read locally by getFileString or
 * over SMB by getSambaFileString, then parsed line by line by parseCue or parseCueFile into
 * per-track Songs whose paths carry a zero-based track number after a comma. Cover art comes from
 * the embedded picture or from an image file in the song's folder. The singleton, the static SMB
 * text buffer and the flag field are state shared across calls.
 */
package com.jf.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jf.dream.CueFile;
import com.jf.sidemenu.context.SlidingApplication;
import com.sollenex.protocol.Song;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicUtil2 {
	private final static String TAG = "MusicUtil2";
	/**
	 * Image extensions used by getPicPath and getPicInDirectory; each is compared
	 * case-insensitively with the last dot-separated part of a path.
	 */
	public static String[] arrAlbumExtension = { "jpg", "jpeg", "png", "gif","bmp" };
	/**
	 * Audio extensions accepted by isMusic, compared case-insensitively with the text after the
	 * file name's last dot.
	 */
	public static String[] arrMusicExtension = new String[] { "aiff", "flac",
			"ape", "wav", "mp3", "dsf", "dff", "dst", "dsd", "wma", "aac" };
	private Context context;
	private final String innerStorage = "/storage/emulated/0";
	/**
	 * Static, so each constructor call sets it again from SlidingApplication.getInstance() for all
	 * instances.
	 */
	private static SlidingApplication app;
	/**
	 * volatile so that the double-checked lock in getSingleton never hands out a partly
	 * constructed instance.
	 */
	private static volatile MusicUtil2 singleton;
	/**
	 * Holds the text read by getSambaFileString; every call replaces it, so overlapping calls
	 * share this one static slot.
	 */
	private static StringBuffer smbsb;
	private static Song playSong = null;
	/**
	 * Raised by parseCue on each TRACK line and cleared once that track's index list is
	 * registered; as an instance field it is shared by every parseCue call on the same instance.
	 */
	private boolean flag = false;

	/**
	 * Public, so instances can exist beside the singleton; each one overwrites the static app
	 * field.
	 */
	public MusicUtil2(Context context) {
		super();
		this.context = context;
		this.app = SlidingApplication.getInstance();
	}

	/**
	 * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
	 * stops two threads that both saw null from building two instances. Only the first caller's
	 * context is kept; the argument is ignored afterwards.
	 */
	public static MusicUtil2 getSingleton(Context context) {
		if (singleton == null) {
			synchronized (MusicUtil2.class) {
				if (singleton == null) {
					singleton = new MusicUtil2(context);
				}
			}
		}
		return singleton;
	}

	/**
	 * Builds a Song for a local audio file from the probe map. It returns null only for a null
	 * file or when the probe yields nothing. If a step throws midway, the fields set so far stay,
	 * and the song is still returned marked as loaded.
	 */
	public Song file2Song(File File) {
		if (File == null)
			return null;
		Song song = new Song();
		long t = System.currentTimeMillis();
		try {
			
			Log.i("file2Song", "file.getAbsolutePath():" + File.getAbsolutePath());
			HashMap<String, String> songInfos = analyzeSongInfo(File.getAbsolutePath());
			Log.i("file2Song", "songInfos:" + songInfos);
			if (songInfos == null)
				return null;
			Log.i("file2Song", "file2Song need time = " + (System.currentTimeMillis() - t));
			// uri
			song.setPath(File.getAbsolutePath());
			// formatInfo for get song format
			String formatInfo = "";
			// formatInfo keeps the probe's FORMAT text for the 'mqa' check and for the bit-depth
			// fallback further down.
			if (songInfos.containsKey("FORMAT")) {
				formatInfo = songInfos.get("FORMAT");
				Log.i("file2Song", "Song format info = " + formatInfo);
			}
			// name
			String fileName = "";
			// The name is the file name without its extension, e.g. 'Track 1.flac' gives 'Track
			// 1'. With no dot, or with only a leading dot (dotpos <= 0), it stays empty and the
			// embedded TITLE is used instead.
			String filename = File.getName();
			int dotpos = filename.lastIndexOf(".");
			if (dotpos > 0)
				fileName = filename.substring(0, dotpos);
			Log.i(TAG, "file name = " + fileName);
			// 使用嵌入的标题
			if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileName.trim())) {
				if (songInfos.containsKey("TITLE")) {
					fileName = songInfos.get("TITLE");
					Log.i(TAG, "EMBEDD TITEL = " + fileName);
				}
			}
			song.setName(fileName);

			// size
			String size = "";
			if (songInfos.containsKey("SIZE"))
				size = songInfos.get("SIZE");
			// -1 marks an unknown size when SIZE is missing or is not a whole number.
			long tempsize = -1;
			if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(size.trim())) {
				try {
					tempsize = Long.parseLong(size);
				} catch (NumberFormatException e) {
				}
			}
			song.setSize(tempsize);
			// duration
			String durationStr = "";
			if (songInfos.containsKey("DURATION"))
				durationStr = songInfos.get("DURATION");
			// DURATION is expected as hh:mm:ss with an optional fraction; date2Seconds turns it
			// into milliseconds and yields 0 for any other shape.
			long duration = 0;
			if (!TextUtils.isEmpty(durationStr) && !TextUtils.isEmpty(durationStr))
				duration = date2Seconds(durationStr);
			song.setDuration(duration);
			// artist
			String artist = "";
			if (songInfos.containsKey("ARTIST"))
				artist = songInfos.get("ARTIST");
			// The artist falls back to PERFORMER and then to 'unknown', so the song never gets an
			// empty artist.
			if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(artist.trim())) {
				if (songInfos.containsKey("PERFORMER")) {
					artist = songInfos.get("PERFORMER");
				}
				if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(artist.trim())) {
					artist = "unknown";
				}
			}
			song.setArtist(artist);
			// album
			String album = "";
			if (songInfos.containsKey("ALBUM"))
				album = songInfos.get("ALBUM");
			if (TextUtils.isEmpty(album) || TextUtils.isEmpty(album.trim())) {
				album = "unknown";
			}
			song.setAlbum(album);

			Log.i("file2Song", "===>file.getName:" + File.getName());
			// The format is the text after the last dot; with no dot, l is -1 and the whole name
			// is used. An 'mqa' FORMAT, which analyzeSongInfo sets when it sees MQASAMPLERATE,
			// takes precedence over the extension.
			int l = File.getName().lastIndexOf(".");
			String format = File.getName().substring(l + 1);
			Log.i("file2Song", "===>format:" + format);
			if (formatInfo.equalsIgnoreCase("mqa")) {
				song.setFormat("mqa");
			} else {
				song.setFormat(format);
			}
			// bitrate
			String bitrate = "";
			if (songInfos.containsKey("BITRATE"))
				bitrate = songInfos.get("BITRATE");
			int tempbitrate = 0;
			if (!TextUtils.isEmpty(bitrate) && !TextUtils.isEmpty(bitrate.trim())) {
				try {
					tempbitrate = Integer.parseInt(bitrate);
				} catch (NumberFormatException e) {
				}
			}
			song.setBitrate(tempbitrate);
			// bit_depth
			String bit_depth = "";
			if (songInfos.containsKey("BITDEPTH"))
				bit_depth = songInfos.get("BITDEPTH");
			int tempbit_depth = 0;
			// Bit depth is the first run of digits in BITDEPTH, e.g. '24 bits' gives 24. If
			// BITDEPTH is present but has no digits, the probe's format text decides: DSD-family
			// names give 1, 'dts' gives 16, and anything else leaves 0.
			if (!TextUtils.isEmpty(bit_depth) && !TextUtils.isEmpty(bit_depth.trim())) {
				String bit_d = getNumbers(bit_depth);
				if (!TextUtils.isEmpty(bit_d)) {
					try {
						tempbit_depth = Integer.parseInt(bit_d);
					} catch (NumberFormatException e) {
					}
				} else {
					// get bit_depth by format
					if (!TextUtils.isEmpty(formatInfo)) {
						if (formatInfo.contains("dsf") || formatInfo.contains("dsd") || formatInfo.contains("dff")
								|| formatInfo.contains("dst") || formatInfo.contains("DSD")) {
							tempbit_depth = 1;
						} else if (formatInfo.contains("dts")) {
							tempbit_depth = 16;
						}
					}
				}
			}

			// DSD extensions force a bit depth of 1 whatever the probe said; isDsd and isDsdSong
			// rely on this value.
			if ("dsf".equalsIgnoreCase(format) || "dff".equalsIgnoreCase(format) || "dst".equalsIgnoreCase(format)) {
				tempbit_depth = 1;
			}
			song.setBitDepth(tempbit_depth);
			// samplerate
			String sample = "";
			if (songInfos.containsKey("SAMPLERATE"))
				sample = songInfos.get("SAMPLERATE");
			// A missing or non-numeric SAMPLERATE leaves 0, because the NumberFormatException is
			// swallowed; BITRATE above is handled the same way.
			int tempsample = 0;
			if (!TextUtils.isEmpty(sample) && !TextUtils.isEmpty(sample.trim())) {
				try {
					tempsample = Integer.parseInt(sample);
				} catch (NumberFormatException e) {
				}
			}
			song.setSampleRate(tempsample);
			// soundtrack
			String soundtrack = "";
			if (songInfos.containsKey("CHANNELNUM"))
				soundtrack = songInfos.get("CHANNELNUM");
			if (TextUtils.isEmpty(soundtrack) || TextUtils.isEmpty(soundtrack.trim()))
				soundtrack = "unknown";
			song.setSoundTrack(soundtrack);
			// style
			String style = "";
			if (songInfos.containsKey("STYLE"))
				style = songInfos.get("STYLE");
			if (TextUtils.isEmpty(style) || TextUtils.isEmpty(style.trim()))
				style = "unknown";
			song.setStyle(style);
			// year
			String year = "";
			if (songInfos.containsKey("DATE"))
				year = songInfos.get("DATE");
			if (TextUtils.isEmpty(year) || TextUtils.isEmpty(year.trim()))
				year = "unknown";
			song.setYear(year);

		} catch (Exception e) {
			Log.e(TAG, "isoToSong2 e:" + e);
		}
		// Set even after a caught exception, so callers see the song as loaded with whatever
		// fields were filled.
		song.setLoadInfo(true);
		Log.i("file2Song", "last format  = " + song.getFormat() );
		return song;
	}

	/**
	 * Splits the probe output into lines and keeps the text after each known KEY: prefix. Unknown
	 * lines are skipped, and a repeated key keeps its last value. Returns null only when the probe
	 * returns null; otherwise it returns a map that may be empty.
	 */
	public HashMap<String, String> analyzeIsoSongInfo(String isoPlayPath) {
		Log.i(TAG, "isoPlayPath:" + isoPlayPath);
		String strInfo = IjkMediaPlayer.probeformat_input_file(isoPlayPath);
		Log.i(TAG, "strInfo:" + strInfo);
		if (strInfo == null)
			return null;
		String[] lines = strInfo.split("\n");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {

			for (int i = 0; i < lines.length; i++) {
				if (lines[i].startsWith("FILENAME:")) {
					hashMap.put("FILENAME", lines[i].replace("FILENAME:", ""));

				}
				if (lines[i].startsWith("TITLE:")) {
					hashMap.put("TITLE", lines[i].replace("TITLE:", ""));

				}
				if (lines[i].startsWith("PERFORMER:")) {
					hashMap.put("PERFORMER", lines[i].replace("PERFORMER:", ""));

				}
				if (lines[i].startsWith("SIZE:")) {
					hashMap.put("SIZE", lines[i].replace("SIZE:", ""));

				}
				if (lines[i].startsWith("DURATION:")) {
					hashMap.put("DURATION", lines[i].replace("DURATION:", ""));

				}
				if (lines[i].startsWith("TSRC:")) {
					hashMap.put("TSRC", lines[i].replace("TSRC:", ""));

				}
				if (lines[i].startsWith("ARTIST:")) {
					hashMap.put("ARTIST", lines[i].replace("ARTIST:", ""));

				}

				if (lines[i].startsWith("ALBUM:")) {
					hashMap.put("ALBUM", lines[i].replace("ALBUM:", ""));

				}
				if (lines[i].startsWith("FORMAT:")) {
					hashMap.put("FORMAT", lines[i].replace("FORMAT:", ""));

				}

				if (lines[i].startsWith("BITRATE:")) {
					hashMap.put("BITRATE", lines[i].replace("BITRATE:", ""));

				}
				if (lines[i].startsWith("BITDEPTH:")) {
					hashMap.put("BITDEPTH", lines[i].replace("BITDEPTH:", ""));

				}
				if (lines[i].startsWith("SAMPLERATE:")) {
					hashMap.put("SAMPLERATE", lines[i].replace("SAMPLERATE:", ""));

				}
				if (lines[i].startsWith("CHANNELNUM:")) {
					hashMap.put("CHANNELNUM", lines[i].replace("CHANNELNUM:", ""));

				}
				if (lines[i].startsWith("STYLE:")) {
					hashMap.put("STYLE", lines[i].replace("STYLE:", ""));

				}
				if (lines[i].startsWith("DATE:")) {
					hashMap.put("DATE", lines[i].replace("DATE:", ""));

				}
				if (lines[i].startsWith("COMPOSER:")) {
					hashMap.put("COMPOSER", lines[i].replace("COMPOSER:", ""));

				}
			}
		} catch (Exception e) {
			Log.e(TAG, "analyzeIsoSongInfo e:" + e);
		}
		return hashMap;
	}

	/**
	 * Variant of file2Song for a path string such as an SMB path. The differences: the name is cut
	 * out between the last '/' and the last '.'; the artist has no PERFORMER fallback; the format
	 * always comes from the extension; and loadInfo is not set here.
	 */
	public Song sambafile2Song(String File) {
		if (TextUtils.isEmpty(File))
			return null;
		Song song = new Song();
		try {
			Log.i(TAG, "file.getAbsolutePath():" + File);
			HashMap<String, String> songInfos = analyzeSongInfo(File);
			Log.i(TAG, "songInfos:" + songInfos);
			if (songInfos == null)
				return null;
			// uri
			song.setPath(File);
			// formatInfo for get song format
			String formatInfo = "";
			if (songInfos.containsKey("FORMAT")) {
				formatInfo = songInfos.get("FORMAT");
				Log.i(TAG, "Song format info = " + formatInfo);
			}
			// name
			String fileName = "";
			String filename = File;
			int dotpos = filename.lastIndexOf(".");
			// Example: '/share/Album/01 Intro.dsf' gives '01 Intro'. A path with no dot leaves the
			// name empty, so TITLE is used.
			if (dotpos > 0)
				fileName = File.substring(File.lastIndexOf("/") + 1, dotpos);
			// 使用文件名作为歌曲名字
			if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileName.trim())) {
				if (songInfos.containsKey("TITLE")) {
					fileName = songInfos.get("TITLE");
				}
			}
			song.setName(fileName);

			// size
			String size = "";
			if (songInfos.containsKey("SIZE"))
				size = songInfos.get("SIZE");
			long tempsize = -1;
			if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(size.trim())) {
				try {
					tempsize = Long.parseLong(size);
				} catch (NumberFormatException e) {
				}
			}
			song.setSize(tempsize);
			// duration
			String durationStr = "";
			if (songInfos.containsKey("DURATION"))
				durationStr = songInfos.get("DURATION");
			long duration = 0;
			if (!TextUtils.isEmpty(durationStr) && !TextUtils.isEmpty(durationStr))
				duration = date2Seconds(durationStr);
			song.setDuration(duration);
			// artist
			String artist = "";
			if (songInfos.containsKey("ARTIST"))
				artist = songInfos.get("ARTIST");
			if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(artist.trim())) {
				artist = "unknown";
			}
			song.setArtist(artist);
			// album
			String album = "";
			if (songInfos.containsKey("ALBUM"))
				album = songInfos.get("ALBUM");
			if (TextUtils.isEmpty(album) || TextUtils.isEmpty(album.trim())) {
				album = "unknown";
			}
			song.setAlbum(album);

			// No 'mqa' check here: the format is always the extension, or the whole path when the
			// path has no dot.
			String format = File.substring(File.lastIndexOf(".") + 1);
			Log.i(TAG, "===>format:" + format);
			song.setFormat(format);
			// bitrate
			String bitrate = "";
			if (songInfos.containsKey("BITRATE"))
				bitrate = songInfos.get("BITRATE");
			int tempbitrate = 0;
			if (!TextUtils.isEmpty(bitrate) && !TextUtils.isEmpty(bitrate.trim())) {
				try {
					tempbitrate = Integer.parseInt(bitrate);
				} catch (NumberFormatException e) {
				}
			}
			song.setBitrate(tempbitrate);
			// bit_depth
			String bit_depth = "";
			if (songInfos.containsKey("BITDEPTH"))
				bit_depth = songInfos.get("BITDEPTH");
			int tempbit_depth = 0;
			// samba songs
			if (!TextUtils.isEmpty(bit_depth) && !TextUtils.isEmpty(bit_depth.trim())) {
				String bit_d = getNumbers(bit_depth);
				if (!TextUtils.isEmpty(bit_d)) {
					try {
						tempbit_depth = Integer.parseInt(bit_d);
					} catch (NumberFormatException e) {
					}
				} else {
					// get bit_depth by format
					if (!TextUtils.isEmpty(formatInfo)) {
						if (formatInfo.contains("dsf") || formatInfo.contains("dsd") || formatInfo.contains("dff")
								|| formatInfo.contains("dst") || formatInfo.contains("DSD")) {
							tempbit_depth = 1;
						} else if (formatInfo.contains("dts")) {
							tempbit_depth = 16;
						}
					}
				}
			}

			if ("dsf".equalsIgnoreCase(format) || "dff".equalsIgnoreCase(format) || "dst".equalsIgnoreCase(format)) {
				tempbit_depth = 1;
			}
			song.setBitDepth(tempbit_depth);
			// samplerate
			String sample = "";
			if (songInfos.containsKey("SAMPLERATE"))
				sample = songInfos.get("SAMPLERATE");
			int tempsample = 0;
			if (!TextUtils.isEmpty(sample) && !TextUtils.isEmpty(sample.trim())) {
				try {
					tempsample = Integer.parseInt(sample);
				} catch (NumberFormatException e) {
				}
			}
			song.setSampleRate(tempsample);
			// soundtrack
			String soundtrack = "";
			if (songInfos.containsKey("CHANNELNUM"))
				soundtrack = songInfos.get("CHANNELNUM");
			if (TextUtils.isEmpty(soundtrack) || TextUtils.isEmpty(soundtrack.trim()))
				soundtrack = "unknown";
			song.setSoundTrack(soundtrack);
			// style
			String style = "";
			if (songInfos.containsKey("STYLE"))
				style = songInfos.get("STYLE");
			if (TextUtils.isEmpty(style) || TextUtils.isEmpty(style.trim()))
				style = "unknown";
			song.setStyle(style);
			// year
			String year = "";
			if (songInfos.containsKey("DATE"))
				year = songInfos.get("DATE");
			if (TextUtils.isEmpty(year) || TextUtils.isEmpty(year.trim()))
				year = "unknown";
			song.setYear(year);

		} catch (Exception e) {
			Log.e(TAG, "isoToSong2 e:" + e);
		}
		return song;
	}

	/**
	 * A song counts as DSD by a dsf, dst or dff format or by a bit depth of 1; a null song is not
	 * DSD.
	 */
	public boolean isDsdSong(Song song) {
		if (song == null) {
			return false;
		}
		int bit_d = song.getBitDepth();
		String format = song.getFormat();
		if ("dsf".equalsIgnoreCase(format) || "dst".equalsIgnoreCase(format) || "dff".equalsIgnoreCase(format)) {
			return true;
		}
		return bit_d == 1;
	}

	/**
	 * Main probe parser used by file2Song and sambafile2Song. It knows the same keys as
	 * analyzeIsoSongInfo plus MQASAMPLERATE. It returns null only when the probe returns null.
	 */
	public HashMap<String, String> analyzeSongInfo(String isoPlayPath) {
		Log.i("analyzeSongInfo", "Start IjkMediaPlayer.probeformat_input_file path = " + isoPlayPath);
		String strInfo = IjkMediaPlayer.probeformat_input_file(isoPlayPath);
		Log.i("analyzeSongInfo", "probeformat_input_file ok....strInfo = " + strInfo);
		if (strInfo == null) {
			Log.i("analyzeSongInfo", "strInfo == null return");
			return null;
		}
		Log.i("analyzeSongInfo", "strInfo:" + strInfo);
		// Prefix matching is case-sensitive and runs on the raw line, so 'title:x', or 'TITLE:x'
		// with a leading space, is ignored.
		String[] lines = strInfo.split("\n");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {

			for (int i = 0; i < lines.length; i++) {
				if (lines[i].startsWith("FILENAME:")) {
					String str = lines[i].replace("FILENAME:", "");
					Log.i("analyzeSongInfo", "fileName:" + str);
					hashMap.put("FILENAME", str);

				}
				if (lines[i].startsWith("TITLE:")) {
					String str = lines[i].replace("TITLE:", "");
					Log.i("analyzeSongInfo", "title:" + str);
					hashMap.put("TITLE", str);

				}
				if (lines[i].startsWith("PERFORMER:")) {
					String str = lines[i].replace("PERFORMER:", "");
					Log.i("analyzeSongInfo", "performer:" + str);
					hashMap.put("PERFORMER", str);

				}
				if (lines[i].startsWith("SIZE:")) {
					String str = lines[i].replace("SIZE:", "");
					Log.i("analyzeSongInfo", "size:" + str);
					hashMap.put("SIZE", str);

				}
				if (lines[i].startsWith("DURATION:")) {
					String str = lines[i].replace("DURATION:", "");
					Log.i("analyzeSongInfo", "duration:" + str);
					hashMap.put("DURATION", str);

				}
				if (lines[i].startsWith("TSRC:")) {
					String str = lines[i].replace("TSRC:", "");
					Log.i("analyzeSongInfo", "tsrc:" + str);
					hashMap.put("TSRC", str);

				}
				if (lines[i].startsWith("ARTIST:")) {
					String str = lines[i].replace("ARTIST:", "");
					Log.i("analyzeSongInfo", "artist:" + str);
					hashMap.put("ARTIST", str);

				}

				if (lines[i].startsWith("ALBUM:")) {
					String str = lines[i].replace("ALBUM:", "");
					Log.i("analyzeSongInfo", "album:" + str);
					hashMap.put("ALBUM", str);

				}

				if (lines[i].startsWith("FORMAT:")) {
					String str = lines[i].replace("FORMAT:", "");
					Log.i("analyzeSongInfo", "format:" + str);
					hashMap.put("FORMAT", str);
					str.toLowerCase();
				}

				if (lines[i].startsWith("BITRATE:")) {
					hashMap.put("BITRATE", lines[i].replace("BITRATE:", ""));

				}
				if (lines[i].startsWith("BITDEPTH:")) {
					hashMap.put("BITDEPTH", lines[i].replace("BITDEPTH:", ""));

				}
				if (lines[i].startsWith("SAMPLERATE:")) {
					hashMap.put("SAMPLERATE", lines[i].replace("SAMPLERATE:", ""));

				}
				if (lines[i].startsWith("CHANNELNUM:")) {
					hashMap.put("CHANNELNUM", lines[i].replace("CHANNELNUM:", ""));

				}
				if (lines[i].startsWith("STYLE:")) {
					hashMap.put("STYLE", lines[i].replace("STYLE:", ""));

				}
				if (lines[i].startsWith("DATE:")) {
					hashMap.put("DATE", lines[i].replace("DATE:", ""));

				}
				if (lines[i].startsWith("COMPOSER:")) {
					hashMap.put("COMPOSER", lines[i].replace("COMPOSER:", ""));

				}
				// A non-empty MQASAMPLERATE line rewrites FORMAT to 'mqa' and SAMPLERATE to its
				// own value, and file2Song then uses both. Lines are handled in order, so a FORMAT
				// or SAMPLERATE line that comes later replaces these values again.
				if (lines[i].startsWith("MQASAMPLERATE:")) {
					String str = lines[i].replace("MQASAMPLERATE:", "");
					hashMap.put("MQASAMPLERATE:", str);
					 if(!TextUtils.isEmpty(str)){
						 Log.i(TAG, "maq song samp = " + str);
						 hashMap.put("FORMAT", "mqa");
						 hashMap.put("SAMPLERATE", str);
					 }
				}
			}
		} catch (Exception e) {
			Log.e("analyzeSongInfo", "analyzeIsoSongInfo e:" + e);
		}
		
		 Log.i(TAG, "analyzeIsoSongInfo song format =  " + hashMap.get("FORMAT"));
		return hashMap;
	}

	/**
	 * Static form of isDsdSong for callers that hold only a format string and a bit depth.
	 */
	public static boolean isDsd(String format, int bit_depth) {
		return ("dsf".equalsIgnoreCase(format) || "dst".equalsIgnoreCase(format) || "dff".equalsIgnoreCase(format)
				|| bit_depth == 1) ? true : false;
	}

	/**
	 * Parses hh:mm:ss or hh:mm:ss.fraction into milliseconds and drops the fraction, e.g.
	 * '01:02:03.45' gives 3600000 + 120000 + 3000 = 3723000. Any other number of fields, or a
	 * non-numeric part, gives 0.
	 */
	public long date2Seconds(String date) {
		long seconds = 0;
		try {
			String[] strs = date.split(":");
			if (strs != null && strs.length == 3) {
				int hour = Integer.parseInt(strs[0]);
				int minute = Integer.parseInt(strs[1]);
				int second = 0;
				if (strs[2].contains(".")) {
					String[] strs2 = strs[2].split("\\.");
					if (strs2.length > 0) {
						second = Integer.parseInt(strs2[0]);
					}
				} else {
					second = Integer.parseInt(strs[2]);
				}
				seconds = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
			}
		} catch (Exception e) {
			Log.e(TAG, "date2Seconds e:" + e);
		}
		return seconds;
	}

	public String seconds2Date(long seconds2) {
		String date = "";
		try {
			// The input is in milliseconds; the whole seconds are then split into minutes and
			// seconds, e.g. 125000 ms gives 2 minutes 5 seconds.
			int seconds = (int) seconds2 / 1000;
			int minute = 0;
			int hour = 0;
			if (seconds >= 60) {
				minute = seconds / 60;
				seconds = seconds % 60;
			}
			// Hours split off from 60 minutes: 3600000 ms gives "01:00:00", while 3661000 gives
			// "01:01:01".
			if (minute >= 60) {
				hour = minute / 60;
				minute = minute % 60;
			}
			// Hours appear only when they are non-zero, so 125000 ms gives '02:05'.
			if (hour == 0) {
				date = getTwoLength(minute) + ":" + getTwoLength(seconds);
			} else {
				date = getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(seconds);

			}
		} catch (Exception e) {
			Log.e(TAG, "seconds2Date e:" + e);
		}
		return date;
	}

	/**
	 * Picks B, K, M or G by powers of 1024 and always shows two decimals, e.g. 1536 gives '1.50K',
	 * 5242880 gives '5.00M' and 512 gives '512.00B'.
	 */
	public String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		try {
			if (size < 1024) {
				fileSizeString = df.format((double) size) + "B";
			} else if (size < 1048576) {
				fileSizeString = df.format((double) size / 1024) + "K";
			} else if (size < 1073741824) {
				fileSizeString = df.format((double) size / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) size / 1073741824) + "G";
			}
		} catch (Exception e) {
			Log.e(TAG, "formatSize e:" + e);
		}
		return fileSizeString;
	}

	/**
	 * Integer division drops the fraction: 44100 gives '44KHZ' and 88200 gives '88KHZ'.
	 */
	public String formatSampleRate(long mSampleRate) {
		try {
			return mSampleRate / 1000 + "KHZ";
		} catch (Exception e) {
			Log.e(TAG, "formatSampleRate e:" + e);
		}
		return "";
	}

	/**
	 * Integer division: 1411200 gives '1411kbps'.
	 */
	public String formatBitRate(long mBitRate) {
		try {
			return mBitRate / 1000 + "kbps";
		} catch (Exception e) {
			Log.e(TAG, "formatBitRate e:" + e);
		}
		return "";
	}

	/**
	 * Pads values 0 to 9 with a leading zero for clock display: 7 gives '07' and 12 gives '12'.
	 */
	private static String getTwoLength(final int data) {
		try {
			if (data < 10) {
				return "0" + data;
			} else {
				return "" + data;
			}
		} catch (Exception e) {
			Log.e(TAG, "getTwoLength e:" + e);
		}
		return "";
	}

	/**
	 * Scales a rate for display without a unit. Below 1000 it is unchanged. Whole thousands show
	 * as an integer (48000 gives '48'), and other thousands get one decimal (44100 gives '44.1').
	 * From a million up it shows whole thousands (2822400 gives '2822').
	 */
	public String formatRateTwo(int rate) {
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		try {
			if (rate < 1000) {
				fileSizeString = rate + "";
			} else if (rate < 1000000) {
				if (rate % 1000 == 0) {
					fileSizeString = rate / 1000 + "";
				} else {
					fileSizeString = df.format((float) rate / 1000);
				}
			} else if (rate < 1000000000) {
				fileSizeString = rate / 1000 + "";
			} else {
				fileSizeString = rate / 1 + "";
			}
		} catch (Exception e) {
			Log.e(TAG, "formatRateTwo e:" + e);
		}
		return fileSizeString;
	}

	/**
	 * Like formatRateTwo, except that values from a million up are shown in millions with one
	 * decimal, e.g. 2822400 gives '2.8' and 5644800 gives '5.6'.
	 */
	public String formatRateOne(int rate) {

		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		try {
			if (rate < 1000) {
				fileSizeString = rate + "";
			} else if (rate < 1000000) {
				if (rate % 1000 == 0) {
					fileSizeString = rate / 1000 + "";
				} else {
					fileSizeString = df.format((float) rate / 1000);
				}
			} else if (rate < 1000000000) {
				fileSizeString = df.format((float) rate / 1000000) + "";
			} else {
				fileSizeString = rate / 1 + "";
			}
		} catch (Exception e) {
			Log.e(TAG, "formatRateOne e:" + e);
		}
		return fileSizeString;
	}

	/**
	 * Returns the first run of decimal digits, e.g. '24bit' gives '24' and 'bits 16/24' gives
	 * '16'. No digits gives an empty string, which callers treat as no bit depth.
	 */
	private String getNumbers(String content) {
		try {
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(content);
			while (matcher.find()) {
				return matcher.group(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "etNumbers e:" + e);
		}
		return "";
	}

	/**
	 * Formats milliseconds as mm:ss, or as hh:mm:ss once there is at least one hour: 3725000 gives
	 * '01:02:05' and 65000 gives '01:05'. Hours of 10 or more are printed as they are.
	 */
	public String formatTime(int time) {

		String hms = "";

		try {
			int h = time / 1000 / 3600;

			int m = (time / 1000 / 60) % 60;
			int s = (time / 1000) % 60;
			hms = (h == 0) ? "" : ((h > 0 && h < 10) ? "0" + h + ":" : h + ":");
			hms += ((m < 10) ? "0" + m : m + "") + ":" + ((s < 10) ? "0" + s : s + "");

		} catch (Exception e) {
			Log.e(TAG, "formatTime e" + e);
		}

		return hms;
	}

	/**
	 * Loads cover art for a local music path. dsf, dst and dff files only use an image from the
	 * same folder. Other files first try the embedded picture, decoded at a quarter of its width
	 * and height (inSampleSize 4), and then fall back to the folder image. Returns null when
	 * neither gives a bitmap or when anything throws.
	 */
	public static Bitmap getArtwork(Context context, String musicpath) {
		Bitmap bitmap = null;
		try {

			boolean flag = false;
			// The suffix is the part after the last dot in the whole path, not just in the file
			// name.
			String[] arr = musicpath.split("\\.");
			int len = arr.length;
			String songsuffix = arr[len - 1];
			File f = new File(musicpath);
			// flag decides whether a found bitmap is passed through ImageUtil.scaleBitmap2 before
			// it is returned.
			if (f.length() > 307.2) {
				flag = true;
			}
			if (songsuffix.equalsIgnoreCase("dsf") || songsuffix.equalsIgnoreCase("dst")
					|| songsuffix.equalsIgnoreCase("dff")) {
				bitmap = getPicInDirectory(f);
				if (bitmap != null) {
					if (flag) {
						return ImageUtil.scaleBitmap2(bitmap);
					} else {
						return bitmap;
					}

				} else {
					return null;
				}
			} else {
				byte[] embedPic = null;

				try {
					// The retriever is released in finally, so its resources are freed even when
					// setDataSource throws; that exception falls through to the folder-image
					// fallback.
					Uri uri = Uri.parse(musicpath);
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						retriever.setDataSource(context, uri);
						embedPic = retriever.getEmbeddedPicture();
					} finally {
						retriever.release();
					}
				} catch (Exception e) {
					// If the folder has no image, embedPic stays null, and the else branch below
					// searches the folder a second time before giving up.
					bitmap = getPicInDirectory(f);
					if (bitmap != null) {
						if (flag) {
							return ImageUtil.scaleBitmap2(bitmap);
						} else {
							return bitmap;
						}
					}
				}

				if (embedPic != null) {
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = false;
						ByteArrayInputStream bis = new ByteArrayInputStream(embedPic);
						opts.inSampleSize = 4;
						bitmap = BitmapFactory.decodeStream(bis, null, opts);
						if (bitmap != null && flag) {
							return ImageUtil.scaleBitmap2(bitmap);
						}
						return bitmap;
					} catch (Exception e) {
						bitmap = getPicInDirectory(f);
						if (bitmap != null) {
							if (flag) {
								return ImageUtil.scaleBitmap2(bitmap);
							} else {
								return bitmap;
							}
						} else {
							return null;
						}
					}
				} else {

					bitmap = getPicInDirectory(f);
					if (bitmap != null) {
						if (flag) {
							return ImageUtil.scaleBitmap2(bitmap);
						} else {
							return bitmap;
						}
					}
				}

			}
			// Reached only when no bitmap was returned on any path.
			Log.i("getart", "bitmap:" + bitmap);

		} catch (Exception e) {
			Log.e(TAG, "getArtwork e:" + e);
		}
		return null;
	}

	/**
	 * Returns the path of an image file next to the song rather than a bitmap. Among the images in
	 * the song's folder, it picks the first whose lower-cased path contains one of the cover-style
	 * words. Otherwise it takes the first image in listFiles order, which the platform does not
	 * guarantee. It returns an empty string when there is no image or the song file does not
	 * exist.
	 */
	public static String getPicPath(File songPathFile) {
		ArrayList<String> pathList = new ArrayList<String>();
		boolean key = false;
		try {
			if (songPathFile.exists()) {
				File parentFile = songPathFile.getParentFile();
				Log.i("getart", "parentFile.getAbsolutePath():" + parentFile.getAbsolutePath());
				if (parentFile != null && parentFile.isDirectory()) {
					File[] files = parentFile.listFiles();
					if (files != null && files.length > 0)
						for (int i = 0; i < files.length; i++) {
							File f = files[i];
							if (f.isFile()) {
								Log.i("getart", "f.getPath:" + f.getPath());
								String[] arr = f.getPath().split("\\.");
								if (arr != null && arr.length > 0) {
									if (arr[arr.length - 1] != null) {
										for (String key2 : arrAlbumExtension) {
											if (arr[arr.length - 1].equalsIgnoreCase(key2)) {
												pathList.add(f.getAbsolutePath());
												break;
											}
										}
									}
								}
							}
						}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getPicPath e:" + e);
		} finally {
		}
		String path = "";
		if (pathList.size() > 0) {
			for (String url : pathList) {
				String url2 = url.toLowerCase();
				// Returns this url as soon as one matches; key is true at that point, so the
				// conditional yields url.
				if (url2.contains("封面") || url2.contains("cover") || url2.contains("folder") || url2.contains("front")) {
					key = true;
					return key == false && pathList.size() > 0 ? pathList.get(0) : url;
				}
			}
		}

		return key == false && pathList.size() > 0 ? pathList.get(0) : path;
	}

	/**
	 * Returns the first image file, in listFiles order, from the song's folder, decoded by
	 * ImageUtil.decodeSampledBitmapFromFile with 500 and 500 as size arguments. Unlike getPicPath,
	 * it does not prefer cover-style names. Returns null when the folder has no image, the song
	 * does not exist, or an exception is caught.
	 */
	private static Bitmap getPicInDirectory(File songPathFile) {
		try {
			if (songPathFile.exists()) {
				File parentFile = songPathFile.getParentFile();
				Log.i("getart", "parentFile.getAbsolutePath():" + parentFile.getAbsolutePath());
				if (parentFile != null && parentFile.isDirectory()) {
					File[] files = parentFile.listFiles();
					if (files != null && files.length > 0)
						for (int i = 0; i < files.length; i++) {
							File f = files[i];
							if (f.isFile()) {
								Log.i("getart", "f.getPath:" + f.getPath());
								String[] arr = f.getPath().split("\\.");
								if (arr != null && arr.length > 0) {
									if (arr[arr.length - 1] != null) {
										for (String key : arrAlbumExtension) {
											if (arr[arr.length - 1].equalsIgnoreCase(key)) {
												Bitmap bitmap2 = ImageUtil
														.decodeSampledBitmapFromFile(f.getAbsolutePath(), 500, 500);
												return bitmap2;
											}
										}
									}
								}
							}
						}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getPicInDirectory e:" + e);
		} finally {
		}
		return null;
	}

	/**
	 * Same lookup order as getArtwork but without the scaleBitmap2 step. Being static
	 * synchronized, calls from all threads run one at a time on the class lock.
	 */
	public static synchronized Bitmap getArtwork2(Context context, String musicpath) {
		String[] arr = musicpath.split("\\.");
		String songsuffix = arr[arr.length - 1];
		File f = new File(musicpath);
		if (songsuffix.equalsIgnoreCase("dsf") || songsuffix.equalsIgnoreCase("dst")
				|| songsuffix.equalsIgnoreCase("dff")) {
			Bitmap bitmap = getPicInDirectory(f);
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			byte[] embedPic = null;
			try {
				Uri uri = Uri.parse(musicpath);
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(context, uri);
					embedPic = retriever.getEmbeddedPicture();
				} finally {
					retriever.release();
				}
			} catch (Exception e) {
				Bitmap bitmap = getPicInDirectory(f);
				if (bitmap != null) {
					return bitmap;
				}
			}

			BitmapFactory.Options opts = null;
			if (embedPic != null) {
				try {
					opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					ByteArrayInputStream bis = new ByteArrayInputStream(embedPic);
					opts.inSampleSize = 4;
					// decodeStream can return null for bytes it cannot decode; that null is
					// returned directly, without a folder search.
					return BitmapFactory.decodeStream(bis, null, opts);
				} catch (Exception e) {
					Bitmap bitmap2 = getPicInDirectory(f);
					if (bitmap2 != null) {
						return bitmap2;
					} else {
						return null;
					}
				}
			} else {

				Bitmap bitmap = getPicInDirectory(f);
				if (bitmap != null) {
					return bitmap;
				}
				Log.i("getart", "bitmap:" + bitmap);
			}

		}
		return null;
	}

	/**
	 * Removes every U+FEFF character, the byte-order mark that stays at the start of text decoded
	 * with a BOM; null is returned unchanged.
	 */
	public static String formatString(String s) {
		if (s != null) {
			return s.replaceAll("\uFEFF", "");
		}
		return s;
	}

	/**
	 * Reads a local text file in a charset picked from StringUtil.getFilecharset. Only a detected
	 * UTF-8 is read as UTF-8; GBK, GB18030, EUC-KR, any other name and null all map to GB18030.
	 * Lines are joined again with '\n', so non-empty output always ends with one. Returns an empty
	 * string when the path is not an existing file, and the lines read so far when an error
	 * occurs.
	 */
	public String getFileString(String filePath) {
		StringBuffer sb = new StringBuffer();
		try {
			File f = new File(filePath);
			if (f.isFile() && f.exists()) {
				String str = StringUtil.getFilecharset(f);
				Log.i(TAG, "================>before encoding:" + str);
				String strEncoding = "GB18030";
				if (str != null) {
					if (str.equals("GBK")) {
						strEncoding = "GB18030";
					} else if (str.equals("GB18030")) {
						strEncoding = "GB18030";
					} else if (str.equals("EUC-KR")) {
						strEncoding = "GB18030";
					} else if (str.equals("UTF-8")) {
						strEncoding = "UTF-8";
					}
				}
				Log.i(TAG, "================>after encoding:" + strEncoding);
				InputStreamReader read = new InputStreamReader(new FileInputStream(f), strEncoding);
				try {
					BufferedReader reader = new BufferedReader(read);
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} finally {
					// Closing the reader also closes the FileInputStream beneath it.
					read.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Decodes a whole stream as text. A UTF-16LE, UTF-16BE or UTF-8 byte-order mark in the first
	 * three bytes fixes the charset; otherwise EncodeUtil.getFileCharset chooses it from the
	 * stream. The stream must support mark and reset, as BufferedInputStream does, and
	 * reader.close() closes it for the caller.
	 */
	public static String getTxtFileString(BufferedInputStream bis) {
		StringBuffer sb = new StringBuffer();
		byte[] head = new byte[3];
		String Encoding = null;
		try {

			bis.mark(0);
			int read = bis.read(head, 0, 3);
			boolean isEncodingSet = false;
			if (read == -1) {
				;
			} else if (head[0] == -1 && head[1] == -2) {
				Encoding = "UTF-16LE";
				isEncodingSet = true;
			} else if (head[0] == -2 && head[1] == -1) {
				Encoding = "UTF-16BE";
				isEncodingSet = true;
			} else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
				Encoding = "UTF-8";
				isEncodingSet = true;
			}
			// Reset rewinds to the start, so the mark bytes are decoded too and the text begins
			// with U+FEFF, which formatString can remove.
			bis.reset();
			if (!isEncodingSet) {
				// skip ahead while the bytes look like ASCII or two-byte UTF-8 sequences
				int current;

				bis.mark(Integer.MAX_VALUE);
				while ((current = bis.read()) != -1) {
					if (current >= 0xf0 || (0x80 <= current && current <= 0xbf)) {
						break;
					}
					if (0xc0 <= current && current <= 0xdf) {
						current = bis.read();
						if (0x80 <= current && current <= 0xbf) {
							continue;
						}
						break;
					}
					if (0xe0 <= current && current <= 0xef) {
						current = bis.read();
						if (0x80 <= current && current <= 0xbf) {
							bis.read();
						}
						break;
					}
				}
				bis.reset();
			}
			// Reached with no encoding only when no mark was found; the stream is back at its
			// start at this point.
			if (TextUtils.isEmpty(Encoding)) {
				Encoding = EncodeUtil.getFileCharset(bis);
				Log.i(TAG, "code22=" + Encoding);
			}

			// A null or unsupported charset name makes this constructor throw; the catch then
			// returns an empty string.
			InputStreamReader inputReader = new InputStreamReader(bis, Encoding);
			BufferedReader reader = new BufferedReader(inputReader);
			String str;
			while ((str = reader.readLine()) != null) {
				sb.append(str + "\n");
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * The read runs on a new cached-pool thread, but get() blocks, so the caller still waits for
	 * the whole file. The text is staged in the static smbsb, which each call replaces. GBK and
	 * GB18030 are read as GB18030 here, as in the local reader. Errors end the read silently with
	 * whatever was read so far.
	 */
	public String getSambaFileString(final String smbPath) {
		FutureTask<StringBuffer> task = (FutureTask<StringBuffer>) Executors.newCachedThreadPool()
				.submit(new Callable<StringBuffer>() {
			@Override
			public StringBuffer call() throws InterruptedException {
				smbsb = new StringBuffer();
				// The catch below also covers ExceptionInInitializerError, so a failure while the
				// jcifs classes are set up ends the read quietly instead of failing the task.
				try {

					Log.i(TAG, "samba file path = " + smbPath);
					SmbFile f = new SmbFile(smbPath);
					if (f.isFile() && f.exists()) {
						Log.i(TAG, "FIND SAMBE FILE");
						// Same charset mapping as getFileString, with StringUtil.getSmbFilecharset
						// doing the detection over SMB.
						String str = StringUtil.getSmbFilecharset(f);
						Log.i("encode", "================>before encoding:" + str);
						String strEncoding = "GB18030";
						if (str != null) {
							if (str.equals("GBK")) {
								strEncoding = "GB18030";
							} else if (str.equals("GB18030")) {
								strEncoding = "GB18030";
							} else if (str.equals("EUC-KR")) {
								strEncoding = "GB18030";
							} else if (str.equals("UTF-8")) {
								strEncoding = "UTF-8";
							}
						}
						Log.i("encode", "================>after encoding:" + strEncoding);
						InputStreamReader read = new InputStreamReader(new SmbFileInputStream(f), strEncoding);
						try {
							Log.i(TAG, "FIND SAMBE FILE2");
							BufferedReader reader = new BufferedReader(read);
							Log.i(TAG, "FIND SAMBE FILE3");
							String line;
							while ((line = reader.readLine()) != null) {
								smbsb.append(line + "\n");
							}
						} finally {
							// Closing the reader also closes the SmbFileInputStream beneath it.
							read.close();
						}
						Log.i(TAG, "read samba cue file complete!");
					}

				} catch (ExceptionInInitializerError | Exception e2) {

				}
				// Returns the shared static buffer itself, which the next call replaces with a new
				// one.
				return smbsb;
			}
		});

		StringBuffer sb = null;
		try {
			sb = task.get();
		} catch (Exception e) {
			Log.e(TAG, "e:" + e);
		}

		return sb.toString();
	}

	/**
	 * Accepts a file whose extension is in arrMusicExtension, ignoring case. A name whose only dot
	 * is the first character, such as '.mp3', is not counted.
	 */
	private boolean isMusic(File file) {
		try {
			String mFileName = file.getName();
			int dotindex = mFileName.lastIndexOf(".");
			Log.i(TAG, "isMusic,dotIndex = " + dotindex);
			Log.i(TAG, "isMusic,fileName = " + mFileName);
			if (dotindex > 0) {
				String suffix = mFileName.substring(dotindex + 1);
				Log.i(TAG, "isMusic,suffix = " + suffix);
				for (int j = 0; j < arrMusicExtension.length; j++) {
					if (arrMusicExtension[j].equalsIgnoreCase(suffix)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "isMusic e:" + e);
		}

		return false;
	}

	public List<Song> parseISO(String isofile, List<String> albumPaths) {
		String cuefiletext = IjkMediaPlayer.native_getsacdiso_cue(isofile);
		List<Song> isosongs = parseCueFile(cuefiletext, isofile);
		List<Song> tempsongs = new LinkedList<Song>();
		try {

			for (int index = 0; index < isosongs.size(); index++) {
				String trackstr = isosongs.get(index).getPath();
				if (trackstr.contains("sacd://")) {
					// If isoToSong returns null, that track is skipped.
					Song song = isoToSong(trackstr.replace("sacd://", "SACDINFO://"));
					if (song == null) {
						continue;
					}
					song.setPath(trackstr.replaceFirst("sacd://smb://", "smb://"));
					song.setLoadInfo(true);
					song.setSamba(true);
					song.setLocal(false);
					// The probe's values are kept except name, bit depth and format. The name
					// comes from the cue title, and every ISO track is marked DSD with bit depth 1
					// and format 'dsd'. Samba true and local false are set on every track, whether
					// the image is local or not.
					song.setName(isosongs.get(index).getName());
					song.setBitDepth(1);
					song.setFormat("dsd");
					setMoreImagePath(song, albumPaths);					
					tempsongs.add(song);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "parseISO e:" + e);
		}

		return tempsongs;
	}

	/**
	 * Parses SACD cue text held in memory. PERFORMER and TITLE lines before the first TRACK belong
	 * to the album and are skipped. Inside a track, TITLE and PERFORMER take the quoted text, and
	 * an INDEX 01 line completes the track. Tracks become Songs with format 'iso', an empty album
	 * and the track path; an empty or null string gives an empty list.
	 */
	public List<Song> parseCueFile(String cueString, String strIsopath) {
		Log.i(TAG, "----Start parseCueFile----");
		List<Song> cueFileList = new LinkedList<Song>();
		if (TextUtils.isEmpty(cueString)) {
			return cueFileList;
		}
		try {
			CueFile cueFile = new CueFile();

			ArrayList<CueFile> list = new ArrayList<CueFile>();
			LineNumberReader cueFileReader = null;

			int nums = 0;
			boolean inTrack = false;
			try {
				// The string is encoded to UTF-8 bytes and decoded as UTF-8, so the text is
				// unchanged while LineNumberReader splits it into lines.
				cueFileReader = new LineNumberReader(
						new InputStreamReader(new ByteArrayInputStream(cueString.getBytes("UTF-8")), "UTF-8"));
				while (true) {
					String s = new String();
					s = cueFileReader.readLine();
					if (s == null) {
						Log.i(TAG, "s====null");
						break;
					}

					if (!inTrack & s.trim().toUpperCase().startsWith("PERFORMER")) {
						continue;
					}
					if (!inTrack & s.trim().toUpperCase().startsWith("TITLE")) {
						continue;
					}
					if (s.trim().toUpperCase().startsWith("TRACK")) {
						// expects the track number at columns 8-10
						s.substring(8, 11);
						nums += 1;
						inTrack = true;
						continue;
					}
					if (inTrack) {
						if (s.trim().toUpperCase().startsWith("TITLE")) {
							// Takes the text between the first and last double quote. A line
							// without quotes makes substring throw; the outer catch logs it, and
							// an empty list is returned, because Songs are built only after
							// reading has finished.
							cueFile.setTitle(s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));

							Log.d("***DEMO", s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
						}

					}
					if (inTrack) {
						if (s.trim().toUpperCase().startsWith("PERFORMER")) {
							cueFile.setPerformer(s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
						}

					}
					// INDEX 00 sets this track's begin and the previous track's end through
					// list.get(nums - 2), which assumes every earlier track was already completed
					// by its INDEX 01 line.
					if (nums > 0 && s.trim().toUpperCase().startsWith("INDEX")) {
						if (s.trim().contains(" 00 ")) {
							String[] arr = s.trim().split(" 00 ");
							if (arr != null && arr.length > 1) {
								if (nums > 1) {
									list.get(nums - 2).setIndexEnd(arr[1].trim());
								}
								cueFile.setIndexBegin(arr[1].trim());
								Log.e("Time", "setIndexBegin:" + arr[1].trim());
							}

						} else if (s.trim().contains(" 01 ")) {
							String[] arr = s.trim().split(" 01 ");
							if (arr != null && arr.length > 1) {
								cueFile.setIndexEnd(arr[1].trim());
								Log.e("Time", "setIndexEnd:" + arr[1].trim());
							}
							if (strIsopath != null && strIsopath.toLowerCase().endsWith("iso")) {
								String trackpath = "sacd://" + strIsopath + "," + (nums - 1);
								Log.e(TAG, "trackPath:" + trackpath);
								cueFile.setPath(trackpath);
							} else {
								cueFile.setPath(strIsopath);
							}
						}
					}
					if (nums < 1)
						continue;
					// A track is finished at its INDEX 01 line. A track with an empty title is
					// named from the count of finished tracks, e.g. the first becomes 'Track 01'
					// and the twelfth 'Track 12'.
					if (s.trim().toUpperCase().startsWith("INDEX") && s.trim().contains(" 01 ")) {
						cueFile.setAlbum("");
						String title = cueFile.getTitle();
						if (title.equals("")) {
							int songcount = list.size() + 1;
							String songnums = "";
							if (songcount <= 9) {
								songnums = "0" + songcount;
							} else {
								songnums = "" + songcount;
							}
							title = "Track " + songnums;
							cueFile.setTitle(title);
						}
						list.add(cueFile);
						cueFile = new CueFile();

					}
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "UnsupportedEncodingException　parseCueFile e:" + e);

			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException　parseCueFile e:" + e);
			} catch (IOException e) {
				Log.e(TAG, "IOException　parseCueFile e:" + e);
			} finally {
				if (cueFileReader != null) {
					try {
						cueFileReader.close();
					} catch (Exception e) {
						Log.e(TAG, "parseCueFile e:" + e);
					}
					cueFileReader = null;
				}
			}
			Log.i(TAG, "----end  parseCueFile---- cueFileList size = " + list.size());
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Song song = new Song();
					song.setFormat("iso");
					song.setArtist(list.get(i).getPerformer());
					song.setName(list.get(i).getTitle());
					song.setAlbum(list.get(i).getAlbum());
					song.setPath(list.get(i).getPath());
					cueFileList.add(song);

				}
			}

		} catch (Exception e) {
			Log.e(TAG, "parseCueFile e:" + e);
		}
		return cueFileList;
	}

	public Song isoToSong(String File) {
		HashMap<String, String> songInfos = analyzeIsoSongInfo(File);
		Song song = new Song();
		if (songInfos == null)
			return null;
		try {
			// name
			String fileName = "";
			if (songInfos.containsKey("TITLE"))
				fileName = songInfos.get("TITLE");
			if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileName.trim())) {

			}
			song.setName(fileName);

			// size
			String size = "";
			if (songInfos.containsKey("SIZE"))
				size = songInfos.get("SIZE");
			long tempsize = -1;
			if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(size.trim())) {
				try {
					tempsize = Long.parseLong(size);
				} catch (NumberFormatException e) {
				}
			}
			song.setSize(tempsize);
			// duration
			String durationStr = "";
			if (songInfos.containsKey("DURATION"))
				durationStr = songInfos.get("DURATION");
			long duration = 0;
			if (!TextUtils.isEmpty(durationStr) && !TextUtils.isEmpty(durationStr))
				duration = date2Seconds(durationStr);
			song.setDuration(duration);
			// artist
			String artist = "";
			if (songInfos.containsKey("ARTIST"))
				artist = songInfos.get("ARTIST");
			if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(artist.trim()))
				artist = "unknown";
			song.setArtist(artist);
			// album
			String album = "";
			if (songInfos.containsKey("ALBUM"))
				album = songInfos.get("ALBUM");
			if (TextUtils.isEmpty(album) || TextUtils.isEmpty(album.trim()))
				album = "unknown";
			song.setAlbum(album);
			// bitrate
			String bitrate = "";
			if (songInfos.containsKey("BITRATE"))
				bitrate = songInfos.get("BITRATE");
			int tempbitrate = 0;
			if (!TextUtils.isEmpty(bitrate) && !TextUtils.isEmpty(bitrate.trim())) {
				try {
					tempbitrate = Integer.parseInt(bitrate);
				} catch (NumberFormatException e) {
				}
			}
			song.setBitrate(tempbitrate);
			// bit_depth
			String bit_depth = "";
			if (songInfos.containsKey("BITDEPTH"))
				bit_depth = songInfos.get("BITDEPTH");
			int tempbit_depth = 0;

			if (!TextUtils.isEmpty(bit_depth) && !TextUtils.isEmpty(bit_depth.trim())) {
				String bit_d = getNumbers(bit_depth);
				if (!TextUtils.isEmpty(bit_d)) {
					try {
						tempbit_depth = Integer.parseInt(bit_d);
					} catch (NumberFormatException e) {
					}
				}
			}
			song.setBitDepth(tempbit_depth);
			// samplerate
			String sample = "";
			if (songInfos.containsKey("SAMPLERATE"))
				sample = songInfos.get("SAMPLERATE");
			int tempsample = 0;
			if (!TextUtils.isEmpty(sample) && !TextUtils.isEmpty(sample.trim())) {
				try {
					tempsample = Integer.parseInt(sample);
				} catch (NumberFormatException e) {
				}
			}
			song.setSampleRate(tempsample);
			// soundtrack
			String soundtrack = "";
			if (songInfos.containsKey("CHANNELNUM"))
				soundtrack = songInfos.get("CHANNELNUM");
			if (TextUtils.isEmpty(soundtrack) || TextUtils.isEmpty(soundtrack.trim()))
				soundtrack = "unknown";
			song.setSoundTrack(soundtrack);
			// style
			String style = "";
			if (songInfos.containsKey("STYLE"))
				style = songInfos.get("STYLE");
			if (TextUtils.isEmpty(style) || TextUtils.isEmpty(style.trim()))
				style = "unknown";
			song.setStyle(style);
			// year
			String year = "";
			if (songInfos.containsKey("DATE"))
				year = songInfos.get("DATE");
			if (TextUtils.isEmpty(year) || TextUtils.isEmpty(year.trim()))
				year = "unknown";
			song.setYear(year);

		} catch (Exception e) {
			Log.e(TAG, "isoToSong e:" + e);
		}
		return song;
	}

	/**
	 * Copies up to five album image paths into the song's image slots in list order; extra paths
	 * are ignored, and an empty list sets none.
	 */
	private void setMoreImagePath(Song song, List<String> albumPaths) {
		if (albumPaths.size() > 4) {
			song.setAlbumImage5(albumPaths.get(4));
		}
		if (albumPaths.size() > 3) {
			song.setAlbumImage4(albumPaths.get(3));
		}
		if (albumPaths.size() > 2) {
			song.setAlbumImage3(albumPaths.get(2));
		}
		if (albumPaths.size() > 1) {
			song.setAlbumImage2(albumPaths.get(1));
		}
		if (albumPaths.size() > 0) {
			song.setAlbumImage(albumPaths.get(0));
		}
	}

	public List<Song> parseSambaCue(String smbCuePath, List<String> albumPaths) {
		List<Song> tempsongs = new ArrayList<Song>();
		List<Song> cueSongs = parseCue(smbCuePath, null);
		if (cueSongs != null && cueSongs.size() > 0) {
			for (int k = 0; k < cueSongs.size(); k++) {
				cueSongs.get(k).setLocal(false);
				cueSongs.get(k).setLoadInfo(true);
				if (cueSongs.get(k).getPath().startsWith("cue://")) {
					cueSongs.get(k).setPath(cueSongs.get(k).getPath().replaceFirst("cue://", ""));
				}
				setMoreImagePath(cueSongs.get(k), albumPaths);
			}
			Log.i(TAG, "cueSongs.size:" + cueSongs.size());
			Log.i(TAG, "album path = " + albumPaths);
			if (tempsongs.size() > 0) {
				tempsongs.clear();
				tempsongs.addAll(cueSongs);
			} else {
				tempsongs.addAll(cueSongs);
			}
		}

		return tempsongs;
	}

	public List<Song> parseCue(String path, ArrayList<String> audioPaths) {
		Log.i("cue", "cuePath:" + path);
		String folderPath = "";
		if (path.contains("/")) {
			// folderPath keeps the trailing '/', e.g. '/music/Album/disc.cue' gives
			// '/music/Album/'. A path without '/' leaves it empty, and FILE lines are then not
			// resolved.
			folderPath = path.substring(0, path.lastIndexOf("/") + 1);
			Log.i(TAG, "parentPath = " + folderPath);
		}
		List<Song> cueFileList = new LinkedList<Song>();
		ArrayList<CueFile> list = new ArrayList<CueFile>();
		try {
			LineNumberReader cueFileReader = null;
			String file = "";
			Map<Integer, List<String>> imap = new HashMap<Integer, List<String>>();
			String uri = "";
			String artist = "";
			String title = "";
			int nums = 0;
			boolean inTrack = false;
			int performerIndex = 0;
			if (!path.startsWith("smb://")) {
				file = getFileString(path);
			} else {
				file = getSambaFileString(path);
			}
			if (TextUtils.isEmpty(file)) {
				return cueFileList;
			}
			Log.i(TAG, "cueString:" + file);
			if (TextUtils.isEmpty(path)) {
				return cueFileList;
			}
			try {
				CueFile cueFile = new CueFile();
				// file.getBytes() and the reader both use the platform default charset, so the
				// decoded text matches the string read above.
				cueFileReader = new LineNumberReader(new InputStreamReader(new ByteArrayInputStream(file.getBytes())));

				List<String> indexList = null;
				while (true) {
					String s = new String();
					s = cueFileReader.readLine();
					if (s == null) {
						try {
							cueFileReader.close();
						} catch (Exception e) {
						}
						break;
					}

					// Before the first TRACK, PERFORMER and TITLE describe the whole album and are
					// kept as the artist and the album title.
					if (!inTrack & s.trim().toUpperCase().startsWith("PERFORMER")) {
						artist = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
						System.out.println("cue artist = " + artist);
						continue;
					}
					if (!inTrack & s.trim().toUpperCase().startsWith("TITLE")) {
						title = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
						System.out.println("cue albumame = " + title);
						continue;
					}
					// Every FILE line replaces uri, so with several FILE lines all tracks use the
					// last one. A local file that does not exist clears uri, which later stops
					// Song creation.
					if (s.trim().toUpperCase().startsWith("FILE")) {
						if (!TextUtils.isEmpty(folderPath)) {
							uri = folderPath + s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
							Log.i(TAG, "audioPath = " + uri);
							if (!uri.startsWith("smb://") && !new File(uri).exists()) {
								uri = "";
							}
							if (audioPaths != null) {
								audioPaths.add(uri);
							}
						}
						Log.i(TAG, s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
						continue;
					}
					// A TRACK line opens a fresh index list and raises flag, so that the track's
					// first INDEX line registers that list.
					if (s.trim().toUpperCase().startsWith("TRACK")) {
						flag = true;
						nums += 1;
						Log.i(TAG, "cue song index = " + nums);
						cueFile.setTrackNum(nums);
						indexList = new ArrayList<>();
						inTrack = true;
						continue;
					}
					if (inTrack) {
						if (s.trim().toUpperCase().startsWith("TITLE")) {
							cueFile.setTitle(s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
							Log.i(TAG, s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
						}

					}
					if (inTrack) {
						if (s.trim().toUpperCase().startsWith("PERFORMER")) {
							// performerIndex is never reset, so only the first track-level
							// PERFORMER in the sheet is stored.
							if (performerIndex == 0) {
								cueFile.setPerformer(s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\"")));
							}
							performerIndex++;
						}
					}
					if (nums > 0 && s.trim().toUpperCase().startsWith("INDEX")) {
						if (s.trim().contains(" 00 ")) {
							String[] arr = s.trim().split(" 00 ");
							if (arr != null && arr.length > 1) {
								if (indexList != null) {
									indexList.add(arr[1].trim());
									Log.i(TAG, "00 time setIndexBegin:" + arr[1].trim());
								}

							}

						} else if (s.trim().contains(" 01 ")) {
							String[] arr = s.trim().split(" 01 ");
							if (arr != null && arr.length > 1) {
								if (indexList != null) {
									indexList.add(arr[1].trim());
									Log.i(TAG, "01 time setIndexEnd:" + arr[1].trim());
								}
							}
							if (path != null && path.toLowerCase().endsWith("cue")) {
								String trackpath = "cue://" + path + "," + (nums - 1);
								Log.i(TAG, "trackPath:" + trackpath);
								cueFile.setPath(trackpath);
							} else {
								Log.i(TAG, "no num trackPath:" + path);
								cueFile.setPath(path);
							}
						}
						// register the index times of the current track once
						if (indexList != null) {
							if (flag) {
								flag = false;
								Log.i(TAG, "songIndex:" + (nums - 1));
								Log.i(TAG, "imap put ...");
								// imap holds the list object itself, so INDEX lines read after
								// registration still show up in it.
								imap.put(nums - 1, indexList);
							}
						}
					}

					if (nums < 1)
						continue;
					// As in parseCueFile, INDEX 01 closes the track, and an untitled track is
					// named from its position among completed tracks.
					if (s.trim().toUpperCase().startsWith("INDEX") && s.trim().contains(" 01 ")) {
						String title1 = cueFile.getTitle();
						if (title1.equals("")) {
							int songcount = list.size() + 1;
							String songnums = "";
							if (songcount <= 9) {
								songnums = "0" + songcount;
							} else {
								songnums = "" + songcount;
							}
							title1 = "Track " + songnums;
							cueFile.setTitle(title1);
						}
						list.add(cueFile);
						cueFile = new CueFile();

					}
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, " parseCue e:" + e);
			} catch (FileNotFoundException e) {
				Log.e(TAG, " parseCue e:" + e);
			} catch (IOException e) {
				Log.e(TAG, " parseCue e:" + e);
			} catch (Exception e) {
				Log.e(TAG, " parseCue e:" + e);
			} finally {
				if (cueFileReader != null) {
					try {
						cueFileReader.close();
					} catch (Exception e) {
					}
					cueFileReader = null;
				}
			}

			// imap is keyed by zero-based TRACK number while i counts completed tracks, so the two
			// line up only when every track has an INDEX 01 line.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Song song = new Song();

					long startTime = 0;
					long endTime = 0;
					if (imap.size() > 0) {
						Log.i(TAG, "imap.size:" + imap.size());
						Log.i(TAG, "cueFileList.size:" + list.size());
						List<String> indexList2 = imap.get(i);
						List<String> indexList3;
						if (i < list.size() - 1) {
							indexList3 = imap.get(i + 1);
						} else {
							indexList3 = null;
						}
						Log.i(TAG, "indexList.size:" + indexList2.size());
						if (indexList2 != null) {
							if (indexList2.size() > 0) {
								for (int j = 0; j < indexList2.size(); j++) {
									Log.i(TAG, "indexList.get" + j + ":" + indexList2.get(j));
								}
								// Start is the INDEX 01 time when both 00 and 01 are present,
								// otherwise the single index. The end is the next track's INDEX
								// 00, unless its INDEX 01 comes more than 5 whole seconds later,
								// in which case that INDEX 01 is used. With next indices 04:10:00
								// and 04:12:00 the end is 250000 ms; with 04:10:00 and 04:20:00 it
								// is 260000 ms. The last track keeps an end of 0.
								if (indexList2.size() == 2) {
									startTime = cueDate2Seconds(indexList2.get(1));
									if (i < list.size() - 1) {
										if (indexList3.size() >= 2) {
											if (cueDate2Seconds(indexList3.get(1)) / 1000
													- cueDate2Seconds(indexList3.get(0)) / 1000 > 5) {
												Log.i(TAG, "TIME IS wrong2 = " + (cueDate2Seconds(indexList3.get(1))
														/ 1000 - cueDate2Seconds(indexList3.get(0)) / 1000));
												endTime = cueDate2Seconds(indexList3.get(1));
											} else {
												endTime = cueDate2Seconds(indexList3.get(0));
											}
										} else {
											endTime = cueDate2Seconds(indexList3.get(0));
										}

									}
								} else if (indexList2.size() == 1) {
									startTime = cueDate2Seconds(indexList2.get(0));
									if (i < list.size() - 1) {
										if (indexList3.size() >= 2) {
											if (cueDate2Seconds(indexList3.get(1)) / 1000
													- cueDate2Seconds(indexList3.get(0)) / 1000 > 5) {
												Log.i(TAG, "TIME IS wrong = " + (cueDate2Seconds(indexList3.get(1))
														/ 1000 - cueDate2Seconds(indexList3.get(0)) / 1000));
												endTime = cueDate2Seconds(indexList3.get(1));
											} else {
												endTime = cueDate2Seconds(indexList3.get(0));
											}
										} else {
											endTime = cueDate2Seconds(indexList3.get(0));
										}

									}
								}
							}
						}

					}
					Log.i(TAG, "startTime = " + startTime + ",endTime = " + endTime);
					// Without a usable audio path, the method returns the songs built so far,
					// which on the first track is an empty list.
					if (TextUtils.isEmpty(uri)) {
						Log.e(TAG, "解析cue文件失败！");
						return cueFileList;
					}
					song.setCueAudioPath(uri);
					String type = "unknown";
					song.setStyle(type);
					// Local audio is probed by file2Song once per track, and the size is the whole
					// audio file's length. SMB audio only lends bitrate, sample rate and bit
					// depth.
					if (!uri.startsWith("smb://")) {
						File cueFile = new File(uri);
						Song cueSong = null;
						if (cueFile.exists()) {
							cueSong = file2Song(cueFile);
							song.setSize(cueFile.length());
							if (cueSong != null) {
								song.setBitrate(cueSong.getBitrate());
								song.setSampleRate(cueSong.getSampleRate());
								song.setBitDepth(cueSong.getBitDepth());
								song.setSoundTrack(cueSong.getSoundTrack());
								song.setYear(cueSong.getYear());
								if (!TextUtils.isEmpty(cueSong.getStyle())) {
									song.setStyle(cueSong.getStyle());
								}
							}
						}
					} else {
						Song cueSong = sambafile2Song(uri);
						if (cueSong != null) {
							song.setBitrate(cueSong.getBitrate());
							song.setSampleRate(cueSong.getSampleRate());
							song.setBitDepth(cueSong.getBitDepth());
						}
					}

					song.setTracknum(list.get(i).getTrackNum());
					song.setPath(list.get(i).getPath());
					// The format is the audio file's extension, not 'cue'.
					song.setFormat(uri.substring(uri.lastIndexOf(".") + 1));
					song.setStartTime(startTime);
					song.setEndTime(endTime);
					// Duration is set only when there is an end time, so the last track gets no
					// duration here.
					if (song.getEndTime() > 0) {
						song.setDuration(song.getEndTime() - song.getStartTime());
					}
					if (!TextUtils.isEmpty(artist)) {
						if (!TextUtils.isEmpty(artist.trim())) {
							song.setArtist(artist);
						} else {
							song.setArtist("unknown");
						}
					} else {
						song.setArtist("unknown");
					}
					song.setName(list.get(i).getTitle());
					if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
						song.setAlbum(title);
					} else {
						// Without an album TITLE, the album is the cue file's folder name:
						// '/music/Album X/disc.cue' gives 'Album X'. A parent path without '/'
						// gives 'unknown'.
						String folderName = path.substring(0, path.lastIndexOf("/"));
						if (folderName.contains("/")) {
							folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
						} else {
							folderName = "unknown";
						}
						song.setAlbum(folderName);
					}
					song.setMusicType(1);

					// Only the final track is marked with setCueLast(true).
					if (i == list.size() - 1) {
						song.setCueLast(true);
					}
					song.setLoadInfo(true);
					cueFileList.add(song);

				}
			}

		} catch (Exception e) {
			Log.e(TAG, " parseCue e:" + e);
		}
		return cueFileList;
	}

	/**
	 * Parses a CUE mm:ss:ff time into milliseconds, at 75 frames per second with integer division:
	 * '03:25:37' gives 180000 + 25000 + 493 = 205493. Any other shape, or a non-numeric part,
	 * gives 0.
	 */
	public static long cueDate2Seconds(String date) {
		long seconds = 0;
		try {
			String[] strs = date.split(":");
			if (strs != null && strs.length == 3) {
				int minute = Integer.parseInt(strs[0].trim());
				int second = Integer.parseInt(strs[1].trim());
				int frames = Integer.parseInt(strs[2].trim());
				seconds += minute * 60 * 1000 + second * 1000 + frames * 1000 / 75;
			}
		} catch (Exception e) {
			Log.e(TAG, "cueDate2Seconds e:" + e);
		}
		return seconds;
	}

}
