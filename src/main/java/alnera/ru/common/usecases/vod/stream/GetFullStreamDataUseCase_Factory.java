/*
 * Assembles GetFullStreamDataUseCase from four dependencies: GetStreamUseCase, VodItemUseCase,
 * TimeDiffUseCase and GetPurchaseUseCase. create stores one provider per dependency without
 * resolving any of them. get resolves all four and passes them to newInstance, which calls the
 * constructor. Each get therefore yields a new use case built from whatever the providers return
 * at that moment.
 */
package alnera.ru.common.usecases.vod.stream;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.usecases.billing.GetPurchaseUseCase;
import alnera.ru.common.usecases.config.TimeDiffUseCase;
import alnera.ru.common.usecases.vod.item.VodItemUseCase;

public final class GetFullStreamDataUseCase_Factory implements Factory<GetFullStreamDataUseCase> {
  private final Provider<GetStreamUseCase> getStreamUseCaseProvider;

  private final Provider<VodItemUseCase> vodItemUseCaseProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private final Provider<GetPurchaseUseCase> getPurchaseUseCaseProvider;

  private GetFullStreamDataUseCase_Factory(Provider<GetStreamUseCase> getStreamUseCaseProvider,
      Provider<VodItemUseCase> vodItemUseCaseProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<GetPurchaseUseCase> getPurchaseUseCaseProvider) {
    this.getStreamUseCaseProvider = getStreamUseCaseProvider;
    this.vodItemUseCaseProvider = vodItemUseCaseProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
    this.getPurchaseUseCaseProvider = getPurchaseUseCaseProvider;
  }

  @Override
  public GetFullStreamDataUseCase get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order,
    // stream first and purchase last. If one provider throws, the later ones are never called and
    // no use case is built.
    return newInstance(getStreamUseCaseProvider.get(), vodItemUseCaseProvider.get(), timeDiffUseCaseProvider.get(), getPurchaseUseCaseProvider.get());
  }

  public static GetFullStreamDataUseCase_Factory create(
      Provider<GetStreamUseCase> getStreamUseCaseProvider,
      Provider<VodItemUseCase> vodItemUseCaseProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<GetPurchaseUseCase> getPurchaseUseCaseProvider) {
    return new GetFullStreamDataUseCase_Factory(getStreamUseCaseProvider, vodItemUseCaseProvider, timeDiffUseCaseProvider, getPurchaseUseCaseProvider);
  }

  /**
   * Parameter order must match the constructor. Because all four types differ, a swapped argument
   * fails to compile rather than wiring the wrong object.
   */
  public static GetFullStreamDataUseCase newInstance(GetStreamUseCase getStreamUseCase,
      VodItemUseCase vodItemUseCase, TimeDiffUseCase timeDiffUseCase,
      GetPurchaseUseCase getPurchaseUseCase) {
    return new GetFullStreamDataUseCase(getStreamUseCase, vodItemUseCase, timeDiffUseCase, getPurchaseUseCase);
  }
}
