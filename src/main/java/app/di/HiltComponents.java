package app.di;

import qf.p_2;

/**
 * Holds the component declarations. Which component is a child of which follows from the
 * subcomponent modules each one lists, not from the class names.
 */
public final class HiltComponents {

    /**
     * Listing ServiceSubcomponentModule makes ServiceComponent a child of this component.
     */
    @wf.c_2
    @gf.k_2(
        modules = {
            ServiceSubcomponentModule.class,
        }
    )
    public abstract static class ActivityComponent
            implements kf.c_2, dagger.hilt.android.internal.lifecycle.a_2.c_2, p_2.c_2, zf.b_2 {
        @gf.k_2.a_2
        public interface ActivityComponentBuilder extends nf.c_2 {}
    }

    /**
     * FragmentSubcomponentModule and ViewModelSubcomponentModule make FragmentComponent and
     * ViewModelComponent children of this component.
     */
    @wf.a_2
    @gf.k_2(
        modules = {
            qf.j_2.class,
            qf.k_2.class,
            FragmentSubcomponentModule.class,
            ViewModelSubcomponentModule.class,
        }
    )
    public abstract static class ActivityRetainedComponent implements kf.b_2, qf.a_2.a_3, qf.i_2, zf.b_2 {
        @gf.k_2.a_2
        public interface ActivityRetainedComponentBuilder extends nf.b_2 {}
    }

    /**
     * ActivitySubcomponentModule and ViewSubcomponentModule make ActivityComponent and
     * ViewComponent children of this component.
     */
    @wf.b_2
    @gf.k_2(
        modules = {
            sf.f_2.class,
            dagger.hilt.android.internal.lifecycle.g_2.class,
            ActivitySubcomponentModule.class,
            ViewSubcomponentModule.class,
        }
    )
    public abstract static class FragmentComponent
            implements kf.a_2, dagger.hilt.android.internal.lifecycle.a_2.a_3,
            dagger.hilt.android.internal.lifecycle.h_2, qf.g_2.a_2, p_2.b_2, zf.b_2 {
        @gf.k_2.a_2
        public interface FragmentComponentBuilder extends nf.a_2 {}
    }

    @wf.f_2
    @gf.k_2
    public abstract static class ServiceComponent implements kf.g_2, zf.b_2 {
        @gf.k_2.a_2
        public interface ServiceComponentBuilder extends nf.g_2 {}
    }

    /**
     * Root of the graph: the only one declared with gf.d_2 and without a nested builder. It
     * implements ApplicationInjector, which BaseApplication casts to.
     */
    @gi.f_2
    @gf.d_2(
        modules = {
            sf.c_2.class,
            lf.b_2.class,
            ActivityRetainedSubcomponentModule.class,
            ViewWithFragmentSubcomponentModule.class,
        }
    )
    public abstract static class SingletonComponent
            implements ApplicationInjector, lf.a_2.b_2, qf.h_2, qf.o_2.a_2, yf.a_2, zf.b_2 {}

    @wf.f_2
    @gf.k_2
    public abstract static class ViewComponent implements kf.e_2, zf.b_2 {
        @gf.k_2.a_2
        public interface ViewComponentBuilder extends nf.e_2 {}
    }

    @wf.e_2
    @gf.k_2(modules = {dagger.hilt.android.internal.lifecycle.i_2.class})
    public abstract static class ViewModelComponent
            implements kf.f_2, dagger.hilt.android.internal.lifecycle.d_2.d_3, zf.b_2 {
        @gf.k_2.a_2
        public interface ViewModelComponentBuilder extends nf.f_2 {}
    }

    @wf.d_2
    @gf.k_2
    public abstract static class ViewWithFragmentComponent implements kf.d_2, zf.b_2 {
        @gf.k_2.a_2
        public interface ViewWithFragmentComponentBuilder
            extends nf.d_2 {}
    }

    /**
     * Each module below binds one subcomponent's builder to the nf type that builder extends, so
     * callers ask for the nf type. If a builder's supertype changes, the return type of the
     * matching binding must change with it.
     */
    @gf.h_2(subcomponents = {ActivityComponent.class})
    @ig.b_2
    public interface ActivitySubcomponentModule {
        @gf.a_2
        nf.c_2 bindActivityComponentBuilder(
                ActivityComponent.ActivityComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {ActivityRetainedComponent.class})
    @ig.b_2
    public interface ActivityRetainedSubcomponentModule {
        @gf.a_2
        nf.b_2 bindActivityRetainedComponentBuilder(
                ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {FragmentComponent.class})
    @ig.b_2
    public interface FragmentSubcomponentModule {
        @gf.a_2
        nf.a_2 bindFragmentComponentBuilder(
                FragmentComponent.FragmentComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {ServiceComponent.class})
    @ig.b_2
    public interface ServiceSubcomponentModule {
        @gf.a_2
        nf.g_2 bindServiceComponentBuilder(
                ServiceComponent.ServiceComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {ViewComponent.class})
    @ig.b_2
    public interface ViewSubcomponentModule {
        @gf.a_2
        nf.e_2 bindViewComponentBuilder(
                ViewComponent.ViewComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {ViewModelComponent.class})
    @ig.b_2
    public interface ViewModelSubcomponentModule {
        @gf.a_2
        nf.f_2 bindViewModelComponentBuilder(
                ViewModelComponent.ViewModelComponentBuilder builder);
    }

    @gf.h_2(subcomponents = {ViewWithFragmentComponent.class})
    @ig.b_2
    public interface ViewWithFragmentSubcomponentModule {
        @gf.a_2
        nf.d_2 bindViewWithFragmentComponentBuilder(
                ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
    }
}
