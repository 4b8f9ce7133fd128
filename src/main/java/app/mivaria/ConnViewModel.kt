/*
 * Drives a numeric access-code entry screen and the connection attempts it starts. Key presses
 * become digits, deletes and OK events; digits collect in a SearchQueryObservable and a
 * ResultHistory, and OK turns them into a ConnectRequest. The request runs as a task on an
 * AsyncTaskSerializer, which raises progressState while tasks run. Auth callbacks are moved to the
 * main thread and end in a consent dialog, a sync wait or an error dialog, and each of these
 * finishes the task's Completion to release the queue. lockedState gates queued work, while
 * unlockedEvent, emitted by startConnection, releases completions parked by startSyncAndUnlock and
 * scheduleSync.
 */
package app.mivaria

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import app.auth2.AuthResultListener
import app.auth2.ConnectRequest
import app.auth2.ConnectTaskFactory
import app.connection2.GateInfo
import app.context.AppContext
import app.core.MessageDialogConfig
import app.core.PermissionChecker2
import app.core.PushRegistrar
import app.core.ResultHistory
import app.core.SearchQueryObservable
import app.core.ToastModel
import app.core.clearAccessCode
import app.core.clearServerAddr
import app.core.getAccessCode
import app.core.getServerAddr
import app.core.hasAccessCode
import app.device.EngineController
import app.log.Logger2
import app.util2.AppUtils
import app.util2.AsyncTaskSerializer
import app.util2.ConnectLockChecker
import app.util2.ConnectionLogger
import app.util2.ConnectionLogger.ConnectionEvent
import app.util2.ErrorLogReporter
import app.util2.MainThread
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.exception.RCException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * busyState, secondEventSubject, bundleState, checkedState, navigator, resources, dispatchAction,
 * postMessage and disposables are not declared in this class and are used as inherited or
 * top-level members.
 */
class ConnViewModel(application: Application) : BaseViewModel(application) {

    // CUSTOM_MANUAL_ACCESS 설정에 따른 코드 길이
    private val codeLength: Int =
        if (application.resources.getBoolean(R.bool.CUSTOM_MANUAL_ACCESS)) CUSTOM_CODE_LENGTH else DEFAULT_CODE_LENGTH

    // 입력한 액세스 코드 관리 오프젝트
    private val connectionManager = SearchQueryObservable(codeLength)
    /**
     * Returns the same instance as getConnectionManager, so both accessors see one shared input
     * state.
     */
    val accessCode: SearchQueryObservable get() = connectionManager
    // 로딩 표시 상태
    private val progressState = BehaviorSubject.createDefault(false)
    // 화면 별 전송 이벤트
    private val confirmEvent = PublishSubject.create<Unit>()
    /**
     * confirmEvent, cancelEvent and retryEvent are private and exposed through getters; an
     * emission on any of them resets progressState to false in init.
     */
    private val cancelEvent = PublishSubject.create<Unit>()
    private val retryEvent = PublishSubject.create<Unit>()
    /**
     * Carries digits 0 to 9, produced by onKeyEvent or pushed directly by the view.
     */
    val numberKeyEvent = PublishSubject.create<Int>()
    val deleteKeyEvent = PublishSubject.create<Unit>()
    val okKeyEvent = PublishSubject.create<Unit>()
    val clearEvent = PublishSubject.create<Unit>()
    // 히든 키 순서 입력 → 게이트웨이 설정 화면
    val detailEvent = PublishSubject.create<Unit>()
    val permissionEvent = PublishSubject.create<Unit>()
    val settingRequestEvent = PublishSubject.create<Unit>()
    val termsEvent = PublishSubject.create<Unit>()
    val googleReviewEvent = PublishSubject.create<Unit>()
    // 메뉴
    val menuVisible = BehaviorSubject.createDefault(false)
    val settingEvent = PublishSubject.create<Unit>()
    val aboutEvent = PublishSubject.create<Unit>()
    val exitEvent = PublishSubject.create<Unit>()
    /**
     * Also handed to lockCounter at construction, so setPreferences later replaces only this field
     * and not the store lockCounter already holds.
     */
    private var preferences: SharedPreferences =
        application.applicationContext.getSharedPreferences("lockInfo", Context.MODE_PRIVATE)

    // 작업 실행관리 및 순차 처리
    private val taskQueue = AsyncTaskSerializer(MainThread.getMainHandler(), this::startProgressing, onStop = this::stopProgressing)
    private val attemptTracker = ResultHistory()

    // 번호 검색 도메인
    private var phoneNumber: String? = null
    private val phoneFinder = PermissionChecker2(application)

    // 잠금 상태 및 잠금 이벤트
    private val lockedState = BehaviorSubject.createDefault(false)
    private val unlockedEvent = PublishSubject.create<Unit>()

    /**
     * Every auth error code is fed to tryAttempt in handleConnectError, and connectWithCode checks
     * canConnect before building any request; the limits are 10 attempts and a 1,800,000 ms (30
     * minute) timeout.
     */
    private val lockCounter = ConnectLockChecker(
        preferences,
        listOf(61003),
        LOCK_MAX_ATTEMPTS,
        LOCK_TIMEOUT_MS
    )

    private fun startProgressing() = progressState.onNext(true)

    private fun stopProgressing() = progressState.onNext(false)

    private fun observeUnlock() {
        // progressState is a BehaviorSubject, so take(1) receives the current value at once, and
        // toggleProgress writes its negation; each call therefore flips the indicator.
        progressState.take(1).subscribe { toggleProgress(it) }
    }

    private fun toggleProgress(b:Boolean){
            progressState.onNext(!b)
    }

    private fun lockOnEvent(){
        progressState.onNext(false)
    }

    /**
     * Each digit is recorded in both places so that matchesTemplate in connectWithCode can inspect
     * the full key sequence.
     */
    private fun recordKey(key: Int) {
        attemptTracker.push(key)
        connectionManager.emitWithIndex(key)
    }

    /**
     * Records -1 for a delete, a value that no digit key can produce, then trims the entered text.
     */
    private fun resetAttempts() {
        attemptTracker.push(-1)
        connectionManager.pipeTrimmed()
    }

    /**
     * Empties the key history and schedules the input to be cleared, without touching lock or
     * progress state.
     */
    private fun clearConnection() {
        attemptTracker.clear()
        connectionManager.scheduleEmptyCheck()
    }

    private fun waitingText() = resources.textOf(R.string.waiting)
    private fun applicationLockText() = resources.stringOf(R.string.application_lock_message)
    private fun confirmLabel() = resources.textOf(R.string.common_confirm)

    /**
     * Marks the screen busy before any stream is wired.
     */
    init {
        // 대기 화면 설정
        busyState.onNext(true)

        // Two subscribers on the same subject, so every emission flips both the progress indicator
        // and the menu.
        secondEventSubject.subscribe { observeUnlock() }
            .addTo(disposables)
        // The title bar's MENU opens and closes the menu.
        secondEventSubject.subscribe { menuVisible.onNext(menuVisible.value != true) }
            .addTo(disposables)

        Observable.merge(confirmEvent, cancelEvent, retryEvent)
            .subscribe { lockOnEvent() }
            .addTo(disposables)

        numberKeyEvent
            .subscribe { recordKey(it) }
            .addTo(disposables)

        deleteKeyEvent
            .subscribe { resetAttempts() }
            .addTo(disposables)

        clearEvent
            .subscribe { clearConnection() }
            .addTo(disposables)

        okKeyEvent
            .subscribe { connectWithCode(application) }
            .addTo(disposables)

        // Every incoming bundle is logged, but only bundles whose pair flag is true start a
        // connection; for example, with the engine already connected the flag is false,
        // SCHEMA_FAIL is logged and nothing is queued.
        bundleState
            .map(this::bundleToPair)
            .doOnNext(this::logSchema)
            .filter(this::isPairTrue)
            .subscribe { connectFromBundle(application, it) }
            .addTo(disposables)

        // Set last so that tasks waiting on lockedState with filter { it } run as soon as they are
        // dequeued, until stopConnection or unlockIfNeeded sets it to false.
        lockedState.onNext(true)
    }

    // 스키마 연결 처리
    // 엔진이 연결되어 있지 않고 번들에 접속 코드가 있으면 true
    private fun bundleToPair(bundle: Bundle) =
        Pair(bundle, !EngineController.connected && hasAccessCode(bundle))

    private fun logSchema(pair:Pair<Bundle,Boolean>) {
        ConnectionLogger.log(if (pair.second) ConnectionEvent.SCHEMA else ConnectionEvent.SCHEMA_FAIL)
    }

    private fun isPairTrue(pair: Pair<Bundle,Boolean>): Boolean {
        return pair.second
    }

    // 스키마 전용 연결 실행 - 잠금 상태 체크 후 접근 코드를 작업 큐에 보냄
    private fun connectFromBundle(application: Application,pair: Pair<Bundle,Boolean>) {
        val bundle = pair.first
        // Relies on the filter having passed only bundles where hasAccessCode was true; a missing
        // value here throws.
        val accessCode = bundle.getString("accessCode")!!
        val serverAddr = bundle.getString("serveraddr")
        // The task key includes the code, and the body waits until lockedState is true before it
        // touches the bundle or the network.
        this.taskQueue.enqueue("connect:$accessCode") {tq->
            lockedState.filter { it}.take(1)
                .subscribe { locked->
                    if (getAccessCode(bundle) == accessCode) clearAccessCode(bundle)
                    // The bundle values are cleared only if they still equal the captured ones, so
                    // values placed in the bundle afterwards are kept.
                    if (getServerAddr(bundle) == serverAddr) clearServerAddr(bundle)
                    // A non-blank server address is applied and the gate status refreshed before
                    // the request is built, so the request uses the new server.
                    if (!serverAddr.isNullOrBlank()) {
                        GateInfo.getInstance().setServerAddress(serverAddr)
                        GateInfo.getInstance().refreshStatus()
                    }

                    //자동 지원 연결
                    val requestData = ConnectRequest(1, accessCode)
                    val factory = ConnectTaskFactory(application)
                    factory.create(requestData).execute(object : AuthResultListener {
                        override fun onSuccess(function: String) {
                            Logger2.debug("connection : $function ok")
                        }

                        override fun onAuthResult(sp: Boolean) {
                            // Auth callbacks may arrive off the main thread; runOrPost moves the
                            // dialog and queue handling onto it.
                            MainThread.runOrPost { connectOrUnlock(sp, tq) }
                        }

                        override fun onError(t: Throwable) {
                            // Bundle connections always report GateInfo.mobileNoType as the type,
                            // which handleConnectError uses to choose the short-code toast.
                            MainThread.runOrPost { handleConnectError(t, GateInfo.mobileNoType, accessCode, tq) }
                        }
                    })

                }
        }
    }

    // 입력된 코드 읽고 적절한 연결 타입으로 묶고 커넥션 대기열에 보냄
    private fun connectWithCode(application: Application) {
        var conRequest:ConnectRequest? = null
        // Marks the end of the current key sequence before it is compared against the template.
        attemptTracker.pushEnd()
        // While lockCounter refuses, no request is built and only the lock dialog is shown.
        if(lockCounter.canConnect()) {
            ConnectionLogger.log(ConnectionEvent.UNLOCK)

            // A matching hidden key sequence opens the gateway settings screen through detailEvent
            // instead of connecting.
            if (attemptTracker.matchesTemplate()) {
                ConnectionLogger.log(ConnectionEvent.CONN_READY)
                connectionManager.scheduleEmptyCheck()
                detailEvent.onNext(Unit)
            } else {
                val phoneNo = phoneNumber
                // Empty input with a known phone number connects by phone as type 0.
                if (connectionManager.isEmptyText() == true && !phoneNo.isNullOrBlank()) {
                    ConnectionLogger.log(ConnectionEvent.CONN_READY)
                    conRequest = ConnectRequest(0, phoneNo)
                } else if (connectionManager.hasExactLength()) {
                    ConnectionLogger.log(ConnectionEvent.CONN_READY)
                    val accessCode = connectionManager.trimmedText()
                    conRequest = if (application.resources.getBoolean(R.bool.CUSTOM_MANUAL_ACCESS)) {
                        ConnectRequest(2, accessCode!!)
                    } else {
                        ConnectRequest(1, accessCode!!)
                    }
                } else if (!connectionManager.hasExactLength()) {
                    ConnectionLogger.log(ConnectionEvent.CONN_READY_FAIL)
                    postMessage(ToastModel(resources.textOf(R.string.manual_codelength)))
                } else {
                    ConnectionLogger.log(ConnectionEvent.CONN_READY_FAIL)
                    postMessage(ToastModel(resources.textOf(R.string.error_message)))
                }
            }

            // conRequest stays null in the hidden-sequence and wrong-length branches, which then
            // log CHECK_CONN_INFO_FAIL below.
            if (conRequest != null) {
                ConnectionLogger.log(ConnectionEvent.CHECK_CONN_INFO)
                // 코드가 "000000"이면 접속 없이 성공 이벤트만 발행
                if(conRequest.code == "000000"){
                    googleReviewEvent.onNext(Unit)
                    // Returning before enqueue means no task is queued, so the progress indicator
                    // is never raised for this code.
                    return
                }
                // The Completion tq is passed on to connectOrUnlock or handleConnectError, and the
                // queue stays blocked until one of their paths calls finish.
                this.taskQueue.enqueue("connect") {tq->
                    val factory = ConnectTaskFactory(application)
                    factory.create(conRequest).execute(object : AuthResultListener {
                        override fun onSuccess(function: String) {
                            Logger2.debug("connection : $function ok")
                        }

                        override fun onAuthResult(sp: Boolean) {
                            MainThread.runOrPost { connectOrUnlock(sp, tq) }
                        }

                        override fun onError(t: Throwable) {
                            MainThread.runOrPost { handleConnectError(t, conRequest.type, conRequest.code, tq) }
                        }
                    })
                }
            }
            else{
                ConnectionLogger.log(ConnectionEvent.CHECK_CONN_INFO_FAIL)
            }
        }else{
            ConnectionLogger.log(ConnectionEvent.UNLOCK_FAIL)
            // The confirm button's action is empty, so the dialog only informs the user and no
            // task is queued.
            dispatchAction(MessageDialogConfig(
                ::waitingText,
                ::applicationLockText,
                MessageDialogConfig.DialogButton(::confirmLabel, {})
                ))
        }
    }

    // UI Control Event
    fun getConfirmEvent(): PublishSubject<Unit> {
        return confirmEvent
    }

    fun getConnectionManager(): SearchQueryObservable {
        return connectionManager
    }

    fun getRetryEvent(): PublishSubject<Unit> {
        return retryEvent
    }

    fun getProgressState(): BehaviorSubject<Boolean> {
        return progressState
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

    fun getCancelEvent(): PublishSubject<Unit> {
        return cancelEvent
    }

    fun setPreferences(preferences: SharedPreferences) {
        this.preferences = preferences
    }

    // 동기화 이벤트 발행 후 다음 잠금 해제 이벤트에서 작업 완료
    fun startSyncAndUnlock(synchronizer: AsyncTaskSerializer.Completion) {
        termsEvent.onNext(Unit)
        connectionManager.scheduleEmptyCheck()

        unlockedEvent
            .take(1)
            .subscribe { synchronizer.finish() }

    }

    // 확인 상태 해제 후 작업 완료
    fun finishSync(synchronizer: AsyncTaskSerializer.Completion) {
        checkedState.onNext(false)
        synchronizer.finish()
    }

    // 리셋 이벤트 발행 후 다음 잠금 해제 이벤트에서 작업 완료
    private fun scheduleSync(synchronizer: AsyncTaskSerializer.Completion) {
        settingRequestEvent.onNext(Unit)

        unlockedEvent.take(1).subscribe {
            synchronizer.finish()
        }
    }

    // 연결 흐름 중단 잠금 및 입력 상태 초기화
    fun stopConnection() {
        if (lockedState.value == true)
            lockedState.onNext(false)
        attemptTracker.clear()
        connectionManager.scheduleEmptyCheck()
    }

    // 잠금 상태가 true이면 false로 변경
    fun unlockIfNeeded() {
        if (lockedState.value == true) lockedState.onNext(false)
    }
    // 키 이벤트를 숫자 입력, 삭제, 연결 이벤트로 변환
    fun onKeyEvent(event: KeyEvent){
        // Digit keys have consecutive codes from KEYCODE_0 (7) to KEYCODE_9 (16), just below
        // KEYCODE_STAR (17), so KEYCODE_5 (12) becomes 12 - 7 = 5.
        if (KeyEvent.KEYCODE_0 <= event.keyCode
            && event.keyCode < KeyEvent.KEYCODE_STAR) {
            numberKeyEvent.onNext(event.keyCode - KeyEvent.KEYCODE_0)
        }else{
            when(event.keyCode){
                // Star behaves like delete, and pound behaves like OK.
                KeyEvent.KEYCODE_STAR,
                KeyEvent.KEYCODE_DEL -> deleteKeyEvent.onNext(Unit)
                KeyEvent.KEYCODE_POUND -> okKeyEvent.onNext(Unit)
                else -> Unit
            }
        }
    }
    // 잠금 상태 활성화, 전화번호 조회, 기기 등록 해제 및 프록시 검사
    fun startConnection() {
        // Re-enables tasks gated on lockedState and then emits unlockedEvent, which finishes any
        // Completion parked by startSyncAndUnlock or scheduleSync.
        if (lockedState.value == false) lockedState.onNext(true)

        attemptTracker.clear()

        unlockedEvent.onNext(Unit)

        // The phone number is looked up only when permissions are met and no non-blank number is
        // cached; otherwise the view is asked to request permissions.
        if (phoneFinder.hasUnmetPermissions()) {
            ConnectionLogger.log(ConnectionEvent.FIND_PHONE_NUM_FAIL)
            permissionEvent.onNext(Unit)
        } else {
            val currentNumber = phoneNumber

            if (currentNumber == null || currentNumber.isBlank()) {
                ConnectionLogger.log(ConnectionEvent.FIND_PHONE_NUM)
                phoneNumber = AppUtils.formatPhoneNumber(getApplication())
            }
        }

        if (PushRegistrar.isUnregistrationNeeded()) {
            taskQueue.enqueue("unregisterDevice") { tsq ->
                val registrar = PushRegistrar

                // Checked again inside the task because the registration state may change between
                // enqueueing and running; every branch calls finish so the queue moves on.
                if ( registrar.isUnregistrationNeeded()) {
                    registrar.unregisterDevice()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ConnectionLogger.log(ConnectionEvent.REMOVE_DEVICE_REG)
                            PushRegistrar.clearDeviceCode()
                            tsq.finish()
                        }, {
                            ConnectionLogger.log(ConnectionEvent.REMOVE_DEVICE_REG_FAIL)
                            postMessage(ToastModel(resources.messageOf(it)))
                            tsq.finish()
                        })
                } else {
                    ConnectionLogger.log(ConnectionEvent.REMOVE_DEVICE_REG)
                    tsq.finish()
                }
            }
        }

        // Set true for the duration of the proxy check and cleared in its callback.
        checkedState.onNext(true)

        // 프록시 검사
        taskQueue.enqueue("proxycheck") {tq ->
            lockedState
                .filter { it }
                .take(1)
                .subscribe {
                navigator.checkUpdateNeeded(getApplication()) {
                    checkedState.onNext(false)
                    if (it) {
                        ConnectionLogger.log(ConnectionEvent.CHECK_PROXY)
                    } else {
                        ConnectionLogger.log(ConnectionEvent.CHECK_PROXY_FAIL)
                        // A failed proxy check shows a dialog whose confirm button requests the
                        // settings screen.
                        dispatchAction(
                            MessageDialogConfig(
                                ::proxySettingText,
                                { resourceText(63805) },
                                MessageDialogConfig.DialogButton(::confirmLabel, { settingRequestEvent.onNext(Unit) })
                                )
                        )
                    }

                    // Finishes for both results, so a failed proxy check does not block later
                    // tasks.
                    tq.finish()
                }
            }
        }
    }

    // 지원 접속 여부에 따라 처리하거나 동의 팝업으로 결과를 전환
    fun connectOrUnlock(z: Boolean, b: AsyncTaskSerializer.Completion) {
        // When z is true the user must confirm before syncing: confirm parks the Completion until
        // the next unlockedEvent, cancel releases it at once; when false the sync starts directly.
        if (z) {
            dispatchAction(
                MessageDialogConfig(
                    ::confirmTitle,
                    ::confirmCancelText,
                    MessageDialogConfig.DialogButton(
                        ::confirmButtonText,
                        { startSyncAndUnlock(b) }
                    ),
                    MessageDialogConfig.DialogButton(
                        ::cancelText,
                        { finishSync(b) }
                        )
                )
            )
        } else {
            startSyncAndUnlock(b)
        }
    }

    // 잠금 상태의로 작업 제한 및 대기
    @SuppressLint("CheckResult")
    fun withLockedState(action: () -> Unit) {
        // lockedState replays its current value, so the action runs at once if already true,
        // otherwise on the next true; completing lockedState in onCleared ends a pending wait
        // without running it.
        lockedState
            .filter { it }
            .take(1)
            .subscribe { action() }
    }

    // 작업 큐 취소 및 스트림 종료
    override fun onCleared() {
        // Cancels queued tasks and completes both subjects, so take(1) waits still pending on them
        // end without running their actions.
        super.onCleared()
            taskQueue.cancelAllLater()
        lockedState.onComplete()
        unlockedEvent.onComplete()
    }

    // 다음 잠금 해제 이벤트에서 실행
    @SuppressLint("CheckResult")
    fun doOnNextForeground(action: () -> Unit) {
        // unlockedEvent is a PublishSubject and does not replay, so only the next startConnection
        // triggers the action.
        unlockedEvent
            .take(1)
            .subscribe { action() }

    }

    // 직접 지원 작업 핸들러 전달
    fun doTask(name: String, task: (AsyncTaskSerializer.Completion) -> Unit) {
        // The task must call finish on its Completion, or every later queued task waits.
        taskQueue.enqueue(name, task)
    }

    // 잠금 상태일 때만 작업 실행 스택 관리
    fun doTaskOnForeground(name: String, task: (AsyncTaskSerializer.Completion) -> Unit) {
        // Holds its place in the queue while lockedState is false and runs once it becomes true.
        taskQueue.enqueue(name) { sync ->
            lockedState
                .filter { it }
                .take(1)
                .subscribe {
                    task(sync)
                }
        }
    }

    // 지원 작업서버에 에러 및 상태 로그 추적 및 사용자 복구 플로우 나누기
    fun handleConnectError(
        e: Throwable,
        type: Short,
        code: String,
        res: AsyncTaskSerializer.Completion
    ) {
        Logger2.error("Failed to connect auth server :: $e")
        Logger2.warnTrace(e)
        // Errors that are not RCException count as code 0, and every code is passed to lockCounter
        // so failures move toward the lock.
        val errorCode = if (e is RCException) e.code() else 0
        lockCounter.tryAttempt(errorCode)
        ErrorLogReporter.reportError(
            errorCode.toString(),
            "Auth Server Error : " + e.message,
            Log.getStackTraceString(e),
            ErrorLogReporter.isEnabled()
        )
        // 63805 and 69915 show dedicated dialogs; 63805's confirm parks the Completion through
        // scheduleSync, and 69915's confirm finishes it.
        when (errorCode) {
            // 프록시 관련 오류
            63805 -> dispatchAction(
                MessageDialogConfig(
                ::proxySettingText,
                { resourceText(errorCode) },
                MessageDialogConfig.DialogButton(
                    ::confirmLabel,
                    { scheduleSync(res) }
                )))
            // 접근 제한
            69915 -> dispatchAction(
                MessageDialogConfig(::limitedAccessTitle,
                    ::limitedAccessMessage,
                    MessageDialogConfig.DialogButton(
                        ::confirmButtonLabel
                        ,{ res.finish() }))
            )
            else -> {
                    // Without CUSTOM_MANUAL_ACCESS, a mobile-type code shorter than 6 characters,
                    // such as "1234", gets the length toast and releases the queue at once instead
                    // of an error dialog.
                    if (!AppContext.Holder.get().resources.getBoolean(R.bool.CUSTOM_MANUAL_ACCESS) &&
                        type == GateInfo.mobileNoType && code.length < 6
                    ) {
                        postMessage(ToastModel(resources.stringOf(R.string.manual_codelength)))
                        res.finish()
                    }else {
                        dispatchAction(
                            MessageDialogConfig(
                                ::accessErrorText,
                                { resourceText(errorCode) },
                                MessageDialogConfig.DialogButton(::confirmDialogText, { res.finish() })
                                )
                        )
                    }
                }
        }
    }

    // FLAVOR에 따라 오류 문구 선택
    fun accessErrorText(): CharSequence {
        // The title depends on whether the FLAVOR string contains the marker checked here.
        return if(resources.stringOf(R.string.FLAVOR).contains("lguplus"))
            resources.textOf(R.string.access_nunber_error)
        else
            resources.textOf(R.string.system_error)
    }

    private fun limitedAccessTitle(): CharSequence = resources.stringOf(R.string.limited_access_title)
    private fun limitedAccessMessage(): CharSequence = resources.stringOf(R.string.limited_access_message)
    private fun confirmButtonLabel(): CharSequence = resources.textOf(R.string.common_confirm)
    private fun confirmDialogText(): CharSequence = resources.textOf(R.string.common_confirm)
    private fun proxySettingText() = resources.textOf(R.string.proxy_setting)

    //리소스 관련 메서드
    private fun resourceText(id: Int) = resources.messageFromCode(id)
    private fun confirmTitle() = AppUtils.getString(R.string.notification_require)
    private fun confirmCancelText(): CharSequence =
        AppUtils.getString(R.string.demo_cautions_title) +
            AppUtils.getString(R.string.notice_voice_fishing) +
            AppUtils.getString(R.string.demo_cautions_description)
    private fun confirmButtonText() = AppUtils.getString(R.string.common_confirm)
    private fun cancelText() = AppUtils.getString(R.string.useragree_cancel)

    /**
     * Code lengths match connectWithCode's exact-length check, and the lock limits configure
     * lockCounter.
     */
    companion object{
        const val DEFAULT_CODE_LENGTH = 6
        const val CUSTOM_CODE_LENGTH = 8
        const val LOCK_MAX_ATTEMPTS = 10
        const val LOCK_TIMEOUT_MS = 1800000
    }
}
