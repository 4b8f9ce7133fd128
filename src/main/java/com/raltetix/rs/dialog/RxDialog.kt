/*
 * Shows an AlertDialog with a title, a message and a row of buttons, and reports the user's choice
 * as an RxJava Maybe. Builder setters replace an immutable Attributes value through copy. Nothing
 * is shown until toSingle is subscribed. Then showAsSingle creates a MaybeSubject and createDialog
 * inflates the layout, wiring each button's click to emit that button's response. Cancelling
 * completes the subject, and doFinally dismisses the dialog after success, completion or dispose.
 */
package com.raltetix.rs.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.MaybeSubject
import androidx.appcompat.widget.AppCompatTextView
import com.raltetix.rs.activity.raltetix.R
import app.util2.dpToPx
import java.io.Serializable

object RxDialog {

    /**
     * Here cancelable only picks the button's style in createButtonView (highlight when true). It
     * does not change how the click is handled.
     */
    open class Button<T : Serializable>(val title: String, val response: T, val cancelable: Boolean = false) : Serializable

    open class Builder<T : Serializable> {

        val context: Context

        /**
         * Each setter swaps in a new copy, so an Attributes passed to setAttributes is never
         * changed in place.
         */
        var attributes = Attributes<T>()
            private set

        constructor(context: Context) {
            this.context = context
        }

        data class Attributes<T : Serializable> (
                val title: String = "",
                val message: String = "",
                val buttons: List<Button<T>> = emptyList(),
                val cancelable: Boolean = true
        ) : Serializable

        fun addButtonEntry(button: Button<T>) = apply { attributes = attributes.copy(buttons = attributes.buttons + button) }
        fun addButton(title: String, response: T, cancelable: Boolean = false) = apply {
            attributes = attributes.copy(buttons = attributes.buttons + Button(title, response, cancelable))
        }

        /**
         * With buttons A and B, flatMap yields divider, A, divider, B, and drop(1) leaves A,
         * divider, B, so dividers sit only between buttons. An empty list adds no views.
         */
        fun addButtonViews(layoutButtons: ViewGroup, source: MaybeSubject<T>) {

            val views = attributes.buttons.flatMap {

                listOf(
                        createDividerView(),
                        createButtonView(it, source)
                )

            }.drop(1)// remove diverder before first

            views.forEach(layoutButtons::addView)

        }

        fun createButtonView(button: Button<T>, source: MaybeSubject<T>): View {

            return AppCompatTextView(
                    ContextThemeWrapper(context, if (button.cancelable) R.style.RxDialogButtonHighlight else R.style.RxDialogButtonBase),
                    null // no attribute set
            ).apply {
                // Zero width with weight 1 makes every button take an equal share of the row.
                layoutParams = LinearLayout.LayoutParams(0/*zero width*/, MATCH_PARENT).apply { weight = 1F }
                text = button.title
                setOnClickListener { onButtonClick(source, button, it) }
            }

        }

        fun createContentView(source: MaybeSubject<T>): View {

            return LayoutInflater.from(context)
                    .inflate(R.layout.layout_rx_dialog, null, false)
                    .apply {

                        val textTitle = findViewById<TextView>(R.id.textTitle)!!
                        val textMessage = findViewById<TextView>(R.id.textMessage)!!
                        val layoutButtons = findViewById<LinearLayout>(R.id.layoutButtons)!!

                        textTitle.text = attributes.title
                        textMessage.text = attributes.message
                        addButtonViews(layoutButtons, source)

                    }

        }

        /**
         * The window is sized, given its background and dimmed after show() returns, once the
         * dialog's window exists.
         */
        fun createDialog(source: MaybeSubject<T>): AlertDialog {

            val builder = AlertDialog.Builder(context)
            builder.setView(createContentView(source))
            builder.setCancelable(attributes.cancelable)
            // This runs only when the dialog is cancelled (for example back press or outside touch
            // while cancelable). A button click goes through onButtonClick instead.
            builder.setOnCancelListener { completeOnCancel(source, it) }

            val dialog = builder.show()
            dialog.window!!.run {
                setLayout(
                        dialog.context.resources.getDimensionPixelSize(R.dimen.popup_width),
                        WRAP_CONTENT
                )
                setBackgroundDrawableResource(R.drawable.round_rect_r8_white)
                setDimAmount(0.5f)
            }

            return dialog

        }

        fun createDividerView(): View {

            return View(context).apply {
                // The divider is 1dp wide, converted to pixels for this context, and fills the
                // row's height.
                layoutParams = LinearLayout.LayoutParams(1.dpToPx(context), MATCH_PARENT)
                background = ColorDrawable(ContextCompat.getColor(context, R.color.colorLine))
            }

        }

        fun setAttributes(attributes: Attributes<T>) = apply {
            this.attributes = attributes
        }

        fun setCancelable(cancelable: Boolean) = apply {
            attributes = attributes.copy(cancelable = cancelable)
        }

        fun setMessage(message: String) = apply {
            attributes = attributes.copy(message = message)
        }

        fun setTitle(title: String) = apply {
            attributes = attributes.copy(title = title)
        }

        /**
         * Each subscription builds and shows a new dialog with its own subject. It emits the
         * clicked button's response, or completes empty on cancel.
         */
        open fun toSingle(): Maybe<T> {
            // The dialog is built inside the lambda given to defer, not when toSingle is called.
            return Maybe.defer { showAsSingle(this) }.subscribeOn(AndroidSchedulers.mainThread())
        }

        companion object {

            /**
             * A MaybeSubject keeps only its first terminal event, so only the first click has any
             * effect.
             */
            private fun <T : Serializable> onButtonClick(emitter: MaybeSubject<T>, button: Button<T>, view: View) {
                emitter.onSuccess(button.response)
            }

            private fun <T : Serializable> completeOnCancel(emitter: MaybeSubject<T>, di: DialogInterface) {
                // Completion happens only while the source has observers. Otherwise cancel leaves the source
                // untouched.
                if (!emitter.hasObservers()) return
                emitter.onComplete()
            }

            /**
             * The same subject is handed to the dialog's listeners and returned to the subscriber,
             * linking clicks and cancel to the Maybe.
             */
            private fun <T : Serializable> showAsSingle(builder: Builder<T>): MaybeSource<T> {

                val source = MaybeSubject.create<T>() // 1개의 소스를 이용해서 응답처리 
                val dialog = builder.createDialog(source) // 1개의 소스를 이용해서 다이얼로그 생성 
                return source.doFinally { dismissIfShowing(dialog) } // 응답, 취소 또는 dispose 시 dialog 제거

            }

            /**
             * The isShowing check skips dismiss when the dialog is no longer on screen.
             */
            private fun dismissIfShowing(dialog: AlertDialog) {
                if (dialog.isShowing) dialog.dismiss()
            }

        }

    }

}
