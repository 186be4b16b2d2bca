/*
 * Serializable description of one browsable resource, a file or a folder. It carries category ids,
 * title, metadata, album art, URL, object and parent ids, CUE track bounds, and Samba path and
 * flags, all through plain getters and setters with no checks. Each field is a String, int or
 * boolean, so Java serialization can write an instance whole.
 */
package com.jf.dream;

import java.io.Serializable;

public class ResItem implements Serializable {
    private String itemcode;//分类id
    private String labelid;//分类中id
    private String lcode;//分类标识，1-音乐
    private String title;
    private String metadata;// 媒体 metadata 数据
    private String upnpAlbumArtURI;// 专辑图片URI
    private String url;
    /**
     * Both ids are stored as given; nothing here checks that a parentID matches any objectID.
     */
    private String objectID;    //资源id
    private String parentID;    //父id
    /**
     * Both bounds are strings, so the CUE start and end are kept in whatever text form the source
     * gave.
     */
    private String index_Start; // 文件起始时间
    private String index_End;   // 文件结束时间
    private String kukeflag;    //是否是数字酷客 0-（数字盒子）,1-（数字酷客）
    private String uuid;
    /**
     * type and mediaType are separate ints; setting one leaves the other unchanged.
     */
    private int type;//设备类型（连接、网络）
    /**
     * Duration here is an int, unlike the string duration in Media.
     */
    private int durtion;
    private int mediaType;//设备类型：1-本地，2-智能设备，3-DLNA协议设备
    /**
     * isDir and isCue are int flags, 0 or 1 according to their comments, but any int is accepted;
     * both start at 0.
     */
    private int isDir;//是否包含子数据, 0-不包含，1-包含
    private int isCue = 0;// 是否是Cue文件, 0-非Cue文件，1-是Cue文件
    /**
     * Stays 0 until setTrackNum runs.
     */
    private int trackNum = 0; //track编号
    /**
     * The Samba fields start as false and empty strings rather than null, so they read as null
     * only if a setter passes null.
     */
    private boolean isSamba = false;   // 是否是samba
    private String sambaPath = "";
    private String sambaAlbumImgPath = "";


    public int getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(int trackNum) {
        this.trackNum = trackNum;
    }

    /**
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsCue() {
        return isCue;
    }

    public void setIsCue(int isCue) {
        this.isCue = isCue;
    }

    public String getIndex_Start() {
        return index_Start;
    }

    public void setIndex_Start(String index_Start) {
        this.index_Start = index_Start;
    }

    public String getIndex_End() {
        return index_End;
    }

    public void setIndex_End(String index_End) {
        this.index_End = index_End;
    }

    /**
     * @return 媒体metadata 数据
     */
    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public int getIsDir() {
        return isDir;
    }

    public void setIsDir(int isDir) {
        this.isDir = isDir;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDurtion() {
        return durtion;
    }

    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @return 图片URI
     */
    public String getUpnpAlbumArtURI() {
        return upnpAlbumArtURI;
    }

    public void setUpnpAlbumArtURI(String upnpAlbumArtURI) {
        this.upnpAlbumArtURI = upnpAlbumArtURI;
    }

    public String getLcode() {
        return lcode;
    }

    /**
     * @param lcode 分类标识，1-音乐
     */
    public void setLcode(String lcode) {
        this.lcode = lcode;
    }

    public String getLabelid() {
        return labelid;
    }

    /**
     * @param labelid 分类中id
     */
    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public String getItemcode() {
        return itemcode;
    }

    /**
     * @param itemcode 分类id
     */
    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getKukeflag() {
        return kukeflag;
    }

    /**
     * @param kukeflag 是否是数字酷客
     */
    public void setKukeflag(String kukeflag) {
        this.kukeflag = kukeflag;
    }


    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as samba.
     */
    public boolean isSamba() {
        return isSamba;
    }

    public void setSamba(boolean samba) {
        isSamba = samba;
    }


    public String getSambaPath() {
        return sambaPath;
    }

    public void setSambaPath(String sambaPath) {
        this.sambaPath = sambaPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getSambaAlbumImgPath() {
        return sambaAlbumImgPath;
    }

    public void setSambaAlbumImgPath(String sambaAlbumImgPath) {
        this.sambaAlbumImgPath = sambaAlbumImgPath;
    }
}
