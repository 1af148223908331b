/*
 * Holds one wallpaper entry, made of a tag, an image address and an optional video address, and is
 * passed between components as a Parcelable or Serializable. A non-empty view_video marks the
 * entry as dynamic. Parcel fields are read in the same order tag, img, view_video that
 * writeToParcel writes them.
 */
package com.melmerix.callassistant.api.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class WallPagerDO implements Parcelable, Serializable {

    public String tag;
    public String img;
    public String view_video;

    /**
     * Null and empty strings both count as static, because TextUtils.isEmpty treats them alike.
     */
    public boolean isDynamicWallPaper() {
        return !TextUtils.isEmpty(view_video);
    }

    public WallPagerDO() {
    }

    protected WallPagerDO(Parcel in) {
        tag = in.readString();
        img = in.readString();
        view_video = in.readString();
    }

    public static final Creator<WallPagerDO> CREATOR = new Creator<WallPagerDO>() {
        @Override
        public WallPagerDO createFromParcel(Parcel source) {
            return new WallPagerDO(source);
        }

        @Override
        public WallPagerDO[] newArray(int size) {
            return new WallPagerDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(img);
        dest.writeString(view_video);
    }


}
