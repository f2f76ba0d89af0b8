/*
 * Supplies AddressEditPresenter instances. get builds a new presenter with the App from
 * appProvider, then lets membersInjector fill the presenter's injected fields, so each call
 * returns a fresh instance. create is a static shortcut to the constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressEditPresenter_Factory implements Factory<AddressEditPresenter> {
  private final MembersInjector<AddressEditPresenter> membersInjector;

  private final Provider<App> appProvider;

  public AddressEditPresenter_Factory(
      MembersInjector<AddressEditPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public AddressEditPresenter get() {
    AddressEditPresenter instance = new AddressEditPresenter(appProvider.get());
    // Members injection runs on the finished instance, after constructor injection.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AddressEditPresenter> create(
      MembersInjector<AddressEditPresenter> membersInjector, Provider<App> appProvider) {
    return new AddressEditPresenter_Factory(membersInjector, appProvider);
  }
}
