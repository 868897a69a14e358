/*
 * Reads a SafeParcel-format parcel into a zzh from field 1, a boolean, and field 2, a byte array.
 * Missing fields keep false and null, unknown fields are skipped, and ensureAtEnd checks that the
 * reader stopped exactly at the object's end offset.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzh;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BoolBytePairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        byte bytes[] = null;
        int j = SafeParcelReader.validateObjectHeader(parcel);
        do
        {
            if(parcel.dataPosition() >= j)
                break;
            int i = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(i))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, i);
                break;

            case 1:
                flag = SafeParcelReader.readBoolean(parcel, i);
                break;

            case 2:
                bytes = SafeParcelReader.createByteArray(parcel, i);
                break;
            }
        } while(true);
        SafeParcelReader.ensureAtEnd(parcel,  j);
        return new zzh(flag, bytes);
    }

    /**
     * newArray lets Parcel allocate typed zzh arrays of the requested length.
     */
    @Override
    public final Object[] newArray(int i)
    {
        return new zzh[i];
    }
}
