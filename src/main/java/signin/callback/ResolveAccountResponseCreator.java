/*
 * Rebuilds a zak object from a SafeParcel. Fields are read by id until the object's end position,
 * in whatever order they appear, and unknown ids are skipped. Fields that never appear keep their
 * defaults of 0 or null, and a repeated id keeps its last value.
 */
package signin.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int N = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ConnectionResult connectionResult = null;
        zav resolveAccountResponse = null;
        while (parcel.dataPosition() < N) {
            int p = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(p)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, p);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, p, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = SafeParcelReader.createParcelable(parcel, p, zav.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        // Confirms that reading stopped exactly at the object's end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, N);
        return new zak(versionCode, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array for Parcelable.Creator, sized as asked and typed as zak.
        return new zak[i];
    }
}
