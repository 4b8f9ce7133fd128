package app.mivaria

import android.app.Application
import app.log.Logger2
import com.raltetix.rs.activity.raltetix.R
import java.io.IOException
import java.io.InputStream

class LicenceViewModel(application: Application) : BaseViewModel(application) {
    val contentSubject = bi.b_2<CharSequence>()

    init {
        titleProvider.onNext { resources.stringOf(R.string.open_source_link) }
        loadingState.onNext(true)
        // The asset is opened at construction; FileTextReader takes over the stream and closes it.
        application.assets
            .open("opensource.txt")
            .let(::FileTextReader)
            .J5(ai.b_2.d())
            .b4(yg.b_2.c())
            .H5(::publishText, ::reportReadError, fh.a_2.c, fh.a_2.d)
    }

    private fun publishText(text: CharSequence) {
        contentSubject.onNext(text)
    }

    /**
     * The content still receives a value, "Error", so the view is not left without text.
     */
    private fun reportReadError(error: Throwable) {
        Logger2.error("Failed to read a \"opensource.txt\" :: $error")
        contentSubject.onNext("Error")
    }

    // Emits the whole stream content as one text, then closes the stream
    class FileTextReader(private val inputStream: InputStream) : vg.b0_2<CharSequence>() {
        override fun I5(observer: vg.i0_2<in CharSequence>) {
            try {
                // The buffer is sized from available(), so an empty asset yields an empty string.
                val data = ByteArray(inputStream.available())
                inputStream.read(data)
                observer.onNext(String(data, Charsets.UTF_8))
                observer.onComplete()
            } catch (e: IOException) {
                observer.onError(e)
            } finally {
                // Close failures are ignored so they cannot replace the value or error already
                // sent.
                runCatching { inputStream.close() }
            }
        }
    }
}
