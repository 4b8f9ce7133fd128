package app.compare

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxTransformers {
    /** Subscribes upstream on the computation scheduler and delivers on the main thread, where views are touched. */
    @JvmStatic
    fun <T> applyComputation(up: Observable<T>): ObservableSource<T> =
        up.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
}
