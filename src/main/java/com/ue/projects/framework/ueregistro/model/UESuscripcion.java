/*
 * Holds one subscription's details (offer, plan, contract, state, three flags, date, price,
 * payment method, duration and portal code) in mutable fields with getters and setters. It
 * implements Parcelable so an instance can be written to an Android Parcel and rebuilt from it.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same types. CREATOR connects that constructor to Android's unmarshalling.
 */
package com.ue.projects.framework.ueregistro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class UESuscripcion implements Parcelable {




    /**
     * id oferta de suscripción
     */
    private String mOfferId;

    /**
     * nombre del plan de suscripción
     */
    private String mPlanName;
    /**
     * Oferta (nombre) de suscripción
     */
    private String mOffer;
    /**
     * Número de contrato
     */
    private String mNumContr;
    /**
     * Estado de la suscripción
     */
    private String mState;

    /**
     * These booleans stay false until a setter runs. Each one travels through the Parcel as a
     * single byte.
     */
    private boolean mIsActived;
    private boolean isPremiumOffer;
    private boolean isConsentOffer;
    /**
     * Tipo de contratación
     */
    private String mTypeContr;
    /**
     * Fecha de la suscripción
     */
    private Date mDate;
    /**
     * Precio de la oferta de suscripción
     */
    private String mPrice;

    /**
     * Método de pago
     */
    private String mMethodPay;
    /**
     * Duración de la oferta de suscripción
     */
    private String mDuration;
    /**
    * Código de portal al cual pertenece la oferta de suscripción
    */
    private String mPortalCode;


    public String getPlanName() {
        return mPlanName;
    }

    public void setPlanName(String planName) {
        this.mPlanName = planName;
    }

    public String getOffer() {
        return mOffer;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void setOfferId(String offerId) {
        this.mOfferId = offerId;
    }


    public void setOffer(String offer) {
        this.mOffer = offer;
    }

    public String getNumContr() {
        return mNumContr;
    }

    public void setNumContr(String numContr) {
        this.mNumContr = numContr;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getTypeContr() {
        return mTypeContr;
    }

    public void setTypeContr(String typeContr) {
        this.mTypeContr = typeContr;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getMethodPay() {
        return mMethodPay;
    }

    public void setMethodPay(String methodPay) {
        this.mMethodPay = methodPay;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public String getPortalCode() {
        return mPortalCode;
    }

    public void setPortalCode(String portalCode) {
        this.mPortalCode = portalCode;
    }

    public boolean isActived() {
        return mIsActived;
    }

    public void setActived(boolean actived) {
        this.mIsActived = actived;
    }

    public boolean isPremiumOffer() {
        return isPremiumOffer;
    }

    public boolean isConsentOffer() {
        return isConsentOffer;
    }

    public void setPremiumOffer(boolean premiumOffer) {
        isPremiumOffer = premiumOffer;
    }

    public void setConsentOffer(boolean consentOffer) {
        isConsentOffer = consentOffer;
    }

    /**
     * Leaves every String and mDate null and every flag false until the setters fill them.
     */
    public UESuscripcion() {}

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOfferId);
        dest.writeString(this.mPlanName);
        dest.writeString(this.mOffer);
        dest.writeString(this.mNumContr);
        dest.writeString(this.mState);
        // The booleans are written as byte 1 or 0 and read back with != 0. These three bytes must
        // stay between mState and mTypeContr in both methods, or every field after them is
        // misread.
        dest.writeByte(this.mIsActived ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPremiumOffer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isConsentOffer ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTypeContr);
        // writeLong cannot carry null, so a null date is encoded as -1. For example, null is
        // written as -1 and read back as null. A real Date of -1 millis, one millisecond before
        // the epoch, would also come back as null.
        dest.writeLong(mDate != null ? mDate.getTime() : -1);
        dest.writeString(this.mPrice);
        dest.writeString(this.mMethodPay);
        dest.writeString(this.mDuration);
        dest.writeString(this.mPortalCode);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding a field means inserting
     * both the write and the read at the same position; otherwise every later field shifts.
     */
    protected UESuscripcion(Parcel in) {
        this.mOfferId = in.readString();
        this.mPlanName = in.readString();
        this.mOffer = in.readString();
        this.mNumContr = in.readString();
        this.mState = in.readString();
        this.mIsActived = in.readByte() != 0;
        this.isPremiumOffer = in.readByte() != 0;
        this.isConsentOffer = in.readByte() != 0;
        this.mTypeContr = in.readString();
        long date = in.readLong();
        // Turns the -1 sentinel back into null. Any other value, including 0, becomes a Date at
        // that many epoch milliseconds.
        this.mDate = date == -1 ? null : new Date(date);
        this.mPrice = in.readString();
        this.mMethodPay = in.readString();
        this.mDuration = in.readString();
        this.mPortalCode = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unmarshals. createFromParcel
     * delegates to the Parcel constructor. newArray returns an array of the requested size filled
     * with nulls.
     */
    public static final Creator<UESuscripcion> CREATOR = new Creator<UESuscripcion>() {
        @Override
        public UESuscripcion createFromParcel(Parcel source) {
            return new UESuscripcion(source);
        }

        @Override
        public UESuscripcion[] newArray(int size) {
            return new UESuscripcion[size];
        }
    };
}
