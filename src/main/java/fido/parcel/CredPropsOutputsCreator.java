package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;

import safeparcel.ParcelHelper;

/**
 * Reads one boolean under field id 1. If that field is absent, the value stays false.
 */
public final class CredPropsOutputsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        // Fields are read up to the payload end given by the header, and other ids are skipped.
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
                flag = ParcelHelper.readBoolean(parcel, i);
                break;
            }
        } while(true);
        ParcelHelper.ensureAtEnd(parcel,  j);
        return new AuthenticationExtensionsCredPropsOutputs(flag);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AuthenticationExtensionsCredPropsOutputs[i];
    }
}
