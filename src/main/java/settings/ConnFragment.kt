/*
 * Runs the connection screen. The view model's connection is started on resume and whenever the
 * back stack shrinks, and stopped on stop. Keypad keys, hardware key events and the clear button
 * feed the view model's input subjects, and its accessCode stream drives the code text and a
 * container that fades in and out. Menu items and view model action events open other fragments or
 * finish every activity through RCActivityStack. Lifecycle subscriptions go into
 * lifecycleDisposables and view subscriptions into viewDisposables, and AppUtils device checks
 * adjust focus and the clear button for set-top box, remote-control and TV builds.
 */
package settings

import activity.RCActivityStack
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.compare.BackStackDecreaseObservable
import app.compare.BackStackIncreaseObservable
import app.log.Logger2
import app.provider.ProviderFactory
import app.mivaria.ConnViewModel
import app.util2.AppUtils
import app.util2.NotificationHelper
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.KeypadLayout
import com.raltetix.rs.view.MenuLayoutContainer
import io.reactivex.Observable
import menu.MenuItem

class ConnFragment : BaseFragment<ConnViewModel>() {

    companion object {
        /**
         * Opened in an external viewer by openPrivacyPolicy when the flavor check in bindViews
         * shows the privacy button.
         */
        const val PRIVACY_POLICY_URL = "https://privacy.northtel.example/privacy/info/v1/1"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted from onCreate, before any view exists; showNotification returns without posting
        // if the fragment has no activity yet.
        showNotification()
    }

    override fun bindLifecycle(
        activity: BaseActivity,
        viewModel: ConnViewModel
    ) {
        super.bindLifecycle(activity, viewModel)

        /** fragment life cycle */
        lifecycleDisposables.add(helper
            .filter { it == Lifecycle.Event.ON_RESUME }
            .subscribe { viewModel.startConnection() })

        // Paired with the ON_RESUME start, so the connection runs only from resume until stop.
        // Pause alone does not stop it.
        lifecycleDisposables.add(helper
            .filter { it == Lifecycle.Event.ON_STOP }
            .subscribe { viewModel.stopConnection() })

        /** activity request BackStackEvent */
        lifecycleDisposables.add(BackStackDecreaseObservable(activity.supportFragmentManager)
            .subscribe { viewModel.startConnection() })

        // Each pop back to this screen shows a newly created fragment instance; a pop that lands on
        // another pushed screen (Licence back to About) leaves that screen shown.
        lifecycleDisposables.add(BackStackIncreaseObservable(activity.supportFragmentManager)
            .filter { activity.getCurrentFragment() === this }
            .flatMap { Observable.just(ProviderFactory.createFragment()) }
            .subscribe { activity.showFragment(it, false, -1) })

        /** etc */
        lifecycleDisposables.add(viewModel.permissionEvent
            .subscribe { activity.showFragment(PermissionRequestFragment()) })

    }

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: ConnViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The menu container belongs to the activity layout, so it is looked up in activityRoot.
        // Every lookup with !! throws if the layout lacks that view, but the portrait text layout
        // is nullable and its fade bindings are skipped when it is absent.
        val menuLayout = activityRoot.findViewById<MenuLayoutContainer>(R.id.menuLayoutContainer)!!
        val accessCodeTextLayout = fragmentRoot.findViewById<LinearLayout>(R.id.portraitScreenAccessCodeTextLayout)
        val accessCodeDescription = fragmentRoot.findViewById<TextView>(R.id.accessCodeDescription)!!
        val accessCodeText = fragmentRoot.findViewById<TextView>(R.id.accessCodeText)!!
        val accessCodeClearButton = fragmentRoot.findViewById<Button>(R.id.accessCodeClearButton)!!
        val keypadLayout = fragmentRoot.findViewById<KeypadLayout>(R.id.keypadLayout)!!
        val privacyPolicyButton = fragmentRoot.findViewById<TextView>(R.id.privacyPolicyButton)!!

        /** menu ui binding utils */
        viewDisposables.add(viewModel.menuVisible.map { isVisible -> if (isVisible) View.VISIBLE else View.GONE }
            .subscribe { visibilityValue -> menuLayout.setVisibilityWithAnimation(visibilityValue) })
        // Any click on the container pushes false into menuVisible, and the mapping above turns
        // that into GONE with animation.
        viewDisposables.add(RxView.clicks(menuLayout)
            .subscribe { viewModel.menuVisible.onNext(false) })
        // Each item's action only emits Unit on a view model subject. The settingEvent, aboutEvent
        // and exitEvent subscriptions near the end of bindViews do the navigation or exit.
        menuLayout.setMenu(listOf(
            MenuItem(
                viewId = R.id.menuItemSetting,
                resId = R.drawable.menu_balloonicon_setting,
                title = R.string.setting_title,
                action = { viewModel.settingEvent.onNext(Unit) }),
            MenuItem(
                viewId = R.id.menuItemAbout,
                resId = R.drawable.menu_balloonicon_about,
                title = R.string.menu_about,
                action = { viewModel.aboutEvent.onNext(Unit) }),
            MenuItem(
                viewId = R.id.menuItemExit,
                resId = R.drawable.menu_balloonicon_exit,
                title = R.string.close_request_title,
                action = { viewModel.exitEvent.onNext(Unit) }))
        )

        /** access code message ui binding utils */
        accessCodeTextLayout?.let { layout ->
            val fadeInAnimation = lazy { AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in) }
            // Reacts only to the change from empty to non-empty. The description is still visible
            // at that point, so it is hidden and the container fades in. Once the description is
            // INVISIBLE, further codes such as "1" then "12" fail the filter and do not restart
            // the animation.
            viewDisposables.add(viewModel.accessCode.filter { message -> message.isNotEmpty() && accessCodeDescription.visibility == View.VISIBLE }
                .subscribe {
                    accessCodeDescription.visibility = View.INVISIBLE
                    layout.visibility = View.VISIBLE
                    layout.startAnimation(fadeInAnimation.value)
                })
            // Both animations are lazy, so each is loaded on first use and the same instance is
            // reused afterwards.
            val fadeOutAnimation = lazy { AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out) }
            // The reverse change: an empty code while the description is hidden shows the
            // description at once, then fades the container out.
            viewDisposables.add(viewModel.accessCode.filter { message -> message.isEmpty() && accessCodeDescription.visibility != View.VISIBLE }
                .subscribe {
                    accessCodeDescription.visibility = View.VISIBLE
                    // apply sets a new listener on the cached animation each time, replacing the
                    // earlier one. The container becomes INVISIBLE only in onAnimationEnd, so the
                    // fade stays visible while it plays.
                    layout.startAnimation(fadeOutAnimation.value.apply {
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {}
                            override fun onAnimationRepeat(animation: Animation?) {}
                            override fun onAnimationEnd(animation: Animation?) {
                                layout.visibility = View.INVISIBLE
                            }
                        })
                    })
                })
        }
        // Unlike the container above, this binding runs on every emission. INVISIBLE keeps the
        // text's layout space when the code is empty.
        viewDisposables.add(viewModel.accessCode.map { message -> if (message.isNotEmpty()) View.VISIBLE else View.INVISIBLE }
            .subscribe { visibility -> accessCodeText.visibility = visibility })
        viewDisposables.add(viewModel.accessCode.subscribe { displayText -> accessCodeText.text = displayText })

        /** access code input */
        viewDisposables.add(viewModel.accessCode.filter { viewModel.accessCode.hasExactLength() }
            .subscribe { keypadLayout.findViewById<View>(R.id.keypadOk)?.requestFocus() })
        // The button only emits clearEvent; the displayed text changes only through later
        // accessCode emissions.
        viewDisposables.add(RxView.clicks(accessCodeClearButton)
            .subscribe { viewModel.clearEvent.onNext(Unit) })

        /** Keypad layout ok/del/num keys */
        keypadLayout.setOnNumKeyClickListener { keyName -> viewModel.numberKeyEvent.onNext(keyName) }
        // Delete and OK carry no payload; number keys pass the key name given by KeypadLayout.
        keypadLayout.setOnDeleteKeyClickListener { viewModel.deleteKeyEvent.onNext(Unit) }
        keypadLayout.setOnOkKeyClickListener { viewModel.okKeyEvent.onNext(Unit) }

        /** keyboard input */
        viewDisposables.add(activity.keyEvents.subscribe { event ->
            when (event.keyCode) {
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                    // On remote-control devices a digit key moves focus to the OK key, so the next
                    // confirm press submits the code.
                    if (AppUtils.isRemoteControlDevice()) {
                        keypadLayout.findViewById<View>(R.id.keypadOk)?.requestFocus()
                    }
                }
            }
            // Every key event, digit or not, is forwarded after any focus change above.
            viewModel.onKeyEvent(event)
        })

        /** flavor별 privacy button 핸들링 */
        val flavor = resources.getString(R.string.FLAVOR)
        val lguPlusFlavor = "lguplus"
        // A substring match, so any flavor name containing this text shows the button. Otherwise
        // the button keeps the layout's visibility and gets no click listener.
        if (flavor.contains(lguPlusFlavor)) {
            privacyPolicyButton.visibility = View.VISIBLE

            privacyPolicyButton.setOnClickListener { openPrivacyPolicy() }
        }

        /** set-top box clear button align */
        if (AppUtils.isStbDevice()) {
            // On set-top boxes, pressing right from the clear button moves focus to key 4, and up
            // and down keep focus on the button itself. Initial focus goes to key 5.
            accessCodeClearButton.setBackgroundResource(R.drawable.clear_stb_selector)
            accessCodeClearButton.nextFocusRightId = R.id.keypadNum4
            accessCodeClearButton.nextFocusUpId = R.id.accessCodeClearButton
            accessCodeClearButton.nextFocusDownId = R.id.accessCodeClearButton
            keypadLayout.findViewById<View>(R.id.keypadNum5)?.requestFocus()
        }

        /** action UI */
        viewDisposables.add(viewModel.aboutEvent.subscribe { activity.showFragment(AboutFragment()) })
        viewDisposables.add(viewModel.settingEvent.subscribe { activity.showFragment(SettingFragment()) })
        // Exit ends every activity held by RCActivityStack, not just this one.
        viewDisposables.add(viewModel.exitEvent.subscribe { RCActivityStack.finishAll() })

        // These three events push new screens through showFragment with its default arguments, the
        // same way the menu events do.
        viewDisposables.add(viewModel.detailEvent.subscribe { activity.showFragment(GatewaySettingFragment()) })
        viewDisposables.add(viewModel.settingRequestEvent.subscribe { activity.showFragment(SettingFragment()) })
        viewDisposables.add(viewModel.termsEvent.subscribe { activity.showFragment(TermsFragment()) })

        // Added to lifecycleDisposables, unlike the other action events, so it is not disposed with
        // the view bindings.
        lifecycleDisposables.add(viewModel.googleReviewEvent // goto google review
            .map { Bundle().apply { putBoolean("googleReview", true) } }
            .map { TermsFragment().apply { arguments = it } }
            .subscribe { activity.replaceFragment(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /** tv skin */
        if (AppUtils.isTvVersion()) {
            // TV builds center the text layout, give initial focus to key 1 and remove the clear
            // button from layout with GONE. This runs in onViewCreated, separately from the STB
            // focus set in bindViews.
            view.findViewById<LinearLayout>(R.id.accessCodeTextLayout)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // The keypad lookup uses !!, so a layout without keypadLayout throws here on TV
            // builds.
            view.findViewById<KeypadLayout>(R.id.keypadLayout)!!.findViewById<View>(R.id.keypadNum1)?.requestFocus()
            view.findViewById<Button>(R.id.accessCodeClearButton)?.visibility = View.GONE
        }
    }

    override fun getViewModelClass(): Class<ConnViewModel> = ConnViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_conn

    // region Notification
    fun showNotification() {
        val activity = activity ?: return

        // The notification is built for the hosting activity's class and posted under
        // ID_SECONDARY.
        val notification = NotificationHelper.buildNotification(activity, activity.javaClass, true)
        NotificationHelper.postNotification(activity, NotificationHelper.ID_SECONDARY, notification)
    }
    // endregion

    fun openPrivacyPolicy() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(PRIVACY_POLICY_URL)
                // NEW_TASK lets the viewer app open in its own task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no app handles the intent, the exception is caught and logged below, so the
            // screen stays as it was.
            startActivity(intent, null)
        } catch (e: Exception) {
            Logger2.error("Failed to start northtel privacy policy browser application. $e")
        }
    }
}
