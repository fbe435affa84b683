/*
 * Dagger members injector that writes an AdsManager into a VideoViewFragment field. create wraps a
 * provider. Each injectMembers call takes a value from that provider and passes it to the static
 * injectAdsManager, which assigns the field directly.
 */
package tv.alnera.stb.fragments.videoFragm;

import dagger.MembersInjector;
import dagger.internal.Provider;

import tv.alnera.stb.ads.AdsManager;

public final class VideoViewFragment_MembersInjector implements MembersInjector<VideoViewFragment> {
  private final Provider<AdsManager> adsManagerProvider;

  private VideoViewFragment_MembersInjector(Provider<AdsManager> adsManagerProvider) {
    this.adsManagerProvider = adsManagerProvider;
  }

  @Override
  public void injectMembers(VideoViewFragment instance) {
    // The provider is asked on every injection, so whether fragments share one AdsManager depends
    // on how it is bound.
    injectAdsManager(instance, adsManagerProvider.get());
  }

  public static MembersInjector<VideoViewFragment> create(
      Provider<AdsManager> adsManagerProvider) {
    return new VideoViewFragment_MembersInjector(adsManagerProvider);
  }

  public static void injectAdsManager(VideoViewFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
