package app.core

import io.reactivex.subjects.CompletableSubject

/**
 * A message dialog a view model asks its screen to show: title, message, a positive and an
 * optional negative button. In auto-confirm mode the message goes out as a toast instead and the
 * positive action runs at once.
 */
class MessageDialogConfig(
    val title: () -> CharSequence,
    val message: () -> CharSequence,
    val positiveButton: DialogButton,
    val negativeButton: DialogButton? = null,
    val cancelable: Boolean = true
) {
    class DialogButton(val text: () -> CharSequence, val onClick: () -> Unit)

    fun toTextResult(): ToastModel = ToastModel(message())
}

/**
 * A text-input dialog: [message] is the starting text; a button's onClick gets the text and
 * returns true when the dialog may close. [resultHolder] completes when the dialog is done.
 */
class AlertDialogConfig(
    val title: () -> CharSequence,
    val message: () -> CharSequence,
    val positiveButton: DialogButton,
    val negativeButton: DialogButton? = null,
    val hint: () -> CharSequence = { "" },
    val maxLength: Int = Int.MAX_VALUE,
    val errorMessage: (() -> CharSequence)? = null,
    val cancelable: Boolean = true
) {
    class DialogButton(val text: () -> CharSequence, val onClick: (CharSequence) -> Boolean)

    class DialogState {
        var showing = false
        fun isShowing() = showing
    }

    val resultHolder: CompletableSubject = CompletableSubject.create()
    val dialogState = DialogState()
}

/**
 * A single-choice list dialog; [onSelected] gets the chosen index, and [resultHolder] completes
 * once a choice is made or the dialog is closed.
 */
class ListDialogConfig(
    val title: () -> CharSequence,
    val items: List<CharSequence>,
    val selectedIndex: Int,
    val onSelected: (Int) -> Unit,
    val cancelable: Boolean = true
) {
    val resultHolder: CompletableSubject = CompletableSubject.create()
}
