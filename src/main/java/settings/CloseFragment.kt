/*
 * Shows the end-of-connection screen and drives its widgets from the integer state stream of
 * NetworkViewModel. bindLifecycle finishes the hosting activity whenever state 3 or 9 arrives.
 * bindViews turns clicks on the reconnect, cancel and quit buttons into restart, cancel or quit
 * calls, and maps each other state through the companion lambdas to description text, visibility
 * and enabled flags. The shared state pipeline completes at the first 3 or 9, so the views keep
 * their last values while the activity finishes. A one-shot countdown on state 0 relabels the quit
 * button and then clicks it. Each subscription ends in one of the nested Function1 classes and is
 * added to lifecycleDisposables or viewDisposables.
 */
package settings

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.ProgressView
import app.util2.AppUtils
import app.compare.RxTransformers
import app.connection.ReconnectManager
import app.mivaria.NetworkViewModel
import support.NoopConsumer
import remote.config.RemoteSettings
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.addTo

/**
 * 显示连接结束状态以及关闭/重连按钮的 Fragment。
 *
 * [BaseFragment] 子类。
 *
 * 布局 id：
 *   - startedTime：开始时间
 *   - endedTime：结束时间
 *   - appRemove：卸载应用按钮
 *   - reconnectButton：重连按钮
 *   - cancelButton：取消按钮
 *   - quitButton：关闭/退出按钮
 *   - reconnectionProgressView：重连进度
 *   - description：状态说明文字
 *   - supportTimeLayout：时间信息区域
 *
 * 状态为 3 或 9 时结束 Activity。
 *
 * 控件行为规则（由状态决定）：
 *   - reconnectButton：状态非 7 时可用 + 状态 1/4/6/7 时可见
 *   - quitButton：状态 0/1/4/6/7 时可见
 *   - cancelButton：状态非 5 时可用 + 状态 2/5 时可见
 *   - 自动点击退出按钮：状态为 0 且 AppUtils.isAutoCloseEnabled() 时，10 秒倒计时后自动退出
 */
class CloseFragment : BaseFragment<NetworkViewModel>() {

    /**
     * Every id in this layout is looked up with !!, so a missing view throws NullPointerException
     * during bindViews.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_close

    override fun getViewModelClass() = NetworkViewModel::class.java

    // ========== Lifecycle Bindings ==========

    override fun bindLifecycle(activity: BaseActivity, viewModel: NetworkViewModel) {
        super.bindLifecycle(activity, viewModel)
        // Only states 3 and 9 pass, and each one that does calls finish(). This subscription goes
        // to lifecycleDisposables, a separate set from the view subscriptions.
        viewModel.stateFlow
            .filter(isEndState)
            .compose(RxTransformers::applyComputation)
            .subscribe(FinishActivityAction(activity)::invoke)
            .addTo(lifecycleDisposables)
    }

    // ========== View Bindings ==========

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: NetworkViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // Top info texts
        fragmentRoot.findViewById<TextView>(R.id.startedTime)!!.let { startedView ->
            viewModel.statusText
                .compose(RxTransformers::applyComputation)
                .subscribe(StartedTimeSetter(startedView)::invoke)
                .addTo(viewDisposables)
        }

        // The startedTime view above takes viewModel.statusText, and this one takes messageText.
        // Both setters cast each item to String, so any other type throws ClassCastException in
        // the subscriber.
        fragmentRoot.findViewById<TextView>(R.id.endedTime)!!.let { endedView ->
            viewModel.messageText
                .compose(RxTransformers::applyComputation)
                .subscribe(EndedTimeSetter(endedView)::invoke)
                .addTo(viewDisposables)
        }

        // Uninstall button
        fragmentRoot.findViewById<TextView>(R.id.appRemove)!!.apply {
            // RemoteSettings.isDisabled is read once, at bind time. A later change shows only
            // after the views are bound again.
            visibility = if (RemoteSettings.isDisabled) View.VISIBLE else View.GONE
            text = SpannableString(getString(R.string.support_remove_app)).apply {
                // The span runs from 0 to length, so the whole label is underlined. Flag 0 is
                // passed as the span mode.
                setSpan(UnderlineSpan(), 0, length, 0)
            }
            // requireContext() is evaluated per click and throws if the fragment has been detached
            // by then.
            RxView.clicks(this).map(NoopConsumer.instance)
                .subscribe { requestPackageDelete(requireContext()) }
                .addTo(viewDisposables)
        }

        // Reconnect button
        RxView.clicks(fragmentRoot.findViewById<View>(R.id.reconnectButton)!!).map(NoopConsumer.instance)
            .subscribe(ReconnectAction(viewModel)::invoke)
            .addTo(viewDisposables)

        // Cancel button
        RxView.clicks(fragmentRoot.findViewById<View>(R.id.cancelButton)!!).map(NoopConsumer.instance)
            .subscribe(CancelAction(viewModel)::invoke)
            .addTo(viewDisposables)

        // Quit button
        RxView.clicks(fragmentRoot.findViewById<View>(R.id.quitButton)!!).map(NoopConsumer.instance)
            .subscribe(QuitAction(viewModel)::invoke)
            .addTo(viewDisposables)

        // ---- Reactive state-based bindings ----
        val stateFlow = viewModel.stateFlow
            .takeWhile(isNotEndState)
            .filter(isNotEndState)
            .compose(RxTransformers::applyComputation)

        // Description text
        fragmentRoot.findViewById<TextView>(R.id.description)!!.let { descView ->
            stateFlow
                .map { describeState(this, it) }
                .filter(isNonEmpty)
                .subscribe(TextSetter(descView)::invoke)
                .addTo(viewDisposables)
        }

        // Support time layout (visible for states 0 and 1)
        fragmentRoot.findViewById<View>(R.id.supportTimeLayout)!!.let { layout ->
            stateFlow
                .map(toRetryVisibility)
                .subscribe(VisibilitySetter(layout)::invoke)
                .addTo(viewDisposables)
        }

        // Progress view (visible for states 2, 5 and 8)
        fragmentRoot.findViewById<ProgressView>(R.id.reconnectionProgressView)!!.let { progressView ->
            stateFlow
                .map(toProgressVisibility)
                .subscribe(ProgressVisibilitySetter(progressView)::invoke)
                .addTo(viewDisposables)
        }

        // Reconnect button visibility + enabled
        fragmentRoot.findViewById<Button>(R.id.reconnectButton)!!.let { begBtn ->
            stateFlow
                .map(toReconnectVisibility)
                .subscribe(ReconnectVisibilitySetter(begBtn)::invoke)
                .addTo(viewDisposables)

            // The enabled flag is true for every state except 7, and the button is visible in 1,
            // 4, 6 and 7. So in state 7 it shows but cannot be pressed.
            stateFlow
                .map(isNotCancelingState)
                .subscribe(ReconnectEnabledSetter(begBtn)::invoke)
                .addTo(viewDisposables)
        }

        // Cancel button visibility + enabled
        fragmentRoot.findViewById<Button>(R.id.cancelButton)!!.let { cancelBtn ->
            stateFlow
                .map(toCancelVisibility)
                .subscribe(CancelVisibilitySetter(cancelBtn)::invoke)
                .addTo(viewDisposables)

            // In state 5 the cancel button is visible but disabled. In state 2 it is visible and
            // enabled.
            stateFlow
                .map(isNotFive)
                .subscribe(CancelEnabledSetter(cancelBtn)::invoke)
                .addTo(viewDisposables)
        }

        // Quit button visibility + focus
        fragmentRoot.findViewById<Button>(R.id.quitButton)!!.let { quitBtn ->
            stateFlow
                .map(toQuitVisibility)
                .subscribe(QuitVisibilitySetter(quitBtn)::invoke)
                .addTo(viewDisposables)
        }

        // Quit button focus
        val quitButton = fragmentRoot.findViewById<Button>(R.id.quitButton)!!
        // Focus is requested once at bind time. Later visibility changes do not request it again.
        if (AppUtils.needsInitialFocus()) {
            quitButton.requestFocus()
        }

        // ---- Auto close countdown (10 seconds) ----
        stateFlow
            .filter(isIdleState)
            .filter(hasRemoveSupport)
            .elementAt(0L)
            .flatMapObservable(timerOneToTen)
            .map(remainingSeconds)
            .compose(RxTransformers::applyComputation)
            .subscribe(
                { leftTime ->
                    showQuitCountdown(fragmentRoot, this, leftTime)
                    // elementAt(0L) keeps only the first state 0 that passes both filters, so the
                    // countdown runs at most once per binding. After that the timer no longer
                    // depends on later states. The label is set before the click, so the button
                    // shows (0) when it is pressed. Stream errors go to ErrorConsumer.
                    if (leftTime == 0L) clickQuitButton(fragmentRoot)
                },
                ErrorConsumer()::invoke
            )
            .addTo(viewDisposables)
    }

    companion object {
        /**
         * The label is close_end followed by the seconds in parentheses. For example, 9 gives the
         * close_end text plus " (9)". Nothing shown here restores the original button text.
         */
        private fun showQuitCountdown(view: View, fragment : CloseFragment, seconds: Long){
            val quitBtn = view.findViewById<Button>(R.id.quitButton)!!
            quitBtn.text = fragment.getString(R.string.close_end) + " (" + seconds + ")"
        }
        /**
         * performClick runs the click listener that RxView.clicks installed, so auto close goes
         * through the same QuitAction path as a tap.
         */
        private fun clickQuitButton(view: View){
            val quitBtn = view.findViewById<Button>(R.id.quitButton)!!
            quitBtn.performClick()
        }
        /**
         * isNotEndState is the exact negation of this check. bindViews uses it in both takeWhile
         * and filter.
         */
        private val isEndState: (Int) -> Boolean = {s -> (s == 3 || s == 9) }
        private val isNotEndState : (Int) -> Boolean = {s -> (s != 3 && s != 9) }
        private val isIdleState : (Int) -> Boolean = {s -> (s == 0)}
        /**
         * The state argument is ignored. AppUtils.isAutoCloseEnabled() is read each time a state 0
         * reaches this filter.
         */
        private val hasRemoveSupport : (Int) -> Boolean = { AppUtils.isAutoCloseEnabled() }
        private val isNotCancelingState: (Int) -> Boolean = {s -> (s != 7) }
        private val isNotFive: (Int) -> Boolean = {s -> (s != 5) }
        /**
         * States 0 and 1 insert the app name into close_message. States 4 and 6 share the failure
         * text, and 5 and 8 share the canceling text. Any other state returns an empty string,
         * which isNonEmpty drops, so the description keeps its previous text.
         */
        private fun describeState(fragment : CloseFragment, s : Int): String = when (s) {
                0 -> String.format(fragment.getString(R.string.close_message), fragment.getString(R.string.common_app_name))
                1 -> String.format(fragment.getString(R.string.close_message), fragment.getString(R.string.common_app_name))
                2 -> fragment.getString(R.string.manualreconn_ing)
                4 -> fragment.getString(R.string.manualreconn_fail)
                5 -> fragment.getString(R.string.manualreconn_canceling)
                6 -> fragment.getString(R.string.manualreconn_fail)
                7 -> fragment.getString(R.string.manualreconn_close)
                8 -> fragment.getString(R.string.manualreconn_canceling)
                else -> ""
        }
        /**
         * The argument is the state 0 and is ignored. intervalRange emits 10 values starting at 1,
         * with no initial delay and one second apart. So the first tick arrives at once and the
         * tenth about nine seconds later.
         */
        private val timerOneToTen: (Int) -> ObservableSource<Long> = {
            Observable.intervalRange(1L, 10L, 0L, 1L, TimeUnit.SECONDS)
        }
        /**
         * intervalRange emits 1 through 10, so the label counts 9, 8, … 0. For example, the first
         * tick gives 10 - 1 = 9 and the last gives 10 - 10 = 0, which clicks quit. A state stream
         * that ends before state 0 (reconnected: state 3) clicks nothing.
         */
        private val remainingSeconds: (Long) -> Long = { tm -> 10L - tm }
        /**
         * This filter removes the empty string that describeState returns for unlisted states.
         */
        private val isNonEmpty: (String) -> Boolean = {s -> s.isNotEmpty()}
        /**
         * The time area shows only for states 0 and 1, the same two states that produce
         * close_message.
         */
        private val toRetryVisibility: (Int) -> Int = {
            s -> when (s) {
                0, 1 -> View.VISIBLE
                else -> View.GONE
            }
        }
        /**
         * State 8 shows progress with the canceling text, but neither the cancel nor the quit
         * button is visible then.
         */
        private val toProgressVisibility: (Int) -> Int = {
            s -> when (s) {
                2, 5, 8 -> View.VISIBLE
                else -> View.GONE
            }
        }
        /**
         * In states 4 and 6 this button appears next to quit; in state 0 only quit shows.
         */
        private val toReconnectVisibility: (Int) -> Int = {
            s -> when (s) {
                1, 4, 6, 7 -> View.VISIBLE
                else -> View.GONE
            }
        }
        private val toCancelVisibility: (Int) -> Int = {
            s -> when (s) {
                2, 5 -> View.VISIBLE
                else -> View.GONE
            }
        }
        /**
         * Quit is gone in states 2, 5 and 8, so during progress the only button offered is cancel,
         * in states 2 and 5.
         */
        private val toQuitVisibility: (Int) -> Int = {
            s -> when (s) {
                0, 1, 4, 6, 7 -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    // ========== Named Classes ==========

    class FinishActivityAction(
        private val activity: BaseActivity
    ) : Function1<Any?, Unit> {
        /**
         * The emitted state is ignored. Each end state that reaches this action calls finish()
         * again.
         */
        override fun invoke(t: Any?) = activity.finish()
    }

    class ReconnectAction(
        private val viewModel: NetworkViewModel
    ) : Function1<Any?, Unit> {
        override fun invoke(t: Any?) {
            // The click item is ignored; the restart call on the view model is the only effect.
            viewModel.restart()
        }
    }

    class CancelAction(
        private val viewModel: NetworkViewModel
    ) : Function1<Any?, Unit> {
        override fun invoke(t: Any?) {
            // Cancellation goes to ReconnectManager directly rather than through the held
            // viewModel.
            ReconnectManager.cancelReconnection()
        }
    }

    class QuitAction(
        private val viewModel: NetworkViewModel
    ) : Function1<Any?, Unit> {
        override fun invoke(t: Any?) {
            // This action is also reached by the countdown, through performClick on the quit
            // button.
            ReconnectManager.quitReconnection()
        }
    }

    class TextSetter(
        private val view: TextView
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Items come from describeState after the empty-string filter, so each one is a
            // non-empty String.
            view.text = p1 as String
        }
    }

    class VisibilitySetter(
        private val view: View
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Items are View.VISIBLE or View.GONE, as produced by toRetryVisibility.
            view.visibility = p1 as Int
        }
    }

    class ProgressVisibilitySetter(
        private val view: ProgressView
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Items are View.VISIBLE or View.GONE from toProgressVisibility. A non-Int item throws
            // ClassCastException.
            view.visibility = p1 as Int
        }
    }

    class ReconnectVisibilitySetter(
        private val button: Button
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            button.visibility = p1 as Int
        }
    }

    class ReconnectEnabledSetter(
        private val button: Button
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Receives the Boolean from isNotCancelingState, so the button is false only in state
            // 7.
            button.isEnabled = p1 as Boolean
        }
    }

    class StartedTimeSetter(
        private val view: TextView
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            view.text = p1 as String
        }
    }

    class CancelVisibilitySetter(
        private val button: Button
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            button.visibility = p1 as Int
        }
    }

    class CancelEnabledSetter(
        private val button: Button
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Receives the Boolean from isNotFive, so the button is false only in state 5.
            button.isEnabled = p1 as Boolean
        }
    }

    class QuitVisibilitySetter(
        private val button: Button
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // Items come from toQuitVisibility. The countdown changes only the text of this same
            // button, never its visibility.
            button.visibility = p1 as Int
        }
    }

    class EndedTimeSetter(
        private val view: TextView
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            view.text = p1 as String
        }
    }
}
