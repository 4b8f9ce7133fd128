package app.mivaria

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import app.core.MessageDialogConfig
import app.core.ResourceHelper
import app.core.ToastModel
import app.core.UpdateChecker
import app.util2.AppUtils
import com.raltetix.rs.activity.raltetix.R

/**
 * Holds the disposables that onCleared hands to f() when the ViewModel is cleared.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = ah.b_2()
    val resources = ResourceHelper(application.resources)
    /**
     * Each subject is created only on first access, and each getter keeps its own instance.
     */
    private val eventSubjectLazy = lazy { createSubject() }
    private val secondEventSubjectLazy = lazy { createSubject() }
    val eventSubject get() = eventSubjectLazy.value
    val secondEventSubject get() = secondEventSubjectLazy.value
    val backgroundColor = bi.b_2<Int>(resources.getIntegerOrZero(R.color.background))
    /**
     * Stores a function, so the title is resolved each time it is invoked rather than at
     * construction.
     */
    val titleProvider = bi.b_2<() -> String>({ resolveTitle(this) })
    val titleBarTextColor = bi.b_2<Int>(resources.getIntegerOrZero(R.color.titlebar_text))
    val titleBarBackColor = bi.b_2<Int>(resources.getIntegerOrZero(R.color.titlebar_back))
    val loadingState = bi.b_2<Boolean>(false)
    val busyState = bi.b_2<Boolean>(false)
    val visibleState = bi.b_2<Boolean>(true)
    val checkedState = bi.b_2<Boolean>(false)
    val messageState = bi.b_2<ToastModel>()
    val actionState = bi.b_2<MessageDialogConfig>()
    val bundleState = bi.b_2<Bundle>()
    val navigator = UpdateChecker()
    fun dispatchAction(model: MessageDialogConfig) {
        // Without a dialog, show the text and run the positive action right away
        if (AppUtils.isAutoConfirmMode()) {
            postMessage(model.toTextResult())
            // The positive action runs right after the message is posted; there is no negative
            // path here.
            model.positiveButton.onClick()
        } else {
            actionState.onNext(model)
        }
    }

    fun postMessage(model: ToastModel) {
        messageState.onNext(model)
    }

    fun check() {
        checkedState.onNext(true)
    }

    fun uncheck() {
        checkedState.onNext(false)
    }

    /**
     * Throws NullPointerException if q8() returns null.
     */
    fun isCheckedState(): Boolean = checkedState.q8()!!

    override fun onCleared() {
        disposables.f()
    }

    companion object {
        private fun createSubject() = bi.e_2<Unit>()
        private fun resolveTitle(r: BaseViewModel) =
            if (r.resources.stringOf(R.string.FLAVOR).contains("samsungstock"))
                r.resources.getStringOrEmpty(R.string.samsung_title_bar)
            else
                r.resources.getStringOrEmpty(R.string.common_app_name)
    }
}
