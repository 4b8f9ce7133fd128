package com.raltetix.android.plugin.common

import android.os.Parcel
import android.os.Parcelable

/** An error reported by the assistant plugin across the binder: numeric code, kind and message. */
class AssistantError(val code: Int, val errorCode: ErrorCode, val message: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(errorCode.name)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssistantError> {
            override fun createFromParcel(source: Parcel): AssistantError {
                val code = source.readInt()
                val name = source.readString()
                val errorCode = ErrorCode.values().firstOrNull { it.name == name } ?: ErrorCode.ERROR_BIND_UNKNOWN
                return AssistantError(code, errorCode, source.readString() ?: "")
            }

            override fun newArray(size: Int): Array<AssistantError?> = arrayOfNulls(size)
        }
    }
}
