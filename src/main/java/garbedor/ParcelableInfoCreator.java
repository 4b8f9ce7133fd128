/*
 * Rebuilds a zzq from a Parcel by reading a flag, a string and two ints by field id. It passes
 * them to the zzq constructor in the order flag, string, field 3, field 4.
 */
package garbedor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzq;

public final class ParcelableInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        boolean flag = false;
        String stringValue = null;
        int secondInt = 0;
        int firstInt = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field. Unknown ids go to h0, and fields
            // that never appear stay false, null or 0.
            char fieldId = (char) header;
            if (fieldId == 1) {
                flag = SafeParcelReader.P(parcel, header);
            } else if (fieldId == 2) {
                stringValue = SafeParcelReader.G(parcel, header);
            } else if (fieldId == 3) {
                firstInt = SafeParcelReader.Z(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.h0(parcel, header);
            } else {
                secondInt = SafeParcelReader.Z(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, end);
        // firstInt (field 3) comes before secondInt (field 4) here, even though the two are
        // declared in the other order.
        return new zzq(flag, stringValue, firstInt, secondInt);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzq[size];
    }
}
