package signin.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

import safeparcel.ParcelReader;

/**
 * Reads a zaa from a safe-parcel: a header giving the end position, then tagged fields in any
 * order.
 */
public final class ResultIntentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int N = ParcelReader.validateHeader(parcel);
        int statusCode = 0;
        Intent data = null;
        int resultCode = 0;
        // Fields missing from the parcel keep their defaults: codes 0 and a null Intent.
        while (parcel.dataPosition() < N) {
            int p = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(p)) {
                case 1:
                    statusCode = ParcelReader.readInt(parcel, p);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(parcel, p);
                    break;
                case 3:
                    data = ParcelReader.createParcelable(parcel, p, Intent.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped so a newer sender's extra fields do not break
                    // reading.
                    ParcelReader.skipUnknownField(parcel, p);
                    break;
            }
        }
        // Fails if reading did not stop exactly at the end given by the header.
        ParcelReader.ensureAtEnd(parcel, N);
        return new zaa(statusCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
