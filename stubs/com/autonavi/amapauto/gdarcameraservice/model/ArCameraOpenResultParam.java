/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the camera tells the host when it opens: the frame layout and size in the shared memory. */
public class ArCameraOpenResultParam implements Parcelable {
    public int imageFormat;
    public int imageWidth;
    public int imageHeight;
    public int imageSize;
    public int dataType;

    public ArCameraOpenResultParam() {
    }

    protected ArCameraOpenResultParam(Parcel in) {
        imageFormat = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        imageSize = in.readInt();
        dataType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageFormat);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(imageSize);
        dest.writeInt(dataType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArCameraOpenResultParam> CREATOR = new Creator<ArCameraOpenResultParam>() {
        @Override
        public ArCameraOpenResultParam createFromParcel(Parcel in) {
            return new ArCameraOpenResultParam(in);
        }

        @Override
        public ArCameraOpenResultParam[] newArray(int size) {
            return new ArCameraOpenResultParam[size];
        }
    };
}
