/*
 * Supplies EcgFragment's presenter. create and the constructor only store the provider, and each
 * injectMembers call asks it for a presenter and sets it through the CompatMvpFragment injector.
 * This must run before the fragment uses mPresenter, for example in onCreateView.
 */
package com.garmetor.wristband.app.ui.healthy;

import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgFragment_MembersInjector implements MembersInjector<EcgFragment> {
  private final Provider<EcgContract.Presenter> mPresenterProvider;

  public EcgFragment_MembersInjector(Provider<EcgContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EcgFragment> create(
      Provider<EcgContract.Presenter> mPresenterProvider) {
    return new EcgFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EcgFragment instance) {
    CompatMvpFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
