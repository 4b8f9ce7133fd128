package dialog

import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable

/** A DialogFragment whose view subscriptions are disposed with its view. */
abstract class BaseDialogFragment : DialogFragment() {

    private var disposables: CompositeDisposable? = null

    fun viewDisposables(): CompositeDisposable =
        disposables ?: CompositeDisposable().also { disposables = it }

    override fun onDestroyView() {
        disposables?.dispose()
        disposables = null
        super.onDestroyView()
    }
}
