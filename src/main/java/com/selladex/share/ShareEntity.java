/*
 * Parcelable share payload holding a title, text, a link and an image given by local path or URL;
 * isImageShare tells an image-only share from one with text.
 */
package com.selladex.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareEntity implements Parcelable{

    public String title;
    public String content;
    public String url;
    public String imagePath;
    public String imageUrl;

    public ShareEntity() {
    }

    /**
     * Leaves imagePath null; set the field directly for a local image.
     */
    public ShareEntity(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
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
     * True only when title, content and url are all empty and at least one image field is set; for
     * example, imageUrl alone gives true, and adding a title gives false.
     */
    public boolean isImageShare(){
        boolean textNull = TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && TextUtils.isEmpty(url);
        boolean imageNull = !TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath);
        return textNull && imageNull;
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
