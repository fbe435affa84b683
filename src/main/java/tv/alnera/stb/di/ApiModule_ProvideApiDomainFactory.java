/*
 * Returns the API domain string from ApiModule.provideApiDomain, which takes no inputs. The value
 * is fetched again on each get() call, and a null return causes an exception rather than a null
 * string.
 */
package tv.alnera.stb.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideApiDomainFactory implements Factory<String> {
  private final ApiModule module;

  private ApiModule_ProvideApiDomainFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiDomain(module);
  }

  public static ApiModule_ProvideApiDomainFactory create(ApiModule module) {
    return new ApiModule_ProvideApiDomainFactory(module);
  }

  public static String provideApiDomain(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiDomain());
  }
}
