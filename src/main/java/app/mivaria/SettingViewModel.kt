/*
 * Base for settings screens: sets the settings title, raises loadingState and turns each save()
 * call into a saved toast through saveSubject. Subclasses build fields with createTextState and
 * createBoolState and read them back with the extension helpers.
 */
package app.mivaria

import android.app.Application
import app.core.ToastModel
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

open class SettingViewModel(application: Application) : BaseViewModel(application) {
    val enabledSubject = PublishSubject.create<Boolean>()
    val saveSubject = PublishSubject.create<Unit>()

    init {
        // initial properties
        titleProvider.onNext { resources.stringOf(R.string.setting_title) }
        loadingState.onNext(true)
        // map actions
        saveSubject.subscribe(::showSavedMessage)
    }

    private fun showSavedMessage(unit: Unit) = postMessage(
        ToastModel(resources.textOf(R.string.setting_seaved))
    )

    // helpers
    fun createTextState(defaultVal: CharSequence) = BehaviorSubject.createDefault<CharSequence>(defaultVal)
    fun createBoolState(value: Boolean) = BehaviorSubject.createDefault<Boolean>(value)
    /**
     * Throws NullPointerException when the value is null.
     */
    fun <T : Any> BehaviorSubject<T>.requireValue() = value!!
    /**
     * Trims the text; a missing value becomes the string "null", since toString on a null receiver
     * returns that.
     */
    fun BehaviorSubject<CharSequence>.toStringValue() = value?.trim().toString()
    /**
     * Overriding subclasses must call super to keep the saved toast.
     */
    open fun save() {
        saveSubject.onNext(Unit)
    }
}
