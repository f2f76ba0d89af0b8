/*
 * Dagger factory for POrderDetailPresenter. get() runs constructor injection with the App from
 * appProvider, then member injection through membersInjector, and returns the new, uncached
 * presenter.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class POrderDetailPresenter_Factory implements Factory<POrderDetailPresenter> {
  private final MembersInjector<POrderDetailPresenter> membersInjector;

  private final Provider<App> appProvider;

  public POrderDetailPresenter_Factory(
      MembersInjector<POrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    // Both checks take effect only with assertions enabled; without them a null argument surfaces
    // as a NullPointerException in get().
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public POrderDetailPresenter get() {
    POrderDetailPresenter instance = new POrderDetailPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<POrderDetailPresenter> create(
      MembersInjector<POrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    return new POrderDetailPresenter_Factory(membersInjector, appProvider);
  }
}
