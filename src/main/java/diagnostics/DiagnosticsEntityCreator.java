/*
 * Rebuilds FavaDiagnosticsEntity objects from a Parcel in SafeParcel format. The object header
 * gives the end position, and each field header's id then chooses what to read: 1 is versionCode,
 * 2 a string and 3 an int. Unknown ids are skipped, so newer writers with extra fields still
 * parse.
 */
package diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {

   @Override
   public Object[] newArray(int size) {
      return new FavaDiagnosticsEntity[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      String stringValue = null;
      int intValue = 0;

      // Fields may come in any order; a field that is absent keeps its default of 0 or null.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            stringValue = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            intValue = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if reading did not stop exactly at the end position from the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new FavaDiagnosticsEntity(versionCode, stringValue, intValue);
   }
}
