/*
 * Every get() asks appProvider for the App, passes it to a new YuYinPresenter and then hands that
 * instance to membersInjector, so injection into members happens strictly after construction. Two
 * calls give two separate presenters.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds YuYinPresenter from the App provider and then runs member
 * injection on it.
 */
public final class YuYinPresenter_Factory implements Factory<YuYinPresenter> {
  private final MembersInjector<YuYinPresenter> membersInjector;
  private final Provider<App> appProvider;

  public YuYinPresenter_Factory(
      MembersInjector<YuYinPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public YuYinPresenter get() {
    YuYinPresenter instance = new YuYinPresenter(appProvider.get());
    // The instance's injected members stay unset until this line, so it must not be handed out
    // before it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<YuYinPresenter> create(
      MembersInjector<YuYinPresenter> membersInjector, Provider<App> appProvider) {
    return new YuYinPresenter_Factory(membersInjector, appProvider);
  }
}
