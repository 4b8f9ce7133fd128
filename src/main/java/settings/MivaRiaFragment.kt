/*
 * Shows a six-digit code as digit images, along with a countdown, a device code and a retry
 * button, all driven by streams on MivaRiaViewModel. onCreate posts a notification. bindLifecycle
 * then wires the permission, access-code, back-stack and permission-failure streams into
 * lifecycleDisposables. bindViews wires every view-touching stream into viewDisposables, so those
 * subscriptions can be dropped separately from the lifecycle ones. Menu items and the retry button
 * push events into view model subjects, and the fragment also subscribes to those subjects to
 * navigate, so each navigation passes through the view model rather than being done directly in
 * the click handler.
 */
package settings

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.BaseActivity
import activity.RCActivityStack
import com.raltetix.rs.activity.raltetix.R
import app.compare.BackStackIncreaseObservable
import app.compare.RxTransformers.applyComputation
import app.core.hasAccessCode
import app.device.EngineController
import app.provider.ProviderFactory
import app.mivaria.MivaRiaViewModel
import app.util2.NotificationHelper
import com.raltetix.rs.view.MenuLayoutContainer
import io.reactivex.Observable
import menu.MenuItem

class MivaRiaFragment : BaseFragment<MivaRiaViewModel>() {
    override fun getViewModelClass() = MivaRiaViewModel::class.java

    override fun getLayoutResId() = R.layout.fragment_reverse_conn

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startForegroundNotification()
    }

    /**
     * Nothing is posted while the fragment has no activity. The notification is built with the
     * activity's own runtime class and posted under ID_SECONDARY, so a repeated post uses the same
     * id.
     */
    private fun startForegroundNotification() {
        val activity = activity
        if (activity != null) {
            val notification = NotificationHelper.buildNotification(activity, activity::class.java, true)
            NotificationHelper.postNotification(activity, NotificationHelper.ID_SECONDARY, notification)
        }
    }

    // Single character at the given index as a string, or null when the text is too short.
    private fun String.charAtIndex(index: Int): String? {
        if (length > index) {
            return substring(index, index + 1)
        }
        return null
    }

    /**
     * Converts milliseconds to whole minutes and seconds, with no hour field. For example, 125000
     * ms gives 125 s and "2:05", and 3600000 ms gives "60:00". Zero or any negative value gives
     * "0:00".
     */
    fun formatTime(time: Long): String {
        return if (time <= 0) "0:00"
        else String.format("%d:%02d", time / 1000 / 60, time / 1000 % 60)
    }

    /**
     * Returns 0 when the position is past the end of the code or the character there is not one of
     * the ten digits.
     */
    fun getDigitDrawable(code: String, position: Int): Int {
        return when (code.charAtIndex(position)) {
            "0" -> R.drawable.icon_num_light_0
            "1" -> R.drawable.icon_num_light_1
            "2" -> R.drawable.icon_num_light_2
            "3" -> R.drawable.icon_num_light_3
            "4" -> R.drawable.icon_num_light_4
            "5" -> R.drawable.icon_num_light_5
            "6" -> R.drawable.icon_num_light_6
            "7" -> R.drawable.icon_num_light_7
            "8" -> R.drawable.icon_num_light_8
            "9" -> R.drawable.icon_num_light_9
            else -> 0
        }
    }

    /**
     * The format string is expected to contain the literal "00:00", which is replaced by the
     * formatted time, for example "2:05". Only the first occurrence of that time in the result is
     * coloured. If the placeholder is absent and the time does not appear, indexOf gives -1 and
     * the text stays uncoloured.
     */
    fun buildTimeoutSpannable(limitMillis: Long): Spannable {
        val time = formatTime(limitMillis)
        val blue = resources.getColor(R.color.c14)
        val format = resources.getString(R.string.msg_reverse_conn_timeout_format)
        val msg = format.replace("00:00", time)
        val builder = SpannableStringBuilder(msg)

        val start = msg.indexOf(time)
        if (start >= 0) {
            builder.setSpan(ForegroundColorSpan(blue), start, start + time.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**
     * helper emits lifecycle events, so the permission check repeats on every start and the
     * recheck on every stop for as long as these subscriptions live.
     */
    override fun bindLifecycle(activity: BaseActivity, viewModel: MivaRiaViewModel) {
        super.bindLifecycle(activity, viewModel)

        // Permission is checked on every ON_START and rechecked on ON_STOP. These subscriptions go
        // to lifecycleDisposables, while those that touch views go to viewDisposables.
        helper
            .filter { it == Lifecycle.Event.ON_START }
            .subscribe {
                viewModel.checkPermission()
            }
            .also { lifecycleDisposables.add(it) }

        helper
            .filter { it == Lifecycle.Event.ON_STOP }
            .subscribe {
                viewModel.recheckPermission()
            }
            .also { lifecycleDisposables.add(it) }

        // An access code arriving while no engine is running restarts from the assistant screen.
        activity
            .extrasSubject
            .filter { !EngineController.connected && EngineController.instance == null }
            .filter { hasAccessCode(it) }
            .subscribe {
                activity.popAllBackStack()
                activity.replaceFragment(AssistantFragment(), false)
            }
            .also { lifecycleDisposables.add(it) }

        // Each back-stack increase reported by BackStackIncreaseObservable creates a new fallback
        // provider and replaces the current fragment with it. The extra arguments false and -1 are
        // passed as they stand.
        activity.supportFragmentManager
            .let { BackStackIncreaseObservable(it) }
            .flatMap { Observable.just(ProviderFactory.Instance.createFallbackProvider()) }
            .subscribe {
                activity.replaceFragment(it, false, -1)
            }
            .also { lifecycleDisposables.add(it) }

        // A permission failure from the view model navigates to PermissionRequestFragment.
        viewModel.permissionFailSignal
            .subscribe {
                activity.replaceFragment(PermissionRequestFragment())
            }
            .also { lifecycleDisposables.add(it) }
    }

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: MivaRiaViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The menu container lives in the activity layout, not the fragment layout, and `!!`
        // throws if it is missing.
        val menuLayout = activityRoot.findViewById<MenuLayoutContainer>(R.id.menuLayoutContainer)!!

        // progressing is both observed and fed here: true shows the menu with animation, and a tap
        // on the menu container pushes false to hide it again.
        viewModel.progressing
            .map { if (it) View.VISIBLE else View.GONE }
            .subscribe {
                menuLayout.setVisibilityWithAnimation(it)
            }
            .also { viewDisposables.add(it) }

        RxView.clicks(menuLayout).map { Unit }
            .subscribe {
                viewModel.progressing.onNext(false)
            }
            .also { viewDisposables.add(it) }

        // The mapping is crossed relative to the signal names. The setting item emits
        // resumeSignal, which opens SettingFragment; the about item emits startSignal, which opens
        // AboutFragment; the exit item emits failSignal, which finishes all activities. Changing a
        // signal's subscriber changes what the menu item does.
        menuLayout.setMenu(
            listOf(
                MenuItem(
                    R.id.menuItemSetting, R.drawable.menu_balloonicon_setting, R.string.setting_title,
                    { viewModel.resumeSignal.onNext(Unit) }
                ),
                MenuItem(
                    R.id.menuItemAbout, R.drawable.menu_balloonicon_about, R.string.menu_about,
                    { viewModel.startSignal.onNext(Unit) }
                ),
                MenuItem(
                    R.id.menuItemExit, R.drawable.menu_balloonicon_exit, R.string.close_request_title,
                    { viewModel.failSignal.onNext(Unit) }
                )
            )
        )

        viewModel.startSignal
            .subscribe {
                activity.replaceFragment(AboutFragment())
            }
            .also { viewDisposables.add(it) }

        viewModel.resumeSignal
            .subscribe {
                activity.replaceFragment(SettingFragment())
            }
            .also { viewDisposables.add(it) }

        viewModel.failSignal
            .subscribe {
                RCActivityStack.finishAll()
            }
            .also { viewDisposables.add(it) }

        val mivaRiaLayout = fragmentRoot.findViewById<View>(R.id.mivaRiaLayout)!!

        // readyToRequest drives this layout and retryLayout below in opposite directions. False
        // shows the code layout and hides the retry layout; true does the reverse.
        viewModel.readyToRequest
            .map { if (!it) View.VISIBLE else View.INVISIBLE }
            .compose(::applyComputation)
            .subscribe {
                mivaRiaLayout.visibility = it
            }
            .also { viewDisposables.add(it) }

        val digitViews = listOf(
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText0)!!,
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText1)!!,
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText2)!!,
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText3)!!,
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText4)!!,
            fragmentRoot.findViewById<ImageView>(R.id.reverseCodeText5)!!
        )

        // Each digit view starts invisible and gets two subscriptions, one for tick visibility and
        // one for its digit, so six views give twelve subscriptions. The length filter means a
        // shorter code leaves the trailing views untouched: with "4821", views 0 to 3 update and
        // views 4 and 5 keep whatever image they last had.
        digitViews.forEachIndexed { index, imageView ->
            imageView.visibility = View.INVISIBLE

            viewModel.tick
                .map { if (it) View.VISIBLE else View.INVISIBLE }
                .compose(::applyComputation)
                .subscribe {
                    imageView.visibility = it
                }
                .also { viewDisposables.add(it) }

            viewModel.reverseCode
                .filter { it.length > index }
                .map { getDigitDrawable(it, index) }
                .compose(::applyComputation)
                .subscribe {
                    imageView.setImageResource(it)
                }
                .also { viewDisposables.add(it) }
        }

        val timeoutLayout = fragmentRoot.findViewById<View>(R.id.timeoutLayout)!!
        // The layout stays hidden until tick first emits true.
        timeoutLayout.visibility = View.INVISIBLE

        viewModel.tick
            .map { if (it) View.VISIBLE else View.INVISIBLE }
            .compose(::applyComputation)
            .subscribe {
                timeoutLayout.visibility = it
            }
            .also { viewDisposables.add(it) }

        val timeoutText = fragmentRoot.findViewById<TextView>(R.id.timeoutText)!!

        // Each remaining-time value rebuilds the whole coloured message rather than editing the
        // existing text.
        viewModel.remainingMillis
            .map { buildTimeoutSpannable(it) }
            .compose(::applyComputation)
            .subscribe {
                timeoutText.text = it
            }
            .also { viewDisposables.add(it) }

        val deviceCodeLayout = fragmentRoot.findViewById<View>(R.id.deviceCodeLayout)!!
        deviceCodeLayout.visibility = View.INVISIBLE

        // A blank key hides the layout but leaves deviceCodeText at its last non-blank value,
        // because the next stream filters blanks out.
        viewModel.authKey
            .distinctUntilChanged()
            .map { if (!it.isBlank()) View.VISIBLE else View.INVISIBLE }
            .compose(::applyComputation)
            .subscribe {
                deviceCodeLayout.visibility = it
            }
            .also { viewDisposables.add(it) }

        val deviceCodeText = fragmentRoot.findViewById<TextView>(R.id.deviceCodeText)!!

        // The key is shown in parentheses, so "AB12" becomes "(AB12)". Repeated equal keys are
        // skipped by distinctUntilChanged.
        viewModel.authKey
            .distinctUntilChanged()
            .filter { !it.isBlank() }
            .map { "($it)" }
            .compose(::applyComputation)
            .subscribe {
                deviceCodeText.text = it
            }
            .also { viewDisposables.add(it) }

        val retryLayout = fragmentRoot.findViewById<View>(R.id.retryLayout)!!

        viewModel.readyToRequest
            .map { if (it) View.VISIBLE else View.INVISIBLE }
            .compose(::applyComputation)
            .subscribe {
                retryLayout.visibility = it
            }
            .also { viewDisposables.add(it) }

        val retryButton = fragmentRoot.findViewById<View>(R.id.retryButton)!!

        // Every click calls retryConnect, and nothing in this subscription debounces repeated
        // clicks.
        RxView.clicks(retryButton).map { Unit }
            .subscribe {
                viewModel.retryConnect()
            }
            .also { viewDisposables.add(it) }

        // A stop signal from the view model navigates to TermsFragment.
        viewModel.stopSignal
            .subscribe {
                activity.replaceFragment(TermsFragment())
            }
            .also { viewDisposables.add(it) }
    }
}
