package com.sollenex.protocol;

/**
 * What the device is playing, as last reported by its pushes (msg_update_song_change,
 * msg_update_time_position, msg_update_player_status, msg_update_play_mode, msg_update_play_vol):
 * the song, the player state (Constant.STATE_*), volume 0..100, position and duration in ms, play
 * mode (Constant.PLAY_MODE_*) and whether the song is a favourite (1) or not (0). Nothing is
 * playing until a song is set.
 */
public class PlaySongInfo {
    private Song curSong;
    private int state = Constant.STATE_STOP;
    private int volume;
    private int currPlayTime;
    private int total;
    private int playMode;
    private int isFavorite;

    public Song getCurSong() {
        return curSong;
    }

    public void setCurSong(Song curSong) {
        this.curSong = curSong;
    }

    /** Path of the current song, "" when there is none. */
    public String getSongPath() {
        if (curSong == null || curSong.getPath() == null) {
            return "";
        }
        return curSong.getPath();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getCurrPlayTime() {
        return currPlayTime;
    }

    public void setCurrPlayTime(int currPlayTime) {
        this.currPlayTime = currPlayTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
