/*
 * Parcelable snapshot of a renderer's current track and playback state, held in thirteen string
 * fields: title, duration, elapsed time, artist, art URI, position, volume, CUE flag and bounds,
 * codec details and play mode. writeToParcel writes them in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.jf.dream;

import android.os.Parcel;
import android.os.Parcelable;

public class RendererPositionInfo implements Parcelable {

    /**
     * Every field is a string, volume, position and the CUE flag included, so any numeric use
     * needs parsing by the caller. Each may be null, and Parcel writes null and reads it back as
     * null.
     */
    public String mTitle;
    public String mTrackDuration; // 歌曲时长
    public String mRelTime;//当前播放的时间
    public String mArtist; // 艺术家
    public String mAlbumArtURI; //专辑路径
    public String mPosition; //进度信息
    public String mVolume; // 音量
    public String mCueFlag;//是否是CUE文件
    public String mCueStart;//CUE文件中的播放起始点值
    public String mCueEnd;//CUE文件中的播放结束点值
    public String mAudioCodec;//音频编码方式
    public String mAudioCodecInfo;//音频编码信息
    public String mPlayMode;//播放模式

    /**
     * Reads strings one after another, so a Parcel written with fewer or reordered fields would
     * shift every later value into the wrong field.
     */
    protected RendererPositionInfo(Parcel in) {
        mTitle = in.readString();
        mTrackDuration = in.readString();
        mRelTime = in.readString();
        mArtist = in.readString();
        mAlbumArtURI = in.readString();
        mPosition = in.readString();
        mVolume = in.readString();
        mCueFlag = in.readString();
        mCueStart = in.readString();
        mCueEnd = in.readString();
        mAudioCodec = in.readString();
        mAudioCodecInfo = in.readString();
        mPlayMode = in.readString();
    }

    @Override
    public String toString() {
        return "RendererPositionInfo [mTitle =" + mTitle + " mTrackDuration=" + mTrackDuration
                + " mRelTime=" + mRelTime + " mAlbumArtURI=" + mAlbumArtURI + " mPosition=" + mPosition
                + " mVolume=" + mVolume + " mCueFlag=" + mCueFlag + " mCueStart=" + mCueStart
                + " mCueEnd=" + mCueEnd + " mAudioCodec=" + mAudioCodec + " mAudioCodecInfo=" + mAudioCodecInfo
                + " mPlayMode=" + mPlayMode + "]";
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<RendererPositionInfo> CREATOR = new Creator<RendererPositionInfo>() {
        @Override
        public RendererPositionInfo createFromParcel(Parcel in) {
            return new RendererPositionInfo(in);
        }

        @Override
        public RendererPositionInfo[] newArray(int size) {
            return new RendererPositionInfo[size];
        }
    };

    public RendererPositionInfo() {
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the read order in RendererPositionInfo(Parcel)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mTrackDuration);
        dest.writeString(mRelTime);
        dest.writeString(mArtist);
        dest.writeString(mAlbumArtURI);
        dest.writeString(mPosition);
        dest.writeString(mVolume);
        dest.writeString(mCueFlag);
        dest.writeString(mCueStart);
        dest.writeString(mCueEnd);
        dest.writeString(mAudioCodec);
        dest.writeString(mAudioCodecInfo);
        dest.writeString(mPlayMode);
    }
}
