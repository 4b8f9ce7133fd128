/*
 * Rebuilds a zzo from a Parcel. A loop reads each field header and switches on its low 16 bits,
 * storing fields 1 to 5 as a string, two flags, a binder and a third flag.
 */
package garbedor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzo;

public final class ParcelableResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        String stringValue = null;
        IBinder binder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, e.g. a header of 0x00100004 selects case 4,
            // the binder.
            switch ((char) header) {
                case 1:
                    stringValue = SafeParcelReader.G(parcel, header);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.P(parcel, header);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.P(parcel, header);
                    break;
                case 4:
                    binder = SafeParcelReader.Y(parcel, header);
                    break;
                case 5:
                    thirdFlag = SafeParcelReader.P(parcel, header);
                    break;
                // Unrecognised ids are passed to h0 rather than stopping the loop, and fields that
                // never appear keep null or false.
                default:
                    SafeParcelReader.h0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.N(parcel, end);
        // The argument order differs from the field order: the binder from field 4 goes after the
        // flags from fields 2 and 3.
        return new zzo(stringValue, firstFlag, secondFlag, binder, thirdFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzo[size];
    }
}
