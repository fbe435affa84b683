/*
 * Declares the Dagger component tree that Hilt uses to inject dependencies across the app. The
 * root SingletonC installs the app and library modules plus two builder modules. Each builder
 * module names a child subcomponent and binds that child's Builder to the matching Hilt builder
 * interface. This chains SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to
 * ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC.
 * The injector interfaces each component extends decide which Android classes it can inject.
 */
package tv.alnera.stb;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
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
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import alnera.ru.common.modules.LanguageModule;
import alnera.ru.common.modules.LanguageProvider;
import alnera.ru.common.providers.InstallTsModule;
import alnera.ru.epg.di.EpgModule;
import alnera.ru.mute.di.MuteModeModule;
import alnera.ru.presets.PresetsModule;

import tv.alnera.stb.Analytics.AppAbstractModule;
import tv.alnera.stb.Analytics.AppModule;
import tv.alnera.stb.Analytics.OwnMetricaDataProvider;
import tv.alnera.stb.ads.di.AdsModule;
import tv.alnera.stb.di.ApiModule;
import tv.alnera.stb.di.BillingModule;
import tv.alnera.stb.di.ConfigModule;
import tv.alnera.stb.di.StorageModule;
import tv.alnera.stb.di.TimeDiffModule;
import tv.alnera.stb.fragments.loginRegister.RegisterFragment_GeneratedInjector;
import tv.alnera.stb.fragments.videoFragm.VideoViewFragment_GeneratedInjector;

/**
 * Serves only as a namespace for the component, subcomponent and module types, holds no state, and
 * cannot be instantiated because of the private constructor.
 */
public final class LimeHDTVApplication_HiltComponents {
  private LimeHDTVApplication_HiltComponents() {
  }

  /**
   * Listing ServiceC under subcomponents makes it a child of whatever component installs this
   * module, here SingletonC, so service bindings can read singleton bindings but not the reverse.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps the library's ServiceComponentBuilder to the Builder that Dagger implements for
     * ServiceC; Dagger reads only the signature and never calls this abstract method.
     */
    @Binds
    ServiceComponentBuilder bind(LimeHDTVApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, so one ActivityRetainedC can serve an activity across configuration
   * changes while still seeing every singleton binding.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        LimeHDTVApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than SingletonC, so every ActivityC is created from a
   * retained component and inherits its bindings.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(LimeHDTVApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC: view-model
   * bindings can use retained and singleton bindings but not activity-scoped ones.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(LimeHDTVApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC instances hang off an activity component and may use
   * activity-scoped bindings.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(LimeHDTVApplication_HiltComponents.ViewC.Builder builder);
  }

  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(LimeHDTVApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC exists only beneath a fragment, unlike
   * ViewC, which sits directly under ActivityC.
   */
  @Module(
      subcomponents = LimeHDTVApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        LimeHDTVApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Parent of both ActivityC and ViewModelC; its entry point interfaces let Hilt's managers get
   * the ActivityC builder and the retained lifecycle from a component instance.
   */
  @Subcomponent(
      modules =  {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LimeHDTVApplication_HiltComponents.ActivityCBuilderModule.class,
          LimeHDTVApplication_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Extending MainActivity_GeneratedInjector gives this component its injectMainActivity method;
   * the factory and builder entry points let Hilt build view-model factories and child fragment
   * and view components from it.
   */
  @Subcomponent(
      modules =  {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          LimeHDTVApplication_HiltComponents.FragmentCBuilderModule.class,
          LimeHDTVApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs only the view-model factory wrapper module; ViewModelFactoriesEntryPoint is how the
   * factory reads view-model bindings from a component instance.
   */
  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Implements the injectors for RegisterFragment and VideoViewFragment, so only those two
   * fragments get injection methods here; another fragment needs its own injector interface added
   * to this list.
   */
  @Subcomponent(
      modules = LimeHDTVApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      RegisterFragment_GeneratedInjector, VideoViewFragment_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * The root component, holding every singleton-wide module. Two classes share the simple name
   * EpgModule, so the one from tv.alnera.stb.di is written fully qualified and both get installed.
   * Extending LanguageProvider and OwnMetricaDataProvider means any methods those interfaces
   * declare are served from this graph.
   */
  @Component(
      modules =  {
          AdsModule.class,
          ApiModule.class,
          AppAbstractModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          BillingModule.class,
          ConfigModule.class,
          EpgModule.class,
          tv.alnera.stb.di.EpgModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          InstallTsModule.class,
          LanguageModule.class,
          LimeHDTVApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          LimeHDTVApplication_HiltComponents.ServiceCBuilderModule.class,
          MuteModeModule.class,
          PresetsModule.class,
          StorageModule.class,
          TimeDiffModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent, GeneratedComponent, LanguageProvider, OwnMetricaDataProvider,
      LimeHDTVApplication_GeneratedInjector {
  }
}
