/*
 * Dagger factory for PersonStatisticPresenter. Each get() constructs a presenter with the App from
 * appProvider and then lets membersInjector fill its injected members before returning it. A new
 * instance comes back on every call.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonStatisticPresenter_Factory implements Factory<PersonStatisticPresenter> {
  private final MembersInjector<PersonStatisticPresenter> membersInjector;

  private final Provider<App> appProvider;

  public PersonStatisticPresenter_Factory(
      MembersInjector<PersonStatisticPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public PersonStatisticPresenter get() {
    // The constructor runs before member injection, so members injected by membersInjector cannot
    // be used inside the constructor.
    PersonStatisticPresenter instance = new PersonStatisticPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PersonStatisticPresenter> create(
      MembersInjector<PersonStatisticPresenter> membersInjector, Provider<App> appProvider) {
    return new PersonStatisticPresenter_Factory(membersInjector, appProvider);
  }
}
