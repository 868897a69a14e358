/*
 * Rebuilds an AuthenticationExtensions object from a parcel written in SafeParcel format. It reads
 * field headers up to the end offset from validateObjectHeader, stores each known field id from 2
 * to 11 as the matching extension parcelable, and passes them in id order to the constructor.
 * Fields absent from the parcel stay null and unknown ids are skipped. newArray supplies typed
 * arrays for the Parcelable.Creator contract.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthenticationExtensionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        FidoAppIdExtension fidoappidextension = null;
        zzs field3Extension = null;
        UserVerificationMethodExtension userverificationmethodextension = null;
        zzz field5Extension = null;
        zzab field6Extension = null;
        zzad field7Extension = null;
        zzu field8Extension = null;
        zzag field9Extension = null;
        GoogleThirdPartyPaymentExtension googlethirdpartypaymentextension = null;
        zzai field11Extension = null;
        // i is the absolute parcel position where this object's data ends, so the loop stops there
        // rather than at the end of the whole parcel.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        do
        {
            if(parcel.dataPosition() >= i)
                break;
            // Each header packs a field id and a size; the id picks the slot, and the size lets
            // the reader consume exactly that field's bytes.
            int j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j))
            {
            // Parcels carrying extra field ids can still be read; the data of those fields is
            // discarded.
            default:
                SafeParcelReader.skipUnknownField(parcel, j);
                break;

            // If a field id appears twice, the later value is kept, since each case overwrites its
            // variable.
            case 2:
                fidoappidextension = SafeParcelReader.createParcelable(parcel, j, FidoAppIdExtension.CREATOR);
                break;

            case 3:
                field3Extension = SafeParcelReader.createParcelable(parcel, j, zzs.CREATOR);
                break;

            case 4:
                userverificationmethodextension = SafeParcelReader.createParcelable(parcel, j, UserVerificationMethodExtension.CREATOR);
                break;

            case 5:
                field5Extension = SafeParcelReader.createParcelable(parcel, j, zzz.CREATOR);
                break;

            case 6:
                field6Extension = SafeParcelReader.createParcelable(parcel, j, zzab.CREATOR);
                break;

            case 7:
                field7Extension = SafeParcelReader.createParcelable(parcel, j, zzad.CREATOR);
                break;

            case 8:
                field8Extension = SafeParcelReader.createParcelable(parcel, j, zzu.CREATOR);
                break;

            case 9:
                field9Extension = SafeParcelReader.createParcelable(parcel, j, zzag.CREATOR);
                break;

            case 10:
                googlethirdpartypaymentextension = SafeParcelReader.createParcelable(parcel, j, GoogleThirdPartyPaymentExtension.CREATOR);
                break;

            case 11:
                field11Extension = SafeParcelReader.createParcelable(parcel, j, zzai.CREATOR);
                break;
            }
        } while(true);
        // Fails with a parse exception when the read position does not land exactly on the end
        // offset.
        SafeParcelReader.ensureAtEnd(parcel,  i);
        // The argument order follows field ids 2 through 11.
        return new AuthenticationExtensions(fidoappidextension, field3Extension,
                userverificationmethodextension, field5Extension, field6Extension, field7Extension,
                field8Extension, field9Extension, googlethirdpartypaymentextension, field11Extension);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AuthenticationExtensions[i];
    }
}
