/*
 * Shows install progress for the assistant and moves the user on once the install ends. bindViews
 * wires the cancel button to the view model and collects its installState flow. Unfinished states
 * move the progress bar. A finished success swaps in AssistantFragment. A finished failure shows a
 * dialog, and its subscription is held in disposables3 until onDestroy clears it.
 */
package settings

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.log.Logger2
import app.mivaria.AssistantInstallViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.edit.IntroActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.dialog.RxDialog
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class AssistantInstallFragment : BaseFragment<AssistantInstallViewModel>() {

    /**
     * Holds the failure dialog's subscription so that onDestroy can dispose it if the fragment is
     * destroyed while the dialog is still open.
     */
    val disposables3 = CompositeDisposable()

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: AssistantInstallViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        val btnCancel = fragmentRoot.findViewById<Button>(R.id.buttonCancelInstall)!!
        val progressBar = fragmentRoot.findViewById<ProgressBar>(R.id.progressBarInstall)!!
        btnCancel.setOnClickListener {
            viewModel.stopInstalling()
        }

        // The flow is collected in the fragment's lifecycleScope, not the view's, so collection is
        // cancelled only when the fragment itself is destroyed.
        lifecycleScope.launch {
            viewModel.installState.collect { installStatus ->
                Logger2.debug("installStatus: $installStatus")
                if (installStatus.finished) {
                    if (installStatus.success) {
                        // The back stack is emptied first, so AssistantFragment replaces
                        // everything instead of being placed on top of the install screen.
                        activity.popAllBackStack()
                        activity.replaceFragment(AssistantFragment(), false)
                        // If the install ends while this fragment is not resumed, IntroActivity is
                        // also started. CLEAR_TOP closes any activities above an existing instance
                        // of it in the task.
                        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                            activity.startActivity(Intent(activity, IntroActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }
                    } else {
                        val builder = RxDialog.Builder<Boolean>(requireContext())
                        builder.setMessage(getString(R.string.guide_install_fail))
                        builder.addButton(getString(R.string.assistant_ok), true, true)
                        builder.setCancelable(false)
                        // The success handler ignores the Boolean, so the OK button's true and the
                        // false given to toSingle both lead back to AssistantFragment. Only an
                        // error finishes the activity.
                        builder.toSingle().toSingle(false).subscribe(
                            { activity.replaceFragment(AssistantFragment(), false) },
                            { requireActivity().finish() }
                        ).addTo(disposables3)
                    }
                } else {
                    // Progress is applied only to unfinished states. A finished state leaves the
                    // bar at its last value.
                    progressBar.progress = installStatus.progress
                }
            }
        }
    }

    override fun onDestroy() {
        disposables3.clear()
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_install_assistant
    }

    override fun getViewModelClass(): Class<AssistantInstallViewModel> {
        return AssistantInstallViewModel::class.java
    }
}
