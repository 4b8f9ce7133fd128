package app.mivaria

import android.app.Application
import app.core.ToastModel
import com.raltetix.rs.activity.raltetix.R

open class SettingViewModel(application: Application) : BaseViewModel(application) {
    val enabledSubject = bi.e_2<Boolean>()
    val saveSubject = bi.e_2<Unit>()

    init {
        // initial properties
        titleProvider.onNext { resources.stringOf(R.string.setting_title) }
        loadingState.onNext(true)
        // map actions
        saveSubject.E5(::showSavedMessage)
    }

    /**
     * Takes Unit so it matches saveSubject's element type and can be passed as a function
     * reference.
     */
    private fun showSavedMessage(unit: Unit) = postMessage(
        ToastModel(resources.textOf(R.string.setting_seaved))
    )

    // helpers
    fun createTextState(defaultVal: CharSequence) = bi.b_2<CharSequence>(defaultVal)
    fun createBoolState(value: Boolean) = bi.b_2<Boolean>(value)
    /**
     * Throws NullPointerException when q8() returns null.
     */
    fun <T> bi.b_2<T>.requireValue() = q8()!!
    /**
     * A null value becomes the string "null", because toString runs on the nullable trim result.
     */
    fun bi.b_2<CharSequence>.toStringValue() = q8()?.trim().toString()
    open fun save() {
        saveSubject.onNext(Unit)
    }
}
