/*
 * Shows a titled HTML message with a positive button and an optional negative button, driven by a
 * view model that the parent BaseFragment creates. Button clicks go to the model. The dialog
 * closes when the model's dismissEvents emits, when the voice chat manager reports an off-hook
 * call, or when it signals cancelVoiceChatDialogEvent. All subscriptions go into
 * viewDisposables(), and the viewModel field holds the model from binding until onDismiss disposes
 * and clears it.
 */
package dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.commons.voicechat.CallState
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.rs.activity.raltetix.R
import app.log.Logger2
import app.compare.ShowObservable
import settings.BaseFragment
import app.util2.AppUtils
import le.MessageViewModel

class MessageDialogFragment: BaseDialogFragment() {

    /**
     * Null before binding and after onDismiss, and stays null if onCreateView fails; hence the
     * safe calls in onCancel and onDismiss.
     */
    private var viewModel: MessageViewModel? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        try {
            // The cast throws if the parent fragment is not a BaseFragment. The catch below then runs dismiss() and
            // returns no view.
            val model = (parentFragment as BaseFragment<*>).createDialogModel()
            bindContent(view, model)
        } catch (e: Throwable) {
            Logger2.error("Failed to obtain a view model. $e")
            dismiss()
            return null
        }
        return view
    }

    protected fun bindContent(view: View, model: MessageViewModel): View {
        this.viewModel = model

        val title: TextView = view.findViewById<View>(R.id.titleText) as TextView;
        val message: TextView = view.findViewById<View>(R.id.messageText) as TextView;
        val positiveButton: TextView = view.findViewById<View>(R.id.positiveButton) as TextView;
        val negativeButton: TextView = view.findViewById<View>(R.id.negativeButton) as TextView;
        val divLineImageView: View = view.findViewById<View>(R.id.buttonDivLine)!!;

        title.text = model.title;
        // Html.fromHtml with a flags argument exists from API 24 (N); older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // noinspection deprecation
            message.text = Html.fromHtml(model.message.toString());
        } else {
            message.text = Html.fromHtml(model.message.toString(), Html.FROM_HTML_MODE_LEGACY);
        }
        // Each button color falls back to pop_button_textcolor when the model gives none; a null
        // background keeps the layout's own background.
        var defaultButtonColor = model.res.colorOf(R.color.pop_button_textcolor);

        val positiveColor = model.positiveColor ?: defaultButtonColor
        val negativeColor = model.negativeColor ?: defaultButtonColor

        positiveButton.text = model.positiveLabel
        positiveButton.setTextColor(positiveColor)
        model.positiveBackground?.let { positiveButton.setBackgroundResource(it) }
        val ps = RxView.clicks(positiveButton)
                .subscribe {
                    model.onPositive()
                }
        viewDisposables().add(ps)

        // With no negative button, the positive one takes the whole row. Its background becomes
        // dialog_button_one, replacing any positiveBackground set above, and the divider and
        // negative button are hidden.
        if (model.hasNegative()) {
            negativeButton.text = model.negativeLabel
            negativeButton.setTextColor(negativeColor)
            model.negativeBackground?.let { negativeButton.setBackgroundResource(it) }
            val ns = RxView.clicks(negativeButton)
                    .subscribe {
                        model.onNegative()
                    }
            viewDisposables().add(ns)
        } else {
            positiveButton.setBackgroundResource(R.drawable.dialog_button_one)
            divLineImageView.visibility = View.GONE
            negativeButton.visibility = View.GONE
        }

        // On a remote-control device, focus moves to the negative button each time ShowObservable
        // emits for the dialog. Nothing is subscribed when no dialog exists.
        if(model.hasNegative() && AppUtils.isRemoteControlDevice()) {
            val dialogShowingSubscription = dialog?.let {
                ShowObservable(it).subscribe {
                    negativeButton.requestFocus()
                }
            }
            dialogShowingSubscription?.let { viewDisposables().add(it) }
        }

        isCancelable = model.cancelable

        // Clicks only notify the model; the dialog closes when the model emits on dismissEvents.
        val dismissSubscription = model.dismissEvents.subscribe {
            dismiss()
        }
        viewDisposables().add(dismissSubscription)

        viewDisposables().add(
                VoiceChatManager.callStateChanged
                        .subscribe { dismissOnCallOffhook(it) })

        viewDisposables().add(
                VoiceChatManager.cancelVoiceChatDialogEvent
                        .subscribe { dismissOnCancelVoiceChat(it) })

        return view
    }

    private fun dismissOnCallOffhook(callEvent: CallState) {
        Logger2.debug("VoiceChatManager callStateChanged called. Dismissing dialog. $callEvent")
        // Only CallState.OFFHOOK acts: the voice chat is rejected first and then the Dialog itself
        // is dismissed. Other states are only logged.
        if (callEvent == CallState.OFFHOOK) {
            VoiceChatManager.rejectVoiceChatByCall()
            dialog?.dismiss()
        }
    }

    private fun dismissOnCancelVoiceChat(cancelVoiceChat: Unit) {
       // Acts only when a dialog exists and is showing, so an event before show or after dismissal
       // does nothing. In this path the dialog is dismissed before rejectVoiceChat is called.
       val dismiss = if (dialog != null) {
          dialog!!.isShowing
        } else {
           false
       }
        if (dismiss) {
            Logger2.debug("VoiceChatManager cancelVoiceChatDialogEvent called. Dismissing dialog. $cancelVoiceChat")
            dialog?.dismiss()
            VoiceChatManager.rejectVoiceChat()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Passes a back-press or outside-touch cancel on to the model while it is still bound.
        viewModel?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposes the model and drops the reference so it is not used again.
        viewModel?.dispose()
        viewModel = null;
    }

}
