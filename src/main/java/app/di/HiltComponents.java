/*
 * Declares, for Dagger, one root component and seven subcomponents, each with a scope annotation;
 * each subcomponent also has an empty nested builder interface. The resulting tree is
 * SingletonComponent over ActivityRetainedComponent and ServiceComponent,
 * ActivityRetainedComponent over ActivityComponent and ViewModelComponent, ActivityComponent over
 * FragmentComponent and ViewComponent, and FragmentComponent over ViewWithFragmentComponent. The
 * classes in DaggerAppComponent extend or implement these types and override their abstract
 * methods.
 */
package app.di;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;
import javax.inject.Singleton;

/**
 * Holds the component declarations. Which component is a child of which follows from the
 * subcomponent modules each one lists.
 */
public final class HiltComponents {

    /**
     * Listing ViewWithFragmentSubcomponentModule makes ViewWithFragmentComponent a child of this
     * component.
     */
    @FragmentScoped
    @Subcomponent(
        modules = {
            ViewWithFragmentSubcomponentModule.class,
        }
    )
    public abstract static class FragmentComponent
            implements dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        // Adds no methods. The fragment setter and build method that FragmentCBuilder overrides
        // come through the Hilt FragmentComponentBuilder this interface extends.
        @Subcomponent.Builder
        public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {}
    }

    /**
     * ActivitySubcomponentModule and ViewModelSubcomponentModule make ActivityComponent and
     * ViewModelComponent children of this component.
     */
    @ActivityRetainedScoped
    @Subcomponent(
        modules = {
            HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
            HiltWrapper_SavedStateHandleModule.class,
            ActivitySubcomponentModule.class,
            ViewModelSubcomponentModule.class,
        }
    )
    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        // Adds no methods. ActivityRetainedCBuilder implements it, and its savedStateHandleHolder
        // setter comes through the extended Hilt builder.
        @Subcomponent.Builder
        public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {}
    }

    /**
     * FragmentSubcomponentModule and ViewSubcomponentModule make FragmentComponent and
     * ViewComponent children of this component.
     */
    @ActivityScoped
    @Subcomponent(
        modules = {
            HiltWrapper_ActivityModule.class,
            HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
            FragmentSubcomponentModule.class,
            ViewSubcomponentModule.class,
        }
    )
    public abstract static class ActivityComponent
            implements dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        // Adds no methods. ActivityCBuilder implements it, with the activity setter coming from
        // the extended Hilt builder.
        @Subcomponent.Builder
        public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {}
    }

    @ViewScoped
    @Subcomponent
    public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
        /**
         * Implemented by ViewWithFragmentCBuilder, whose view setter is required before build.
         */
        @Subcomponent.Builder
        public interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {}
    }

    /**
     * Root of the graph: the only one declared with @Component and without a nested builder. It
     * implements ApplicationInjector, which BaseApplication casts to.
     */
    @Singleton
    @Component(
        modules = {
            ApplicationContextModule.class,
            HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
            ActivityRetainedSubcomponentModule.class,
            ServiceSubcomponentModule.class,
        }
    )
    public abstract static class SingletonComponent
            implements ApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent,
            GeneratedComponent {}

    /**
     * Leaf under ActivityComponent, reached through ViewSubcomponentModule; it lists no modules,
     * so nothing hangs below it.
     */
    @ViewScoped
    @Subcomponent
    public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {
        /**
         * Implemented by ViewCBuilder; adds nothing to the Hilt builder it extends.
         */
        @Subcomponent.Builder
        public interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {}
    }

    /**
     * Child of ActivityRetainedComponent, beside ActivityComponent rather than under it. Its one
     * module is Hilt's view-model module, and ViewModelCImpl returns empty maps for its view-model
     * lookups.
     */
    @ViewModelScoped
    @Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class})
    public abstract static class ViewModelComponent
            implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
            GeneratedComponent {
        // Implemented by ViewModelCBuilder, which requires both a SavedStateHandle and a
        // ViewModelLifecycle.
        @Subcomponent.Builder
        public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {}
    }

    /**
     * Child of the root through ServiceSubcomponentModule. It is the only child of the root
     * besides ActivityRetainedComponent, and it lists no modules.
     */
    @ServiceScoped
    @Subcomponent
    public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
        /**
         * Implemented by ServiceCBuilder, which requires a service before build.
         */
        @Subcomponent.Builder
        public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {}
    }

    /**
     * Each module below binds one subcomponent's builder to the Hilt builder type it extends, so
     * callers ask for the Hilt type.
     */
    @Module(subcomponents = {ActivityComponent.class})
    @DisableInstallInCheck
    public interface ActivitySubcomponentModule {
        // @Binds aliases the nested ActivityComponent builder as Hilt's ActivityComponentBuilder
        // without any factory code; ActivityRetainedCImpl.activityComponentBuilder returns that
        // builder type.
        @Binds
        ActivityComponentBuilder bindActivityComponentBuilder(
                ActivityComponent.ActivityComponentBuilder builder);
    }

    @Module(subcomponents = {ActivityRetainedComponent.class})
    @DisableInstallInCheck
    public interface ActivityRetainedSubcomponentModule {
        // Lets the root hand out its retained builder under Hilt's
        // ActivityRetainedComponentBuilder type, as SingletonCImpl.retainedComponentBuilder does.
        @Binds
        ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(
                ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    /**
     * Listed in ActivityComponent's modules, which puts FragmentComponent under the activity
     * level.
     */
    @Module(subcomponents = {FragmentComponent.class})
    @DisableInstallInCheck
    public interface FragmentSubcomponentModule {
        // Matches ActivityCImpl.fragmentComponentBuilder, which returns a FragmentCBuilder as this
        // Hilt type.
        @Binds
        FragmentComponentBuilder bindFragmentComponentBuilder(
                FragmentComponent.FragmentComponentBuilder builder);
    }

    /**
     * Listed in SingletonComponent's modules, so services get the root as their direct parent.
     */
    @Module(subcomponents = {ServiceComponent.class})
    @DisableInstallInCheck
    public interface ServiceSubcomponentModule {
        // Matches SingletonCImpl.serviceComponentBuilder.
        @Binds
        ServiceComponentBuilder bindServiceComponentBuilder(
                ServiceComponent.ServiceComponentBuilder builder);
    }

    /**
     * Listed in ActivityComponent's modules beside FragmentSubcomponentModule.
     */
    @Module(subcomponents = {ViewComponent.class})
    @DisableInstallInCheck
    public interface ViewSubcomponentModule {
        // Matches ActivityCImpl.viewComponentBuilder.
        @Binds
        ViewComponentBuilder bindViewComponentBuilder(
                ViewComponent.ViewComponentBuilder builder);
    }

    /**
     * Listed in ActivityRetainedComponent's modules, not ActivityComponent's. ActivityCImpl
     * accordingly builds ViewModelCBuilder with only the root and the retained component.
     */
    @Module(subcomponents = {ViewModelComponent.class})
    @DisableInstallInCheck
    public interface ViewModelSubcomponentModule {
        // Matches ActivityCImpl.getViewModelComponentBuilder.
        @Binds
        ViewModelComponentBuilder bindViewModelComponentBuilder(
                ViewModelComponent.ViewModelComponentBuilder builder);
    }

    /**
     * Listed in FragmentComponent's modules, so view-with-fragment components exist only under a
     * fragment.
     */
    @Module(subcomponents = {ViewWithFragmentComponent.class})
    @DisableInstallInCheck
    public interface ViewWithFragmentSubcomponentModule {
        // Matches FragmentCImpl.viewWithFragmentComponentBuilder.
        @Binds
        ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(
                ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
    }
}
