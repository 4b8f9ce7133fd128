package app.ftp

import android.util.Log
import app.util2.ByteConverter
import file.BaseFileReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.charset.Charset

/**
 * Reads and writes file entries as little-endian ints plus UTF-16LE names.
 */
class FtpLegacyFile : BaseFileReader() {
    var size = 0L
    var sizeLow = 0
    var sizeHigh = 0
    var accessTime = 0L
    private var modifiedTime = 0L
    var timeHigh = 0
    var timeLow = 0
    var creationTime = 0L
    var attributes = 0
    var fullPath = ""
    var path = ""
    var fileName = ""
    var parentPath = ""
        private set


    override fun onFileReady(file: File) {
        fileName = file.name
        fullPath = file.absolutePath
        path = file.path

        attributes = BaseFileReader.computeFlags(file)
        size = file.length()
        // Splits into 32-bit halves. For example, 5000000000 gives high 1 and low 705032704.
        sizeLow = size.toInt()
        sizeHigh = (size shr 32).toInt()

        modifiedTime = file.lastModified()
        // milliseconds since 1970 to 100ns intervals since 1601
        val time = modifiedTime * 10000 + 116444736000000000L
        timeLow = time.toInt()
        timeHigh = (time shr 32).toInt()

    }

    override fun readBytes(): ByteArray {

        var bos: ByteArrayOutputStream? = null
        var dos: DataOutputStream? = null

        try {

            bos = ByteArrayOutputStream()
            dos = DataOutputStream(bos)

            val fileNameLength = fileName.toByteArray(Charset.forName("UTF-16LE"))

            // The count is 20 bytes for the five ints plus the name bytes, excluding this int
            // itself. "a.txt" gives 30.
            dos.write(ByteConverter.intToBytesLE(20 + fileNameLength.size))
            dos.write(ByteConverter.intToBytesLE(sizeLow))
            dos.write(ByteConverter.intToBytesLE(sizeHigh))
            dos.write(ByteConverter.intToBytesLE(timeLow))
            dos.write(ByteConverter.intToBytesLE(timeHigh))
            dos.write(ByteConverter.intToBytesLE(attributes))

            // The name has no terminator, so a reader takes it as the rest of the record.
            dos.write(fileNameLength)

            return bos.toByteArray()

        } catch (e: Exception) {
            Log.w("LegacyFtpFile", e)
            return ByteArray(0)
        } finally {
            dos?.flush()
            dos?.close()
            bos?.close()
        }
    }

    fun makeUniqueName(path: String?, name: String): String {
        // name must contain a dot. Otherwise substring throws here, outside the try.
        val index = name.indexOf(".") //처음 나오는 "." 인덱스 번호 추출

        val subNmae = name.substring(0, index)  //확장자를 제외한 파일이름 ex)test
        val subExt = name.substring(index + 1, name.length) // 확장자 ex)text
        val pattern = "\\b($subNmae)\\b(\\(\\d*\\))?\\.\\D*" //패턴 ex) \b(test)\b(\(\d*\))?\.\D* => test.text , test(1).text

        try {
            val listString = File(path!!).list() //현재 path가 directory일 경우 파일 또는 폴더 이름 String 배열로 반환
            val items = ArrayList<String>()

            for (s in listString!!) {   //고유한 이름 생성 예를들어 test.text라는 이름이 이미 존재하므로 저장시 test(1)로 변경
                if (Regex(pattern).matches(s)) {
                    items.add(s)
                }
            }

            // The match count becomes the suffix. With test.text and test(1).text present, the
            // result is test(2).text.
            return "$subNmae(${items.size}).$subExt"
        } catch (e: Exception) {

        }

        // A null path or an unlistable directory returns the name unchanged.
        return name
    }

    fun toFolderBytes(folderPath: String): ByteArray {
        val file = FtpLegacyFile()
        val f = File(fullPath)

        if (!f.exists()) {
            // A single byte 1 marks a missing file, while a result that succeeds starts with 0.
            return byteArrayOf(1)
        }

        file.onFileReady(f)
        file.parentPath = folderPath

        var bos: ByteArrayOutputStream? = null
        var dos: DataOutputStream? = null

        try {
            // The capacity is only a hint, so a wrong estimate does not truncate output.
            bos = ByteArrayOutputStream(1 + getByteLength())
            dos = DataOutputStream(bos)

            val parentPath = file.parentPath.toByteArray(Charset.forName("UTF-16LE"))
            dos.write(byteArrayOf(0))
            dos.write(ByteConverter.intToBytesLE(parentPath.size))
            // The length int is written even when it is 0, so the reader always finds it.
            if (file.parentPath.isNotEmpty()) {
                dos.write(parentPath)
            }
            dos.write(ByteConverter.intToBytesLE(file.sizeLow))
            dos.write(ByteConverter.intToBytesLE(file.sizeHigh))
            dos.write(ByteConverter.intToBytesLE(file.timeLow))
            dos.write(ByteConverter.intToBytesLE(file.timeHigh))
            dos.write(ByteConverter.intToBytesLE(file.attributes))

            val fileName = file.fileName.toByteArray(Charset.forName("UTF-16LE"))
            dos.write(fileName)

            return bos.toByteArray()
        } catch (e: Exception) {
            return ByteArray(0)
        } finally {
            dos?.flush()
            dos?.close()
            bos?.close()
        }
    }

    fun getByteLength(): Int {
        try {
            // 24 covers the parent-length int and the five fixed ints.
            return 24 + parentPath.toByteArray(Charset.forName("UTF-16LE")).size + fileName.toByteArray(Charset.forName("UTF-16LE")).size
        } catch (e: Exception) {
            return 0
        }
    }

    // 0x10: directory attribute flag
    fun isDirectory(): Boolean {
        // Both checks are required: a zero size and the 0x10 bit.
        return size <= 0 && (attributes and 0x10) > 0
    }

    override fun read(bytes: ByteArray, offset: Int, size: Int) {
        try {
            val buffer = ByteArray(520)
            var offset = offset
            // This mirrors toFolderBytes without its leading status byte.
            val length = ByteConverter.readIntLEAt(bytes, offset)

            offset += 4
            if (length > 0) {
                System.arraycopy(bytes, offset, buffer, 0, length)
                parentPath = String(buffer, 0, length, Charset.forName("UTF-16LE"))
                offset += length
            }

            sizeLow = ByteConverter.readIntLEAt(bytes, offset)
            sizeHigh = ByteConverter.readIntLEAt(bytes, offset + 4)
            this.size = packLongs(sizeHigh, sizeLow)

            timeLow = ByteConverter.readIntLEAt(bytes, offset + 8)
            timeHigh = ByteConverter.readIntLEAt(bytes, offset + 12)
            attributes = ByteConverter.readIntLEAt(bytes, offset + 16)

            val tempOffset = offset + 20
            // size is the parameter, treated as an end index. The property is reached as
            // this.size.
            val tempLength = size - tempOffset
            System.arraycopy(bytes, tempOffset, buffer, 0, tempLength)

            fileName = String(buffer, 0, tempLength, Charset.forName("UTF-16LE")).trim()


        } catch (e: Exception) {
            Log.w("FtpLegacyFile", e)
        }

    }

    fun setNames(fullPath: String, path: String, fileName: String) {
        this.fullPath = fullPath
        this.path = path
        this.fileName = fileName
    }

    fun setParentDir(path: String) {
        // Rejects names that resolve outside path. For example, "../b" under /a resolves to /b and
        // fails.
        require(isWithinDir(path, fileName)) { "File name leaves target directory: $fileName" }
        this.path = path
        fullPath = "$path/$fileName"

        val file = File(fullPath)

        // An existing file that cannot be written is kept, and a unique name is chosen instead.
        if (file.exists() && !file.canWrite()) {
            fileName = makeUniqueName(path, fileName)
            fullPath = "$path/$fileName"
        }
    }


    private fun isWithinDir(dir: String, name: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(base, name).canonicalFile
        // The separator is appended so that /data/ab is not accepted as inside /data/a.
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return target.path == base.path || target.path.startsWith(prefix)
    }

    fun getModifiedTime(): Long {
        return modifiedTime
    }

    fun setModifiedTime(modified: Long) {
        modifiedTime = modified
    }
}
