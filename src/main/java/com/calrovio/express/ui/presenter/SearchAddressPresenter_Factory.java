/*
 * Makes a new SearchAddressPresenter on each get() call and keeps none. It takes an App from
 * appProvider and passes it to the constructor, then membersInjector fills in the instance's
 * injected members before the instance is returned.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchAddressPresenter_Factory implements Factory<SearchAddressPresenter> {
  private final MembersInjector<SearchAddressPresenter> membersInjector;

  private final Provider<App> appProvider;

  public SearchAddressPresenter_Factory(
      MembersInjector<SearchAddressPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts only run when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SearchAddressPresenter get() {
    SearchAddressPresenter instance = new SearchAddressPresenter(appProvider.get());
    // Members are injected only after the constructor returns, so those fields are still unset
    // inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchAddressPresenter> create(
      MembersInjector<SearchAddressPresenter> membersInjector, Provider<App> appProvider) {
    return new SearchAddressPresenter_Factory(membersInjector, appProvider);
  }
}
