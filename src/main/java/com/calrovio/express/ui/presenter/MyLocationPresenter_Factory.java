/*
 * Builds MyLocationPresenter instances for Dagger: get() constructs one with the App from
 * appProvider, then membersInjector sets its injected members so it is complete when returned.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLocationPresenter_Factory implements Factory<MyLocationPresenter> {
  private final MembersInjector<MyLocationPresenter> membersInjector;
  private final Provider<App> appProvider;

  public MyLocationPresenter_Factory(
      MembersInjector<MyLocationPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts guard against null arguments only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MyLocationPresenter get() {
    MyLocationPresenter instance = new MyLocationPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyLocationPresenter> create(
      MembersInjector<MyLocationPresenter> membersInjector, Provider<App> appProvider) {
    return new MyLocationPresenter_Factory(membersInjector, appProvider);
  }
}
