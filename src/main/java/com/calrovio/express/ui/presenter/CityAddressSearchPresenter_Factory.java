/*
 * Supplies CityAddressSearchPresenter instances. get constructs the presenter with the App from
 * appProvider, then hands it to membersInjector to fill its injected fields, so every call yields
 * a separate presenter with its own empty city cache. create is a static shortcut to the
 * constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CityAddressSearchPresenter_Factory implements Factory<CityAddressSearchPresenter> {
  private final MembersInjector<CityAddressSearchPresenter> membersInjector;

  private final Provider<App> appProvider;

  public CityAddressSearchPresenter_Factory(
      MembersInjector<CityAddressSearchPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public CityAddressSearchPresenter get() {
    CityAddressSearchPresenter instance = new CityAddressSearchPresenter(appProvider.get());
    // Field injection runs on the finished instance, after the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CityAddressSearchPresenter> create(
      MembersInjector<CityAddressSearchPresenter> membersInjector, Provider<App> appProvider) {
    return new CityAddressSearchPresenter_Factory(membersInjector, appProvider);
  }
}
