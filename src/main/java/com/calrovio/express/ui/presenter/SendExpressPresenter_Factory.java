/*
 * Makes a new SendExpressPresenter on each get() call. It takes an App from appProvider and passes
 * it to the constructor, then membersInjector fills in the instance's injected members. Nothing is
 * cached between calls.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendExpressPresenter_Factory implements Factory<SendExpressPresenter> {
  private final MembersInjector<SendExpressPresenter> membersInjector;

  private final Provider<App> appProvider;

  public SendExpressPresenter_Factory(
      MembersInjector<SendExpressPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SendExpressPresenter get() {
    SendExpressPresenter instance = new SendExpressPresenter(appProvider.get());
    // Injection runs after construction, so injected fields are still unset inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SendExpressPresenter> create(
      MembersInjector<SendExpressPresenter> membersInjector, Provider<App> appProvider) {
    return new SendExpressPresenter_Factory(membersInjector, appProvider);
  }
}
