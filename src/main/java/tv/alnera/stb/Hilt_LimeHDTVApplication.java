/*
 * LimeHDTVApplication extends this class. hiltInternalInject casts the component to the generated
 * injector interface, which fills the application's @Inject fields.
 */
package tv.alnera.stb;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of LimeHDTVApplication: owns the SingletonC component, built on first use, and injects
 * the application before its onCreate runs.
 */
public abstract class Hilt_LimeHDTVApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The context module is given this application, which becomes SingletonC's application
      // context.
      return DaggerLimeHDTVApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_LimeHDTVApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // @CallSuper means a subclass's onCreate must call this first; its code after that call then
    // sees the injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call or re-entry during injection does not
      // inject twice.
      injected = true;
      ((LimeHDTVApplication_GeneratedInjector) generatedComponent()).injectLimeHDTVApplication(UnsafeCasts.<LimeHDTVApplication>unsafeCast(this));
    }
  }
}
