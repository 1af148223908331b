/*
 * Holds one contact's id, name, index letter, phone number and caller-show name as a list row, and
 * flattens them into a Parcel so the model can pass between Android components. Equality and
 * hashing look only at the contact id, so models with the same id but different names or numbers
 * count as equal, for example in sets or list lookups.
 */
package com.melmerix.callassistant.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ContactModel implements Parcelable,ListItem {
    private String mContactName;
    private String mFirstLetter;
    private int mContactId;
    private String mNumber;
    /**
     * Left null by the four-argument constructor until it is set or unparceled.
     */
    private String mCallerShowName;

    public ContactModel() {
        super();
    }

    public ContactModel(int contactId, String contactName, String firstLetter, String number) {
        mContactId = contactId;
        mContactName = contactName;
        mFirstLetter = firstLetter;
        mNumber = number;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, name, first letter,
     * number, caller-show name. Any change to one side must be mirrored in the other, or values
     * land in the wrong fields.
     */
    protected ContactModel(Parcel in) {
        mContactId = in.readInt();
        mContactName = in.readString();
        mFirstLetter = in.readString();
        mNumber = in.readString();
        mCallerShowName=in.readString();
    }


    public int getContactId() {
        return mContactId;
    }

    public void setContactId(int contactId) {
        mContactId = contactId;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getCallerShowName() {
        return mCallerShowName;
    }

    public void setCallerShowName(String callerShowName) {
        mCallerShowName = callerShowName;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public String getFirstLetter() {
        return mFirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        mFirstLetter = firstLetter;
    }

    @Override
    public String toString() {
        // Leaves out the caller-show name.
        return "ContactModel{" +
                "mContactId=" + mContactId +
                ", mContactName='" + mContactName + '\'' +
                ", mFirstLetter='" + mFirstLetter + '\'' +
                ", mNumber='" + mNumber + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactModel that = (ContactModel) o;
        return mContactId == that.mContactId;

    }

    @Override
    public int hashCode() {
        // Hashes only the id so that it stays consistent with equals.
        return Objects.hash(mContactId);
    }

    @Override
    public int getType() {
        // Type 2 marks a contact row, as against 1 for a header row.
        return 2;
    }

    /**
     * Parcelable requires this static field; the platform uses it to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ContactModel> CREATOR = new Parcelable.Creator<ContactModel>() {
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mContactId);
        dest.writeString(mContactName);
        dest.writeString(mFirstLetter);
        dest.writeString(mNumber);
        dest.writeString(mCallerShowName);
    }


}
