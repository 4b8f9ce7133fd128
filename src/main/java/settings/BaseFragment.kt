package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import app.core.MessageDialogConfig
import app.mivaria.BaseViewModel
import dialog.MessageDialogFragment
import le.MessageViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Screen of BaseActivity: inflates getLayoutResId(), takes its view model from the fragment's
 * ViewModelProvider, calls bindLifecycle once in onCreate and bindViews on each new view.
 * lifecycleDisposables are disposed in onDestroy, viewDisposables cleared in onDestroyView. A
 * dialog the view model asks for (actionState) is shown as a MessageDialogFragment of this screen.
 * The activity's title bar shows the screen on top: its title (titleProvider), BACK
 * (eventSubject) where loadingState is set and MENU (secondEventSubject) where busyState is.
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

    /** A screen pushed over this one has closed: the title bar is this screen's again. */
    private val titleRebinder = FragmentManager.OnBackStackChangedListener {
        val activity = activity as? BaseActivity
        if (activity?.getCurrentFragment() === this) activity.getActivityLayout()?.let(::bindTitle)
    }

    private fun bindTitle(activityRoot: View) {
        activityRoot.findViewById<TextView>(R.id.titleText)?.text = viewModel.titleProvider.value!!()
        activityRoot.findViewById<View>(R.id.titleBackButton)?.apply {
            visibility = if (viewModel.loadingState.value == true) View.VISIBLE else View.GONE
            setOnClickListener { viewModel.eventSubject.onNext(Unit) }
        }
        activityRoot.findViewById<View>(R.id.titleMenuButton)?.apply {
            visibility = if (viewModel.busyState.value == true) View.VISIBLE else View.GONE
            setOnClickListener { viewModel.secondEventSubject.onNext(Unit) }
        }
    }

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
        bindTitle(activity.getActivityLayout() ?: view)
        activity.supportFragmentManager.addOnBackStackChangedListener(titleRebinder)
        bindViews(activity, activity.getActivityLayout() ?: view, view, viewModel)
    }

    override fun onDestroyView() {
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(titleRebinder)
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleDisposables.dispose()
        super.onDestroy()
    }
}
