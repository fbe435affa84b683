/*
 * Supplies SendRatingUseCase instances to Dagger: create stores a RatingRepository provider, and
 * each get call fetches a repository from it and hands it to newInstance.
 */
package alnera.ru.common.usecases.rating;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.RatingRepository;

public final class SendRatingUseCase_Factory implements Factory<SendRatingUseCase> {
  private final Provider<RatingRepository> ratingRepositoryProvider;

  private SendRatingUseCase_Factory(Provider<RatingRepository> ratingRepositoryProvider) {
    this.ratingRepositoryProvider = ratingRepositoryProvider;
  }

  @Override
  public SendRatingUseCase get() {
    // The provider is asked on every call, so whether repositories are shared depends on the
    // provider's own scoping, not on this factory.
    return newInstance(ratingRepositoryProvider.get());
  }

  public static SendRatingUseCase_Factory create(
      Provider<RatingRepository> ratingRepositoryProvider) {
    return new SendRatingUseCase_Factory(ratingRepositoryProvider);
  }

  public static SendRatingUseCase newInstance(RatingRepository ratingRepository) {
    return new SendRatingUseCase(ratingRepository);
  }
}
