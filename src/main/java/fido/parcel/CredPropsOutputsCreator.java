/*
 * Reads a SafeParcel-format parcel into AuthenticationExtensionsCredPropsOutputs. Its single field
 * 1 is a boolean that defaults to false when absent, and other field ids are skipped up to the end
 * offset from validateObjectHeader.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredPropsOutputsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        // j marks where this object ends within the parcel, so data belonging to later objects is
        // left unread.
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
            }
        } while(true);
        SafeParcelReader.ensureAtEnd(parcel,  j);
        return new AuthenticationExtensionsCredPropsOutputs(flag);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AuthenticationExtensionsCredPropsOutputs[i];
    }
}
