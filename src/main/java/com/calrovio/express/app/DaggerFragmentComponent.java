/*
 * Builds the fragment-level object graph. At construction it sets up a chain of providers and
 * member injectors, all rooted in the App context taken from the supplied AppComponent. Data flows
 * from AppComponent.getContext through getContextProvider into four presenter factories, from each
 * factory into a BaseMvpFragment injector, and from each of those into one or more fragment
 * injectors. Each inject overload then hands a fragment to the injector for its type. Instances
 * come only from builder(), whose build checks that both dependencies were given.
 */
package com.calrovio.express.app;

import com.calrovio.express.ui.BaseMvpFragment;
import com.calrovio.express.ui.BaseMvpFragment_MembersInjector;
import com.calrovio.express.ui.fragment.AddressAllEditFragment;
import com.calrovio.express.ui.fragment.AddressEditFragment;
import com.calrovio.express.ui.fragment.AddressFragment;
import com.calrovio.express.ui.fragment.AddressReceiverEditFragment;
import com.calrovio.express.ui.fragment.AddressSenderEditFragment;
import com.calrovio.express.ui.fragment.OrderListFragment;
import com.calrovio.express.ui.fragment.PackageListFragment;
import com.calrovio.express.ui.presenter.AddressEditPresenter;
import com.calrovio.express.ui.presenter.AddressEditPresenter_Factory;
import com.calrovio.express.ui.presenter.AddressListPresenter;
import com.calrovio.express.ui.presenter.AddressListPresenter_Factory;
import com.calrovio.express.ui.presenter.OrderListViewPresenter;
import com.calrovio.express.ui.presenter.OrderListViewPresenter_Factory;
import com.calrovio.express.ui.presenter.PackageListPresenter;
import com.calrovio.express.ui.presenter.PackageListPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Shared by getContext and by every presenter factory below; it asks the AppComponent again on
     * each get instead of keeping the App it returned.
     */
    private Provider<App> getContextProvider;

    /**
     * Feeds the presenter into baseMvpFragmentMembersInjector. The same chain of provider, base
     * injector and fragment injector repeats below for the address list, address edit and package
     * list presenters.
     */
    private Provider<OrderListViewPresenter> orderListViewPresenterProvider;

    /**
     * Injector for any BaseMvpFragment whose presenter type is OrderListViewPresenter; the
     * numbered siblings below cover the other three presenter types.
     */
    private MembersInjector<BaseMvpFragment<OrderListViewPresenter>>
            baseMvpFragmentMembersInjector;

    private MembersInjector<OrderListFragment> orderListFragmentMembersInjector;

    private Provider<AddressListPresenter> addressListPresenterProvider;

    private MembersInjector<BaseMvpFragment<AddressListPresenter>>
            baseMvpFragmentMembersInjector1;

    private MembersInjector<AddressFragment> addressFragmentMembersInjector;

    private Provider<AddressEditPresenter> addressEditPresenterProvider;

    private MembersInjector<BaseMvpFragment<AddressEditPresenter>>
            baseMvpFragmentMembersInjector2;

    /**
     * This injector and the next three all delegate to baseMvpFragmentMembersInjector2, so each of
     * those four fragment types receives an AddressEditPresenter.
     */
    private MembersInjector<AddressEditFragment> addressEditFragmentMembersInjector;

    private MembersInjector<AddressAllEditFragment> addressAllEditFragmentMembersInjector;

    private MembersInjector<AddressReceiverEditFragment>
            addressReceiverEditFragmentMembersInjector;

    private MembersInjector<AddressSenderEditFragment> addressSenderEditFragmentMembersInjector;

    private Provider<PackageListPresenter> packageListPresenterProvider;

    private MembersInjector<BaseMvpFragment<PackageListPresenter>>
            baseMvpFragmentMembersInjector3;

    private MembersInjector<PackageListFragment> packageListFragmentMembersInjector;

    /**
     * Private, so instances come only from Builder.build, which has already rejected a missing
     * appComponent before initialize reads it.
     */
    private DaggerFragmentComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters because each field is passed by value into the next factory call.
     * getContextProvider must be set before the presenter providers, each presenter provider
     * before its base injector, and each base injector before the fragment injectors that delegate
     * to it. Reordering would pass null into a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getContextProvider =
                new Factory<App>() {
                    // Captured once when initialize runs, so setting a different appComponent on
                    // the builder afterwards does not reach this factory.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public App get() {
                        App provided = appComponent.getContext();
                        // Turns a null context from the AppComponent into a NullPointerException,
                        // so no consumer of this provider receives null.
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };

        // Passing getContextProvider ties this presenter to the App that the AppComponent hands
        // out.
        this.orderListViewPresenterProvider =
                OrderListViewPresenter_Factory.create(
                        MembersInjectors.<OrderListViewPresenter>noOp(), getContextProvider);

        this.baseMvpFragmentMembersInjector =
                BaseMvpFragment_MembersInjector.create(
                        MembersInjectors.<BaseMvpFragment<OrderListViewPresenter>>noOp(),
                        orderListViewPresenterProvider);

        // delegatingTo reuses the base-class injector, so OrderListFragment receives only what
        // BaseMvpFragment declares for injection.
        this.orderListFragmentMembersInjector =
                MembersInjectors.<OrderListFragment>delegatingTo(
                        baseMvpFragmentMembersInjector);

        this.addressListPresenterProvider =
                AddressListPresenter_Factory.create(
                        MembersInjectors.<AddressListPresenter>noOp(), getContextProvider);

        this.baseMvpFragmentMembersInjector1 =
                BaseMvpFragment_MembersInjector.create(
                        MembersInjectors.<BaseMvpFragment<AddressListPresenter>>noOp(),
                        addressListPresenterProvider);

        this.addressFragmentMembersInjector =
                MembersInjectors.<AddressFragment>delegatingTo(
                        baseMvpFragmentMembersInjector1);

        this.addressEditPresenterProvider =
                AddressEditPresenter_Factory.create(
                        MembersInjectors.<AddressEditPresenter>noOp(), getContextProvider);

        this.baseMvpFragmentMembersInjector2 =
                BaseMvpFragment_MembersInjector.create(
                        MembersInjectors.<BaseMvpFragment<AddressEditPresenter>>noOp(),
                        addressEditPresenterProvider);

        this.addressEditFragmentMembersInjector =
                MembersInjectors.<AddressEditFragment>delegatingTo(
                        baseMvpFragmentMembersInjector2);

        this.addressAllEditFragmentMembersInjector =
                MembersInjectors.<AddressAllEditFragment>delegatingTo(
                        baseMvpFragmentMembersInjector2);

        this.addressReceiverEditFragmentMembersInjector =
                MembersInjectors.<AddressReceiverEditFragment>
                        delegatingTo(baseMvpFragmentMembersInjector2);

        this.addressSenderEditFragmentMembersInjector =
                MembersInjectors.<AddressSenderEditFragment>
                        delegatingTo(baseMvpFragmentMembersInjector2);

        this.packageListPresenterProvider =
                PackageListPresenter_Factory.create(
                        MembersInjectors.<PackageListPresenter>noOp(), getContextProvider);

        this.baseMvpFragmentMembersInjector3 =
                BaseMvpFragment_MembersInjector.create(
                        MembersInjectors.<BaseMvpFragment<PackageListPresenter>>noOp(),
                        packageListPresenterProvider);

        this.packageListFragmentMembersInjector =
                MembersInjectors
                        .<PackageListFragment>delegatingTo(
                                baseMvpFragmentMembersInjector3);
    }

    /**
     * Each call goes through the provider, so it queries the AppComponent again and throws
     * NullPointerException if that returns null.
     */
    @Override
    public App getContext() {
        return getContextProvider.get();
    }

    /**
     * Fills the fragment's members through the base injector chain, which takes its presenter from
     * orderListViewPresenterProvider.
     */
    @Override
    public void inject(OrderListFragment fragment) {
        orderListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddressFragment fragment) {
        addressFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddressEditFragment fragment) {
        addressEditFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddressAllEditFragment fragment) {
        addressAllEditFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddressReceiverEditFragment fragment) {
        addressReceiverEditFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(AddressSenderEditFragment fragment) {
        addressSenderEditFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PackageListFragment fragment) {
        packageListFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the two dependencies named in the component annotation. Both setters are chainable
     * and reject null at once, while build reports any dependency that was never set.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if either dependency is missing. For example,
         * builder().appComponent(c).build() fails on fragmentModule, because that check runs
         * before the appComponent check.
         */
        public FragmentComponent build() {
            if (fragmentModule == null) {
                throw new IllegalStateException("fragmentModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerFragmentComponent(this);
        }

        /**
         * Throws NullPointerException on null rather than deferring the failure to build.
         */
        public Builder fragmentModule(FragmentModule fragmentModule) {
            if (fragmentModule == null) {
                throw new NullPointerException("fragmentModule");
            }
            this.fragmentModule = fragmentModule;
            return this;
        }

        /**
         * Throws NullPointerException on null; the stored component is what getContextProvider
         * later reads.
         */
        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
