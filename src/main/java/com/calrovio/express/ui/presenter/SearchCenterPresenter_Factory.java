/*
 * Makes a new SearchCenterPresenter on each get() call. It takes an App from appProvider and
 * passes it to the constructor, then membersInjector fills in the instance's injected members.
 * Nothing is cached between calls.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchCenterPresenter_Factory implements Factory<SearchCenterPresenter> {
  private final MembersInjector<SearchCenterPresenter> membersInjector;

  private final Provider<App> appProvider;

  public SearchCenterPresenter_Factory(
      MembersInjector<SearchCenterPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SearchCenterPresenter get() {
    SearchCenterPresenter instance = new SearchCenterPresenter(appProvider.get());
    // Injection runs after construction, so the constructor cannot use injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchCenterPresenter> create(
      MembersInjector<SearchCenterPresenter> membersInjector, Provider<App> appProvider) {
    return new SearchCenterPresenter_Factory(membersInjector, appProvider);
  }
}
