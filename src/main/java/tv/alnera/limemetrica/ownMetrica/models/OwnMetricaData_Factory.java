/*
 * Dagger wiring for OwnMetricaData. create stores the providers, and get resolves them and builds
 * through newInstance, which is the single place that calls the constructor.
 */
package tv.alnera.limemetrica.ownMetrica.models;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds OwnMetricaData from its seven providers, each fetched on every get().
 */
public final class OwnMetricaData_Factory implements Factory<OwnMetricaData> {
  /**
   * The provider fields are final and set only in the private constructor, so a factory's sources
   * never change after create.
   */
  private final Provider<MetricaDeviceInfoData> deviceInfoProvider;

  private final Provider<MetricaApplicationInfoData> applicationInfoProvider;

  private final Provider<String> deviceIdProvider;

  private final Provider<String> platformProvider;

  private final Provider<String> gaidProvider;

  private final Provider<String> sessionIdProvider;

  private final Provider<String> installationIdProvider;

  private OwnMetricaData_Factory(Provider<MetricaDeviceInfoData> deviceInfoProvider,
      Provider<MetricaApplicationInfoData> applicationInfoProvider, Provider<String> deviceIdProvider,
      Provider<String> platformProvider, Provider<String> gaidProvider,
      Provider<String> sessionIdProvider, Provider<String> installationIdProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.applicationInfoProvider = applicationInfoProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.platformProvider = platformProvider;
    this.gaidProvider = gaidProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.installationIdProvider = installationIdProvider;
  }

  @Override
  public OwnMetricaData get() {
    // The factory keeps no instance: every get builds a new OwnMetricaData from whatever each
    // provider returns at that moment.
    return newInstance(deviceInfoProvider.get(), applicationInfoProvider.get(), deviceIdProvider.get(),
        platformProvider.get(), gaidProvider.get(), sessionIdProvider.get(), installationIdProvider.get());
  }

  public static OwnMetricaData_Factory create(Provider<MetricaDeviceInfoData> deviceInfoProvider,
      Provider<MetricaApplicationInfoData> applicationInfoProvider, Provider<String> deviceIdProvider,
      Provider<String> platformProvider, Provider<String> gaidProvider,
      Provider<String> sessionIdProvider, Provider<String> installationIdProvider) {
    return new OwnMetricaData_Factory(deviceInfoProvider, applicationInfoProvider, deviceIdProvider,
        platformProvider, gaidProvider, sessionIdProvider, installationIdProvider);
  }

  /**
   * Arguments go to the constructor unchanged and in the same order, with deviceId, platform,
   * gaid, sessionId and installationId last.
   */
  public static OwnMetricaData newInstance(MetricaDeviceInfoData deviceInfo,
      MetricaApplicationInfoData applicationInfo, String deviceId, String platform, String gaid,
      String sessionId, String installationId) {
    return new OwnMetricaData(deviceInfo, applicationInfo, deviceId, platform, gaid, sessionId, installationId);
  }
}
