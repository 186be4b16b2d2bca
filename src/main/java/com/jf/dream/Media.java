/*
 * Value object for one media entry, carrying its name, path, duration text, metadata string,
 * album-art URL and device-type code. Fields come in through the six-argument constructor or the
 * setters and are read back unchanged. toString prints all six on one line for logging.
 */
package com.jf.dream;

/**
 * 等待播放的媒体文件信息
 */
public class Media {

    private String mediaName;// 媒体名字
    private String path;// 媒体路径
    /**
     * Duration is kept as a string, not a number, so no parsing or range check happens here.
     */
    private String durtion;// 媒体时长
    private String metadata; // 媒体MetaData数据
    private String upnpAlbumArtURI;     //图片URL
    private int mediaType;//设备类型：1-本地，2-智能设备，3-DLNA协议设备

    /**
     * Leaves every string null and mediaType at 0, which is none of the device codes listed on the
     * field.
     */
    public Media() {
        super();
    }

    /**
     * Arguments come in field order: name, path, duration, metadata, art URI, then type.
     */
    public Media(String mediaName, String path, String durtion, String metadata, String upnpAlbumArtURI, int mediaType) {
        this.mediaName = mediaName;
        this.path = path;
        this.durtion = durtion;
        this.metadata = metadata;
        this.upnpAlbumArtURI = upnpAlbumArtURI;
        this.mediaType = mediaType;
    }


    @Override
    public String toString() {
        return "Media [mediaName=" + mediaName + ", path=" + path
                + ", durtion=" + durtion + ", metadata=" + metadata + ", upnpAlbumArtURI=" + upnpAlbumArtURI + ", mediaType=" + mediaType + "]";
    }

    /**
     * @return 图片URL
     */
    public String getUpnpAlbumArtURI() {
        return upnpAlbumArtURI;
    }

    /**
     * 图片URL
     *
     * @param upnpAlbumArtURI
     */
    public void setUpnpAlbumArtURI(String upnpAlbumArtURI) {
        this.upnpAlbumArtURI = upnpAlbumArtURI;
    }

    /**
     * @return 设备类型
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * 设备类型
     *
     * @param mediaType
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @return 媒体MetaData数据
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * 媒体MetaData数据
     *
     * @param metadata
     */
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * @return 名字
     */
    public String getMediaName() {
        return mediaName;
    }

    /**
     * 设置名字
     *
     * @param mediaName
     */
    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    /**
     * @return 文件绝对路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置文件绝对路径
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return 获取媒体播放时间
     */
    public String getDurtion() {
        return durtion;
    }

    /**
     * Stores the value exactly as passed, null included; pairs with getDurtion.
     */
    public void setDurtion(String durtion) {
        this.durtion = durtion;
    }

}
