/*
 * Declares the caller-show storage operations: batch insert, delete and update of CallerShowEntity
 * rows, a full listing, and single-row lookups by phone or by phone, name and contactId together.
 */
package com.melmerix.callassistant.database.dao;

import com.melmerix.callassistant.database.entity.CallerShowEntity;

import java.util.List;

public interface CallerShowDao {
    public void insert(CallerShowEntity... entities);
    public void delete(CallerShowEntity... entities);
    public int update(CallerShowEntity... entities);
    public List<CallerShowEntity> getAll();

    public CallerShowEntity findByPhoneNameContactId(String contactId, String name, String phone);

    public CallerShowEntity findByPhone(String phone);
}
