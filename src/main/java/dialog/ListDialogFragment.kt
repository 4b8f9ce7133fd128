/*
 * Shows a scrollable list of strings from a view model that the parent TermsFragment creates, with
 * one row marked as selected. onCreateView obtains the model and passes it to bindContent, which
 * builds the rows, sends clicks to model.select and subscribes to model.selectSubject. Any
 * emission or error from that subject dismisses the dialog. Subscriptions go into
 * viewDisposables(), and the viewModel field holds the model from binding until onDismiss disposes
 * it and clears it.
 */
package dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.raltetix.R
import app.log.Logger2
import app.compare.ShowObservable
import settings.TermsFragment
import app.util2.AppUtils
import le.ListDialogFragmentViewModel

class ListDialogFragment: BaseDialogFragment() {

    /**
     * Set by bindContent and cleared in onDismiss; it stays null when onCreateView fails, which is
     * why the lifecycle callbacks use safe calls.
     */
    private var viewModel: ListDialogFragmentViewModel? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_list, container, false)
        try {
            // The cast throws if the parent fragment is null or not a TermsFragment.
            val model = (parentFragment as TermsFragment).createLanguagePresenter()
            bindContent(inflater, view, model)
        } catch (e: Throwable) {
            // Any failure here, including the cast or the binding, leads to dismiss() and a null view.
            Logger2.error("Failed to obtain a view model. $e")
            dismiss()
            return null
        }
        return view
    }

    protected fun bindContent(inflater: LayoutInflater, view: View, model: ListDialogFragmentViewModel): View {
        this.viewModel = model
        val title: TextView = view.findViewById<View>(R.id.titleText) as TextView
        val scroll: ScrollView = view.findViewById<View>(R.id.scroll) as ScrollView
        val listRoot: LinearLayout = view.findViewById<View>(R.id.listRoot) as LinearLayout

        title.text = model.title

        // Only a limited number of rows is visible at once; the rest scrolls
        val listViewLayoutParams = scroll.layoutParams
        val itemCount = model.items.size
        // Visible rows are capped at 5 in landscape and 6 otherwise, never more than the item
        // count, each dp_40 tall. With 8 items in landscape the height is 5 × dp_40, with 3 items
        // it is 3 × dp_40, and with no items it is 0.
        val maxHeight = (if (AppUtils.isLandscape(scroll.context)) 5 else 6).coerceAtMost(itemCount) *
                scroll.context.resources.getDimension(R.dimen.dp_40).toInt()
        listViewLayoutParams.height = maxHeight;
        scroll.layoutParams = listViewLayoutParams

        // Shared by every row's click handler, so a click clears the previously selected row
        // before marking its own.
        var selectedView: View? = null
        for (i in model.items.indices) {
            val language = model.items[i];
            val dialog = inflateItemView(inflater, listRoot, false)
            val itemRoot = dialog.findViewById<View>(R.id.itemRoot)!!
            val itemNameText = dialog.findViewById<View>(R.id.itemNameText) as TextView

            if (AppUtils.needsFocusInTouchMode(itemRoot.context)) {
                itemRoot.isFocusableInTouchMode = true
            }

            // If selectedIndex matches no index, no row starts selected and selectedView stays
            // null until the first click.
            if (model.selectedIndex == i) {
                itemRoot.isSelected = true
                selectedView = itemRoot
                itemRoot.requestFocus()
            }
            val subscription = RxView.clicks(itemRoot)
                    .subscribe {
                                selectedView?.apply { isSelected = false }
                                itemRoot.isSelected = true

                                selectedView = itemRoot
                                model.select(i)
                            }
            viewDisposables().add(subscription)

            itemNameText.text = language
            listRoot.addView(dialog)
        }

        // Here dialog is the fragment's own Dialog, because the row view of the same name belongs
        // to the loop. When it is null, no show handler is added; otherwise each emission re-lays
        // out the selected row.
        val dialogShowingSubscription = dialog?.let {
            ShowObservable(it).subscribe {
                selectedView?.apply { requestLayout() }
            }
        }

        dialogShowingSubscription?.let { viewDisposables().add(it) }

        isCancelable = model.cancelable
        dialog?.setCanceledOnTouchOutside(true)

        // A selection and an error both end the same way, through dismiss().
        val ts = model.selectSubject.subscribe(
                { dismissOnSelected(it); },
                { dismissOnFailure(it); }
        )

        viewDisposables().add(ts)
        return view
    }

    private fun dismissOnSelected(item: Int?) {
        dismiss()
    }

    private fun dismissOnFailure(item: Throwable) {
        dismiss()
    }

    private fun inflateItemView(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): View {
        return inflater.inflate(R.layout.dialog_list_item, root, attachToRoot)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // viewModel is cleared only in onDismiss, so a cancel reaches the model while it is still
        // bound.
        viewModel?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposes the model and drops the reference so this fragment no longer holds it.
        viewModel?.dispose()
        viewModel = null;
    }

}
