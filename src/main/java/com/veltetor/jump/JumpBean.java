/*
 * Holds a jump target and carries it between components as a Parcel: writeToParcel and the Parcel
 * constructor write and read type, channel and url in the same order.
 */
package com.veltetor.jump;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a tap leads: the kind of page (type) and, for news pages, the channel to show; url: the page's address.
 */
public class JumpBean implements Parcelable {
    public int type;
    public String channel;
    public String url;

    public JumpBean() {
    }

    protected JumpBean(Parcel in) {
        // The order must mirror writeToParcel, or values would land in the wrong fields.
        type = in.readInt();
        channel = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(channel);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<JumpBean> CREATOR = new Creator<JumpBean>() {
        @Override
        public JumpBean createFromParcel(Parcel in) {
            return new JumpBean(in);
        }

        @Override
        public JumpBean[] newArray(int size) {
            return new JumpBean[size];
        }
    };
}
