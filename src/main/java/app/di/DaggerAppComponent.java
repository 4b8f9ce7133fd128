package app.di;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.raltetix.util.RsupApplication;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@mg.e_2
public final class DaggerAppComponent {
  /**
   * The returned builder takes no required inputs, so build() always succeeds.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Like build(), this returns a new SingletonCImpl per call. Separate calls share no state.
   */
  public static HiltComponents.SingletonComponent create() {
    return new SingletonCImpl();
  }

  public static final class AppComponentBuilder {
    public AppComponentBuilder() {
    }

    /**
     * Only rejects null; the module is neither stored nor used by build().
     */
    @Deprecated
    public AppComponentBuilder applicationContextModule(sf.c_2 applicationContextModule) {
      Objects.requireNonNull(applicationContextModule);
      return this;
    }

    public HiltComponents.SingletonComponent build() {
      return new SingletonCImpl();
    }
  }

  /**
   * Root implementation. singletonCImpl is this instance, and it is passed down so every
   * descendant refers to the same root.
   */
  public static final class SingletonCImpl extends HiltComponents.SingletonComponent {

    public final SingletonCImpl singletonCImpl = this;

    public SingletonCImpl() {
    }

    /**
     * Empty body: nothing is injected into the application.
     */
    @Override
    public void injectApplication(RsupApplication application) {
    }

    @Override
    public nf.b_2 d() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public Set<Boolean> c() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Returns a ServiceCBuilder, typed as the nf.d_2 that ViewWithFragmentComponentBuilder
     * extends.
     */
    @Override
    public nf.d_2 a() {
      return new ServiceCBuilder(singletonCImpl);
    }
  }

  /**
   * b() must run before a(). b() rejects null, so the holder can be null in a() only if b() was
   * never called.
   */
  public static final class ActivityRetainedCBuilder implements HiltComponents.ActivityRetainedComponent.ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public qf.l_2 savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder b(qf.l_2 savedStateHandleHolder) {
      this.savedStateHandleHolder = Objects.requireNonNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public HiltComponents.ActivityRetainedComponent a() {
      mg.s_2.a(savedStateHandleHolder, qf.l_2.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  public static final class ActivityRetainedCImpl extends HiltComponents.ActivityRetainedComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public mg.t_2<jf.a_2> activityRetainedLifecycleProvider;

    /**
     * The holder is handed only to initialize, which does not read it.
     */
    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        qf.l_2 savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);

    }

    public final void initialize(final qf.l_2 savedStateHandleHolderParam) {
      // A bare SwitchingProvider returns a new j_2 on every get(). Any single-instance behaviour
      // of a() therefore comes from the mg.g_2.d wrapper.
      this.activityRetainedLifecycleProvider = mg.g_2.d(new SwitchingProvider<jf.a_2>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public nf.a_2 b() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public jf.a_2 a() {
      return activityRetainedLifecycleProvider.get();
    }

    public static final class SwitchingProvider<T> implements mg.t_2<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // id selects the binding, and only 0 exists; any other id throws AssertionError carrying
        // the id. A new binding needs a new case here and a matching id in initialize.
        switch (id) {
          case 0:
          return (T) new dagger.hilt.android.internal.lifecycle.j_2();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Implements FragmentComponentBuilder yet builds ActivityCImpl, which extends FragmentComponent.
   * This follows the builder-to-nf mapping in HiltComponents, so keep the two in step.
   */
  public static final class ActivityCBuilder implements HiltComponents.FragmentComponent.FragmentComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder b(Activity activity) {
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    /**
     * Needs b(activity) first, because activity is only ever assigned there.
     */
    @Override
    public HiltComponents.FragmentComponent a() {
      mg.s_2.a(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  public static final class ActivityCImpl extends HiltComponents.FragmentComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public nf.e_2 c() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each call returns a new ViewModelCBuilder sharing this root and retained component.
     */
    @Override
    public nf.f_2 d() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public nf.c_2 e() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Builds a new d_2 on every call from an empty map and a new ViewModelCBuilder, so no view
     * model class is listed.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.a_2.d_2 a() {
      return new dagger.hilt.android.internal.lifecycle.a_2.d_2(Collections.<Class<?>, Boolean>emptyMap(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> b() {
      return Collections.<Class<?>, Boolean>emptyMap();
    }
  }

  public static final class ViewCBuilder implements HiltComponents.ViewComponent.ViewComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder b(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewComponent a() {
      mg.s_2.a(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  public static final class ViewCImpl extends HiltComponents.ViewComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Implements ActivityComponentBuilder yet builds FragmentCImpl, which extends ActivityComponent,
   * matching the nf binding.
   */
  public static final class FragmentCBuilder implements HiltComponents.ActivityComponent.ActivityComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder b(Fragment fragment) {
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public HiltComponents.ActivityComponent a() {
      mg.s_2.a(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  public static final class FragmentCImpl extends HiltComponents.ActivityComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so a fragment sees the same empty map as its activity.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.a_2.d_2 a() {
      return activityCImpl.a();
    }

    @Override
    public nf.g_2 b() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Created from a fragment, so it carries all four ancestors; needs b(view) before a().
   */
  public static final class ViewWithFragmentCBuilder implements HiltComponents.ServiceComponent.ServiceComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder b(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public HiltComponents.ServiceComponent a() {
      mg.s_2.a(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  public static final class ViewWithFragmentCImpl extends HiltComponents.ServiceComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Holds only the root: components built here have no link to any activity-level component.
   */
  public static final class ServiceCBuilder implements HiltComponents.ViewWithFragmentComponent.ViewWithFragmentComponentBuilder {
    public Service service;

    public final SingletonCImpl singletonCImpl;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder b(Service service) {
      this.service = Objects.requireNonNull(service);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentComponent a() {
      mg.s_2.a(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  public static final class ServiceCImpl extends HiltComponents.ViewWithFragmentComponent {
    public final ServiceCImpl serviceCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Both c(handle) and b(lifecycle) must be called before a(); each rejects null when set.
   */
  public static final class ViewModelCBuilder implements HiltComponents.ViewModelComponent.ViewModelComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    public jf.i_2 viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder c(SavedStateHandle handle) {
      this.savedStateHandle = Objects.requireNonNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder b(jf.i_2 viewModelLifecycle) {
      this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
      return this;
    }

    @Override
    public HiltComponents.ViewModelComponent a() {
      mg.s_2.a(savedStateHandle, SavedStateHandle.class);
      mg.s_2.a(viewModelLifecycle, jf.i_2.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  public static final class ViewModelCImpl extends HiltComponents.ViewModelComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        jf.i_2 viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Both maps are empty, so this component supplies no entries keyed by class.
     */
    @Override
    public Map<Class<?>, Object> b() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    @Override
    public Map<Class<?>, gi.c_2<ViewModel>> a() {
      return Collections.<Class<?>, gi.c_2<ViewModel>>emptyMap();
    }
  }
}
