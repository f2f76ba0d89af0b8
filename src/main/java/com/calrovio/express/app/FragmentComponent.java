/*
 * Declares the fragment-scoped component contract. It depends on AppComponent, uses
 * FragmentModule, exposes the App context, and offers one inject overload per fragment type so
 * callers can fill that fragment's injected members. DaggerFragmentComponent implements it and is
 * obtained through its builder.
 */
package com.calrovio.express.app;

import com.calrovio.express.ui.fragment.AddressAllEditFragment;
import com.calrovio.express.ui.fragment.AddressEditFragment;
import com.calrovio.express.ui.fragment.AddressFragment;
import com.calrovio.express.ui.fragment.AddressReceiverEditFragment;
import com.calrovio.express.ui.fragment.AddressSenderEditFragment;
import com.calrovio.express.ui.fragment.OrderListFragment;
import com.calrovio.express.ui.fragment.PackageListFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    App getContext();

    void inject(OrderListFragment fragment);

    void inject(AddressFragment fragment);

    void inject(AddressEditFragment fragment);

    void inject(AddressAllEditFragment fragment);

    void inject(AddressReceiverEditFragment fragment);

    void inject(AddressSenderEditFragment fragment);

    void inject(PackageListFragment fragment);

}
