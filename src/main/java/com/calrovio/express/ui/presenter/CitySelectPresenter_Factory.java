/*
 * Supplies CitySelectPresenter instances. get builds the presenter with the App from appProvider,
 * then lets membersInjector fill its injected fields, so each call returns a new, fully injected
 * object. create is a static shortcut to the constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CitySelectPresenter_Factory implements Factory<CitySelectPresenter> {
  private final MembersInjector<CitySelectPresenter> membersInjector;

  private final Provider<App> appProvider;

  public CitySelectPresenter_Factory(
      MembersInjector<CitySelectPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public CitySelectPresenter get() {
    CitySelectPresenter instance = new CitySelectPresenter(appProvider.get());
    // Members injection runs after construction, on the finished instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CitySelectPresenter> create(
      MembersInjector<CitySelectPresenter> membersInjector, Provider<App> appProvider) {
    return new CitySelectPresenter_Factory(membersInjector, appProvider);
  }
}
