/*
 * Gateway version of the server settings screen. It adds "Gateway" in front of the title, binds
 * the address field and the toggle to the view model in both directions, and hides the extra
 * settings section. All four subscriptions go into viewDisposables from the base class, which owns
 * their lifetime.
 */
package settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.activity.view.RCToggleButton
import app.compare.ConsumerAdapter
import app.compare.PredicateAdapter
import app.compare.TextChangeFilter
import app.compare.TextEmitter
import app.compare.TextSetter
import app.compare.ToggleChangeFilter
import app.compare.ToggleEmitter
import app.compare.ToggleObservable
import app.compare.ToggleSetter
import app.mivaria.GatewaySettingViewModel
import com.jakewharton.rxbinding2.widget.RxTextView

class GatewaySettingFragment : BaseSettingFragment<GatewaySettingViewModel>() {
    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: GatewaySettingViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        fragmentRoot.findViewById<TextView>(R.id.serverSettingTitle)!!.apply {
            // Adds a prefix to the text the layout already holds and does not replace it.
            text = "Gateway $text"
        }

        // Two-way binding between the address input and the view model
        fragmentRoot.findViewById<EditText>(R.id.serverAddressInputText)!!.apply {
            val gatewayAddress = viewModel.gatewayAddress
            val disposables = viewDisposables
            // Model to view: each gatewayAddress value passes TextChangeFilter for this field
            // before TextSetter writes it.
            val toView = gatewayAddress.filter(PredicateAdapter(TextChangeFilter(this)))
                    .subscribe(ConsumerAdapter(TextSetter(this)))
            disposables.add(toView)
            // View to model: RxTextView.textChanges emits the current text as soon as it is
            // subscribed, then again on each edit. The field's text at bind time is therefore
            // pushed into gatewayAddress at once.
            val fromView = RxTextView.textChanges(this).subscribe(ConsumerAdapter(TextEmitter(gatewayAddress)))
            disposables.add(fromView)
        }


        // Two-way binding between the SSL toggle and the view model
        fragmentRoot.findViewById<RCToggleButton>(R.id.serverSslEnabledToggle)!!.apply {
            // The toggle is bound to viewModel.enabled, using the same filter, setter and emitter
            // pattern as the address field.
            val sslEnabled = viewModel.enabled
            val disposables = viewDisposables
            val toView = sslEnabled.filter(PredicateAdapter(ToggleChangeFilter(this)))
                    .subscribe(ConsumerAdapter(ToggleSetter(this)))
            disposables.add(toView)
            val fromView = ToggleObservable(this).subscribe(ConsumerAdapter(ToggleEmitter(sslEnabled)))
            disposables.add(fromView)
        }

        fragmentRoot.findViewById<View>(R.id.etcSettingLayout)!!.visibility = View.GONE
    }

    override fun getViewModelClass() = GatewaySettingViewModel::class.java
}
