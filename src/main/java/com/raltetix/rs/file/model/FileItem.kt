/*
 * Holds a file's URI, name, MIME type and size, and serializes them in two ways: as a binary
 * record to an OutputStream, or through an Android Parcel. On the Parcel path, writeToParcel
 * writes uri, fileName, mimeType and then size, and CREATOR reads them back in that same order, so
 * the two must change together.
 */
package com.raltetix.rs.file.model

import android.os.Parcel
import android.os.Parcelable
import app.util2.ByteConverter
import java.io.IOException
import java.io.OutputStream

data class FileItem(
    val uri: String,
    val fileName: String,
    val mimeType: MimeType,
    val size: Size
) : Parcelable {

    /**
     * Writes the little-endian length-prefixed UTF-16LE file name, the size as a 32-bit
     * little-endian value and a length-prefixed two-byte field filled with zeros.
     */
    @Throws(IOException::class)
    fun writeToStream(stream: OutputStream) {
        val encodedFileNameBytes = fileName.toByteArray(charset("UTF-16LE"))
        // The prefix counts encoded bytes, not characters: "ab" encodes to 4 bytes in UTF-16LE, so
        // the prefix is 4.
        val fileNameLength = encodedFileNameBytes.count()
        stream.write(ByteConverter.shortToBytesLE(fileNameLength.toShort()))
        stream.write(encodedFileNameBytes)
        val fileSize = size.byteCount().toInt()
        stream.write(ByteConverter.intToBytesLE(fileSize))
        val attributesLength: Short = 2
        stream.write(ByteConverter.shortToBytesLE(attributesLength))
        stream.write(ByteArray(attributesLength.toInt()))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeString(fileName)
        dest.writeParcelable(mimeType, flags)
        // Size is written inline with no class name, so CREATOR rebuilds it through Size.CREATOR
        // instead of readParcelable.
        size.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<FileItem> {
        override fun createFromParcel(parcel: Parcel): FileItem = FileItem(
                uri = parcel.readString()!!,
                fileName = parcel.readString()!!,
                mimeType = parcel.readParcelable(MimeType::class.java.classLoader)!!,
                size = Size.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: kotlin.Int): kotlin.Array<FileItem?> = kotlin.arrayOfNulls(size)
    }
}
