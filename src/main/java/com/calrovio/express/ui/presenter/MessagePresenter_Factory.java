/*
 * Creates MessagePresenter instances for Dagger: get() passes appProvider's App to the
 * constructor, then membersInjector sets its injected members before returning it.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> membersInjector;
  private final Provider<App> appProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> membersInjector, Provider<App> appProvider) {
    // The null checks apply only when the JVM runs with assertions on.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MessagePresenter get() {
    MessagePresenter instance = new MessagePresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> membersInjector, Provider<App> appProvider) {
    return new MessagePresenter_Factory(membersInjector, appProvider);
  }
}
