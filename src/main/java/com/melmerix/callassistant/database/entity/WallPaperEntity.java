/*
 * Plain data record with public fields for an item's type, path, title and thumbnail path; its
 * toString leaves out thumbPath.
 */
package com.melmerix.callassistant.database.entity;

public class WallPaperEntity {

    public int id;
    public String type;// 类型
    public String path;// 路径
    public String title;// 标题
    public String thumbPath;// 缩略图路径

    @Override
    public String toString() {
        return "WallPaperEntity{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", path='" + path + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
