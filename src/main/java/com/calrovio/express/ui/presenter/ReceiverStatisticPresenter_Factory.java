/*
 * Dagger factory for ReceiverStatisticPresenter. get() builds a new presenter from the App that
 * appProvider yields, then runs membersInjector on it so its injected members are set before it is
 * returned. Nothing is cached between calls.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiverStatisticPresenter_Factory implements Factory<ReceiverStatisticPresenter> {
  private final MembersInjector<ReceiverStatisticPresenter> membersInjector;

  private final Provider<App> appProvider;

  public ReceiverStatisticPresenter_Factory(
      MembersInjector<ReceiverStatisticPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public ReceiverStatisticPresenter get() {
    // Member injection must follow construction, since membersInjector needs an existing instance
    // to fill.
    ReceiverStatisticPresenter instance = new ReceiverStatisticPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReceiverStatisticPresenter> create(
      MembersInjector<ReceiverStatisticPresenter> membersInjector, Provider<App> appProvider) {
    return new ReceiverStatisticPresenter_Factory(membersInjector, appProvider);
  }
}
