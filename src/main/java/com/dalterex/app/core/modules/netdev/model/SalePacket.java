/*
 * Describes one product for sale. It can be parceled on Android and mapped from JSON, and its
 * price text is built in two ways. When formattedPrice has been set, that text is shown as it is,
 * and its prefix before the first digit serves as the currency. Otherwise the text is built from
 * cost or price with "￥" or "原价…元". A promo discount applies only while googleProductDetail is
 * null. Parcel reading and writing must keep the same field order.
 */
package com.dalterex.app.core.modules.netdev.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.DecimalUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.share.StringUtils;

public class SalePacket implements Parcelable {
    public static final int KIND_VIRTUAL = 0;
    public static final int KIND_MATTER = 1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;
    public static final int PRODUCT_TYPE_UNKNOWN = 0;
    /**
     * 4G上网卡
     */
    public static final int PRODUCT_TYPE_4G = 1;
    /**
     * vip会员套餐
     */
    public static final int PRODUCT_TYPE_VIP_MEMBER_SHIP = 2;

    public String code;
    /**
     * 商品名
     */
    public String name;
    /**
     * 种类
     */
    public int kind;
    /**
     * 状态
     */
    public int status;
    /**
     * 产品，4gcard|蓝牙设备|硬件配件|...
     */
    public int product;
    /**
     * 主要是类目,特征值
     */
    public String wares;
    /**
     * 信息文案
     */
    public String info;
    /**
     * 警告文案
     */
    public String warn;
    /**
     * 原价
     */
    public double cost;
    /**
     * 促销价
     */
    public double price;
    /**
     * 0--100
     */
    public int discount;
    public SalePacketExtend extend;


    @JsonIgnore
    private String formattedPrice;

    @JsonIgnore
    private SalePacketResponse.Promo promo;

    @JsonIgnore
    public Object googleProductDetail;

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    /**
     * Reads in exactly the order writeToParcel writes. formattedPrice, promo and
     * googleProductDetail are not parceled and come back null.
     */
    public SalePacket(Parcel in) {
        name = in.readString();
        kind = in.readInt();
        status = in.readInt();
        product = in.readInt();
        cost = in.readDouble();
        price = in.readDouble();
        discount = in.readInt();
        wares = in.readString();
        warn = in.readString();
        code = in.readString();
        info = in.readString();
        extend = in.readParcelable(SalePacketExtend.class.getClassLoader());

    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<SalePacket> CREATOR = new Creator<SalePacket>() {
        @Override
        public SalePacket createFromParcel(Parcel in) {
            return new SalePacket(in);
        }

        @Override
        public SalePacket[] newArray(int size) {
            return new SalePacket[size];
        }
    };

    public SalePacket() {

    }

    public String getFormattedOriginPrice() {
        // Without formattedPrice the result is "原价" + cost + "元". With it, the currency prefix is
        // put before cost.
        return TextUtils.isEmpty(formattedPrice) ? ("原价" + StringUtils.formatDecimal(this.cost) + "元") : (getPriceCurrencyCode() + StringUtils.formatDecimal(this.cost));
    }

    public String getFormattedPrice() {
        if (TextUtils.isEmpty(formattedPrice)) {
            SalePacketResponse.Promo promo = getPromo();
            // Discount is a percentage and counts only when strictly between 0 and 100. At 0 or
            // 100 the plain price is shown.
            if (promo != null && promo.getDiscount() > 0 && promo.getDiscount() < 100) {
                // Example: discount 80 and price 50 give dis 0.80, then 50 × 0.80 = 40, formatted
                // to two decimals after "￥".
                double dis = DecimalUtils.divide2(promo.getDiscount(), 100.0, 2);
                return "￥" + DecimalUtils.formatDecimal(DecimalUtils.multiply2(price, dis, 2), 2);
            }
            return "￥" + StringUtils.formatDecimal(this.price);
        }
        return formattedPrice;
    }

    public String getPackageFormattedPrice() {
        // Same as getFormattedPrice but ignores any promo.
        return TextUtils.isEmpty(formattedPrice) ? "￥" + StringUtils.formatDecimal(this.price) : formattedPrice;
    }

    public String getFormattedName() {
        // " membership" is appended only when formattedPrice is set.
        return TextUtils.isEmpty(formattedPrice) ? this.name : this.name + " membership";
    }

    public String getPriceCurrencyCode() {
        if (TextUtils.isEmpty(this.formattedPrice)) {
            return "￥";
        }
        // Everything before the index that StringUtils.indexOfFirstDigit returns becomes the
        // currency text.
        int index = StringUtils.indexOfFirstDigit(this.formattedPrice);
        if (index >= 0) {
            return this.formattedPrice.substring(0, index);
        }
        // A negative index gives an empty currency string.
        return "";
    }

    @Nullable
    public SalePacketResponse.Promo getPromo() {
        // Returns null whenever googleProductDetail is set, which turns off the promo discount in
        // getFormattedPrice.
        return googleProductDetail == null ? promo : null;
    }

    public void setPromo(SalePacketResponse.Promo promo) {
        this.promo = promo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Repeats the constructor's read order, and it must change whenever writeToParcel changes.
     */
    public void readFromParcel(Parcel dest) {
        name = dest.readString();
        kind = dest.readInt();
        status = dest.readInt();
        product = dest.readInt();
        cost = dest.readDouble();
        price = dest.readDouble();
        discount = dest.readInt();
        wares = dest.readString();
        warn = dest.readString();
        code = dest.readString();
        info = dest.readString();
        extend = dest.readParcelable(SalePacketExtend.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout read by the constructor and readFromParcel.
        dest.writeString(name);
        dest.writeInt(kind);
        dest.writeInt(status);
        dest.writeInt(product);
        dest.writeDouble(cost);
        dest.writeDouble(price);
        dest.writeInt(discount);
        dest.writeString(wares);
        dest.writeString(warn);
        dest.writeString(code);
        dest.writeString(info);
        dest.writeParcelable(extend, flags);
    }

}
