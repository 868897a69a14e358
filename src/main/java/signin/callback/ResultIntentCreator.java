/*
 * Decodes a zaa from a SafeParcel: field 1 is an int status code, field 2 an int result code and
 * field 3 an Intent, read in any order until the object's end position. Unknown ids are skipped,
 * and absent fields stay 0 or null.
 */
package signin.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultIntentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int N = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        Intent data = null;
        int resultCode = 0;
        while (parcel.dataPosition() < N) {
            int p = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(p)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, p);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, p);
                    break;
                case 3:
                    data = SafeParcelReader.createParcelable(parcel, p, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        // ensureAtEnd throws if reading did not stop exactly at the object's end, so no zaa is
        // built from a malformed parcel.
        SafeParcelReader.ensureAtEnd(parcel, N);
        return new zaa(statusCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
