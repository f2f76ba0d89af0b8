/*
 * Supplies AddressListPresenter instances. get passes the App from appProvider to the
 * package-private constructor, then runs membersInjector on the result, so each call yields a new
 * presenter. create is a static shortcut to the constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressListPresenter_Factory implements Factory<AddressListPresenter> {
  private final MembersInjector<AddressListPresenter> membersInjector;

  private final Provider<App> appProvider;

  public AddressListPresenter_Factory(
      MembersInjector<AddressListPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public AddressListPresenter get() {
    AddressListPresenter instance = new AddressListPresenter(appProvider.get());
    // Field injection happens after construction, on the finished object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AddressListPresenter> create(
      MembersInjector<AddressListPresenter> membersInjector, Provider<App> appProvider) {
    return new AddressListPresenter_Factory(membersInjector, appProvider);
  }
}
