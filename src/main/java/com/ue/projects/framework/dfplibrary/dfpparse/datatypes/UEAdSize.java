/*
 * Value type for one ad size, passed through Parcels and compared by value. writeToParcel and the
 * Parcel constructor must keep the same order of the four fields, so a new field has to go into
 * both at the same place. equals and hashCode cover all four fields, with the strings compared
 * null-safely, so sizes behave as keys in hash sets and maps.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * One size of an ad item: width and height, the Amazon slot UUID (kept as the size hash) and the Prebid ad unit.
 * Parcelled in field order.
 */
public class UEAdSize implements Parcelable {
    private int width;
    private int height;
    private String sizeHash;
    private String prebidAdUnit;

    /**
     * Leaves width and height at 0 and both strings null until the setters fill them.
     */
    public UEAdSize() {
    }

    public UEAdSize(int width, int height, String sizeHash, String prebidAdUnit) {
        this.width = width;
        this.height = height;
        this.sizeHash = sizeHash;
        this.prebidAdUnit = prebidAdUnit;
    }

    protected UEAdSize(Parcel in) {
        // Reads in writeToParcel's order, two ints then two strings; any mismatch would shift
        // every later field.
        width = in.readInt();
        height = in.readInt();
        sizeHash = in.readString();
        prebidAdUnit = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable contract needs to rebuild sizes from a Parcel.
     */
    public static final Creator<UEAdSize> CREATOR = new Creator<UEAdSize>() {
        @Override
        public UEAdSize createFromParcel(Parcel in) {
            return new UEAdSize(in);
        }

        @Override
        public UEAdSize[] newArray(int size) {
            return new UEAdSize[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSizeHash() {
        return sizeHash;
    }

    public void setSizeHash(String sizeHash) {
        this.sizeHash = sizeHash;
    }

    public String getPrebidAdUnit() {
        return prebidAdUnit;
    }

    public void setPrebidAdUnit(String prebidAdUnit) {
        this.prebidAdUnit = prebidAdUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(sizeHash);
        dest.writeString(prebidAdUnit);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types.
        if (!(o instanceof UEAdSize)) {
            return false;
        }
        UEAdSize size = (UEAdSize) o;
        // E.g. two 300x250 sizes that differ only in prebidAdUnit are not equal.
        return width == size.width && height == size.height
                && TextUtils.equals(sizeHash, size.sizeHash) && TextUtils.equals(prebidAdUnit, size.prebidAdUnit);
    }

    @Override
    public int hashCode() {
        // Boxes the two ints; sizes that are equal always get equal hashes, as equals requires.
        return Arrays.hashCode(new Object[] {width, height, sizeHash, prebidAdUnit});
    }
}
