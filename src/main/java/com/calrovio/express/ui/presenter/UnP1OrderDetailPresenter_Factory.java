/*
 * Dagger-style factory for UnP1OrderDetailPresenter. get builds a new presenter with the App from
 * appProvider and then runs the members injector on it. Each call to get returns a new instance.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnP1OrderDetailPresenter_Factory implements Factory<UnP1OrderDetailPresenter> {
  private final MembersInjector<UnP1OrderDetailPresenter> membersInjector;

  private final Provider<App> appProvider;

  public UnP1OrderDetailPresenter_Factory(
      MembersInjector<UnP1OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // Java assert statements run only when assertions are enabled. Otherwise null arguments are
    // stored without any check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public UnP1OrderDetailPresenter get() {
    UnP1OrderDetailPresenter instance = new UnP1OrderDetailPresenter(appProvider.get());
    // Members injection runs after construction, so fields injected this way are not yet set while
    // the constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UnP1OrderDetailPresenter> create(
      MembersInjector<UnP1OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // Static entry point that simply wraps the constructor.
    return new UnP1OrderDetailPresenter_Factory(membersInjector, appProvider);
  }
}
