/*
 * Reads phone rows from the Contacts provider, sorted by sort_key with localized collation.
 * getContacts turns them into a flat list of letter headers and contacts for a grouped list.
 * findContactByNumber scans the same rows for an exact number match. getSortLetter derives each
 * contact's section letter from the display name, using PinyinUtil for the initial.
 */
package com.melmerix.callassistant.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.model.HeaderModel;
import com.melmerix.callassistant.business.call.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {
    /**
     * Makes one pass over the rows and adds a HeaderModel whenever the letter differs from the
     * last header added. It then adds a ContactModel unless the row has the same contact id as the
     * previous kept row, so only adjacent duplicates are dropped. An empty or null cursor yields
     * an empty list.
     */
    public static List<ListItem> getContacts(Context context){
        List<ListItem> allItems = new ArrayList<>();
        SystemClock.uptimeMillis();
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.DATA1;
        String SORT_KEY = "sort_key";
        String[] CONTACTOR_PROJECTION = new String[]{
                CONTACT_ID,
                DISPLAY_NAME,
                NUMBER,
                SORT_KEY
        };
        String PROJECTION_PHONE = SORT_KEY + " COLLATE LOCALIZED asc";
        int contactId;
        String contactName;    // 联系人姓名
        String contactNumber;    // 联系人号码
        String contactSort;
        String lastItemName = "";
        Cursor cursor = null;
        // This query is not wrapped in try, so any exception it throws reaches the caller.
        cursor = context.getContentResolver().query(CONTENT_URI, CONTACTOR_PROJECTION, null, null, PROJECTION_PHONE);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int lastId = -1;
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                // a phone row without a number can't be shown or called, so it is left out
                if (cursor.isNull(2)) {
                    continue;
                }
                contactId = cursor.getInt(0);
                contactName = cursor.getString(1);
                // trim only strips the ends; spaces or dashes inside the stored number are kept.
                contactNumber = cursor.getString(2).trim();
                // Example: the name "123" starts with a digit, so getSortLetter keeps the default
                // and the contact is filed under '#'.
                contactSort = String.valueOf(getSortLetter(contactName,'#'));

                ContactModel contact = new ContactModel(contactId, contactName, contactSort, contactNumber);
                //按照联系人首字母分类
                if (!TextUtils.isEmpty(contactSort) && !TextUtils.equals(lastItemName, contactSort)){
                    HeaderModel headerModel = new HeaderModel();
                    headerModel.setText(contactSort);
                    allItems.add(headerModel);
                    lastItemName = contactSort;
                }
                //加入具体联系人
                if (contactId != lastId){
                    allItems.add(contact);
                    lastId = contactId;
                }
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        SystemClock.uptimeMillis();
        return allItems;
    }

    /**
     * Returns the first row in sort order whose trimmed number equals number exactly, or null if
     * nothing matches. A query exception is printed and also yields null. A null number throws
     * NullPointerException as soon as any row with a number is read.
     */
    public static ContactModel findContactByNumber(String number){
        ContactModel contact = null;
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.DATA1;
        String SORT_KEY = "sort_key";
        String[] CONTACTOR_PROJECTION = new String[]{
                CONTACT_ID,
                DISPLAY_NAME,
                NUMBER,
                SORT_KEY
        };
        String PROJECTION_PHONE = SORT_KEY + " COLLATE LOCALIZED asc";
        int contactId;
        String contactName;    // 联系人姓名
        String contactNumber;    // 联系人号码
        String contactSort;
        Cursor cursor = null;
        try {
            cursor = CallApplication.getAppContext().getContentResolver().query(CONTENT_URI, CONTACTOR_PROJECTION, null, null, PROJECTION_PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                if (cursor.isNull(2)) {
                    continue;
                }
                contactId = cursor.getInt(0);
                contactName = cursor.getString(1);
                contactNumber = cursor.getString(2).trim();
                contactSort = String.valueOf(getSortLetter(contactName,'#'));
                // The match is on the exact string: "+86 13800000000" does not match a stored
                // "13800000000".
                if(number.equals(contactNumber)){
                    contact = new ContactModel(contactId, contactName, contactSort, contactNumber);
                    break;
                }
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return contact;
    }

    //作用是：分组列表标题
    public static char getSortLetter(String content, char defaultLetter) {
        char result = defaultLetter;
        if (!TextUtils.isEmpty(content)) {
            char firstChar = content.charAt(0);    // 取第一个字符
            int index = 0;
            while (!Character.isLetterOrDigit(firstChar)){
                index ++;
                if(index < content.length()){
                    firstChar = content.charAt(index);
                } else {
                    // When no letter or digit exists, '#' itself is passed to
                    // PinyinUtil.getInitial; the result is '#' only if that call returns ' ' or
                    // '#'.
                    firstChar = '#';
                    break;
                }
            }
            // 数字开头时保持默认字母
            if (!Character.isDigit(firstChar)){
                char pinyinLetter = PinyinUtil.getInitial(firstChar);
                if (pinyinLetter == ' ') { //非英文字母
                    result = '#';
                } else {
                    result = pinyinLetter;  //英文字母
                }
            }
        }
        return result;
    }
}
