/*
 * Dagger-style factory for WareHouseInputPresenter. get constructs the presenter with the App from
 * appProvider and then injects its members, returning a new instance each time.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class WareHouseInputPresenter_Factory implements Factory<WareHouseInputPresenter> {
  private final MembersInjector<WareHouseInputPresenter> membersInjector;

  private final Provider<App> appProvider;

  public WareHouseInputPresenter_Factory(
      MembersInjector<WareHouseInputPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts check for null only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public WareHouseInputPresenter get() {
    WareHouseInputPresenter instance = new WareHouseInputPresenter(appProvider.get());
    // Members injection runs after construction, so injected fields are not available inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<WareHouseInputPresenter> create(
      MembersInjector<WareHouseInputPresenter> membersInjector, Provider<App> appProvider) {
    // Static wrapper around the constructor.
    return new WareHouseInputPresenter_Factory(membersInjector, appProvider);
  }
}
