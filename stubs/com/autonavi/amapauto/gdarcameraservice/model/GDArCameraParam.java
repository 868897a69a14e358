/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the host asks of the camera. */
public class GDArCameraParam implements Parcelable {
    public int dataType;
    public int imageFormat;
    public int imageWidth;
    public int imageHeight;

    public GDArCameraParam() {
    }

    protected GDArCameraParam(Parcel in) {
        dataType = in.readInt();
        imageFormat = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeInt(imageFormat);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GDArCameraParam{dataType=" + dataType + ", imageFormat=" + imageFormat + ", " + imageWidth + "x" + imageHeight + "}";
    }

    public static final Creator<GDArCameraParam> CREATOR = new Creator<GDArCameraParam>() {
        @Override
        public GDArCameraParam createFromParcel(Parcel in) {
            return new GDArCameraParam(in);
        }

        @Override
        public GDArCameraParam[] newArray(int size) {
            return new GDArCameraParam[size];
        }
    };
}
