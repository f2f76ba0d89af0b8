/*
 * Supplies HelpPresenter instances to Dagger: get() builds one with the App taken from
 * appProvider, then runs membersInjector over it so its injected members are set before anyone
 * gets it.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpPresenter_Factory implements Factory<HelpPresenter> {
  private final MembersInjector<HelpPresenter> membersInjector;
  private final Provider<App> appProvider;

  public HelpPresenter_Factory(
      MembersInjector<HelpPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public HelpPresenter get() {
    HelpPresenter instance = new HelpPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HelpPresenter> create(
      MembersInjector<HelpPresenter> membersInjector, Provider<App> appProvider) {
    return new HelpPresenter_Factory(membersInjector, appProvider);
  }
}
