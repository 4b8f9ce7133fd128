/*
 * Shows a device registration code as eight digit images, with a menu overlay and a retry control,
 * all driven by relays and subjects on RegistrationViewModel. onCreate posts a notification;
 * bindLifecycle turns lifecycle events, activity extras, back-stack growth and ready events into
 * view-model requests or fragment replacements; bindViews maps relay values to view visibility and
 * digit icons. Menu clicks go into view-model subjects whose subscribers below do the navigation.
 * Every subscription is stored in lifecycleDisposables or viewDisposables.
 */
package settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.MenuLayoutContainer
import app.device.EngineController
import io.reactivex.Observable
import menu.MenuItem
import app.util2.NotificationHelper
import app.provider.ProviderFactory
import activity.RCActivityStack
import app.compare.BackStackIncreaseObservable
import app.compare.RxTransformers.applyComputation
import app.core.hasAccessCode
import app.mivaria.RegistrationViewModel

class DeviceRegisterFragment: BaseFragment<RegistrationViewModel>() {
    override fun getLayoutResId() = R.layout.fragment_device_register
    override fun getViewModelClass() = RegistrationViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each creation of the fragment, so a recreated fragment posts the notification
        // again under ID_SECONDARY.
        postNotification()
    }

    private fun postNotification() {
        // When the fragment has no activity, nothing is built or posted; the activity's own class
        // is passed to buildNotification.
        activity?.let { activity ->
            val notification = NotificationHelper.buildNotification(activity, activity::class.java, true)
            NotificationHelper.postNotification(activity, NotificationHelper.ID_SECONDARY, notification)
        }
    }

    private fun isOnStart(event: Lifecycle.Event) = event == Lifecycle.Event.ON_START
    private fun isOnStop(event: Lifecycle.Event) = event == Lifecycle.Event.ON_STOP
    /**
     * true gives VISIBLE and false gives GONE, so the view takes no layout space while hidden.
     */
    private fun Boolean.toVisibilityHidden() = if (this) View.VISIBLE else View.GONE
    /**
     * Inverted mapping: true gives INVISIBLE, which keeps the view's space, and false gives
     * VISIBLE.
     */
    private fun Boolean.toHiddenIfTrue() = if (this) View.INVISIBLE else View.VISIBLE
    private fun Boolean.toVisibleOrHidden() = if (this) View.VISIBLE else View.INVISIBLE
    /**
     * Returns the single character at i as a string, or null when the string is too short; for
     * example "4096".charAtOrNull(2) is "9" and charAtOrNull(4) is null.
     */
    fun String.charAtOrNull(i: Int) = takeIf { it.length > i }?.substring(i, i + 1)

    /**
     * Any non-digit character or a missing position falls to the else branch and yields 0 rather
     * than a drawable id; for example "7A".iconForDigit(1) is 0.
     */
    fun String.iconForDigit(i: Int) = when (charAtOrNull(i)) {
        "0" -> R.drawable.icon_num_dark_0
        "1" -> R.drawable.icon_num_dark_1
        "2" -> R.drawable.icon_num_dark_2
        "3" -> R.drawable.icon_num_dark_3
        "4" -> R.drawable.icon_num_dark_4
        "5" -> R.drawable.icon_num_dark_5
        "6" -> R.drawable.icon_num_dark_6
        "7" -> R.drawable.icon_num_dark_7
        "8" -> R.drawable.icon_num_dark_8
        "9" -> R.drawable.icon_num_dark_9
        else -> 0
    }

    override fun bindLifecycle(activity: BaseActivity, viewModel: RegistrationViewModel) {
        super.bindLifecycle(activity, viewModel)

        // Each ON_START event from helper asks the view model for a check, and each ON_STOP below
        // asks for a state check.
        helper.filter { isOnStart(it) }.subscribe({
            viewModel.requestCheck()
        }).let {
            lifecycleDisposables.add(it)
        }

        helper.filter { isOnStop(it) }.subscribe({
            viewModel.requestStateCheck()
        }).let {
            lifecycleDisposables.add(it)
        }

        // Extras only lead to AssistantFragment when there is no engine connection, no engine
        // instance and the extras carry an access code; the back stack is popped first.
        activity.extrasSubject
            .filter { !EngineController.connected && EngineController.instance == null }
            .filter { hasAccessCode(it) }
            .subscribe({
                activity.popAllBackStack()
                activity.replaceFragment(AssistantFragment(), false)
            }).let {
                lifecycleDisposables.add(it)
            }

        // Every back-stack increase replaces the content with a newly created provider fragment.
        BackStackIncreaseObservable(activity.supportFragmentManager)
            .flatMap { Observable.just(ProviderFactory.createFragment()) }
            .subscribe({ provider ->
                activity.replaceFragment(provider, false, -1)
            }).let {
                lifecycleDisposables.add(it)
            }

        viewModel.readyEvents.subscribe({
            activity.replaceFragment(PermissionRequestFragment())
        }).let {
            lifecycleDisposables.add(it)
        }
    }

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: RegistrationViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The !! throws if the activity layout has no menu container.
        activityRoot.findViewById<MenuLayoutContainer>(R.id.menuLayoutContainer)!!.apply {
            // true from blockedRelay shows the menu and false hides it with GONE, both through
            // setVisibilityWithAnimation.
            viewModel.blockedRelay.map { it.toVisibilityHidden() }
                .subscribe({
                    setVisibilityWithAnimation(it)
                }).let { viewDisposables.add(it) }
            // A tap anywhere on the container pushes false, which closes the menu through the
            // subscription above.
            RxView.clicks(this).map { }
                .subscribe({
                    viewModel.blockedRelay.onNext(false)
                }).let { viewDisposables.add(it) }
            // The items only emit into subjects: the setting item goes to retryRequests
            // (SettingFragment), about to checkRequests (AboutFragment), exit to stateRequests
            // (finishAll).
            setMenu(listOf<MenuItem>(
                    MenuItem(R.id.menuItemSetting, R.drawable.menu_balloonicon_setting, R.string.setting_title, {
                        viewModel.retryRequests.onNext(Unit)
                    }),
                    MenuItem(R.id.menuItemAbout, R.drawable.menu_balloonicon_about, R.string.menu_about, {
                        viewModel.checkRequests.onNext(Unit)
                    }),
                    MenuItem(R.id.menuItemExit, R.drawable.menu_balloonicon_exit, R.string.close_request_title, {
                        viewModel.stateRequests.onNext(Unit)
                    })
            ))
        }
        viewModel.checkRequests.subscribe({
            activity.replaceFragment(AboutFragment())
        }).let { viewDisposables.add(it) }
        viewModel.retryRequests.subscribe({
            activity.replaceFragment(SettingFragment())
        }).let { viewDisposables.add(it) }
        viewModel.stateRequests.subscribe({
            RCActivityStack.finishAll()
        }).let { viewDisposables.add(it) }

        val deviceRegisterLayout = fragmentRoot.findViewById<View>(R.id.deviceRegisterLayout)!!
        // With the retryLayout subscription below, the same relay swaps the two layouts: true
        // hides this one and shows the retry layout, false does the reverse.
        viewModel.retryEnabledRelay.map { it.toHiddenIfTrue() }
            .compose(::applyComputation)
            .subscribe({
                deviceRegisterLayout.visibility = it
            })
            .let { viewDisposables.add(it) }

        val imageViewList = listOf(
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText0)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText1)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText2)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText3)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText4)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText5)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText6)!!,
            fragmentRoot.findViewById<ImageView>(R.id.deviceCodeText7)!!)

        // Each of the eight slots starts INVISIBLE and gets two subscriptions: one for visibility
        // from pushRegisteredRelay and one for its digit icon.
        imageViewList.forEachIndexed { i, imageView ->
            imageView.visibility = View.INVISIBLE
            viewModel.pushRegisteredRelay.map { it.toVisibleOrHidden() }.compose(::applyComputation).subscribe({
                imageView.visibility = it
            })
            .let { viewDisposables.add(it) }
                // Statuses too short for this slot are filtered out, so the slot keeps its last
                // icon; a status of "123" updates slots 0 to 2 and leaves slots 3 to 7 unchanged.
                viewModel.statusRelay
                .filter { it.length > i }
                .map { it.iconForDigit(i) }
                .compose(::applyComputation)
                .subscribe(
                {
                    imageView.setImageResource(it)
                }).let { viewDisposables.add(it) }
        }

        val retryLayout = fragmentRoot.findViewById<View>(R.id.retryLayout)!!
        viewModel.retryEnabledRelay.map { it.toVisibleOrHidden() }
            .compose(::applyComputation)
            .subscribe({
                retryLayout.visibility = it
            })
            .let { viewDisposables.add(it) }


        val retryButton = fragmentRoot.findViewById<View>(R.id.retryButton)!!
        // Clicks are mapped to Unit and each one triggers a retry request.
        RxView.clicks(retryButton).map { }
            .subscribe({
                viewModel.requestRetry()
            })
            .let { viewDisposables.add(it) }

        // Completion replaces the screen with MivaRiaFragment, passing false as the second
        // argument, unlike the error path below.
        viewModel.registrationDoneEvents.subscribe({
            activity.replaceFragment(MivaRiaFragment(), false)
        }).let { viewDisposables.add(it) }

        viewModel.errorEvents.subscribe({
            activity.replaceFragment(SettingFragment())
        }).let { viewDisposables.add(it) }
    }
}
