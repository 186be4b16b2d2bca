/*
 * Realm-stored play-history entry, one per song path, linking a Song with the time the entry was
 * created and the number of times it was played.
 */
package com.jf.dream;

import com.sollenex.protocol.Song;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PlayHistory extends RealmObject {
    /**
     * Because songPath is the primary key, there is at most one stored entry per path.
     */
    @PrimaryKey
    private String songPath;

    private Song song;
    /**
     * The four-argument constructor does not set id, so it stays 0 unless setId is called.
     */
    private int id;

    private long createTime;
    private int playCount;

    /**
     * Realm needs this no-argument constructor to create instances when it reads rows.
     */
    public PlayHistory() {
    }

    public PlayHistory(Song song, String path, long createTime, int playCount) {
        this.song = song;
        this.songPath = path;
        this.createTime = createTime;
        this.playCount = playCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
