package com.raltetix.rs.file.model

import android.os.Parcel
import android.os.Parcelable

/** The size of a shared file in bytes. */
data class Size(val bytes: Long) : Parcelable {

    fun byteCount(): Long = bytes

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bytes)
    }

    companion object CREATOR : Parcelable.Creator<Size> {
        override fun createFromParcel(parcel: Parcel): Size = Size(parcel.readLong())

        override fun newArray(size: Int): Array<Size?> = arrayOfNulls(size)
    }
}
