/*
 * Rebuilds a zzs from a Parcel by reading tagged fields until the data position reaches the bound
 * from i0. It then passes the string, the binder and two flags to the zzs constructor.
 */
package garbedor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzs;

public final class ParcelableBinderCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        String stringValue = null;
        IBinder binder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, e.g. header
            // 0x00080003 gives id 3.
            char fieldId = (char) header;
            if (fieldId == 1) {
                stringValue = SafeParcelReader.G(parcel, header);
            } else if (fieldId == 2) {
                binder = SafeParcelReader.Y(parcel, header);
            } else if (fieldId == 3) {
                firstFlag = SafeParcelReader.P(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.h0(parcel, header);
            } else {
                secondFlag = SafeParcelReader.P(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, end);
        return new zzs(stringValue, binder, firstFlag, secondFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzs[size];
    }
}
