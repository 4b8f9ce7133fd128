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
import u9.j2_2
import app.mivaria.SettingViewModel2

/**
 * Settings screen that binds SettingViewModel2 to its views. Text and toggle fields are bound in
 * both directions, while visibility, the SSL lock and the save button are bound one way, from the
 * view model to the view.
 */
class SettingFragment : BaseSettingFragment<SettingViewModel2>() {
    override fun getViewModelClass(): Class<SettingViewModel2> {
        return SettingViewModel2::class.java
    }

    /**
     * Looks up every view by id and subscribes each binding. Every subscription is handed to a
     * viewDisposables() container so it can be released with the view.
     */
    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: SettingViewModel2
    ) {
        // The base binding runs first, and the bindings below are added after it.
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)
        val serverAddressInputText =
            fragmentRoot.findViewById<EditText>(R.id.serverAddressInputText)
        val serverSslEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.serverSslEnabledToggle)
        val autoUpdateSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.autoUpdateSettingLayout)
        val autoUpdateEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.autoUpdateEnabledToggle)
        val proxyConfigEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.proxyConfigEnabledToggle)
        val proxyServerAddressInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyServerAddressInputText)
        val proxyServerPortInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyServerPortInputText)
        val proxyAuthUserNameInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyAuthUserNameInputText)
        val proxyAuthPasswordInputText =
            fragmentRoot.findViewById<EditText>(R.id.proxyAuthPasswordInputText)
        val proxyDetailSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.proxyDetailSettingLayout)
        val mivaRiaEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.mivaRiaEnabledToggle)
        val registerDeviceEnabledToggle =
            fragmentRoot.findViewById<RCToggleButton>(R.id.registerDeviceEnabledToggle)
        val mivaRiaDetailSettingLayout =
            fragmentRoot.findViewById<LinearLayout>(R.id.mivaRiaDetailSettingLayout)
        val settingsMivaRiaTitle =
            fragmentRoot.findViewById<TextView>(R.id.settingsMivaRiaTitle)
        val layoutSettingsMivaRia =
            fragmentRoot.findViewById<View>(R.id.layoutSettingsMivaRia)
        val saveButton = fragmentRoot.findViewById<Button>(R.id.saveButton)

        // Two-way bindings: values from the view model that differ from the view are pushed
        // into the view, and changes made in the view are pushed back into the view model.
        val serverAddressDisposables = viewDisposables()
        // These three handlers are shared by every subscription in this method.
        val onError = fh.a_2.f
        val onComplete = fh.a_2.c
        val onSubscribe = fh.a_2.d
        val serverAddressToView = viewModel.serverAddress
            .h2(TextChangeFilter(serverAddressInputText))
            .H5(TextSetter(serverAddressInputText), onError, onComplete, onSubscribe)
        serverAddressDisposables?.b(serverAddressToView)
        val serverAddressFromView = j2_2.o(serverAddressInputText)
            .H5(TextEmitter(viewModel.serverAddress), onError, onComplete, onSubscribe)
        serverAddressDisposables?.b(serverAddressFromView)

        val serverSslDisposables = viewDisposables()
        val serverSslToView = viewModel.serverSslEnabled
            .h2(ToggleChangeFilter(serverSslEnabledToggle))
            .H5(ToggleSetter(serverSslEnabledToggle), onError, onComplete, onSubscribe)
        serverSslDisposables?.b(serverSslToView)
        val serverSslFromView = ToggleObservable(serverSslEnabledToggle)
            .H5(ToggleEmitter(viewModel.serverSslEnabled), onError, onComplete, onSubscribe)
        serverSslDisposables?.b(serverSslFromView)

        // When serverSslLocked is true the SSL toggle is disabled. ToggleEnabledObserver applies
        // the value inverted.
        val serverSslLockedSubscription = viewModel.serverSslLocked
            .H5(ToggleEnabledObserver(serverSslEnabledToggle), onError, onComplete, onSubscribe)
        viewDisposables().b(serverSslLockedSubscription)

        // The boolean is mapped to a visibility constant before it reaches the observer. The
        // observer casts its input to Int, so this mapping must stay in place.
        val autoUpdateLayoutSubscription = viewModel.autoUpdateSettingVisible
            .A3 { autoUpdateVisibility(it) }
            .H5(AutoUpdateLayoutObserver(autoUpdateSettingLayout), onError, onComplete, onSubscribe)
        viewDisposables().b(autoUpdateLayoutSubscription)

        val autoUpdateDisposables = viewDisposables()
        val autoUpdateToView = viewModel.autoUpdateEnabled
            .h2(ToggleChangeFilter(autoUpdateEnabledToggle))
            .H5(ToggleSetter(autoUpdateEnabledToggle), onError, onComplete, onSubscribe)
        autoUpdateDisposables?.b(autoUpdateToView)
        val autoUpdateFromView = ToggleObservable(autoUpdateEnabledToggle)
            .H5(ToggleEmitter(viewModel.autoUpdateEnabled), onError, onComplete, onSubscribe)
        autoUpdateDisposables?.b(autoUpdateFromView)

        val proxyConfigDisposables = viewDisposables()
        val proxyConfigToView = viewModel.proxyConfigEnabled
            .h2(ToggleChangeFilter(proxyConfigEnabledToggle))
            .H5(ToggleSetter(proxyConfigEnabledToggle), onError, onComplete, onSubscribe)
        proxyConfigDisposables?.b(proxyConfigToView)
        val proxyConfigFromView = ToggleObservable(proxyConfigEnabledToggle)
            .H5(ToggleEmitter(viewModel.proxyConfigEnabled), onError, onComplete, onSubscribe)
        proxyConfigDisposables?.b(proxyConfigFromView)

        val proxyServerAddressDisposables = viewDisposables()
        val proxyServerAddressToView = viewModel.proxyServerAddress
            .h2(TextChangeFilter(proxyServerAddressInputText))
            .H5(TextSetter(proxyServerAddressInputText), onError, onComplete, onSubscribe)
        proxyServerAddressDisposables?.b(proxyServerAddressToView)
        val proxyServerAddressFromView = j2_2.o(proxyServerAddressInputText)
            .H5(TextEmitter(viewModel.proxyServerAddress), onError, onComplete, onSubscribe)
        proxyServerAddressDisposables?.b(proxyServerAddressFromView)

        val proxyServerPortDisposables = viewDisposables()
        val proxyServerPortToView = viewModel.proxyServerPort
            .h2(TextChangeFilter(proxyServerPortInputText))
            .H5(TextSetter(proxyServerPortInputText), onError, onComplete, onSubscribe)
        proxyServerPortDisposables?.b(proxyServerPortToView)
        // The port is bound as plain text, the same way as the address fields.
        val proxyServerPortFromView = j2_2.o(proxyServerPortInputText)
            .H5(TextEmitter(viewModel.proxyServerPort), onError, onComplete, onSubscribe)
        proxyServerPortDisposables?.b(proxyServerPortFromView)

        val proxyAuthUserNameDisposables = viewDisposables()
        val proxyAuthUserNameToView = viewModel.proxyAuthUserName
            .h2(TextChangeFilter(proxyAuthUserNameInputText))
            .H5(TextSetter(proxyAuthUserNameInputText), onError, onComplete, onSubscribe)
        proxyAuthUserNameDisposables?.b(proxyAuthUserNameToView)
        val proxyAuthUserNameFromView = j2_2.o(proxyAuthUserNameInputText)
            .H5(TextEmitter(viewModel.proxyAuthUserName), onError, onComplete, onSubscribe)
        proxyAuthUserNameDisposables?.b(proxyAuthUserNameFromView)

        val proxyAuthPasswordDisposables = viewDisposables()
        val proxyAuthPasswordToView = viewModel.proxyAuthPassword
            .h2(TextChangeFilter(proxyAuthPasswordInputText))
            .H5(TextSetter(proxyAuthPasswordInputText), onError, onComplete, onSubscribe)
        proxyAuthPasswordDisposables?.b(proxyAuthPasswordToView)
        val proxyAuthPasswordFromView = j2_2.o(proxyAuthPasswordInputText)
            .H5(TextEmitter(viewModel.proxyAuthPassword), onError, onComplete, onSubscribe)
        proxyAuthPasswordDisposables?.b(proxyAuthPasswordFromView)

        // This reuses the proxyConfigEnabled stream that drives the proxy toggle, so the proxy
        // detail fields appear and disappear together with that toggle.
        val proxyDetailLayoutSubscription = viewModel.proxyConfigEnabled
            .A3 { proxyVisibility(it) }
            .H5(ProxyDetailLayoutObserver(proxyDetailSettingLayout), onError, onComplete, onSubscribe)
        viewDisposables().b(proxyDetailLayoutSubscription)

        val mivaRiaDisposables = viewDisposables()
        val mivaRiaToView = viewModel.mivaRiaEnabled
            .h2(ToggleChangeFilter(mivaRiaEnabledToggle))
            .H5(ToggleSetter(mivaRiaEnabledToggle), onError, onComplete, onSubscribe)
        mivaRiaDisposables?.b(mivaRiaToView)
        val mivaRiaFromView = ToggleObservable(mivaRiaEnabledToggle)
            .H5(ToggleEmitter(viewModel.mivaRiaEnabled), onError, onComplete, onSubscribe)
        mivaRiaDisposables?.b(mivaRiaFromView)

        val registerDeviceDisposables = viewDisposables()
        val registerDeviceToView = viewModel.registerDeviceEnabled
            .h2(ToggleChangeFilter(registerDeviceEnabledToggle))
            .H5(ToggleSetter(registerDeviceEnabledToggle), onError, onComplete, onSubscribe)
        registerDeviceDisposables?.b(registerDeviceToView)
        val registerDeviceFromView = ToggleObservable(registerDeviceEnabledToggle)
            .H5(ToggleEmitter(viewModel.registerDeviceEnabled), onError, onComplete, onSubscribe)
        registerDeviceDisposables?.b(registerDeviceFromView)

        val mivaRiaLayoutSubscription = viewModel.mivaRiaEnabled
            .A3 { mivaRiaVisibility(it) }
            .H5(MivaRiaLayoutObserver(mivaRiaDetailSettingLayout), onError, onComplete, onSubscribe)
        viewDisposables().b(mivaRiaLayoutSubscription)

        val mivaRiaDetailLayoutSubscription = viewModel.mivaRiaDetailVisible
            .A3 { mivaRiaDetailVisibility(it) }
            .H5(MivaRiaDetailLayoutObserver(mivaRiaDetailSettingLayout), onError, onComplete, onSubscribe)
        viewDisposables().b(mivaRiaDetailLayoutSubscription)

        // 0 and 8 are View.VISIBLE and View.GONE. The title and its layout are read from the same
        // boolean resource, so they are always shown or hidden together. This is set once per bind
        // and is not re-evaluated afterwards.
        settingsMivaRiaTitle.visibility =
            if (P().getBoolean(R.bool.IS_REVERSE_CONNECT_OPTION_VISIBLE)) 0 else 8
        layoutSettingsMivaRia.visibility =
            if (P().getBoolean(R.bool.IS_REVERSE_CONNECT_OPTION_VISIBLE)) 0 else 8

        // The save button's enabled state follows saveEnabled directly, without inversion.
        val saveButtonSubscription = viewModel.saveEnabled
            .H5(SaveButtonEnabledObserver(saveButton), onError, onComplete, onSubscribe)
        viewDisposables().b(saveButtonSubscription)
    }

    /**
     * Applies an already mapped visibility value to the auto-update layout. Input that is not an
     * Int, including null, throws ClassCastException.
     */
    private class AutoUpdateLayoutObserver constructor(private val autoUpdateSettingLayout: LinearLayout) :
        (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val visibility = o as Int
            autoUpdateSettingLayout.visibility = visibility
        }
    }

    /**
     * Applies an already mapped visibility value to the proxy detail layout. Input must be a
     * non-null Int.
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
     * Input must be a non-null Boolean, otherwise the cast throws.
     */
    private class SaveButtonEnabledObserver constructor(private val saveButton: Button) : (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val isEnabled = o as Boolean
            saveButton.isEnabled = isEnabled
        }
    }

    /**
     * Inverts its input, so true (locked) disables the toggle and false enables it. Input must be
     * a non-null Boolean.
     */
    private class ToggleEnabledObserver constructor(private val toggleButton: RCToggleButton) : (Any?) -> Unit {
        override fun invoke(o: Any?) {
            val isEnabled = o as Boolean
            toggleButton.isEnabled = !isEnabled
        }
    }

    companion object {
        /**
         * true gives View.VISIBLE. false gives View.GONE, so the hidden layout takes up no space.
         */
        private fun autoUpdateVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        /**
         * true gives View.VISIBLE and false gives View.GONE.
         */
        private fun proxyVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        /**
         * true gives View.VISIBLE and false gives View.GONE.
         */
        private fun mivaRiaDetailVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }

        /**
         * true gives View.VISIBLE and false gives View.GONE.
         */
        private fun mivaRiaVisibility(it: Boolean): Int {
            return if (it) View.VISIBLE else View.GONE
        }
    }
}
