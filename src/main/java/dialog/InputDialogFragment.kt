package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.compare.TextChangeFilter
import app.compare.TextEmitter
import app.compare.TextSetter
import app.log.Logger2
import app.ui.binding.DialogInputBinding
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import le.InputDialogFragmentViewModel
import settings.ChatFragment

/** Text-input dialog of the chat screen; its model comes from the parent ChatFragment. */
class InputDialogFragment : BaseDialogFragment() {

    private var viewModel: InputDialogFragmentViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DialogInputBinding.inflate(inflater, container, false)
        try {
            bindContent(binding, (parentFragment as ChatFragment).createInputDialogViewModel())
        } catch (e: Throwable) {
            Logger2.error("Failed to obtain a view model. $e")
            dismiss()
            return null
        }
        return binding.root
    }

    private fun bindContent(binding: DialogInputBinding, model: InputDialogFragmentViewModel) {
        viewModel = model
        model.model.dialogState.showing = true

        binding.titleText.text = model.title
        binding.inputText.filters = arrayOf(InputFilter.LengthFilter(model.maxLength))
        binding.inputText.hint = model.hint
        if (model.hasError) binding.inputText.error = model.errorMessage

        viewDisposables().add(model.textSubject.filter(TextChangeFilter(binding.inputText)).subscribe(TextSetter(binding.inputText)))
        viewDisposables().add(RxTextView.textChanges(binding.inputText).subscribe(TextEmitter(model.textSubject)))

        binding.positiveButton.text = model.positiveLabel
        viewDisposables().add(RxView.clicks(binding.positiveButton).subscribe { model.confirmEvent.onNext(Unit) })
        if (model.negativeLabel != null) {
            binding.negativeButton.text = model.negativeLabel
            viewDisposables().add(RxView.clicks(binding.negativeButton).subscribe { model.cancelEvent.onNext(Unit) })
        } else {
            binding.negativeButton.visibility = View.GONE
            binding.buttonDivider.visibility = View.GONE
        }

        isCancelable = model.cancelable
        viewDisposables().add(model.completeSubject.subscribe { dismissAllowingStateLoss() })
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel?.complete()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.let {
            it.model.dialogState.showing = false
            it.dispose()
        }
        viewModel = null
    }
}
