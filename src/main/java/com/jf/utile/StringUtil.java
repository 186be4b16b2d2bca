package com.jf.utile;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sollenex.protocol.Constant;
import com.sollenex.protocol.Song;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * String helpers: album image addresses, track paths, text charsets and JSON checks.
 *
 * Album images of the device's songs are served by its HTTP file server: an absolute device path
 * at Constant.ALBUM_HTTP + path, a bare file name from its album art folder
 * (Constant.SONG_PATH_HTTP + name). Images of songs on SMB hosts are smb:// paths, returned as they
 * are for loading through jcifs.
 */
public class StringUtil {

    /**
     * Address of one album image (any of a song's five): "" for none, smb:// and http:// paths as
     * they are, otherwise the device's URL of it.
     */
    public static String getAlbumUrl(String image) {
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (image.startsWith(Constant.SMB) || image.startsWith(Constant.HTTP_URL)) {
            return image;
        }
        if (image.startsWith("/")) {
            return Constant.ALBUM_HTTP + image;
        }
        return Constant.SONG_PATH_HTTP + image;
    }

    /**
     * Address of the album image albumImage of the song at songPath: "" when there is no image,
     * the smb:// path for a song or image on an SMB host, Constant.NO_URL ("no": show the default
     * image) while no device is connected, otherwise the device's URL of the image.
     */
    public static String getImageUrl(String albumImage, String songPath) {
        if (TextUtils.isEmpty(albumImage)) {
            return "";
        }
        if (albumImage.startsWith(Constant.SMB) || (songPath != null && songPath.startsWith(Constant.SMB))) {
            return albumImage;
        }
        if (TextUtils.isEmpty(Constant.ALBUM_HTTP)) {
            return Constant.NO_URL;
        }
        return getAlbumUrl(albumImage);
    }

    /**
     * Address (as getImageUrl) of the album image the song shows: the one at its imgIndex, 0 to 4
     * for albumImage to albumImage5.
     */
    public static String getAlbumImageUrl(Song song) {
        String image;
        switch (song.getImgIndex()) {
            case 1:
                image = song.getAlbumImage2();
                break;
            case 2:
                image = song.getAlbumImage3();
                break;
            case 3:
                image = song.getAlbumImage4();
                break;
            case 4:
                image = song.getAlbumImage5();
                break;
            default:
                image = song.getAlbumImage();
                break;
        }
        return getImageUrl(image, song.getPath());
    }

    /**
     * The file a track path points into: "cue://<file>,<track>" and "sacd://<file>,<track>" give
     * <file>, as does "<file>,<track>" (SMB cue tracks); other paths come back unchanged.
     */
    public static String parseImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String result = path;
        if (result.startsWith("cue://")) {
            result = result.substring("cue://".length());
        } else if (result.startsWith("sacd://")) {
            result = result.substring("sacd://".length());
        }
        int comma = result.lastIndexOf(',');
        if (comma > 0 && comma < result.length() - 1 && TextUtils.isDigitsOnly(result.substring(comma + 1))) {
            result = result.substring(0, comma);
        }
        return result;
    }

    /**
     * Whether the song shares the album image that was just chosen for the song at path in album:
     * same album name, or, for a song without album ("" or "unknown"), the same file.
     */
    public static boolean setPlaySongAlbumIndex(Song song, String path, String album) {
        if (song == null || TextUtils.isEmpty(path)) {
            return false;
        }
        if (TextUtils.isEmpty(album) || album.toLowerCase().equals("unknown")) {
            return parseImagePath(path).equals(parseImagePath(song.getPath()));
        }
        return album.equals(song.getAlbum());
    }

    /** Charset of a text file as ICU detects it (e.g. "UTF-8", "GB18030"); null if unknown. */
    public static String getFilecharset(File file) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return EncodeUtil.getFileCharset(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Charset of a text file on an SMB host, as getFilecharset. */
    public static String getSmbFilecharset(SmbFile file) {
        try (InputStream in = new BufferedInputStream(new SmbFileInputStream(file))) {
            return EncodeUtil.getFileCharset(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether json is one complete, well-formed JSON value (strict syntax). */
    public static boolean validateJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            TypeAdapter<JsonElement> adapter = new Gson().getAdapter(JsonElement.class);
            adapter.read(reader);
            return reader.peek() == JsonToken.END_DOCUMENT;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return false;
        }
    }
}
