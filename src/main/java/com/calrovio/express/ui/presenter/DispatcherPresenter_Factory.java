/*
 * Supplies DispatcherPresenter instances. get builds the presenter with the App from appProvider,
 * then lets membersInjector fill its injected fields, so each call returns a new, fully injected
 * object. create is a static shortcut to the constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DispatcherPresenter_Factory implements Factory<DispatcherPresenter> {
  private final MembersInjector<DispatcherPresenter> membersInjector;

  private final Provider<App> appProvider;

  public DispatcherPresenter_Factory(
      MembersInjector<DispatcherPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public DispatcherPresenter get() {
    DispatcherPresenter instance = new DispatcherPresenter(appProvider.get());
    // Members injection runs after construction, on the finished instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DispatcherPresenter> create(
      MembersInjector<DispatcherPresenter> membersInjector, Provider<App> appProvider) {
    return new DispatcherPresenter_Factory(membersInjector, appProvider);
  }
}
