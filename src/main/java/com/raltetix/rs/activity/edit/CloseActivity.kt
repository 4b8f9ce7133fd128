/*
 * An activity that hosts CloseFragment after a session ends and decides where to go next. On
 * creation it forwards to ChatActivity if the engine is connected again, or to IntroActivity when
 * the reconnect state is 9, and finishes. Each resume schedules the auto exit in auto-exit mode.
 * When a survey URL is configured, it starts SurveyActivity directly when online or shows the
 * survey dialog when offline, and surveyShown limits the survey to one opening per instance. The
 * dialog's callback opens the survey only once the network is back.
 */
package com.raltetix.rs.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import app.connection.ReconnectManager
import app.connection2.GateInfo
import app.device.EngineController
import app.log.Logger2
import app.mivaria.BaseViewModel
import app.mivaria.NetworkViewModel
import app.util2.AppUtils
import com.raltetix.rs.activity.BaseActivity
import dialog.SurveyDialogFragment
import settings.BaseFragment
import settings.CloseFragment

class CloseActivity : BaseActivity() {
    // 결과 설문 대응 요청을 중복 호출되면서 진입 제한이 필요
    private var surveyShown = false

    // 자동 종료 예약용 핸들러
    private val handler = Handler()

    override fun createInitialFragment(): BaseFragment<out BaseViewModel> {
        return CloseFragment()
    }

    // 네트워크 상태 확인
    fun isNetworkConnected(context: Context): Boolean {
        // Uses the active network: with none, the capabilities are null and the result is false.
        // Transports other than Wi-Fi, cellular and Ethernet also count as offline.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        return networkCapabilities != null && (
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR,
                ) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            )
    }

    override fun onBackPressed() {
        val fragment: BaseFragment<*>? = getCurrentFragment()
        val viewModel: BaseViewModel? = fragment?.viewModel
        // While a NetworkViewModel fragment is shown, back only quits reconnection and is
        // consumed, so the activity stays open.
        if (viewModel is NetworkViewModel) {
            ReconnectManager.quitReconnection()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May finish this activity before it is ever shown.
        redirectOnReconnect()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume and replaces any pending exit; onDestroy removes it. finishAfterDelay
        // skips it once the activity is finishing.
        close(this)

        val surveyUrl = GateInfo.getInstance().mobileSurveyUrl
        // surveyShown is set only by openSurvey; while offline the dialog is shown unless one is
        // already present.
        if (!surveyUrl.isNullOrEmpty()) {
            // 네트워크 상태 확인
            if (!isNetworkConnected(this) && !surveyShown) {
                showSurveyDialog()
            } else {
                if (!surveyShown) {
                    // When online, SurveyActivity is started directly, without the dialog.
                    openSurvey()
                }
            }
        }
    }

    // 5초 후 아직 종료 중이 아니면 종료 처리
    private fun close(closeActivity: CloseActivity) {
        if (AppUtils.isAutoExitMode()) {
            handler.removeCallbacksAndMessages(null)
            // handler was made on the main thread, so the exit runs there.
            handler.postDelayed(
                {
                    finishAfterDelay(closeActivity)
                },
                5000,
            )
        }
    }

    // 설문조사 다이얼로그
    fun showSurveyDialog() {
        // The tag check keeps repeated resumes from stacking a second dialog.
        if (supportFragmentManager.findFragmentByTag("surveyDialog") != null) {
            return
        }
        val dialog = SurveyDialogFragment(
            onSurvey = {
                handleSurveyResponse(this, it)
            },
        )
        dialog.show(supportFragmentManager, "surveyDialog")
    }

    // 설문조사 진행하기
    fun openSurvey() {
        // Set before starting so that returning to this activity does not open the survey again.
        surveyShown = true
        SurveyActivity.start(this)
    }

    fun redirectOnReconnect() {
        // Connected again: go back to chat instead of showing the close screen.
        if (EngineController.connected) {
            Logger2.warn("Already reconnected :: start chat page")
            ChatActivity.startWithIntentConfig(this)

            finish()
            return
        }

        val state = ReconnectManager.stateSubject.value
        // Only state 9 leads to the intro screen; null or any other value keeps this activity.
        if (state != null && state == 9) {
            Logger2.warn("Reconnection is quited :: start intro page")
            IntroActivity.startWithIntentConfig(this)

            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CloseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A non-Activity context needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun finishAfterDelay(closeActivity: CloseActivity) {
            // If the user has already left, the delayed exit does nothing.
            if (!closeActivity.isFinishing) {
                // onBackPressed runs first, and with a NetworkViewModel fragment it only quits
                // reconnection; the application is then exited either way.
                closeActivity.onBackPressed()
                AppUtils.exitApplication(closeActivity.applicationContext)
            }
        }

        // 설문 다이얼로그에서 설문 진행을 선택한 경우, 네트워크가 연결되어 있으면 설문을 연다.
        private fun handleSurveyResponse(
            closeActivity: CloseActivity,
            fragment: DialogFragment,
        ) {
            // When offline or already shown, the dialog stays open and only an error is logged, so
            // the user can retry.
            if (closeActivity.isNetworkConnected(closeActivity) && !closeActivity.surveyShown) {
                closeActivity.openSurvey()
                fragment.dismiss()
            } else {
                Logger2.error("Network Disconnected")
            }
        }
    }
}
