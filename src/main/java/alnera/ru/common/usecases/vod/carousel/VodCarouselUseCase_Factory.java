/*
 * Builds VodCarouselUseCase instances for Dagger by resolving a VodPlaylistRepository through a
 * stored provider at each get call and passing it to the constructor through newInstance.
 */
package alnera.ru.common.usecases.vod.carousel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class VodCarouselUseCase_Factory implements Factory<VodCarouselUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; the provider is kept as given, with no
   * null check.
   */
  private VodCarouselUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public VodCarouselUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static VodCarouselUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new VodCarouselUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  public static VodCarouselUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new VodCarouselUseCase(vodPlaylistRepository);
  }
}
