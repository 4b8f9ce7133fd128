package settings

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import app.compare.BackStackIncreaseObservable
import app.compare.KeyboardVisibilityObservable
import app.core.hasAccessCode
import app.mivaria.SettingViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.activity.view.SoftKeyboardDetectorView
import io.reactivex.Observable

abstract class BaseSettingFragment<VM : SettingViewModel> : BaseFragment<VM>() {
    override fun bindLifecycle(activity: BaseActivity, viewModel: VM) {
        super.bindLifecycle(activity, viewModel)

        // Resize with the keyboard hidden is the starting mode; the back-stack subscription below
        // switches it to pan, and nothing in this class sets resize again.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        // hide the keyboard on back stack events
        BackStackIncreaseObservable(activity.supportFragmentManager)
            .subscribe {
                // On every back-stack emission the mode is switched to pan first, and only then is
                // the keyboard hidden.
                activity.window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                )
                activity.hideKeyboard()
            }
            .also { lifecycleDisposables.add(it) }

        // access code notification
        activity.extrasSubject.filter { hasAccessCode(it) }
            .subscribe { activity.popFragmentOrFinish() }
            .also { lifecycleDisposables.add(it) }
    }

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: VM,
    ) {
        // Super runs first; if the detector has to be added, activityRoot must be a ViewGroup or
        // the cast below throws.
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // 1. SoftKeyboardDetectorView 동적 생성 및 관리
        // =======================================================================================
        // 'keyboardDetector' ID를 가진 뷰를 먼저 찾아봅니다.
        var keyboardView = activityRoot.findViewById<SoftKeyboardDetectorView>(R.id.keyboardDetector)

        // 1.2. 뷰가 없으면(null이면) 새로 생성하고 설정합니다.
        if (keyboardView == null) {
            // SoftKeyboardDetectorView 객체를 생성합니다.
            keyboardView = SoftKeyboardDetectorView(activity, null)

            // 생성된 뷰에 고유 ID를 부여합니다.
            keyboardView.id = R.id.keyboardDetector

            // 이 뷰를 담을 기준이 될 LayoutParams(레이아웃 규칙)를 설정합니다.
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, // 너비를 부모에 꽉 채움
                RelativeLayout.LayoutParams.MATCH_PARENT  // 높이를 부모에 꽉 채움
            )

            // 생성한 뷰를 activityRoot 레이아웃에 동적으로 추가합니다.
            (activityRoot as ViewGroup).addView(keyboardView, layoutParams)
        }

        // 2. 키보드 가시성 변화 감지 및 ViewModel 업데이트
        // =======================================================================================

        // KeyboardVisibilityObservable을 사용하여 SoftKeyboardDetectorView의 이벤트를 구독합니다.
        KeyboardVisibilityObservable(keyboardView)
            .subscribe {
                // 키보드의 가시성 상태(true 또는 false)를 수신합니다.
                val isKeyboardVisible = it

                // 키보드 가시성 상태를 ViewModel에 전달합니다.
                viewModel.enabledSubject.onNext(isKeyboardVisible)
            }
            .also {
                // 생성된 구독(Disposable)을 뷰 생명주기 동안 유지되는 Composite에 추가합니다.
                viewDisposables.add(it)
            }

        activityRoot.findViewById<View>(R.id.copyrightLayout)!!
            .also { copyright ->
                viewModel.enabledSubject.map {
                    when (!it) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                }.subscribe { visibility -> copyright.visibility = visibility }.also { observer ->
                    viewDisposables.add(observer)
                }
            }

        // take(1) means only the first emission from either subject pops the fragment, after which
        // the merged stream completes and later emissions are ignored here.
        Observable.merge(viewModel.eventSubject, viewModel.saveSubject).take(1)
            .subscribe { activity.popFragmentOrFinish() }.also { viewDisposables.add(it) }

        // The save button is looked up in the fragment's own view, not the activity root, and must
        // exist; each click is mapped to Unit and calls save().
        fragmentRoot.findViewById<Button>(R.id.saveButton)!!
            .also { saveButton ->
                RxView.clicks(saveButton).map { Unit }
                    .subscribe { viewModel.save() }
                    .also { viewDisposables.add(it) }

                saveButton.resources.let {
                    viewModel.enabledSubject.map { enabled ->
                        it.getDimensionPixelSize(
                            when (enabled) {
                                // getDimensionPixelSize converts the resource to whole pixels;
                                // enabled true picks dp_13 and false picks dp_26, and the same
                                // value goes to the top and bottom margins.
                                true -> R.dimen.dp_13
                                else -> R.dimen.dp_26
                            }
                        )
                    }.subscribe { dimen ->
                        (saveButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            // Reassigning layoutParams afterwards makes the view request a new
                            // layout with the changed margins.
                            this.topMargin = dimen
                            this.bottomMargin = dimen
                        }.also { saveButton.layoutParams = it }
                    }.also { viewDisposables.add(it) }
                }
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting
    }
}
