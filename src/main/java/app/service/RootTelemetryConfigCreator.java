/*
 * Parcelable creator that rebuilds a RootTelemetryConfiguration from a field-tagged parcel. It
 * reads field headers until the object's end position, then passes the collected values to the
 * constructor.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import parcelio.ParcelReader;

public final class RootTelemetryConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag;
        // readObjectEnd returns an absolute end position, so the loop stops at this object's end
        // even if more data follows in the parcel.
        int end = ParcelReader.readObjectEnd(parcel);
        int firstValue = 0;
        int secondValue = 0;
        int thirdValue = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Field ids 1, 4 and 5 are ints and ids 2 and 3 are booleans, and the constructor
            // takes them in id order 1 to 5. A missing field keeps 0 or false, and a repeated
            // field keeps its last value.
            if (fieldId == 1) {
                firstValue = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                firstFlag = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                flag = ParcelReader.readBoolean(parcel, header);
                secondFlag = flag;
            } else if (fieldId == 4) {
                secondValue = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 5) {
                // Unknown ids are skipped by their header length, so a parcel that carries extra
                // fields still reads.
                ParcelReader.skipField(parcel, header);
            } else {
                thirdValue = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new RootTelemetryConfiguration(firstValue, firstFlag, secondFlag, secondValue, thirdValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RootTelemetryConfiguration[size];
    }
}
