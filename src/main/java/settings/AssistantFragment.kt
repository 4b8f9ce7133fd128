/*
 * Walks the user through setting up an assistant plugin. It wires the install and later buttons,
 * then reacts to each view model result with a dialog, a plugin or settings screen, or a move to
 * the next fragment. onResume calls viewModel.startConditionCheck(), and the observers registered
 * in bindViews handle the results it leads to. Every dialog subscription goes into disposables2,
 * which is disposed in onDestroy. Every path that leaves the screen without installing ends in
 * navigateToNextStep, which swaps this fragment for the next step.
 */
package settings

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.raltetix.android.plugin.library.PackageUtil
import com.raltetix.android.plugin.library.RsAccessibilityManager
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.edit.IntroActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.dialog.RxDialog
import settings2.InternalAssistantActivity
import app.core.PushRegistrar
import app.core.hasAccessCode
import app.mivaria.AssistantViewModel
import preference.SettingPreferences
import io.reactivex.rxkotlin.addTo

class AssistantFragment : BaseFragment<AssistantViewModel>() {
    /**
     * Stays false until the first checkResult opens the guide, and is set true right after that.
     * It lives only as long as this fragment instance and is not persisted.
     */
    private var limitationShown = false

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: AssistantViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // On API 33 (Tiramisu) and up, the install description is replaced with the
        // restricted-settings text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragmentRoot.findViewById<TextView>(R.id.textViewInstallDesc)!!.setText(R.string.assistant_req_restricted_settings)
        }

        fragmentRoot.findViewById<Button>(R.id.buttonInstall)!!.setOnClickListener { installAssistantPlugin() }
        fragmentRoot.findViewById<Button>(R.id.buttonLater)!!.setOnClickListener { onLaterButtonClick(activity) }

        // The emitted value is ignored, so any permission result moves on to the next step.
        viewModel.permissionResult.observe(viewLifecycleOwner, {
            navigateToNextStep(activity)
        })
        viewModel.internalAssistantResult.observe(viewLifecycleOwner, {
            // The USE_INTERNAL_ASSISTANT resource flag chooses the path. When set, the in-app
            // assistant opens and the host activity finishes. Otherwise the plugin guide opens, or
            // the system accessibility settings.
            if(resources.getBoolean(R.bool.USE_INTERNAL_ASSISTANT)) {
                openInternalAssistant()
            }
            else {
                openAccessibilitySettings()
            }
        })

        viewModel.updateResult.observe(viewLifecycleOwner, {
            // The dialog cannot be cancelled, so only its two buttons decide. Update yields true
            // and calls updateAssistant(); cancel yields false and moves on.
            RxDialog.Builder<Boolean>(requireContext()).apply { setTitle(getString(R.string.assistant_update_title))
                setMessage(getString(R.string.assistant_update_message))
                addButton(getString(R.string.assistant_cancel), false, false)
                addButton(getString(R.string.assistant_update), true, true)
                setCancelable(false)
            }.toSingle()
                    .toSingle()
                    .subscribe { choice ->
                    if (choice) {
                        viewModel.updateAssistant()
                    }
                    else {
                        navigateToNextStep(activity)
                    }
                }
                    .addTo(disposables2)
        })

        // The first time the guide is opened directly; afterwards the limitation dialog is shown
        viewModel.checkResult.observe(viewLifecycleOwner, {
            if (limitationShown) {
                RxDialog.Builder<Boolean>(requireContext()).apply { setTitle(getString(R.string.assistant_control_limitation))
                    setMessage(getString(R.string.guide_accessibility_not_enabled))
                    // The set-permission button yields true and reopens the guide; limitationShown
                    // stays true. The button that connects without control yields false and moves
                    // on.
                    addButton(getString(R.string.set_permission), true, true)
                    addButton(getString(R.string.connect_without_control), false, true)
                    setCancelable(false)
                }.toSingle()
                    .toSingle()
                    .subscribe { choice ->
                        if (choice) {
                            openAccessibilitySettings()
                        }
                        else {
                            navigateToNextStep(activity)
                        }
                    }
                    .addTo(disposables2)
                return@observe
            }

            openAccessibilitySettings()
            limitationShown = true
        })
        viewModel.installResult.observe(viewLifecycleOwner, {
            // The dialog has a single OK button, and the subscriber ignores the value it gets.
            // Every dismissal therefore leads to navigateToNextStep.
            RxDialog.Builder<Boolean>(requireContext()).apply { setTitle(getString(R.string.assistant_control_limitation))
                setMessage(getString(R.string.assistant_device_not_support))
                addButton(getString(R.string.assistant_ok), true, true)
                setCancelable(false)
            }.toSingle()
                    .toSingle(false)
                    .subscribe { navigateToNextStep(activity) }
                    .addTo(disposables2)
        })

    }

    private fun onLaterButtonClick(activity: BaseActivity) {
        // The later button asks once more before skipping. Install-later yields false, which leads
        // to the next step. Install yields true, which starts the same install flow as the install
        // button.
        RxDialog.Builder<Boolean>(requireContext()).apply { setTitle(getString(R.string.assistant_control_limitation))
            setMessage(getString(R.string.assistant_control_unavailable))
            addButton(getString(R.string.assistant_install_later), false)
            addButton(getString(R.string.assistant_install), true, true)
            setCancelable(false)
        }.toSingle()
                .toSingle(false)
                .subscribe { choice -> onInstallChoice(activity, choice) }
                .addTo(disposables2)
    }

    private fun onInstallChoice(activity: BaseActivity, choice: Boolean) {
        if (choice) {
            installAssistantPlugin()
        }
        else {
            navigateToNextStep(activity)
        }
    }

    private fun openInternalAssistant() {
        startActivity(Intent(requireContext(), InternalAssistantActivity::class.java))
        requireActivity().finish()
    }

    private fun installAssistantPlugin() {
        // The store listing opens only when the noPlayStore preference is false and the device has
        // a Play Store. In every other case the in-app AssistantInstallFragment replaces this one.
        if(!SettingPreferences.noPlayStore) {
            if (PackageUtil.hasPlayStore(requireContext())) {
                startActivity(RsAccessibilityManager.getPluginInstallIntent())
                return
            }
        }
        val activity = this.activity as BaseActivity
        activity.replaceFragment(AssistantInstallFragment(), true)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun openAccessibilitySettings() {
        val pm = requireContext().packageManager
        // An explicit intent to the plugin's MainActivity. It carries this app's IntroActivity
        // component under "extra.component" and starts in a new task.
        var target: Intent  = Intent("com.raltetix.REMOTE_GUIDE")
        target.component = ComponentName("com.raltetix.android.plugin.assistant","com.raltetix.android.plugin.assistant.MainActivity")
        target.putExtra("extra.component",ComponentName(requireContext().getApplicationContext(), IntroActivity::class.java))
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity resolves for the plugin intent, the system accessibility settings open
        // instead. API 33 and up need the ResolveInfoFlags overload of resolveActivity, while
        // older versions take the int flag.
        target = if (Build.VERSION.SDK_INT >= 33) run {
            if (pm.resolveActivity(target, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())) == null) Intent(
                Settings.ACTION_ACCESSIBILITY_SETTINGS
            ) else target
        }
        else run {
            if (pm.resolveActivity(target, PackageManager.MATCH_ALL) == null) Intent(
                Settings.ACTION_ACCESSIBILITY_SETTINGS
            ) else target
        }

        startActivity(target)
    }

    override fun getLayoutResId() = R.layout.fragment_assistant

    override fun getViewModelClass() = AssistantViewModel::class.java


    /**
     * Holds the dialog subscriptions. It is disposed in onDestroy rather than onDestroyView, so an
     * open dialog's subscription outlives the view.
     */
    private val disposables2 = CompositeDisposable()
    /**
     * An access code handed in by another app goes to ConnFragment, which connects it from the
     * extras. Otherwise device registration comes first, then the reverse-connection preference
     * picks between MivaRiaFragment and ConnFragment.
     */
    private fun navigateToNextStep(activity: BaseActivity) {
        // Missing extras count as having no access code, because a null result compared with true
        // is false. Example: extras with an access code lead to ConnFragment even when
        // registration is still needed.
        val frag: BaseFragment<*> = if (activity.extrasSubject.value?.let(::hasAccessCode) == true) {
            ConnFragment()
        }
        else if (PushRegistrar.needsRegistration()) {
            DeviceRegisterFragment()
        }
        else {
            if (SettingPreferences.mivaRiaEnabled) {
                MivaRiaFragment()
            }
            else {
                ConnFragment()
            }
        }

        activity.replaceFragment(frag, false)
    }

    override fun onResume() {
        super.onResume()
        // The check runs again on every resume, for example after returning from accessibility
        // settings or the store. Because limitationShown is then true, a later checkResult shows
        // the limitation dialog instead of reopening the guide.
        viewModel.startConditionCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables2.dispose()
    }
}
