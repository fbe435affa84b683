/*
 * Dagger factory for ReporterImpl. One shared factory instance, created on first use of
 * InstanceHolder, builds a new ReporterImpl on every get call.
 */
package tv.alnera.stb.Analytics;

import dagger.internal.Factory;

public final class ReporterImpl_Factory implements Factory<ReporterImpl> {
  @Override
  public ReporterImpl get() {
    return newInstance();
  }

  public static ReporterImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReporterImpl newInstance() {
    return new ReporterImpl();
  }

  private static final class InstanceHolder {
    static final ReporterImpl_Factory INSTANCE = new ReporterImpl_Factory();
  }
}
