package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import app.core.MessageDialogConfig
import app.mivaria.BaseViewModel
import dialog.MessageDialogFragment
import le.MessageViewModel
import com.raltetix.rs.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Screen of BaseActivity: inflates getLayoutResId(), takes its view model from the fragment's
 * ViewModelProvider, calls bindLifecycle once in onCreate and bindViews on each new view.
 * lifecycleDisposables are disposed in onDestroy, viewDisposables cleared in onDestroyView. A
 * dialog the view model asks for (actionState) is shown as a MessageDialogFragment of this screen.
 */
abstract class BaseFragment<VM : BaseViewModel> : LoggingFragment() {

    lateinit var viewModel: VM
        private set

    val lifecycleDisposables = CompositeDisposable()
    val viewDisposables = CompositeDisposable()

    private val lifecycleEvents = PublishSubject.create<Lifecycle.Event>()

    private var dialogConfig: MessageDialogConfig? = null

    /** The fragment's lifecycle events from ON_CREATE on. */
    val helper: Observable<Lifecycle.Event> get() = lifecycleEvents

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    abstract fun getLayoutResId(): Int

    abstract fun getViewModelClass(): Class<VM>

    open fun bindLifecycle(activity: BaseActivity, viewModel: VM) {
        lifecycleDisposables.add(viewModel.messageState.subscribe { model ->
            Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
        })
        lifecycleDisposables.add(viewModel.actionState.subscribe { config ->
            dialogConfig = config
            MessageDialogFragment().show(childFragmentManager, "dialog")
        })
    }

    /** The model of the dialog last asked for; MessageDialogFragment takes it from its parent. */
    fun createDialogModel(): MessageViewModel = MessageViewModel(viewModel.resources, dialogConfig!!)

    open fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: VM) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        val activity = requireActivity() as BaseActivity
        lifecycleDisposables.add(activity.extrasSubject.subscribe { viewModel.bundleState.onNext(it) })
        bindLifecycle(activity, viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as BaseActivity
        bindViews(activity, activity.getActivityLayout() ?: view, view, viewModel)
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleDisposables.dispose()
        super.onDestroy()
    }
}
