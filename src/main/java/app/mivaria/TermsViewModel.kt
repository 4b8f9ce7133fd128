package app.mivaria

import android.app.Application
import app.core.ListDialogConfig
import app.core.PermissionChecker2
import app.core.TermsQuery
import app.core.ToastModel
import app.device.EngineController
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Terms screen: loads the language list from the gateway (TermsQuery), picks the device's language,
 * and shows that language's texts and terms. The language row opens a list dialog; next (once the
 * box is checked) and cancel both leave the screen; cancel (refusing the terms) also ends the session.
 */
class TermsViewModel(application: Application) : BaseViewModel(application) {

    private val languages = BehaviorSubject.create<List<TermsQuery.Language>>()
    private val selected = BehaviorSubject.create<TermsQuery.Language>()

    val titleText: Observable<CharSequence> = selected.map { it.selectText }
    val summaryText: Observable<CharSequence> = selected.map { it.localeName }
    val contentText: Observable<CharSequence> = selected.map { it.titleText }
    val linkText: Observable<CharSequence> = selected.map { it.agreeText }
    val linkTitle: Observable<CharSequence> = selected.map { it.yesText }
    val cancelTitle: Observable<CharSequence> = selected.map { it.cancelText }
    val htmlText: Observable<CharSequence> = selected
        .switchMap { language -> TermsQuery.loadContents(language).onErrorResumeNext(Observable.empty()) }
        .map { it as CharSequence }
        .observeOn(AndroidSchedulers.mainThread())
        .replay(1).autoConnect()

    val acceptedState = BehaviorSubject.createDefault(false)
    val dismissTrigger = PublishSubject.create<Unit>()
    val retryTrigger = PublishSubject.create<Unit>()
    val errorTrigger = PublishSubject.create<Unit>()
    val listState = BehaviorSubject.create<ListDialogConfig>()
    private val finishSubject = PublishSubject.create<Unit>()
    val finishTrigger: Observable<Unit> = finishSubject

    init {
        disposables.add(TermsQuery.loadLanguages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                languages.onNext(it)
                selected.onNext(TermsQuery.selectLanguage(application, it))
            }, { postMessage(ToastModel(resources.textOf(R.string.network_error))) }))
        disposables.add(dismissTrigger.subscribe { showLanguageList() })
        disposables.add(retryTrigger.filter { acceptedState.value == true }.subscribe { finishSubject.onNext(Unit) })
        disposables.add(errorTrigger.subscribe {
            EngineController.getInstance()?.closeAll()
            finishSubject.onNext(Unit)
        })
    }

    /** The review path (access code "000000") opens the terms already agreed to. */
    fun updateAcceptState(accepted: Boolean) {
        acceptedState.onNext(accepted)
    }

    /** Back to the start screen while permissions are missing. */
    fun finishIfPermissionsDenied() {
        if (PermissionChecker2(getApplication()).hasUnmetPermissions()) finishSubject.onNext(Unit)
    }

    private fun showLanguageList() {
        val list = languages.value ?: return
        val current = selected.value ?: return
        listState.onNext(ListDialogConfig(
            title = { current.selectText },
            items = list.map { it.localeName },
            selectedIndex = list.indexOf(current),
            onSelected = { selected.onNext(list[it]) }
        ))
    }
}
