package app.mivaria

import android.app.Application
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.service.SupportService
import com.raltetix.util.RsupApplication
import app.connection.ReconnectManager
import app.core.MessageDialogConfig
import app.device.EngineController
import io.reactivex.rxkotlin.addTo
import preference.SettingPreferences
import app.compare.RxTransformers
import app.util2.AppUtils

class NetworkViewModel(
    application: Application
): BaseViewModel(application) {

    /**
     * Both texts re-emit whenever SupportService publishes a start or stop time, formatted with
     * AppUtils.formatDate.
     */
    val statusText = SupportService.startTimeSubject.map { AppUtils.formatDate(it) }
    val messageText = SupportService.stopTimeSubject.map { AppUtils.formatDate(it) }
    val stateFlow = ReconnectManager.stateSubject

    init {
        // The error dialog is only wired up when proxyConfigEnabled is set. If ReconnectManager
        // already reports disconnected at construction, the dialog shows at once rather than
        // waiting for the next state 4.
        if (SettingPreferences.proxyConfigEnabled) {
            if (ReconnectManager.disconnected) {
                showErrorDialog()
            }
            // state 4 shows the network error dialog
            stateFlow.filter { 4 == it }
                .subscribe({ showErrorDialog() })
                .addTo(disposables)
        }

        // state 9 restarts the app
        stateFlow.filter { 9 == it }
            .compose(RxTransformers::applyComputation)
            .subscribe({ (getApplication<Application>() as RsupApplication).restartApp() })
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()

        // when cleared, quit reconnecting if not connected
        if (!EngineController.connected) {
            ReconnectManager.quitReconnection()
        }
    }

    fun clearCache() {
        ReconnectManager.cancelReconnection()
    }

    fun refresh() {
        ReconnectManager.quitReconnection()
    }

    fun restart() {
        ReconnectManager.startReconnection(getApplication<Application>())
    }

    fun showErrorDialog() {
        // This is checked again because showErrorDialog is public and can be called outside init.
        // The confirm button only dismisses, since its onClick is empty.
        if (SettingPreferences.proxyConfigEnabled) {
            dispatchAction(MessageDialogConfig(
                title = { resources.textOf(R.string.network_error) },
                message = { resources.textOf(R.string.err_failnetwork_or_proxy) },
                positiveButton = MessageDialogConfig.DialogButton(
                    text = { resources.textOf(R.string.common_confirm) },
                    onClick = {}
                )
            ))
        }
    }
}
