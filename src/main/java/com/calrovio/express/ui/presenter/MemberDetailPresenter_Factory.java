/*
 * Supplies MemberDetailPresenter instances to Dagger: get() calls the constructor with the App
 * from appProvider, then membersInjector fills the instance's injected members before it is
 * returned.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberDetailPresenter_Factory implements Factory<MemberDetailPresenter> {
  private final MembersInjector<MemberDetailPresenter> membersInjector;
  private final Provider<App> appProvider;

  public MemberDetailPresenter_Factory(
      MembersInjector<MemberDetailPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MemberDetailPresenter get() {
    MemberDetailPresenter instance = new MemberDetailPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MemberDetailPresenter> create(
      MembersInjector<MemberDetailPresenter> membersInjector, Provider<App> appProvider) {
    return new MemberDetailPresenter_Factory(membersInjector, appProvider);
  }
}
