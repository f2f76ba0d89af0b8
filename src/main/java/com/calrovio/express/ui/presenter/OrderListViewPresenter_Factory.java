/*
 * Dagger factory that creates a new OrderListViewPresenter on each get() call. The App comes from
 * appProvider and goes to the package-private constructor, and membersInjector then fills the
 * instance's injected members. No instance is shared between calls.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderListViewPresenter_Factory implements Factory<OrderListViewPresenter> {
  private final MembersInjector<OrderListViewPresenter> membersInjector;

  private final Provider<App> appProvider;

  public OrderListViewPresenter_Factory(
      MembersInjector<OrderListViewPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public OrderListViewPresenter get() {
    // Constructor injection comes first and member injection second, so injected members are not
    // yet set while the constructor runs.
    OrderListViewPresenter instance = new OrderListViewPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OrderListViewPresenter> create(
      MembersInjector<OrderListViewPresenter> membersInjector, Provider<App> appProvider) {
    return new OrderListViewPresenter_Factory(membersInjector, appProvider);
  }
}
