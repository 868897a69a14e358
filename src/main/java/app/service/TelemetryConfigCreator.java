/*
 * Parcelable creator that reads one int field with id 1 from a field-tagged parcel, skipping every
 * other field, and wraps the value in zzak.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zzak;

import parcelio.ParcelReader;

public final class TelemetryConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int value = 0;
        // If field 1 is absent, the value stays 0; if it appears twice, the later value wins.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                value = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzak(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzak[size];
    }
}
