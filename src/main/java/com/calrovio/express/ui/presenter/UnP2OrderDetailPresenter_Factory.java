/*
 * Dagger-style factory for UnP2OrderDetailPresenter. get constructs a presenter with the App from
 * appProvider and then applies the members injector. Each call to get yields a new instance.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnP2OrderDetailPresenter_Factory implements Factory<UnP2OrderDetailPresenter> {
  private final MembersInjector<UnP2OrderDetailPresenter> membersInjector;

  private final Provider<App> appProvider;

  public UnP2OrderDetailPresenter_Factory(
      MembersInjector<UnP2OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // With assertions disabled at runtime, these null checks are skipped.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public UnP2OrderDetailPresenter get() {
    UnP2OrderDetailPresenter instance = new UnP2OrderDetailPresenter(appProvider.get());
    // Injection runs after the constructor returns, so the constructor cannot rely on
    // member-injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UnP2OrderDetailPresenter> create(
      MembersInjector<UnP2OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // Static helper that only calls the constructor.
    return new UnP2OrderDetailPresenter_Factory(membersInjector, appProvider);
  }
}
