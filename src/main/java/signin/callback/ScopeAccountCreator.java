/*
 * Decodes a zag holding a string list (field 1) and a single string (field 2) from a SafeParcel,
 * reading fields by id until the object's end; other ids are skipped and missing fields stay null.
 */
package signin.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int N = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> arrayList = null;
        String str = null;
        while (parcel.dataPosition() < N) {
            int p = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(p)) {
                case 1:
                    arrayList = SafeParcelReader.createStringList(parcel, p);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, p);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        // Throws rather than returning a partial zag if reading did not end exactly at the
        // object's end.
        SafeParcelReader.ensureAtEnd(parcel, N);
        return new zag(arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed zag array of the requested size, as Parcelable.Creator requires.
        return new zag[i];
    }
}
