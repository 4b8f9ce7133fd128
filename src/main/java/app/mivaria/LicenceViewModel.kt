/*
 * Loads the bundled opensource.txt asset on an IO thread and publishes its text to contentSubject
 * on the main thread. The init block sets the title and raises loadingState, then subscribes a
 * FileTextReader, which emits the whole file as one string. On an IO failure the error is logged
 * and the literal text "Error" is published in place of the content.
 */
package app.mivaria

import android.app.Application
import app.log.Logger2
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.io.InputStream

class LicenceViewModel(application: Application) : BaseViewModel(application) {
    val contentSubject = BehaviorSubject.create<CharSequence>()

    init {
        titleProvider.onNext { resources.stringOf(R.string.open_source_link) }
        loadingState.onNext(true)
        application.assets
            .open("opensource.txt")
            .let(::FileTextReader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::publishText, ::reportReadError, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    private fun publishText(text: CharSequence) {
        contentSubject.onNext(text)
    }

    private fun reportReadError(error: Throwable) {
        Logger2.error("Failed to read a \"opensource.txt\" :: $error")
        contentSubject.onNext("Error")
    }

    // Emits the whole stream content as one text, then closes the stream
    class FileTextReader(private val inputStream: InputStream) : Observable<CharSequence>() {
        /**
         * The read runs synchronously inside subscribe, so the subscribeOn scheduler decides which
         * thread does the IO.
         */
        override fun subscribeActual(observer: Observer<in CharSequence>) {
            try {
                val data = ByteArray(inputStream.available())
                inputStream.read(data)
                // Bytes are decoded as UTF-8.
                observer.onNext(String(data, Charsets.UTF_8))
                observer.onComplete()
            } catch (e: IOException) {
                observer.onError(e)
            } finally {
                // Close failures are swallowed so they cannot cause a second terminal event after
                // onComplete or onError.
                runCatching { inputStream.close() }
            }
        }
    }
}
