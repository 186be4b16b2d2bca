// Stand-in for ijkplayer-java (tv.danmaku.ijk.media:ijkplayer-java, a custom build with
// probeformat_input_file and native_getsacdiso_cue), which no registry serves and whose native
// libraries can't run on the JVM. Own code written from the app's calls: the probe reads the
// tags with jaudiotagger, smb:// files through jcifs.
package tv.danmaku.ijk.media.player;

import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * The static part of the player that the app uses: library loading (nothing to load here), and
 * the probe that describes a media file in "KEY:value" lines.
 */
public class IjkMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    /** jaudiotagger's own logging, kept quiet; held here so the level setting stays. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(Level.SEVERE);
    }

    /** Loads the native libraries; there are none on this host. libLoader may be null. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** Starts the native profiler of a library; there is none on this host. */
    public static void native_profileBegin(String libName) {
    }

    /** The cue sheet of the tracks of an SACD ISO image; SACD images are not read here. */
    public static String native_getsacdiso_cue(String isoPath) {
        return null;
    }

    /**
     * Describes the file at path (a local path or an smb:// URL) in lines
     * FILENAME, SIZE (bytes), FORMAT (file type), DURATION (HH:MM:SS.hh), BITRATE (bit/s),
     * BITDEPTH, SAMPLERATE (Hz; for 1-bit DSD the DSD rate / 8), CHANNELNUM, then the tags
     * TITLE, ARTIST, PERFORMER, ALBUM, STYLE (genre), DATE (year), COMPOSER and TSRC (ISRC) that
     * the file has. A file whose audio can't be read gets FILENAME and SIZE only; a file that
     * can't be opened gives null.
     */
    public static String probeformat_input_file(String path) {
        if (path == null) {
            return null;
        }
        File temp = null;
        try {
            File file;
            String name;
            long size;
            if (path.startsWith("smb://")) {
                jcifs.Config.setProperty("jcifs.resolveOrder", "DNS");
                SmbFile smbFile = new SmbFile(path);
                if (!smbFile.isFile()) {
                    return null;
                }
                name = smbFile.getName();
                size = smbFile.length();
                temp = File.createTempFile("probe", ".tmp");
                try (InputStream in = new SmbFileInputStream(smbFile); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                file = temp;
            } else {
                file = new File(path);
                if (!file.isFile()) {
                    return null;
                }
                name = file.getName();
                size = file.length();
            }
            StringBuilder sb = new StringBuilder();
            line(sb, "FILENAME", name);
            line(sb, "SIZE", String.valueOf(size));
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
            AudioFile audio;
            try {
                audio = AudioFileIO.readAs(file, ext);
            } catch (Exception e) {
                Log.w(TAG, "probe " + path + ": " + e);
                return sb.toString();
            }
            AudioHeader header = audio.getAudioHeader();
            line(sb, "FORMAT", ext);
            double seconds = header.getPreciseTrackLength();
            long hundredths = Math.round(seconds * 100);
            line(sb, "DURATION", String.format(Locale.US, "%02d:%02d:%02d.%02d", hundredths / 360000,
                    hundredths / 6000 % 60, hundredths / 100 % 60, hundredths % 100));
            int bits = header.getBitsPerSample();
            int sampleRate = header.getSampleRateAsNumber();
            String channels = channels(header.getChannels());
            Long dataLength = header.getAudioDataLength();
            long bitrate;
            if (bits == 1 && !channels.isEmpty()) {
                // DSD: one bit per sample and channel.
                bitrate = (long) sampleRate * Integer.parseInt(channels);
            } else if (dataLength != null && dataLength > 0 && seconds > 0) {
                bitrate = Math.round(dataLength * 8 / seconds);
            } else {
                bitrate = header.getBitRateAsNumber() * 1000;
            }
            line(sb, "BITRATE", String.valueOf(bitrate));
            line(sb, "BITDEPTH", String.valueOf(bits));
            line(sb, "SAMPLERATE", String.valueOf(bits == 1 ? sampleRate / 8 : sampleRate));
            line(sb, "CHANNELNUM", channels);
            Tag tag = audio.getTag();
            if (tag != null) {
                tagLine(sb, tag, "TITLE", FieldKey.TITLE);
                tagLine(sb, tag, "ARTIST", FieldKey.ARTIST);
                tagLine(sb, tag, "PERFORMER", FieldKey.PERFORMER);
                tagLine(sb, tag, "ALBUM", FieldKey.ALBUM);
                tagLine(sb, tag, "STYLE", FieldKey.GENRE);
                tagLine(sb, tag, "DATE", FieldKey.YEAR);
                tagLine(sb, tag, "COMPOSER", FieldKey.COMPOSER);
                tagLine(sb, tag, "TSRC", FieldKey.ISRC);
            }
            return sb.toString();
        } catch (Exception e) {
            Log.w(TAG, "probe " + path + ": " + e);
            return null;
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
    }

    /** A channel count; MP3 headers give a channel mode instead. */
    private static String channels(String channels) {
        if (channels == null) {
            return "";
        }
        String c = channels.trim();
        if (c.matches("\\d+")) {
            return c;
        }
        String lower = c.toLowerCase(Locale.US);
        return lower.contains("mono") || lower.contains("single") ? "1" : "2";
    }

    private static void tagLine(StringBuilder sb, Tag tag, String key, FieldKey field) {
        String value;
        try {
            value = tag.getFirst(field);
        } catch (Exception e) {
            // Not every tag format has every field.
            return;
        }
        if (value != null && !value.trim().isEmpty()) {
            line(sb, key, value);
        }
    }

    /** One line; line breaks in the value would split it, so they become spaces. */
    private static void line(StringBuilder sb, String key, String value) {
        sb.append(key).append(':').append(value.replace('\r', ' ').replace('\n', ' ')).append('\n');
    }
}
