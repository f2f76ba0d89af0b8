/*
 * Fills the injected members of a BaseMvpFragment. The supertype injector and the presenter
 * provider are stored once, through the constructor or create(). Every injectMembers() call then
 * applies them to the fragment it is given.
 */
package com.calrovio.express.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of BaseMvpFragment: runs the supertype injector, then sets mPresenter
 * from the provider (a fresh presenter on every call).
 */
public final class BaseMvpFragment_MembersInjector<T extends BasePresenter>
        implements MembersInjector<BaseMvpFragment<T>> {
  private final MembersInjector<? super BaseMvpFragment<T>> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseMvpFragment_MembersInjector(
      MembersInjector<? super BaseMvpFragment<T>> supertypeInjector, Provider<T> mPresenterProvider) {
    // Asserts, so a null argument is caught here only when assertions are enabled in the VM.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as the MembersInjector
   * interface.
   */
  public static <T extends BasePresenter> MembersInjector<BaseMvpFragment<T>> create(
      MembersInjector<? super BaseMvpFragment<T>> supertypeInjector, Provider<T> mPresenterProvider) {
    return new BaseMvpFragment_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<T> instance) {
    // Rejects a null fragment up front, so neither injector runs on it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Direct field access works because mPresenter is protected and this class shares its package.
    instance.mPresenter = mPresenterProvider.get();
  }
}
