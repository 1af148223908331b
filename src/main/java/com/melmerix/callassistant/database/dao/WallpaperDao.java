/*
 * Declares storage for WallPaperEntity rows: batch insert and update, deletion by type, and lookup
 * of one row by type.
 */
package com.melmerix.callassistant.database.dao;

import com.melmerix.callassistant.database.entity.WallPaperEntity;

public interface WallpaperDao {
    public void insert(WallPaperEntity... entities);
    public int update(WallPaperEntity... entities);
    public int deleteByType(String type);

    public WallPaperEntity findByType(String type);
}
