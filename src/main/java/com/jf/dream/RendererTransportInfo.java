/*
 * Parcelable carrier for a renderer's transport state: state, status, an own-renderer marker, and
 * two more strings, manual and complete. writeToParcel and CREATOR handle the five strings in the
 * same order. CREATOR fills a fresh instance through the implicit no-argument constructor.
 */
package com.jf.dream;

import android.os.Parcel;
import android.os.Parcelable;

public class RendererTransportInfo implements Parcelable {

    public String mTransportState;
    public String mTransportStatus;
    /**
     * Kept as a string rather than a boolean, so callers compare its text to decide.
     */
    public String mIsOurRenderer; //是否是自己的设备
    public String mManual;
    public String mComplete;

    @Override
    public String toString() {
        return "RendererTransportInfo [mTransportState =" + mTransportState + " mTransportStatus=" + mTransportStatus
                + " mIsOurRenderer=" + mIsOurRenderer + " mManual=" + mManual
                + " mComplete=" + mComplete + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTransportState);
        dest.writeString(mTransportStatus);
        dest.writeString(mIsOurRenderer);
        dest.writeString(mManual);
        dest.writeString(mComplete);
    }

    public static final Parcelable.Creator<RendererTransportInfo> CREATOR = new Parcelable.Creator<RendererTransportInfo>() {
        @Override
        public RendererTransportInfo createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel wrote them; reordering either
            // side shifts values between fields.
            RendererTransportInfo info = new RendererTransportInfo();
            info.mTransportState = source.readString();
            info.mTransportStatus = source.readString();
            info.mIsOurRenderer = source.readString();
            info.mManual = source.readString();
            info.mComplete = source.readString();
            return info;
        }

        @Override
        public RendererTransportInfo[] newArray(int size) {
            return new RendererTransportInfo[size];
        }
    };
}
