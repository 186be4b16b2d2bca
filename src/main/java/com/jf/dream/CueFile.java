package com.jf.dream;

/**
 * One track of a .cue sheet: title, performer, album, the path it plays from, its track number
 * and the INDEX times ("mm:ss:ff") where it begins and ends, as the parser reads them. Texts
 * start empty, not null.
 */
public class CueFile {
    private String title = "";
    private String performer = "";
    private String album = "";
    private String path = "";
    private int trackNum;
    private String indexBegin = "";
    private String indexEnd = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(int trackNum) {
        this.trackNum = trackNum;
    }

    public void setIndexBegin(String indexBegin) {
        this.indexBegin = indexBegin;
    }

    public void setIndexEnd(String indexEnd) {
        this.indexEnd = indexEnd;
    }
}
