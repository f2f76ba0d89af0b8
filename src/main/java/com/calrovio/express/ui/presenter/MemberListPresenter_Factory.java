/*
 * Gives Dagger MemberListPresenter instances: each get() builds one from appProvider's App and
 * then lets membersInjector set its injected members before handing it back.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberListPresenter_Factory implements Factory<MemberListPresenter> {
  private final MembersInjector<MemberListPresenter> membersInjector;
  private final Provider<App> appProvider;

  public MemberListPresenter_Factory(
      MembersInjector<MemberListPresenter> membersInjector, Provider<App> appProvider) {
    // The asserts reject null arguments only when assertions are enabled at runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MemberListPresenter get() {
    MemberListPresenter instance = new MemberListPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MemberListPresenter> create(
      MembersInjector<MemberListPresenter> membersInjector, Provider<App> appProvider) {
    return new MemberListPresenter_Factory(membersInjector, appProvider);
  }
}
