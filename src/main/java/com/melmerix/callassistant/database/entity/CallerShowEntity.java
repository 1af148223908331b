/*
 * Plain data record with public fields for a phone number, name, contact id, category id, title
 * and video path, plus a video-ring flag stored as an int and read and written through boolean
 * accessors.
 */
package com.melmerix.callassistant.database.entity;

public class CallerShowEntity {

    public int id;
    public String phone;// 手机
    public String name;// 名称
    public String contactId;// 所属联系人ID
    public String catId;
    public String title;
    public String videoPath;// 视频路径
    public int useVideoRing;// 是否使用视频来电铃声

    /**
     * Stores true as 1 and false as 0.
     */
    public void setUseVideoRing(boolean useVideoRing) {
        if (useVideoRing) {
            this.useVideoRing = 1;
        } else {
            this.useVideoRing = 0;
        }
    }

    /**
     * Only a stored 1 reads as true; 0 and any other value, such as 2 or -1, return false.
     */
    public boolean isUseVideoRing() {
        boolean isUse = false;
        if (this.useVideoRing == 1) {
            isUse = true;
        } else if (this.useVideoRing == 0) {
            isUse = false;
        }
        return isUse;
    }

    @Override
    public String toString() {
        return "CallerShowEntity{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", contactId='" + contactId + '\'' +
                ", catId='" + catId + '\'' +
                ", title='" + title + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", useVideoRing=" + useVideoRing +
                '}';
    }
}
