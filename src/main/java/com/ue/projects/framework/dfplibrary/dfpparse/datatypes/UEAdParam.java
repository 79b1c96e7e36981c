/*
 * Value type for one targeting pair that can cross Android Parcels. The Parcel constructor must
 * read the strings in the same order that writeToParcel writes them, so the two must change
 * together. equals and hashCode use both fields with null-safe comparison, so two params whose
 * keys are both null compare equal and hash alike.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * One key-value targeting param of an ad item. Parcelled as key then value.
 */
public class UEAdParam implements Parcelable {
    private String key;
    private String value;

    public UEAdParam() {
    }

    protected UEAdParam(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable contract needs to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<UEAdParam> CREATOR = new Creator<UEAdParam>() {
        @Override
        public UEAdParam createFromParcel(Parcel in) {
            return new UEAdParam(in);
        }

        @Override
        public UEAdParam[] newArray(int size) {
            return new UEAdParam[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof UEAdParam)) {
            return false;
        }
        UEAdParam param = (UEAdParam) o;
        return TextUtils.equals(key, param.key) && TextUtils.equals(value, param.value);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null entries, which matches TextUtils.equals treating two nulls
        // as equal.
        return Arrays.hashCode(new Object[] {key, value});
    }
}
