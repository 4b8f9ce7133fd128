package le

import app.log.Logger2
import android.text.TextUtils
import bi.b_2
import bi.c_2
import bi.e_2
import fh.a_2
import app.core.AlertDialogConfig
import app.core.ResourceHelper

class InputDialogFragmentViewModel(
    val res: ResourceHelper,
    val model: AlertDialogConfig
) {

    private val disposables = ah.b_2()

    val maxLength = model.titleRes
    val title: CharSequence = model.title()
    val textSubject = b_2<CharSequence>(model.message())
    val hint: CharSequence = model.positiveButton.text()
    val confirmEvent = e_2<Unit>()
    val errorMessage: CharSequence? = model.negativeButton?.text()
    val cancelEvent = e_2<Unit>()
    val cancelable = model.cancelable
    val completeSubject = c_2()

    init {

        disposables.b(
            confirmEvent
                .o6 { !completeSubject.l1() }
                .h2 { isTextValid(it) }
                .H5({ completeSubject.onComplete() }, a_2.f, a_2.c, a_2.d)
        )

        // Cancel handling is wired only when a negative button exists, which is what makes the
        // non-null assertion in hasValidText hold.
        if (model.negativeButton != null) {

            disposables.b(
                cancelEvent
                    .o6 { !completeSubject.l1() }
                    .h2 { hasValidText(it) }
                    .H5({ completeSubject.onComplete() }, a_2.f, a_2.c, a_2.d)
            )

        }

        // Completing this view model completes model.resultHolder, whose own subscription below
        // calls closeIfOpen; its check keeps completeSubject from being completed a second time.
        disposables.b(
            completeSubject.H0 { dismiss() }
        )

        disposables.b(
            model.resultHolder.H0 { closeIfOpen() }
        )

    }

    private fun isTextValid(it: Unit): Boolean {
        val text = textSubject.q8()

        // With no current text this returns false and the button's onClick is never called.
        return if (text != null) {
            model.positiveButton.onClick(text)
        } else {
            false
        }
    }

    private fun hasValidText(it: Unit): Boolean {
        val text = textSubject.q8()

        return if (text != null) {
            model.negativeButton!!.onClick(text)
        } else {
            false
        }
    }

    val hasError: Boolean
        get() = !TextUtils.isEmpty(errorMessage)

    fun complete() {
        completeSubject.onComplete()
    }

    private fun dismiss() {
        model.resultHolder.onComplete()
    }

    fun dispose() {
        disposables.f()
    }

    // The model was completed from outside, so complete this view model as well
    private fun closeIfOpen() {
        if (!completeSubject.l1()) {
            Logger2.error("Dialog Model is already completed")
            completeSubject.onComplete()
        }
    }

}
