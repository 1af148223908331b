/*
 * Singleton data layer over CallerShowDao that maps phone numbers to saved call shows. Rows are
 * keyed by contact id, name and phone, and one row whose three keys are fixed marker strings acts
 * as the default show. resolveForPhone falls back to that default, and callers use its result to
 * decide whether any show applies to a call.
 */
package com.melmerix.callassistant.business.call.repository;

import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.database.dao.CallerShowDao;
import com.melmerix.callassistant.database.entity.CallerShowEntity;

import java.util.List;

/** 获取、保存、删除彩铃的数据层 */
public class CallShowRepository {

    private static CallShowRepository instance;

    /**
     * Fetched when the singleton is built, so the application's database must exist before the
     * first getInstance.
     */
    private final CallerShowDao database = CallApplication.getDatabase().callerShowDao();

    public static CallShowRepository getInstance() {
        if (instance == null) {
            synchronized (CallShowRepository.class) {
                if (instance == null) {
                    instance = new CallShowRepository();
                }
            }
        }
        return instance;
    }

    private CallShowRepository() {
    }

    // --------------------增删改查-------------------

    public void saveOrUpdate(CallerShowEntity callerShowEntity) {
        // A row with the same contact id, name and phone is overwritten by copying its id onto the
        // passed entity and updating; otherwise the entity is inserted as a new row.
        CallerShowEntity existEntity =
                database.findByPhoneNameContactId(callerShowEntity.contactId, callerShowEntity.name,
                        callerShowEntity.phone);
        if (existEntity != null) {
            callerShowEntity.id = existEntity.id;
            database.update(callerShowEntity);
        } else {
            database.insert(callerShowEntity);
        }
    }

    public void saveDefault(CallerShowEntity callerShowEntity) {
        // All three keys are overwritten with the marker values, so repeated calls find the same
        // row through getDefault and update it instead of inserting another.
        callerShowEntity.contactId = "@@@@";
        callerShowEntity.name = "####";
        callerShowEntity.phone = "***********";

        CallerShowEntity defaultEntity = getDefault();
        if (defaultEntity != null) {
            callerShowEntity.id = defaultEntity.id;
            database.update(callerShowEntity);
        } else {
            database.insert(callerShowEntity);
        }
    }

    public CallerShowEntity getDefault() {
        return database.findByPhoneNameContactId("@@@@",
                "####", "***********");
    }

    /**
     * 找到对应电话号码的彩铃
     *
     * @param phone 来电电话
     * @return 被电话对应的彩铃
     */
    public CallerShowEntity findByPhone(String phone) {
        return database.findByPhone(phone);
    }

    /**
     * 查找对应电话彩铃，找不到则返回默认彩铃
     *
     * @param phone 电话
     * @return 彩铃
     */
    public CallerShowEntity resolveForPhone(String phone) {
        // Example: a number with no row of its own gets the default row; if no default was saved
        // either, the result is null.
        CallerShowEntity callerShowEntity = findByPhone(phone);
        CallerShowEntity callerShowDefaultEntity = findByPhone("***********");
        if (callerShowEntity != null) {
            return callerShowEntity;
        }
        return callerShowDefaultEntity;
    }

    public List<CallerShowEntity> getAll() {
        return database.getAll();
    }

    public void delete(CallerShowEntity... entities) {
        database.delete(entities);
    }

    // --------------------判断方法------------------

    public boolean isDefault(CallerShowEntity call) {
        // All three marker values must match; a row with only some of them does not count as the
        // default.
        return "@@@@".equals(call.contactId)
                && "***********".equals(call.phone) && "####"
                .equals(call.name);
    }
}
