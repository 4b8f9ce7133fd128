/*
 * Kotlin extensions that wrap dialogs, fragment managers, lifecycle owners and custom views as
 * Observables, and that bind widgets two-way to a Subject. Each bind function makes two
 * subscriptions: the subject pushes into the widget, and widget changes push back into the
 * subject. Both are added to the optional container. Two transformers move items onto or off the
 * main thread, and notLifecycleDestory ties a container's lifetime to the owner's lifecycle.
 */
package app.compare

import android.app.Dialog
import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.util2.MainThread
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

/**
 * The thread check runs for each item, not once for the stream. Each item is wrapped in its own
 * one-item Observable and merged back by flatMap.
 */
fun <T> mainThread(): ObservableTransformer<T, T> = ObservableTransformer { upstream -> upstream.flatMap { observeOnMain(it) } }

// Passes the item through when already on the main thread, otherwise delivers it on the main thread.
private fun <T> observeOnMain(it: T): ObservableSource<T> {
    return if(MainThread.isMainThread()) { Observable.just(it) } else Observable.just(it).observeOn(AndroidSchedulers.mainThread())
}

fun Dialog.showObservable(): ShowObservable {
    return ShowObservable(this)
}

fun Dialog.cancelObservable(): CancelObservable {
    return CancelObservable(this)
}

fun Dialog.dismissObservable(): DismissObservable {
    return DismissObservable(this)
}

/**
 * Nothing is registered on the view until an observer subscribes.
 */
fun com.raltetix.rs.activity.view.SoftKeyboardDetectorView.keyboardVisableObservable(): KeyboardVisibilityObservable {
    return KeyboardVisibilityObservable(this)
}

/**
 * When disposable is null, the two subscriptions are not kept anywhere.
 */
fun CompoundButton.bindChecked(subject: Subject<Boolean>, disposable: DisposableContainer? = null) {
    // The filter breaks the echo loop. If the subject emits true while the button is unchecked,
    // isChecked becomes true and checkedChanges emits true into the subject. The filter then sees
    // true equal to isChecked and stops.
    subject.filter { it != isChecked }
        .subscribe { isChecked = it }
        .let { disposable?.add(it) }
    // checkedChanges emits the current state on subscribe, so the subject is first fed the
    // button's present value.
    RxCompoundButton.checkedChanges(this).subscribe{
        subject.onNext(it) }
        .let { disposable?.add(it) }
}

fun com.raltetix.rs.activity.view.RCToggleButton.bindToggled(subject: Subject<Boolean>, disposable: DisposableContainer? = null) {
    // Same loop guard as bindChecked. But toggleObservable emits nothing at subscription, so the
    // subject is not seeded from the button.
    subject.filter { it != isToggled }
        .subscribe { isToggled = it }
        .let { disposable?.add(it) }

    toggleObservable().subscribe{
        subject.onNext(it) }
        .let { disposable?.add(it) }
}

fun EditText.bindText(subject: Subject<CharSequence>, disposable: DisposableContainer? = null) {
    // TextUtils.equals compares characters, so the view's own text echoed back through the subject
    // is skipped even as a different CharSequence object. textChanges also emits the current text
    // when subscribed.
    subject.filter { !TextUtils.equals(it, text) }
        .subscribe { setText(it) }
        .let { disposable?.add(it) }

    RxTextView.textChanges(this).subscribe{
        subject.onNext(it) }
        .let { disposable?.add(it) }
}

fun com.raltetix.rs.activity.view.RCToggleButton.toggleObservable(): ToggleObservable {
    return ToggleObservable(this)
}

fun FragmentManager.transactionObservable(): BackStackObservable {
    return BackStackObservable(this)
}

fun FragmentManager.increseObservable(): BackStackIncreaseObservable {
    return BackStackIncreaseObservable(this)
}

fun FragmentManager.decreseObservable(): BackStackDecreaseObservable {
    return BackStackDecreaseObservable(this)
}

// Returns a container that is disposed once the lifecycle reaches DESTROYED.
fun LifecycleOwner.notLifecycleDestory(lifecycleObserver: Observable<Lifecycle.State> = observableLifecyleState()): CompositeDisposable {
    val compositeDisposable = CompositeDisposable()

    // Only DESTROYED triggers disposal. A disposed CompositeDisposable disposes anything added
    // later at once, so bindings attached after destruction end immediately.
    lifecycleObserver.filter { it == Lifecycle.State.DESTROYED }
        .subscribe { compositeDisposable.dispose() }
    return compositeDisposable
}

fun LifecycleOwner.observableLifecyleState(): LifecycleStateObservable {
    return LifecycleStateObservable(this)
}

fun LifecycleOwner.observableLifecyleEvent(): LifecycleEventObservable {
    return LifecycleEventObservable(this)
}

/**
 * Counterpart of mainThread: only items emitted on the main thread take a hop to the computation
 * scheduler.
 */
fun <T> computation(): ObservableTransformer<T, T> = ObservableTransformer { upstream -> upstream.flatMap { observeOnComputation(it) } }

// Moves the item off the main thread; items already on another thread pass through.
private fun <T> observeOnComputation(it: T): ObservableSource<T> {
    return if(MainThread.isMainThread()) { Observable.just(it).observeOn(Schedulers.computation()) } else Observable.just(it)
}
