package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzf;

import safeparcel.ParcelHelper;

/**
 * Reads two byte arrays, field ids 1 and 2, and passes them to zzf in that order. Either one stays
 * null if its field is absent.
 */
public final class ByteArrayPairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        byte firstBytes[] = null;
        byte secondBytes[] = null;
        // The loop stops at the payload end from the header, and unknown ids are skipped rather
        // than rejected.
        int j = ParcelHelper.validateObjectHeader(parcel);
        do
        {
            if(parcel.dataPosition() >= j)
                break;
            int i = ParcelHelper.readHeader(parcel);
            switch(ParcelHelper.getFieldId(i))
            {
            default:
                ParcelHelper.skipUnknownField(parcel, i);
                break;

            case 1:
                firstBytes = ParcelHelper.createByteArray(parcel, i);
                break;

            case 2:
                secondBytes = ParcelHelper.createByteArray(parcel, i);
                break;
            }
        } while(true);
        ParcelHelper.ensureAtEnd(parcel,  j);
        return new zzf(firstBytes, secondBytes);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new zzf[i];
    }
}
