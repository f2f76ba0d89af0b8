/*
 * Declares the activity-level Dagger component. It is built from the AppComponent and from an
 * ActivityModule that wraps one Activity, and it has one members-injection method per screen.
 * Bindings marked @ActivityScope are created once per component instance and reused. So the
 * Activity binding, and anything scoped with it, lasts as long as the component that screen
 * builds.
 */
package com.calrovio.express.app;

import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.HelpCenterActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.MessageActivity;
import com.calrovio.express.ui.activity.MyOrderListActivity;
import com.calrovio.express.ui.activity.OrderCommonDetailActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.OrderNeedAchieveActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.OrderPerfectStep2Activity;
import com.calrovio.express.ui.activity.PersonStatisticsActivity;
import com.calrovio.express.ui.activity.ReceiveStatisticActivity;
import com.calrovio.express.ui.activity.SearchAddressActivity;
import com.calrovio.express.ui.activity.SearchCenterActivity;
import com.calrovio.express.ui.activity.WareHouseInputActivity;
import com.calrovio.express.ui.activity.address.CitySelectActivity;
import com.calrovio.express.ui.activity.address.SearchCityAddressActivity;
import com.calrovio.express.ui.activity.courier.CourierInfoActivity;
import com.calrovio.express.ui.activity.courier.CourierListActivity;
import com.calrovio.express.ui.activity.location.SendExpressLocationActivity;
import com.calrovio.express.ui.activity.other.DispatchersActivity;
import com.calrovio.express.ui.activity.yuyin.YuYinActivity;
import com.calrovio.express.ui.activity.yuyin.YuYinAddressActivity;

import dagger.Component;

/**
 * Needs an AppComponent instance at build time; each inject fills the presenter of the given
 * activity (DaggerActivityComponent is the implementation).
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Dagger picks the overload by the argument's static type, so each screen is passed as its own
     * class. A new screen needs its own inject overload here before its injected fields can be
     * filled.
     */
    void inject(MainActivity daggerActivity);

    void inject(OrderDetailActivity daggerActivity);

    void inject(MyOrderListActivity daggerActivity);

    void inject(OrderCommonDetailActivity daggerActivity);

    void inject(OrderNeedAchieveActivity daggerActivity);

    void inject(OrderNeedStep1Activity daggerActivity);

    void inject(OrderPerfectStep2Activity daggerActivity);

    void inject(SearchCenterActivity daggerActivity);

    void inject(SearchAddressActivity daggerActivity);

    void inject(AddressBookActivity daggerActivity);

    /**
     * Every overload draws on the same ActivityModule, so whatever is built for the screen
     * receives the Activity given to that module, not the argument of this call.
     */
    void inject(MessageActivity messageActivity);

    void inject(SendExpressLocationActivity activity);

    void inject(WareHouseInputActivity activity);

    void inject(DispatchersActivity activity);

    void inject(PersonStatisticsActivity activity);

    void inject(CitySelectActivity daggerActivity);

    void inject(SearchCityAddressActivity daggerActivity);

    void inject(YuYinActivity yuYinActivity);

    void inject(YuYinAddressActivity yuYinAddressActivity);

    void inject(CourierListActivity activity);

    void inject(CourierInfoActivity activity);

    void inject(ReceiveStatisticActivity receiveStatisticActivity);

    void inject(HelpCenterActivity helpCenterActivity);
}
