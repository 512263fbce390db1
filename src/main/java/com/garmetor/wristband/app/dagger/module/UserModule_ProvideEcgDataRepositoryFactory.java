/*
 * Builds EcgDataRepository instances by taking a client, an ECG store and a user id from providers
 * and passing them to UserModule.provideEcgDataRepository. get() resolves all three providers on
 * each call, while the static proxy takes values that are already resolved. Both paths reject a
 * null result with the same message. create() wires a module and its providers into a new factory.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideEcgDataRepositoryFactory implements Factory<EcgDataRepository> {
  /**
   * The module instance whose provide method actually builds the repository.
   */
  private final UserModule module;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<LocalEcgDataStore> localEcgDataStoreProvider;

  /**
   * The id is boxed because Provider needs an object type; it is unboxed into the int parameter,
   * so a null from this provider throws NullPointerException.
   */
  private final Provider<Integer> userIdProvider;

  public UserModule_ProvideEcgDataRepositoryFactory(
      UserModule module,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<Integer> userIdProvider) {
    this.module = module;
    this.userApiClientProvider = userApiClientProvider;
    this.localEcgDataStoreProvider = localEcgDataStoreProvider;
    this.userIdProvider = userIdProvider;
  }

  /**
   * Nothing is cached here, so each call resolves the providers again and asks the module for a
   * new repository.
   */
  @Override
  public EcgDataRepository get() {
    // The providers are resolved in the module method's parameter order: client, then store, then
    // id.
    return Preconditions.checkNotNull(
        module.provideEcgDataRepository(
            userApiClientProvider.get(), localEcgDataStoreProvider.get(), userIdProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideEcgDataRepositoryFactory create(
      UserModule module,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<Integer> userIdProvider) {
    return new UserModule_ProvideEcgDataRepositoryFactory(
        module, userApiClientProvider, localEcgDataStoreProvider, userIdProvider);
  }

  /**
   * For callers that already hold the dependencies; the int is passed as is, with no boxing
   * through a provider.
   */
  public static EcgDataRepository proxyProvideEcgDataRepository(
      UserModule instance,
      UserApiClient userApiClient,
      LocalEcgDataStore localEcgDataStore,
      int userId) {
    return Preconditions.checkNotNull(
        instance.provideEcgDataRepository(userApiClient, localEcgDataStore, userId),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
