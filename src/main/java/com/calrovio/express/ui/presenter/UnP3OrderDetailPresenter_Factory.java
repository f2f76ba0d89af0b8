/*
 * Dagger-style factory for UnP3OrderDetailPresenter. get builds the presenter from the provided
 * App and then runs members injection on it, returning a new object on each call.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnP3OrderDetailPresenter_Factory implements Factory<UnP3OrderDetailPresenter> {
  private final MembersInjector<UnP3OrderDetailPresenter> membersInjector;

  private final Provider<App> appProvider;

  public UnP3OrderDetailPresenter_Factory(
      MembersInjector<UnP3OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // These checks apply only when the runtime enables Java assertions.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public UnP3OrderDetailPresenter get() {
    UnP3OrderDetailPresenter instance = new UnP3OrderDetailPresenter(appProvider.get());
    // Member injection must follow construction, because it needs the instance that was just
    // created.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UnP3OrderDetailPresenter> create(
      MembersInjector<UnP3OrderDetailPresenter> membersInjector, Provider<App> appProvider) {
    // Static constructor wrapper.
    return new UnP3OrderDetailPresenter_Factory(membersInjector, appProvider);
  }
}
