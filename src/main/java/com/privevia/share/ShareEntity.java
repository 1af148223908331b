/*
 * Content of one share, passed to ShareActivity as a Parcelable extra. It holds title, text and
 * link fields for article shares, and a remote URL or local path for image shares.
 */
package com.privevia.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareEntity implements Parcelable {

    public String title;
    public String content;
    public String url;

    public String imageUrl;
    public String imagePath;

    public ShareEntity() {

    }

    /**
     * Leaves imagePath null, so an entity built here can only carry a remote image.
     */
    public ShareEntity(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, with imagePath before imageUrl;
     * changing one order without the other swaps those two values.
     */
    protected ShareEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imagePath = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * True only when title, content and url are all empty and at least one image field is set:
     * imagePath "a.png" alone gives true, and adding title "t" gives false.
     */
    public boolean isImageShare() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(url) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imagePath);
        dest.writeString(imageUrl);
    }
}
