package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PackageListPresenter. The asserts run only with Java assertions enabled.
 */
public final class PackageListPresenter_Factory implements Factory<PackageListPresenter> {
  private final MembersInjector<PackageListPresenter> membersInjector;

  private final Provider<App> appProvider;

  public PackageListPresenter_Factory(
      MembersInjector<PackageListPresenter> membersInjector, Provider<App> appProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public PackageListPresenter get() {
    PackageListPresenter instance = new PackageListPresenter(appProvider.get());
    // Member injection runs after construction, so injected fields are unset inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PackageListPresenter> create(
      MembersInjector<PackageListPresenter> membersInjector, Provider<App> appProvider) {
    return new PackageListPresenter_Factory(membersInjector, appProvider);
  }
}
