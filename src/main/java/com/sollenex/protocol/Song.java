/*
 * Holds one song's metadata as a Realm object keyed by path, and passes it between components as a
 * Parcelable. Every public getter and setter reads or writes through the realmGet$/realmSet$
 * method for its field, and the constructor seeds the fields through those same setters, so every
 * String field starts as an empty string rather than null. writeToParcel packs most fields into
 * one Bundle under string keys, and CREATOR.createFromParcel unpacks them by the same keys into a
 * freshly constructed Song, so both sides must agree on key names. copyTo overwrites this song's
 * metadata from another instance.
 */
package com.sollenex.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sollenex_protocol_SongRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Besides backing the public accessors, the realmGet$/realmSet$ methods below satisfy the proxy
 * interface this class implements.
 */
public class Song extends RealmObject implements Parcelable, com_sollenex_protocol_SongRealmProxyInterface {
    /**
     * Carried through the parcel but not copied by copyTo, so a receiver keeps its own id.
     */
    private int id;
    private String name;
    private String artist;
    private String album;
    private String style;
    /**
     * path is the primary key, so stored songs are told apart by path alone; because the
     * constructor starts it as an empty string, setPath must run before a new Song is stored next
     * to others, or they share the empty key.
     */
    @PrimaryKey
    private String path;
    private String parentPath;
    private String albumImage;
    private String albumImage2;
    private String albumImage3;
    private String albumImage4;
    private String albumImage5;
    private long duration;
    private long size;
    private String format;
    private int bitrate;
    private int bitDepth;
    private int sampleRate;
    private String soundTrack;
    private String year;
    private boolean isLocal;
    private int musicType;
    private long startTime;
    private long endTime;
    /**
     * Set false by the constructor and left out of both the parcel and copyTo, so only setSamba on
     * this same instance changes it.
     */
    private boolean isSamba;
    /**
     * Exposed as isImageFlag/setImageFlag rather than under its own name; like isSamba it is
     * neither parcelled nor copied.
     */
    private boolean isAlbumFlag;
    private boolean isCueLast;
    /**
     * Not set by the constructor, not parcelled and not copied, so it stays at Java's default of 0
     * unless setType is called on this instance.
     */
    private int type;
    private String cueAudioPath;
    private int tracknum;
    private boolean isLoadInfo;
    private String devName;
    private long saveTime;
    private String sortFirstLetter;
    /**
     * devDescription and devUuid travel through the parcel but copyTo leaves them untouched on the
     * receiver.
     */
    private String devDescription;
    private String devUuid;
    private boolean havePic;
    private int imgIndex;

    /**
     * Starts from the no-argument constructor, so the fields this method never reads (isSamba,
     * isAlbumFlag, type) keep their constructor defaults on the rebuilt Song.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            Song song = new Song();

            Bundle bundle = new Bundle();
            bundle = source.readBundle();
            // Bundle returns 0, false or null for a missing key, so a Bundle lacking a string key
            // replaces the constructor's empty-string default with null, e.g. no "year" entry
            // leaves getYear() returning null.
            song.setId(bundle.getInt("id"));
            song.setName(bundle.getString("name"));
            song.setArtist(bundle.getString("artist"));
            song.setPath(bundle.getString("path"));
            song.setParentPath(bundle.getString("parentPath"));
            song.setAlbum(bundle.getString("album"));
            song.setAlbumImage(bundle.getString("albumImage"));
            song.setAlbumImage2(bundle.getString("albumImage2"));
            song.setAlbumImage3(bundle.getString("albumImage3"));
            song.setAlbumImage4(bundle.getString("albumImage4"));
            song.setAlbumImage5(bundle.getString("albumImage5"));
            song.setDuration(bundle.getLong("duration"));
            song.setSize(bundle.getLong("size"));
            song.setFormat(bundle.getString("format"));
            song.setBitrate(bundle.getInt("bitrate"));
            song.setBitDepth(bundle.getInt("bitDepth"));
            song.setSampleRate(bundle.getInt("sampleRate"));
            song.setSoundTrack(bundle.getString("soundTrack"));
            song.setStyle(bundle.getString("style"));
            song.setYear(bundle.getString("year"));
            // A missing "isLocal" key yields false, not the constructor's default of true.
            song.setLocal(bundle.getBoolean("isLocal"));
            song.setMusicType(bundle.getInt("musicType"));
            song.setStartTime(bundle.getLong("startTime"));
            song.setEndTime(bundle.getLong("endTime"));
            song.setCueLast(bundle.getBoolean("isCueLast"));
            song.setCueAudioPath(bundle.getString("cueAudioPath"));
            song.setTracknum(bundle.getInt("tracknum"));
            song.setLoadInfo(bundle.getBoolean("isLoadInfo"));
            song.setDevName(bundle.getString("devName"));
            song.setSaveTime(bundle.getLong("saveTime"));
            song.setSortFirstLetter(bundle.getString("sortFirstLetter"));
            song.setDevDescription(bundle.getString("devDescription"));
            song.setDevUuid(bundle.getString("devUuid"));
            // Same as isLocal: a missing "havePic" key turns the constructor's true into false.
            song.setHavePic(bundle.getBoolean("havePic"));
            song.setImgIndex(bundle.getInt("imgIndex"));


            // The Song returned is a plain instance, not yet tied to any Realm.
            return song;
        }

        @Override
        public Song[] newArray(int size) {
            // Part of the Parcelable contract; the array holds nulls of the requested length for
            // the framework to fill.
            return new Song[size];
        }
    };


    /**
     * Reads each value through the public getters and writes the whole record as a single Bundle,
     * so keys rather than positions tie writer to reader. Reordering the puts here or the gets in
     * createFromParcel is harmless, but renaming a key on one side only silently drops that field.
     * isSamba, isAlbumFlag and type are not written, and flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", getId());
        bundle.putString("name", getName());
        bundle.putString("artist", getArtist());
        bundle.putString("path", getPath());
        bundle.putString("parentPath", getParentPath());
        bundle.putString("album", getAlbum());
        bundle.putString("albumImage",getAlbumImage());
        bundle.putString("albumImage2", getAlbumImage2());
        bundle.putString("albumImage3", getAlbumImage3());
        bundle.putString("albumImage4", getAlbumImage4());
        bundle.putString("albumImage5", getAlbumImage5());
        bundle.putLong("duration", getDuration());
        bundle.putLong("size", getSize());
        bundle.putString("format", getFormat());
        bundle.putInt("bitrate", getBitrate());
        bundle.putInt("bitDepth", getBitDepth());
        bundle.putInt("sampleRate", getSampleRate());
        bundle.putString("soundTrack", getSoundTrack());
        bundle.putString("style", getStyle());
        bundle.putString("year", getYear());
        bundle.putBoolean("isLocal",isLocal());
        bundle.putInt("musicType", getMusicType());
        bundle.putLong("startTime", getStartTime());
        bundle.putLong("endTime", getEndTime());
        bundle.putBoolean("isCueLast",isCueLast());
        bundle.putString("cueAudioPath", getCueAudioPath());
        bundle.putInt("tracknum", getTracknum());
        bundle.putBoolean("isLoadInfo", isLoadInfo());
        bundle.putString("devName",getDevName());
        bundle.putLong("saveTime",getSaveTime());
        bundle.putString("sortFirstLetter",getSortFirstLetter());
        bundle.putString("devDescription", getDevDescription());
        bundle.putString("devUuid", getDevUuid());
        bundle.putBoolean("havePic", isHavePic());
        bundle.putInt("imgIndex", getImgIndex());
        // One writeBundle call means the reader consumes the whole record with a single
        // readBundle.
        dest.writeBundle(bundle);
    }

    /**
     * Copies metadata from the argument into this song in place. id, devDescription, devUuid,
     * isSamba, isAlbumFlag and type are left as they were on the receiver, while isLoadInfo is
     * forced to true whatever the source holds.
     */
    public void copyTo(Song mRemoteSong) {
        this.setName(mRemoteSong.getName());
        this.setArtist(mRemoteSong.getArtist());
        this.setAlbum(mRemoteSong.getAlbum());
        this.setStyle(mRemoteSong.getStyle());
        // Overwrites the primary-key field, so afterwards the receiver is identified by the
        // source's path.
        this.setPath(mRemoteSong.getPath());
        this.setParentPath(mRemoteSong.getParentPath());
        this.setAlbumImage(mRemoteSong.getAlbumImage());
        this.setDuration(mRemoteSong.getDuration());
        this.setSize(mRemoteSong.getSize());
        this.setFormat(mRemoteSong.getFormat());
        this.setBitrate(mRemoteSong.getBitrate());
        this.setBitDepth(mRemoteSong.getBitDepth());
        this.setSampleRate(mRemoteSong.getSampleRate());
        this.setSoundTrack(mRemoteSong.getSoundTrack());
        this.setYear(mRemoteSong.getYear());
        this.setLocal(mRemoteSong.isLocal());
        this.setMusicType(mRemoteSong.getMusicType());
        this.setStartTime(mRemoteSong.getStartTime());
        this.setEndTime(mRemoteSong.getEndTime());
        this.setCueLast(mRemoteSong.isCueLast());
        this.setCueAudioPath(mRemoteSong.getCueAudioPath());
        this.setTracknum(mRemoteSong.getTracknum());
        // Always true here, independent of the source's flag, marking the receiver as filled in by
        // this copy.
        this.setLoadInfo(true);
        this.setDevName(mRemoteSong.getDevName());
        this.setAlbumImage2(mRemoteSong.getAlbumImage2());
        this.setAlbumImage3(mRemoteSong.getAlbumImage3());
        this.setAlbumImage4(mRemoteSong.getAlbumImage4());
        this.setAlbumImage5(mRemoteSong.getAlbumImage5());
        this.setSaveTime(mRemoteSong.getSaveTime());
        this.setSortFirstLetter(mRemoteSong.getSortFirstLetter());
        this.setHavePic(mRemoteSong.isHavePic());
        this.setImgIndex(mRemoteSong.getImgIndex());
    }

    /**
     * Goes through realmGet$id rather than the field so a subclass overriding the realm accessors
     * sees the read; every getter and setter in this class follows the same pattern.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getArtist() {
        return realmGet$artist();
    }

    public void setArtist(String artist) {
        realmSet$artist(artist);
    }

    public String getAlbum() {
        return realmGet$album();
    }

    public void setAlbum(String album) {
        realmSet$album(album);
    }

    public String getStyle() {
        return realmGet$style();
    }

    public void setStyle(String style) {
        realmSet$style(style);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getParentPath() {
        return realmGet$parentPath();
    }

    public void setParentPath(String parentPath) {
        realmSet$parentPath(parentPath);
    }

    public String getAlbumImage() {
        return realmGet$albumImage();
    }

    public void setAlbumImage(String albumImage) {
        realmSet$albumImage(albumImage);
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public String getFormat() {
        return realmGet$format();
    }

    public void setFormat(String format) {
        realmSet$format(format);
    }

    public int getBitrate() {
        return realmGet$bitrate();
    }

    public void setBitrate(int bitrate) {
        realmSet$bitrate(bitrate);
    }

    public int getBitDepth() {
        return realmGet$bitDepth();
    }

    public void setBitDepth(int bitDepth) {
        realmSet$bitDepth(bitDepth);
    }

    public int getSampleRate() {
        return realmGet$sampleRate();
    }

    public void setSampleRate(int sampleRate) {
        realmSet$sampleRate(sampleRate);
    }

    public String getSoundTrack() {
        return realmGet$soundTrack();
    }

    public void setSoundTrack(String soundTrack) {
        realmSet$soundTrack(soundTrack);
    }

    public String getYear() {
        return realmGet$year();
    }

    public void setYear(String year) {
        realmSet$year(year);
    }

    /**
     * Boolean accessors use the is-prefix, with isLocal/setLocal mapping to the isLocal field.
     */
    public boolean isLocal() {
        return realmGet$isLocal();
    }

    public void setLocal(boolean local) {
        realmSet$isLocal(local);
    }

    public int getMusicType() {
        return realmGet$musicType();
    }

    public void setMusicType(int musicType) {
        realmSet$musicType(musicType);
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public long getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(long endTime) {
        realmSet$endTime(endTime);
    }

    public boolean isCueLast() {
        return realmGet$isCueLast();
    }

    public void setCueLast(boolean cueLast) {
        realmSet$isCueLast(cueLast);
    }

    public boolean isSamba() {
        return realmGet$isSamba();
    }

    public void setSamba(boolean samba) {
        realmSet$isSamba(samba);
    }

    /**
     * Backed by the isAlbumFlag field despite the accessor's name.
     */
    public boolean isImageFlag() {
        return realmGet$isAlbumFlag();
    }

    public void setImageFlag(boolean imageFlag) {
        realmSet$isAlbumFlag(imageFlag);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getCueAudioPath() {
        return realmGet$cueAudioPath();
    }

    public void setCueAudioPath(String cueAudioPath) {
        realmSet$cueAudioPath(cueAudioPath);
    }

    public int getTracknum() {
        return realmGet$tracknum();
    }

    public void setTracknum(int tracknum) {
        realmSet$tracknum(tracknum);
    }

    /**
     * Set true by copyTo on every copy; the constructor starts it false.
     */
    public boolean isLoadInfo() {
        return realmGet$isLoadInfo();
    }

    public void setLoadInfo(boolean loadInfo) {
        realmSet$isLoadInfo(loadInfo);
    }

    public String getDevName() {
        return realmGet$devName();
    }

    public void setDevName(String devName) {
        realmSet$devName(devName);
    }

    public long getSaveTime() {
        return realmGet$saveTime();
    }

    public void setSaveTime(long saveTime) {
        realmSet$saveTime(saveTime);
    }

    public String getSortFirstLetter() {
        return realmGet$sortFirstLetter();
    }

    public void setSortFirstLetter(String sortFirstLetter) {
        realmSet$sortFirstLetter(sortFirstLetter);
    }

    public String getDevDescription() {
        return realmGet$devDescription();
    }

    public void setDevDescription(String devDescription) {
        realmSet$devDescription(devDescription);
    }

    public String getDevUuid() {
        return realmGet$devUuid();
    }

    public void setDevUuid(String devUuid) {
        realmSet$devUuid(devUuid);
    }

    public String getAlbumImage2() {
        return realmGet$albumImage2();
    }

    public void setAlbumImage2(String albumImage2) {
        realmSet$albumImage2(albumImage2);
    }

    public String getAlbumImage3() {
        return realmGet$albumImage3();
    }

    public void setAlbumImage3(String albumImage3) {
        realmSet$albumImage3(albumImage3);
    }

    public String getAlbumImage4() {
        return realmGet$albumImage4();
    }

    public void setAlbumImage4(String albumImage4) {
        realmSet$albumImage4(albumImage4);
    }

    public String getAlbumImage5() {
        return realmGet$albumImage5();
    }

    public void setAlbumImage5(String albumImage5) {
        realmSet$albumImage5(albumImage5);
    }

    public boolean isHavePic() {
        return realmGet$havePic();
    }

    public void setHavePic(boolean havePic) {
        realmSet$havePic(havePic);
    }

    public int getImgIndex() {
        return realmGet$imgIndex();
    }

    public void setImgIndex(int imgIndex) {
        realmSet$imgIndex(imgIndex);
    }

    /**
     * Returns 0 because the Bundle written by writeToParcel carries only primitives and strings,
     * with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Song() {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every String field starts as an empty string, numbers start at 0, isLocal and havePic
        // start true and the other flags start false; type is never set here and keeps Java's 0.
        realmSet$isSamba(false);
        realmSet$isAlbumFlag(false);
        realmSet$id(0);
        realmSet$name("");
        realmSet$artist("");
        realmSet$album("");
        realmSet$style("");
        // The empty-string primary key stays in place until setPath or copyTo replaces it.
        realmSet$path("");
        realmSet$parentPath("");
        realmSet$albumImage("");
        realmSet$duration(0);
        realmSet$size(0);
        realmSet$format("");
        realmSet$bitrate(0);
        realmSet$bitDepth(0);
        realmSet$sampleRate(0);
        realmSet$soundTrack("");
        realmSet$year("");
        // isLocal starts true, so a new Song counts as local until setLocal(false) or a parcel
        // says otherwise.
        realmSet$isLocal(true);
        realmSet$musicType(0);
        realmSet$startTime(0);
        realmSet$endTime(0);
        realmSet$isCueLast(false);
        realmSet$cueAudioPath("");
        realmSet$tracknum(0);
        realmSet$isLoadInfo(false);
        realmSet$devName("");
        realmSet$albumImage2("");
        realmSet$albumImage3("");
        realmSet$albumImage4("");
        realmSet$albumImage5("");
        realmSet$saveTime(0);
        realmSet$sortFirstLetter("");
        realmSet$devDescription("");
        realmSet$devUuid("");
        // havePic starts true, the only flag besides isLocal with a true default.
        realmSet$havePic(true);
        realmSet$imgIndex(0);
    }

    /**
     * These realmGet$ methods are the only code that reads the fields directly; everything else,
     * including writeToParcel, reaches the values through the public getters that call them.
     */
    @Override
    public String realmGet$album() {
        return album;
    }

    @Override
    public String realmGet$albumImage() {
        return albumImage;
    }

    @Override
    public String realmGet$albumImage2() {
        return albumImage2;
    }

    @Override
    public String realmGet$albumImage3() {
        return albumImage3;
    }

    @Override
    public String realmGet$albumImage4() {
        return albumImage4;
    }

    @Override
    public String realmGet$albumImage5() {
        return albumImage5;
    }

    @Override
    public String realmGet$artist() {
        return artist;
    }

    @Override
    public int realmGet$bitDepth() {
        return bitDepth;
    }

    @Override
    public int realmGet$bitrate() {
        return bitrate;
    }

    @Override
    public String realmGet$cueAudioPath() {
        return cueAudioPath;
    }

    @Override
    public String realmGet$devDescription() {
        return devDescription;
    }

    @Override
    public String realmGet$devName() {
        return devName;
    }

    @Override
    public String realmGet$devUuid() {
        return devUuid;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public long realmGet$endTime() {
        return endTime;
    }

    @Override
    public String realmGet$format() {
        return format;
    }

    @Override
    public boolean realmGet$havePic() {
        return havePic;
    }

    /**
     * Backs getId, which writeToParcel uses to write the "id" key.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$imgIndex() {
        return imgIndex;
    }

    @Override
    public boolean realmGet$isAlbumFlag() {
        return isAlbumFlag;
    }

    @Override
    public boolean realmGet$isCueLast() {
        return isCueLast;
    }

    @Override
    public boolean realmGet$isLoadInfo() {
        return isLoadInfo;
    }

    @Override
    public boolean realmGet$isLocal() {
        return isLocal;
    }

    @Override
    public boolean realmGet$isSamba() {
        return isSamba;
    }

    @Override
    public int realmGet$musicType() {
        return musicType;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$parentPath() {
        return parentPath;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public int realmGet$sampleRate() {
        return sampleRate;
    }

    @Override
    public long realmGet$saveTime() {
        return saveTime;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$sortFirstLetter() {
        return sortFirstLetter;
    }

    @Override
    public String realmGet$soundTrack() {
        return soundTrack;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public String realmGet$style() {
        return style;
    }

    @Override
    public int realmGet$tracknum() {
        return tracknum;
    }

    /**
     * Reached only through getType, since no other code in this class reads the type field.
     */
    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$year() {
        return year;
    }

    /**
     * Plain assignment with no null or empty check, so a null passed to a public setter is stored
     * as null.
     */
    @Override
    public void realmSet$album(String album) {
        this.album = album;
    }

    @Override
    public void realmSet$albumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    @Override
    public void realmSet$albumImage2(String albumImage2) {
        this.albumImage2 = albumImage2;
    }

    @Override
    public void realmSet$albumImage3(String albumImage3) {
        this.albumImage3 = albumImage3;
    }

    @Override
    public void realmSet$albumImage4(String albumImage4) {
        this.albumImage4 = albumImage4;
    }

    @Override
    public void realmSet$albumImage5(String albumImage5) {
        this.albumImage5 = albumImage5;
    }

    @Override
    public void realmSet$artist(String artist) {
        this.artist = artist;
    }

    @Override
    public void realmSet$bitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    @Override
    public void realmSet$bitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public void realmSet$cueAudioPath(String cueAudioPath) {
        this.cueAudioPath = cueAudioPath;
    }

    @Override
    public void realmSet$devDescription(String devDescription) {
        this.devDescription = devDescription;
    }

    @Override
    public void realmSet$devName(String devName) {
        this.devName = devName;
    }

    @Override
    public void realmSet$devUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$endTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$format(String format) {
        this.format = format;
    }

    @Override
    public void realmSet$havePic(boolean havePic) {
        this.havePic = havePic;
    }

    /**
     * Called by the constructor with 0 and by setId; copyTo never reaches it.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    @Override
    public void realmSet$isAlbumFlag(boolean isAlbumFlag) {
        this.isAlbumFlag = isAlbumFlag;
    }

    @Override
    public void realmSet$isCueLast(boolean isCueLast) {
        this.isCueLast = isCueLast;
    }

    @Override
    public void realmSet$isLoadInfo(boolean isLoadInfo) {
        this.isLoadInfo = isLoadInfo;
    }

    @Override
    public void realmSet$isLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Written only by the constructor and setSamba.
     */
    @Override
    public void realmSet$isSamba(boolean isSamba) {
        this.isSamba = isSamba;
    }

    @Override
    public void realmSet$musicType(int musicType) {
        this.musicType = musicType;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$parentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * No validation on the primary-key value; an empty or null path goes straight into the field.
     */
    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$sampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public void realmSet$saveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    @Override
    public void realmSet$sortFirstLetter(String sortFirstLetter) {
        this.sortFirstLetter = sortFirstLetter;
    }

    @Override
    public void realmSet$soundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$style(String style) {
        this.style = style;
    }

    @Override
    public void realmSet$tracknum(int tracknum) {
        this.tracknum = tracknum;
    }

    /**
     * Only setType writes this field.
     */
    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    /**
     * Last of the setters; like the others it stores the value as given, including null from a
     * Bundle with no "year" key.
     */
    @Override
    public void realmSet$year(String year) {
        this.year = year;
    }
}
