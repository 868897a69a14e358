/*
 * Carries a sale package's extra settings as an Android Parcelable, and it holds one nested
 * GoogleParams with a single code string. Writing goes through writeToParcel, which passes google
 * to dest.writeParcelable, and that calls GoogleParams.writeToParcel to write code. Reading goes
 * through CREATOR or readFromParcel, which read in the same order. Each read must match the order
 * of its writes, or the fields after it come back shifted.
 */
package com.dalterex.app.core.modules.netdev.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 套餐extend扩展属性
 */
public class SalePacketExtend implements Parcelable {

    /**
     * 谷歌支付服务配置
     */
    public GoogleParams google;

    /**
     * "google": { "code": "123" }; //谷歌支付事前注册流水订单号
     */
    public static class GoogleParams implements Parcelable {

        /**
         * 谷歌支付事前注册流水订单号
         */
        public String code;

        public GoogleParams() {}

        /**
         * Reads back the single string written by writeToParcel, and a null code comes back as
         * null.
         */
        public GoogleParams(Parcel in) {
            code = in.readString();
        }

        /**
         * Does the same read as the Parcel constructor, but refills an instance that already
         * exists.
         */
        public void readFromParcel(Parcel in) {
            code = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
        }

        /**
         * Parcel.readParcelable looks up this field to rebuild a GoogleParams.
         */
        public static final Creator<GoogleParams> CREATOR = new Creator<GoogleParams>() {
            @Override
            public GoogleParams createFromParcel(Parcel source) {
                return new GoogleParams(source);
            }

            @Override
            public GoogleParams[] newArray(int size) {
                return new GoogleParams[size];
            }
        };
    }


    public SalePacketExtend() {

    }

    public SalePacketExtend(Parcel in) {
        // The GoogleParams class loader lets readParcelable find GoogleParams.CREATOR, and a
        // google written as null reads back as null.
        google = in.readParcelable(GoogleParams.class.getClassLoader());
    }

    /**
     * Does the same read as the Parcel constructor, for an instance that already exists.
     */
    public void readFromParcel(Parcel in) {
        google = in.readParcelable(GoogleParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object, so the read side can find the
        // matching CREATOR.
        dest.writeParcelable(google, flags);
    }

    public static final Creator<SalePacketExtend> CREATOR = new Creator<SalePacketExtend>() {
        @Override
        public SalePacketExtend createFromParcel(Parcel source) {
            return new SalePacketExtend(source);
        }

        @Override
        public SalePacketExtend[] newArray(int size) {
            return new SalePacketExtend[size];
        }
    };
}
