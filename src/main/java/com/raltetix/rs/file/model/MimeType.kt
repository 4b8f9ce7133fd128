package com.raltetix.rs.file.model

import android.os.Parcel
import android.os.Parcelable

/** The MIME type of a shared file, e.g. "image/png". */
data class MimeType(val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<MimeType> {
        override fun createFromParcel(parcel: Parcel): MimeType = MimeType(parcel.readString()!!)

        override fun newArray(size: Int): Array<MimeType?> = arrayOfNulls(size)
    }
}
