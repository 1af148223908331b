/*
 * Holds one caller-show entry as six public string fields that fastjson fills from the response,
 * and lets it travel between Android components either as a Parcelable or as a Serializable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field must change both together.
 */
package com.melmerix.callassistant.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallShowDO implements Parcelable, Serializable {
    public String title;
    public String url_video;
    public String category_id;
    public String author;
    public String fav_count;
    public String url_gif;

    public CallShowDO() {
    }

    /**
     * Called by CREATOR; the read order title, url_video, category_id, author, fav_count, url_gif
     * must mirror writeToParcel or the values land in the wrong fields.
     */
    protected CallShowDO(Parcel in) {
        title = in.readString();
        url_video = in.readString();
        category_id = in.readString();
        author = in.readString();
        fav_count = in.readString();
        url_gif = in.readString();
    }

    @Override
    public String toString() {
        return "CallShowDO{" +
                "title='" + title + '\'' +
                ", url_video='" + url_video + '\'' +
                ", category_id='" + category_id + '\'' +
                ", author='" + author + '\'' +
                ", fav_count='" + fav_count + '\'' +
                ", url_gif='" + url_gif + '\'' +
                '}';
    }

    public static final Parcelable.Creator<CallShowDO> CREATOR = new Creator<CallShowDO>() {
        @Override
        public CallShowDO createFromParcel(Parcel source) {
            return new CallShowDO(source);
        }

        @Override
        public CallShowDO[] newArray(int size) {
            return new CallShowDO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url_video);
        dest.writeString(category_id);
        dest.writeString(author);
        dest.writeString(fav_count);
        dest.writeString(url_gif);
    }
}
