package diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import parceling.ParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {

   @Override
   public Object[] newArray(int size) {
      return new FavaDiagnosticsEntity[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      // Reads a field-tagged parcel; fields may come in any order and unknown ids are skipped, so
      // newer writers stay readable.
      int end = ParcelReader.validateHeader(parcel);
      int versionCode = 0;
      String stringValue = null;
      int intValue = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            versionCode = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            stringValue = ParcelReader.readString(parcel, header);
            break;
         case 3:
            intValue = ParcelReader.readInt(parcel, header);
            break;
         default:
            ParcelReader.skipField(parcel, header);
         }
      }

      // Fails if the loop overran the declared end, so a field that claims too many bytes surfaces
      // instead of corrupting later reads.
      ParcelReader.ensureAtEnd(parcel, end);
      return new FavaDiagnosticsEntity(versionCode, stringValue, intValue);
   }
}
