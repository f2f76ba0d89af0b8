/*
 * Gives Dagger MyOrderListPresenter instances: get() builds one from the App that appProvider
 * returns, then has membersInjector set its injected members before returning it.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyOrderListPresenter_Factory implements Factory<MyOrderListPresenter> {
  private final MembersInjector<MyOrderListPresenter> membersInjector;
  private final Provider<App> appProvider;

  public MyOrderListPresenter_Factory(
      MembersInjector<MyOrderListPresenter> membersInjector, Provider<App> appProvider) {
    // These null checks take effect only when assertions are enabled in the JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MyOrderListPresenter get() {
    MyOrderListPresenter instance = new MyOrderListPresenter(appProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyOrderListPresenter> create(
      MembersInjector<MyOrderListPresenter> membersInjector, Provider<App> appProvider) {
    return new MyOrderListPresenter_Factory(membersInjector, appProvider);
  }
}
