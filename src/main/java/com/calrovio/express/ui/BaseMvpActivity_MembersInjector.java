/*
 * Fills the injected members of a BaseMvpActivity. Either the constructor or create() captures two
 * collaborators, the injector for the supertype's members and the presenter provider, and keeps
 * them for the life of this object. Each injectMembers() call then reuses them for whatever
 * instance is passed in.
 */
package com.calrovio.express.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of BaseMvpActivity: runs the supertype injector, then sets mPresenter
 * from the provider (a fresh presenter on every call).
 */
public final class BaseMvpActivity_MembersInjector<T extends BasePresenter>
        implements MembersInjector<BaseMvpActivity<T>> {
  private final MembersInjector<? super BaseMvpActivity<T>> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseMvpActivity_MembersInjector(
      MembersInjector<? super BaseMvpActivity<T>> supertypeInjector, Provider<T> mPresenterProvider) {
    // These null checks are asserts, so they run only when the VM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Builds the same injector as the constructor, but typed as the MembersInjector interface.
   */
  public static <T extends BasePresenter> MembersInjector<BaseMvpActivity<T>> create(
      MembersInjector<? super BaseMvpActivity<T>> supertypeInjector, Provider<T> mPresenterProvider) {
    return new BaseMvpActivity_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<T> instance) {
    // A null instance fails here with a NullPointerException, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // mPresenter is protected and this class is in the same package, so the field is written
    // directly without a setter.
    instance.mPresenter = mPresenterProvider.get();
  }
}
