/*
 * Dagger factory for OrderDetailViewPresenter. Each get() builds a new presenter from the App that
 * appProvider yields, then passes it to membersInjector to fill its injected members. Nothing is
 * cached, so every call returns a fresh instance.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailViewPresenter_Factory implements Factory<OrderDetailViewPresenter> {
  private final MembersInjector<OrderDetailViewPresenter> membersInjector;

  private final Provider<App> appProvider;

  public OrderDetailViewPresenter_Factory(
      MembersInjector<OrderDetailViewPresenter> membersInjector, Provider<App> appProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null is stored and
    // fails in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public OrderDetailViewPresenter get() {
    OrderDetailViewPresenter instance = new OrderDetailViewPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OrderDetailViewPresenter> create(
      MembersInjector<OrderDetailViewPresenter> membersInjector, Provider<App> appProvider) {
    return new OrderDetailViewPresenter_Factory(membersInjector, appProvider);
  }
}
