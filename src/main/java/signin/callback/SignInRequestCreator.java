/*
 * Decodes a zai sign-in request from a SafeParcel: field 1 is an int version code and field 2 a
 * zat options object, read by id in any order until the object's end. Other ids are skipped, and
 * absent fields stay 0 or null.
 */
package signin.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int N = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        zat signInClientOptions = null;
        while (parcel.dataPosition() < N) {
            int p = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(p)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, p);
                    break;
                case 2:
                    signInClientOptions = SafeParcelReader.createParcelable(parcel, p, zat.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        // Rejects the parcel unless reading ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, N);
        return new zai(versionCode, signInClientOptions);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed zai array of the given size.
        return new zai[i];
    }
}
