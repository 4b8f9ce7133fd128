/*
 * Shows a dialog that back presses and outside touches cannot cancel; the survey button hands this
 * fragment to the onSurvey callback, and the close button dismisses it.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.raltetix.rs.activity.raltetix.R
import app.ui.binding.SurveyDialogBinding

class SurveyDialogFragment(val onSurvey: (dialog: DialogFragment) -> Unit) : DialogFragment() {

    lateinit var binding: SurveyDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so that the transparent theme applies.
        setStyle(STYLE_NORMAL, R.style.TransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SurveyDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setCancelable(false)

        // Binding is assigned in onCreateView, which runs before this method.
        binding.surveyButton.setOnClickListener(::onSurveyClick)
        binding.surveyCloseButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onSurveyClick(view: View) {
        // The callback receives this fragment and decides whether to dismiss it.
        onSurvey.invoke(this)
    }
}
