/*
 * Reads a SafeParcel-format parcel into a zzf from two byte arrays, field 1 then field 2, looping
 * over headers up to the end offset from validateObjectHeader. Absent fields stay null, unknown
 * ids are skipped, and a repeated id keeps its last value.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzf;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ByteArrayPairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        byte firstBytes[] = null;
        byte secondBytes[] = null;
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
                firstBytes = SafeParcelReader.createByteArray(parcel, i);
                break;

            case 2:
                secondBytes = SafeParcelReader.createByteArray(parcel, i);
                break;
            }
        } while(true);
        // Throws a parse exception unless the read position matches the end offset exactly.
        SafeParcelReader.ensureAtEnd(parcel,  j);
        return new zzf(firstBytes, secondBytes);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new zzf[i];
    }
}
