/*
 * Creates NetworkConnectionReceiver objects from a Context supplied by a provider. Every get call
 * fetches the Context and builds a new receiver through newInstance.
 */
package alnera.ru.common.receivers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkConnectionReceiver_Factory implements Factory<NetworkConnectionReceiver> {
  private final Provider<Context> contextProvider;

  private NetworkConnectionReceiver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionReceiver get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkConnectionReceiver_Factory create(Provider<Context> contextProvider) {
    return new NetworkConnectionReceiver_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build a receiver without a provider.
   */
  public static NetworkConnectionReceiver newInstance(Context context) {
    return new NetworkConnectionReceiver(context);
  }
}
