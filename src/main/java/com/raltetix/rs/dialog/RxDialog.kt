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
import androidx.appcompat.app.AlertController
import androidx.appcompat.app.c_2
import androidx.appcompat.widget.AppCompatTextView
import bi.d_2
import com.raltetix.rs.activity.raltetix.R
import app.util2.dpToPx
import java.io.Serializable
import vg.s_2
import vg.y_2

object RxDialog {

    open class Button<T : Serializable>(val title: String, val response: T, val cancelable: Boolean = false) : Serializable

    open class Builder<T : Serializable> {

        val context: Context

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

        /**
         * Buttons are appended in call order, which is their left-to-right order. Duplicate
         * responses are kept.
         */
        fun addButtonEntry(button: Button<T>) = apply { attributes = attributes.copy(buttons = attributes.buttons + button) }
        fun addButton(title: String, response: T, cancelable: Boolean = false) = apply {
            attributes = attributes.copy(buttons = attributes.buttons + Button(title, response, cancelable))
        }

        fun addButtonViews(layoutButtons: ViewGroup, source: d_2<T>) {

            // Each button contributes a divider and a view, and drop(1) removes the leading
            // divider, so 3 buttons give 5 views in the order B1 | B2 | B3. An empty list adds
            // nothing.
            val views = attributes.buttons.flatMap {

                listOf(
                        createDividerView(),
                        createButtonView(it, source)
                )

            }.drop(1)// remove diverder before first

            views.forEach(layoutButtons::addView)

        }

        fun createButtonView(button: Button<T>, source: d_2<T>): View {

            return AppCompatTextView(
                    ContextThemeWrapper(context, if (button.cancelable) R.style.RxDialogButtonHighlight else R.style.RxDialogButtonBase),
                    null // no attribute set
            ).apply {
                // Zero width with weight 1 makes every button take an equal share of the row's
                // width.
                layoutParams = LinearLayout.LayoutParams(0/*zero width*/, MATCH_PARENT).apply { weight = 1F }
                text = button.title
                // All buttons report to the same source that the cancel listener uses.
                setOnClickListener { onButtonClick(source, button, it) }
            }

        }

        fun createContentView(source: d_2<T>): View {

            return LayoutInflater.from(context)
                    .inflate(R.layout.layout_rx_dialog, null, false)
                    .apply {

                        val textTitle = findViewById<TextView>(R.id.textTitle)
                        val textMessage = findViewById<TextView>(R.id.textMessage)
                        val layoutButtons = findViewById<LinearLayout>(R.id.layoutButtons)

                        textTitle.text = attributes.title
                        textMessage.text = attributes.message
                        addButtonViews(layoutButtons, source)

                    }

        }

        fun createDialog(source: d_2<T>): c_2 {

            val builder = c_2.a_2(context)
            builder.M(createContentView(source))
            val params: AlertController.f_2 = builder.a
            params.r = attributes.cancelable
            // Cancelling sends no button response. It can only complete the source.
            params.s = DialogInterface.OnCancelListener { completeOnCancel(source, it) }

            val dialog = builder.O()
            // Layout, background and dim are set on the window after the dialog is built. 0.5
            // darkens the content behind it by half.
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
                // A divider 1 dp wide that spans the full row height.
                layoutParams = LinearLayout.LayoutParams(1.dpToPx(context), MATCH_PARENT)
                background = ColorDrawable(p0.d_2.g(context, R.color.colorLine))
            }

        }

        /**
         * Replaces every field at once, including any buttons added earlier.
         */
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

        open fun toSingle(): s_2<T> {
            // The dialog is built inside the lambda given to H, not when toSingle is called.
            return s_2.H { showAsSingle(this) }.t1(yg.b_2.c())
        }

        companion object {

            private fun <T : Serializable> onButtonClick(emitter: d_2<T>, button: Button<T>, view: View) {
                emitter.b(button.response)
            }

            private fun <T : Serializable> completeOnCancel(emitter: d_2<T>, di: DialogInterface) {
                // Completion happens only when l2() is true. Otherwise cancel leaves the source
                // untouched.
                if (!emitter.l2()) return
                emitter.onComplete()
            }

            private fun <T : Serializable> showAsSingle(builder: Builder<T>): y_2<T> {

                val source = d_2<T>() // 1개의 소스를 이용해서 응답처리 
                val dialog = builder.createDialog(source) // 1개의 소스를 이용해서 다이얼로그 생성 
                return source.Q { dismissIfShowing(dialog) } // dispose 시 dialog 제거

            }

            private fun dismissIfShowing(dialog: c_2) {
                // Guarded so that a dialog already closed, for example by cancel, is not dismissed
                // again.
                if (dialog.isShowing) dialog.dismiss()
            }

        }

    }

}
