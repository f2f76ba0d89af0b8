/*
 * Each get() call builds a new presenter: the App that appProvider returns goes into the
 * constructor, and only afterwards does membersInjector fill the presenter's injected fields and
 * methods, so those are still unset while the constructor runs. create is a static shortcut to the
 * constructor.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds YuYinAddressPresenter from the App provider and then runs member
 * injection on it.
 */
public final class YuYinAddressPresenter_Factory implements Factory<YuYinAddressPresenter> {
  private final MembersInjector<YuYinAddressPresenter> membersInjector;
  private final Provider<App> appProvider;

  public YuYinAddressPresenter_Factory(
      MembersInjector<YuYinAddressPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts run only when assertions are enabled; with them off, a null is stored here and
    // fails only when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public YuYinAddressPresenter get() {
    YuYinAddressPresenter instance = new YuYinAddressPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<YuYinAddressPresenter> create(
      MembersInjector<YuYinAddressPresenter> membersInjector, Provider<App> appProvider) {
    return new YuYinAddressPresenter_Factory(membersInjector, appProvider);
  }
}
