// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * The accessors Realm's annotation processor generates for com.sollenex.protocol.Song; Song
 * implements them as plain field access.
 */
public interface com_sollenex_protocol_SongRealmProxyInterface {
    String realmGet$album();
    String realmGet$albumImage();
    String realmGet$albumImage2();
    String realmGet$albumImage3();
    String realmGet$albumImage4();
    String realmGet$albumImage5();
    String realmGet$artist();
    int realmGet$bitDepth();
    int realmGet$bitrate();
    String realmGet$cueAudioPath();
    String realmGet$devDescription();
    String realmGet$devName();
    String realmGet$devUuid();
    long realmGet$duration();
    long realmGet$endTime();
    String realmGet$format();
    boolean realmGet$havePic();
    int realmGet$id();
    int realmGet$imgIndex();
    boolean realmGet$isAlbumFlag();
    boolean realmGet$isCueLast();
    boolean realmGet$isLoadInfo();
    boolean realmGet$isLocal();
    boolean realmGet$isSamba();
    int realmGet$musicType();
    String realmGet$name();
    String realmGet$parentPath();
    String realmGet$path();
    int realmGet$sampleRate();
    long realmGet$saveTime();
    long realmGet$size();
    String realmGet$sortFirstLetter();
    String realmGet$soundTrack();
    long realmGet$startTime();
    String realmGet$style();
    int realmGet$tracknum();
    int realmGet$type();
    String realmGet$year();
    void realmSet$album(String album);
    void realmSet$albumImage(String albumImage);
    void realmSet$albumImage2(String albumImage2);
    void realmSet$albumImage3(String albumImage3);
    void realmSet$albumImage4(String albumImage4);
    void realmSet$albumImage5(String albumImage5);
    void realmSet$artist(String artist);
    void realmSet$bitDepth(int bitDepth);
    void realmSet$bitrate(int bitrate);
    void realmSet$cueAudioPath(String cueAudioPath);
    void realmSet$devDescription(String devDescription);
    void realmSet$devName(String devName);
    void realmSet$devUuid(String devUuid);
    void realmSet$duration(long duration);
    void realmSet$endTime(long endTime);
    void realmSet$format(String format);
    void realmSet$havePic(boolean havePic);
    void realmSet$id(int id);
    void realmSet$imgIndex(int imgIndex);
    void realmSet$isAlbumFlag(boolean isAlbumFlag);
    void realmSet$isCueLast(boolean isCueLast);
    void realmSet$isLoadInfo(boolean isLoadInfo);
    void realmSet$isLocal(boolean isLocal);
    void realmSet$isSamba(boolean isSamba);
    void realmSet$musicType(int musicType);
    void realmSet$name(String name);
    void realmSet$parentPath(String parentPath);
    void realmSet$path(String path);
    void realmSet$sampleRate(int sampleRate);
    void realmSet$saveTime(long saveTime);
    void realmSet$size(long size);
    void realmSet$sortFirstLetter(String sortFirstLetter);
    void realmSet$soundTrack(String soundTrack);
    void realmSet$startTime(long startTime);
    void realmSet$style(String style);
    void realmSet$tracknum(int tracknum);
    void realmSet$type(int type);
    void realmSet$year(String year);
}
