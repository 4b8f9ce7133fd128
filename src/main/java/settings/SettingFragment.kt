/*
 * Binds a settings screen to a SettingViewModel2 through RxJava streams. bindViews first lets the
 * base class bind, then finds each widget and wires every text field and toggle both ways with its
 * matching view model stream. It also maps Boolean streams to View visibility constants for three
 * layouts and drives the save button's enabled state from a stream. Every subscription goes into
 * the single inherited viewDisposables container, so they all share its lifetime. The nested
 * observer classes are small function objects that cast the emitted value and write one view
 * property, and the companion functions turn a Boolean into VISIBLE or GONE.
 */
package settings

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.compare.TextChangeFilter
import app.compare.TextEmitter
import app.compare.TextSetter
import app.compare.ToggleChangeFilter
import app.compare.ToggleEmitter
import app.compare.ToggleObservable
import app.compare.ToggleSetter
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.activity.view.RCToggleButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.internal.functions.Functions
import app.mivaria.SettingViewModel2

/**
 * Fragment typed to SettingViewModel2; all of its work happens inside bindViews, and it declares
 * no fields of its own.
 */
class SettingFragment : BaseSettingFragment<SettingViewModel2>() {
    /**
     * Gives the base class the view model type, which must match the SettingViewModel2 parameter
     * that bindViews receives.
     */
    override fun getViewModelClass(): Class<SettingViewModel2> {
        return SettingViewModel2::class.java
    }

    /**
     * Looks up every view by id and subscribes each binding. Every subscription is handed to a
     * viewDisposables container so it can be released with the view.
     */
    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: SettingViewModel2
    ) {
        // Runs before any lookups so the base class finishes its own binding first;
        // viewDisposables used below comes from the base class.
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)
        // Each lookup is forced non-null with !!, so a layout lacking any of these ids fails here
        // with a NullPointerException before any subscription is made.
        val serverAddressInputText =
            fragmentRoot.findViewById<EditText>(R.id.serverAddressInputText)!!
        val serverSslEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.serverSslEnabledToggle)!!
        val autoUpdateSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.autoUpdateSettingLayout)!!
        val autoUpdateEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.autoUpdateEnabledToggle)!!
        val proxyConfigEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.proxyConfigEnabledToggle)!!
        val proxyServerAddressInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyServerAddressInputText)!!
        val proxyServerPortInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyServerPortInputText)!!
        val proxyAuthUserNameInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyAuthUserNameInputText)!!
        val proxyAuthPasswordInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyAuthPasswordInputText)!!
        val proxyDetailSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.proxyDetailSettingLayout)!!
        val mivaRiaEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.mivaRiaEnabledToggle)!!
        val registerDeviceEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.registerDeviceEnabledToggle)!!
        val mivaRiaDetailSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.mivaRiaDetailSettingLayout)!!
        val settingsMivaRiaTitle =
            fragmentRoot.findViewById<TextView>(R.id.settingsMivaRiaTitle)!!
        val layoutSettingsMivaRia =
            fragmentRoot.findViewById<View>(R.id.layoutSettingsMivaRia)!!
        val saveButton = fragmentRoot.findViewById<Button>(R.id.saveButton)!!

        // Two-way bindings: values from the view model that differ from the view are pushed
        // into the view, and changes made in the view are pushed back into the view model.
        val serverAddressDisposables = viewDisposables
        // Shared by every subscribe call below: errors are not handled here and go to RxJava's
        // global error handler, completion does nothing, and the on-subscribe callback is a no-op.
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        val onSubscribe = Functions.emptyConsumer<io.reactivex.disposables.Disposable>()
        // View model to view half: each emission passes a filter built from the same EditText
        // before TextSetter writes it into the field.
        val serverAddressToView = viewModel.serverAddress
            .filter(TextChangeFilter(serverAddressInputText))
            .subscribe(TextSetter(serverAddressInputText), onError, onComplete, onSubscribe)
        serverAddressDisposables.add(serverAddressToView)
        // View to view model half: RxTextView.textChanges also emits the current text right after
        // subscribing, and each value is handed to a TextEmitter wrapping the same view model
        // stream.
        val serverAddressFromView = RxTextView.textChanges(serverAddressInputText)
            .subscribe(TextEmitter(viewModel.serverAddress), onError, onComplete, onSubscribe)
        serverAddressDisposables.add(serverAddressFromView)

        // serverSslDisposables, like every other *Disposables alias in this method, is the same
        // viewDisposables object, so all bindings land in one container and are released together.
        val serverSslDisposables = viewDisposables
        val serverSslToView = viewModel.serverSslEnabled
            .filter(ToggleChangeFilter(serverSslEnabledToggle))
            .subscribe(ToggleSetter(serverSslEnabledToggle), onError, onComplete, onSubscribe)
        serverSslDisposables.add(serverSslToView)
        // ToggleObservable reports changes of the toggle to ToggleEmitter, mirroring the
        // text-field pattern with toggle types.
        val serverSslFromView = ToggleObservable(serverSslEnabledToggle)
            .subscribe(ToggleEmitter(viewModel.serverSslEnabled), onError, onComplete, onSubscribe)
        serverSslDisposables.add(serverSslFromView)

        // serverSslLocked decides whether the SSL toggle can be used: ToggleEnabledObserver
        // inverts the flag, so true disables the toggle and false enables it.
        val serverSslLockedSubscription = viewModel.serverSslLocked
            .subscribe(ToggleEnabledObserver(serverSslEnabledToggle)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(serverSslLockedSubscription)

        // Example: autoUpdateSettingVisible emits true, autoUpdateVisibility maps it to
        // View.VISIBLE (0), and the observer shows autoUpdateSettingLayout; false maps to
        // View.GONE (8) and removes the layout from the screen.
        val autoUpdateLayoutSubscription = viewModel.autoUpdateSettingVisible
            .map { autoUpdateVisibility(it) }
            .subscribe(AutoUpdateLayoutObserver(autoUpdateSettingLayout)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(autoUpdateLayoutSubscription)

        val autoUpdateDisposables = viewDisposables
        val autoUpdateToView = viewModel.autoUpdateEnabled
            .filter(ToggleChangeFilter(autoUpdateEnabledToggle))
            .subscribe(ToggleSetter(autoUpdateEnabledToggle), onError, onComplete, onSubscribe)
        autoUpdateDisposables.add(autoUpdateToView)
        val autoUpdateFromView = ToggleObservable(autoUpdateEnabledToggle)
            .subscribe(ToggleEmitter(viewModel.autoUpdateEnabled), onError, onComplete, onSubscribe)
        autoUpdateDisposables.add(autoUpdateFromView)

        val proxyConfigDisposables = viewDisposables
        val proxyConfigToView = viewModel.proxyConfigEnabled
            .filter(ToggleChangeFilter(proxyConfigEnabledToggle))
            .subscribe(ToggleSetter(proxyConfigEnabledToggle), onError, onComplete, onSubscribe)
        proxyConfigDisposables.add(proxyConfigToView)
        val proxyConfigFromView = ToggleObservable(proxyConfigEnabledToggle)
            .subscribe(ToggleEmitter(viewModel.proxyConfigEnabled), onError, onComplete, onSubscribe)
        proxyConfigDisposables.add(proxyConfigFromView)

        val proxyServerAddressDisposables = viewDisposables
        val proxyServerAddressToView = viewModel.proxyServerAddress
            .filter(TextChangeFilter(proxyServerAddressInputText))
            .subscribe(TextSetter(proxyServerAddressInputText), onError, onComplete, onSubscribe)
        proxyServerAddressDisposables.add(proxyServerAddressToView)
        val proxyServerAddressFromView = RxTextView.textChanges(proxyServerAddressInputText)
            .subscribe(TextEmitter(viewModel.proxyServerAddress), onError, onComplete, onSubscribe)
        proxyServerAddressDisposables.add(proxyServerAddressFromView)

        val proxyServerPortDisposables = viewDisposables
        val proxyServerPortToView = viewModel.proxyServerPort
            .filter(TextChangeFilter(proxyServerPortInputText))
            .subscribe(TextSetter(proxyServerPortInputText), onError, onComplete, onSubscribe)
        proxyServerPortDisposables.add(proxyServerPortToView)
        // The port is bound as text like the other fields; no conversion to a number happens here,
        // so the view model stream receives whatever characters are in the field.
        val proxyServerPortFromView = RxTextView.textChanges(proxyServerPortInputText)
            .subscribe(TextEmitter(viewModel.proxyServerPort), onError, onComplete, onSubscribe)
        proxyServerPortDisposables.add(proxyServerPortFromView)

        val proxyAuthUserNameDisposables = viewDisposables
        val proxyAuthUserNameToView = viewModel.proxyAuthUserName
            .filter(TextChangeFilter(proxyAuthUserNameInputText))
            .subscribe(TextSetter(proxyAuthUserNameInputText), onError, onComplete, onSubscribe)
        proxyAuthUserNameDisposables.add(proxyAuthUserNameToView)
        val proxyAuthUserNameFromView = RxTextView.textChanges(proxyAuthUserNameInputText)
            .subscribe(TextEmitter(viewModel.proxyAuthUserName), onError, onComplete, onSubscribe)
        proxyAuthUserNameDisposables.add(proxyAuthUserNameFromView)

        val proxyAuthPasswordDisposables = viewDisposables
        val proxyAuthPasswordToView = viewModel.proxyAuthPassword
            .filter(TextChangeFilter(proxyAuthPasswordInputText))
            .subscribe(TextSetter(proxyAuthPasswordInputText), onError, onComplete, onSubscribe)
        proxyAuthPasswordDisposables.add(proxyAuthPasswordToView)
        val proxyAuthPasswordFromView = RxTextView.textChanges(proxyAuthPasswordInputText)
            .subscribe(TextEmitter(viewModel.proxyAuthPassword), onError, onComplete, onSubscribe)
        proxyAuthPasswordDisposables.add(proxyAuthPasswordFromView)

        // proxyConfigEnabled has a second subscriber here besides its toggle binding, so each
        // emitted value both sets the toggle and shows or hides the proxy detail fields.
        val proxyDetailLayoutSubscription = viewModel.proxyConfigEnabled
            .map { proxyVisibility(it) }
            .subscribe(ProxyDetailLayoutObserver(proxyDetailSettingLayout)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(proxyDetailLayoutSubscription)

        val mivaRiaDisposables = viewDisposables
        val mivaRiaToView = viewModel.mivaRiaEnabled
            .filter(ToggleChangeFilter(mivaRiaEnabledToggle))
            .subscribe(ToggleSetter(mivaRiaEnabledToggle), onError, onComplete, onSubscribe)
        mivaRiaDisposables.add(mivaRiaToView)
        val mivaRiaFromView = ToggleObservable(mivaRiaEnabledToggle)
            .subscribe(ToggleEmitter(viewModel.mivaRiaEnabled), onError, onComplete, onSubscribe)
        mivaRiaDisposables.add(mivaRiaFromView)

        val registerDeviceDisposables = viewDisposables
        val registerDeviceToView = viewModel.registerDeviceEnabled
            .filter(ToggleChangeFilter(registerDeviceEnabledToggle))
            .subscribe(ToggleSetter(registerDeviceEnabledToggle), onError, onComplete, onSubscribe)
        registerDeviceDisposables.add(registerDeviceToView)
        val registerDeviceFromView = ToggleObservable(registerDeviceEnabledToggle)
            .subscribe(ToggleEmitter(viewModel.registerDeviceEnabled), onError, onComplete, onSubscribe)
        registerDeviceDisposables.add(registerDeviceFromView)

        // mivaRiaEnabled likewise feeds both its toggle and this layout. This subscription and the
        // next one both write mivaRiaDetailSettingLayout.visibility, so whichever stream emitted
        // most recently decides it.
        val mivaRiaLayoutSubscription = viewModel.mivaRiaEnabled
            .map { mivaRiaVisibility(it) }
            .subscribe(MivaRiaLayoutObserver(mivaRiaDetailSettingLayout)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(mivaRiaLayoutSubscription)

        val mivaRiaDetailLayoutSubscription = viewModel.mivaRiaDetailVisible
            .map { mivaRiaDetailVisibility(it) }
            .subscribe(MivaRiaDetailLayoutObserver(mivaRiaDetailSettingLayout)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(mivaRiaDetailLayoutSubscription)

        // 0 and 8 are View.VISIBLE and View.GONE. One resource flag shows or hides the title and
        // the section together, and it is read once at bind time rather than from a stream.
        settingsMivaRiaTitle.visibility =
            if (resources.getBoolean(R.bool.IS_REVERSE_CONNECT_OPTION_VISIBLE)) 0 else 8
        layoutSettingsMivaRia.visibility =
            if (resources.getBoolean(R.bool.IS_REVERSE_CONNECT_OPTION_VISIBLE)) 0 else 8

        // saveEnabled emits Booleans that enable or disable the save button directly; this method
        // sets up no click handling for it.
        val saveButtonSubscription = viewModel.saveEnabled
            .subscribe(SaveButtonEnabledObserver(saveButton)::invoke, onError, onComplete, onSubscribe)
        viewDisposables.add(saveButtonSubscription)
    }

    /**
     * Function object passed to subscribe as a bound invoke reference; it expects a visibility
     * constant already mapped from a Boolean.
     */
    private class AutoUpdateLayoutObserver constructor(private val autoUpdateSettingLayout: LinearLayout) :
        (Any?) -> Unit {
        /**
         * o as Int throws if o is null or not an Int, so the stream must be mapped before it
         * reaches here.
         */
        override fun invoke(o: Any?) {
            val visibility = o as Int
            autoUpdateSettingLayout.visibility = visibility
        }
    }

    /**
     * Same shape as AutoUpdateLayoutObserver, applied to the proxy detail layout with values from
     * proxyVisibility.
     */
    private class ProxyDetailLayoutObserver constructor(private val proxyDetailSettingLayout: LinearLayout) :
        (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val visibility = o as Int
            proxyDetailSettingLayout.visibility = visibility
        }
    }

    /**
     * Applies the visibility mapped from mivaRiaDetailVisible to
     * mivaRiaDetailSettingLayout. Input must be a non-null Int.
     */
    private class MivaRiaDetailLayoutObserver constructor(private val mivaRiaDetailSettingLayout: LinearLayout) :
        (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val visibility = o as Int
            mivaRiaDetailSettingLayout.visibility = visibility
        }
    }

    /**
     * Applies the visibility mapped from mivaRiaEnabled to mivaRiaDetailSettingLayout.
     * Input must be a non-null Int.
     */
    private class MivaRiaLayoutObserver constructor(private val mivaRiaDetailSettingLayout: LinearLayout) :
        (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val visibility = o as Int
            mivaRiaDetailSettingLayout.visibility = visibility
        }
    }

    /**
     * Casts each emission to Boolean and copies it straight to isEnabled; a null or non-Boolean
     * value throws.
     */
    private class SaveButtonEnabledObserver constructor(private val saveButton: Button) : (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val isEnabled = o as Boolean
            saveButton.isEnabled = isEnabled
        }
    }

    /**
     * Unlike SaveButtonEnabledObserver, this negates the value: a locked state of true gives
     * isEnabled false.
     */
    private class ToggleEnabledObserver constructor(private val toggleButton: RCToggleButton) : (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val isEnabled = o as Boolean
            toggleButton.isEnabled = !isEnabled
        }
    }

    /**
     * Four identical mappings, one per setting, each returning View.VISIBLE for true and View.GONE
     * for false. They are private, so only the map steps in bindViews use them.
     */
    companion object {
        private fun autoUpdateVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        private fun proxyVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        /**
         * Serves the mivaRiaDetailVisible stream, while mivaRiaVisibility below serves
         * mivaRiaEnabled; both results end up on the same layout.
         */
        private fun mivaRiaDetailVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        private fun mivaRiaVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }
    }
}
