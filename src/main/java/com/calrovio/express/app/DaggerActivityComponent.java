/*
 * Wires activities to their presenters through a component built from an AppComponent and an
 * ActivityModule. Construction goes through Builder, whose build() refuses to run until both
 * inputs are set. The constructor then fills every provider and injector field, in initialize
 * followed by initialize1. One shared App provider pulls the context from the AppComponent and is
 * handed to each presenter factory. Each activity's injector is built around its presenter's
 * provider through the BaseMvpActivity supertype. The inject methods hand an activity to its
 * prepared injector, while MainActivity and AddressBookActivity get a no-op injector.
 */
package com.calrovio.express.app;

import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.BaseMvpActivity_MembersInjector;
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
import com.calrovio.express.ui.presenter.CityAddressSearchPresenter;
import com.calrovio.express.ui.presenter.CityAddressSearchPresenter_Factory;
import com.calrovio.express.ui.presenter.CitySelectPresenter;
import com.calrovio.express.ui.presenter.CitySelectPresenter_Factory;
import com.calrovio.express.ui.presenter.DispatcherPresenter;
import com.calrovio.express.ui.presenter.DispatcherPresenter_Factory;
import com.calrovio.express.ui.presenter.HelpPresenter;
import com.calrovio.express.ui.presenter.HelpPresenter_Factory;
import com.calrovio.express.ui.presenter.MemberDetailPresenter;
import com.calrovio.express.ui.presenter.MemberDetailPresenter_Factory;
import com.calrovio.express.ui.presenter.MemberListPresenter;
import com.calrovio.express.ui.presenter.MemberListPresenter_Factory;
import com.calrovio.express.ui.presenter.MessagePresenter;
import com.calrovio.express.ui.presenter.MessagePresenter_Factory;
import com.calrovio.express.ui.presenter.MyOrderListPresenter;
import com.calrovio.express.ui.presenter.MyOrderListPresenter_Factory;
import com.calrovio.express.ui.presenter.OrderDetailViewPresenter;
import com.calrovio.express.ui.presenter.OrderDetailViewPresenter_Factory;
import com.calrovio.express.ui.presenter.POrderDetailPresenter;
import com.calrovio.express.ui.presenter.POrderDetailPresenter_Factory;
import com.calrovio.express.ui.presenter.PersonStatisticPresenter;
import com.calrovio.express.ui.presenter.PersonStatisticPresenter_Factory;
import com.calrovio.express.ui.presenter.ReceiverStatisticPresenter;
import com.calrovio.express.ui.presenter.ReceiverStatisticPresenter_Factory;
import com.calrovio.express.ui.presenter.SearchAddressPresenter;
import com.calrovio.express.ui.presenter.SearchAddressPresenter_Factory;
import com.calrovio.express.ui.presenter.SearchCenterPresenter;
import com.calrovio.express.ui.presenter.SearchCenterPresenter_Factory;
import com.calrovio.express.ui.presenter.SendExpressPresenter;
import com.calrovio.express.ui.presenter.SendExpressPresenter_Factory;
import com.calrovio.express.ui.presenter.UnP1OrderDetailPresenter;
import com.calrovio.express.ui.presenter.UnP1OrderDetailPresenter_Factory;
import com.calrovio.express.ui.presenter.UnP2OrderDetailPresenter;
import com.calrovio.express.ui.presenter.UnP2OrderDetailPresenter_Factory;
import com.calrovio.express.ui.presenter.WareHouseInputPresenter;
import com.calrovio.express.ui.presenter.WareHouseInputPresenter_Factory;
import com.calrovio.express.ui.presenter.YuYinAddressPresenter;
import com.calrovio.express.ui.presenter.YuYinAddressPresenter_Factory;
import com.calrovio.express.ui.presenter.YuYinPresenter;
import com.calrovio.express.ui.presenter.YuYinPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Implements ActivityComponent by holding one provider per presenter type and one members injector
 * per activity. Every field is assigned once, inside the constructor, and only read afterwards by
 * the inject methods.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Fields come in pairs: a BaseMvpActivity injector typed by its presenter, then an
     * activity-typed injector that delegates to it. Changing one presenter's wiring therefore
     * changes every activity that delegates to that injector.
     */
    private MembersInjector<BaseMvpActivity<OrderDetailViewPresenter>> orderDetailViewBaseMvpMembersInjector;

    private MembersInjector<OrderDetailActivity> orderDetailActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<MyOrderListPresenter>> myOrderListBaseMvpMembersInjector;

    private MembersInjector<MyOrderListActivity> myOrderListActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<POrderDetailPresenter>> pOrderDetailBaseMvpMembersInjector;

    private MembersInjector<OrderCommonDetailActivity> orderCommonDetailActivityMembersInjector;

    /**
     * Has no BaseMvpActivity injector of its own. It is assigned from the OrderDetailViewPresenter
     * injector, so OrderNeedAchieveActivity is wired with the same presenter type as
     * OrderDetailActivity.
     */
    private MembersInjector<OrderNeedAchieveActivity> orderNeedAchieveActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<UnP1OrderDetailPresenter>> unP1OrderDetailBaseMvpMembersInjector;

    private MembersInjector<OrderNeedStep1Activity> orderNeedStep1ActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<UnP2OrderDetailPresenter>> unP2OrderDetailBaseMvpMembersInjector;

    private MembersInjector<OrderPerfectStep2Activity> orderPerfectStep2ActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<SearchCenterPresenter>> searchCenterBaseMvpMembersInjector;

    private MembersInjector<SearchCenterActivity> searchCenterActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<SearchAddressPresenter>> searchAddressBaseMvpMembersInjector;

    private MembersInjector<SearchAddressActivity> searchAddressActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<MessagePresenter>> messageBaseMvpMembersInjector;

    private MembersInjector<MessageActivity> messageActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<SendExpressPresenter>> sendExpressBaseMvpMembersInjector;

    private MembersInjector<SendExpressLocationActivity> sendExpressLocationActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<WareHouseInputPresenter>> wareHouseInputBaseMvpMembersInjector;

    private MembersInjector<WareHouseInputActivity> wareHouseInputActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<DispatcherPresenter>> dispatcherBaseMvpMembersInjector;

    private MembersInjector<DispatchersActivity> dispatchersActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<PersonStatisticPresenter>> personStatisticBaseMvpMembersInjector;

    private MembersInjector<PersonStatisticsActivity> personStatisticsActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<CitySelectPresenter>> citySelectBaseMvpMembersInjector;

    private MembersInjector<CitySelectActivity> citySelectActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<CityAddressSearchPresenter>>
            cityAddressSearchBaseMvpMembersInjector;

    private MembersInjector<SearchCityAddressActivity> searchCityAddressActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<YuYinPresenter>> yuYinBaseMvpMembersInjector;

    private MembersInjector<YuYinActivity> yuYinActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<YuYinAddressPresenter>> yuYinAddressBaseMvpMembersInjector;

    private MembersInjector<YuYinAddressActivity> yuYinAddressActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<MemberListPresenter>> memberListBaseMvpMembersInjector;

    private MembersInjector<CourierListActivity> courierListActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<MemberDetailPresenter>> memberDetailBaseMvpMembersInjector;

    private MembersInjector<CourierInfoActivity> courierInfoActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<ReceiverStatisticPresenter>>
            receiverStatisticBaseMvpMembersInjector;

    private MembersInjector<ReceiveStatisticActivity> receiveStatisticActivityMembersInjector;

    private MembersInjector<BaseMvpActivity<HelpPresenter>> helpBaseMvpMembersInjector;

    private MembersInjector<HelpCenterActivity> helpCenterActivityMembersInjector;

    /**
     * Shared source of the App context for every presenter factory below. It must be assigned
     * before any of them is created, because each factory is handed this reference at creation
     * time.
     */
    private Provider<App> getContextProvider;

    /**
     * Presenter providers come straight from the *_Factory classes with no scoping wrapper added
     * here, so whether a request yields a fresh presenter depends only on those factories.
     */
    private Provider<OrderDetailViewPresenter> orderDetailViewPresenterProvider;

    private Provider<MyOrderListPresenter> myOrderListPresenterProvider;

    private Provider<POrderDetailPresenter> pOrderDetailPresenterProvider;

    private Provider<UnP1OrderDetailPresenter> unP1OrderDetailPresenterProvider;

    private Provider<UnP2OrderDetailPresenter> unP2OrderDetailPresenterProvider;

    private Provider<SearchCenterPresenter> searchCenterPresenterProvider;

    private Provider<SearchAddressPresenter> searchAddressPresenterProvider;

    private Provider<MessagePresenter> messagePresenterProvider;

    private Provider<SendExpressPresenter> sendExpressPresenterProvider;

    private Provider<WareHouseInputPresenter> wareHouseInputPresenterProvider;

    private Provider<DispatcherPresenter> dispatcherPresenterProvider;

    private Provider<PersonStatisticPresenter> personStatisticPresenterProvider;

    private Provider<CitySelectPresenter> citySelectPresenterProvider;

    private Provider<CityAddressSearchPresenter> cityAddressSearchPresenterProvider;

    private Provider<YuYinPresenter> yuYinPresenterProvider;

    private Provider<YuYinAddressPresenter> yuYinAddressPresenterProvider;

    private Provider<MemberListPresenter> memberListPresenterProvider;

    private Provider<MemberDetailPresenter> memberDetailPresenterProvider;

    private Provider<ReceiverStatisticPresenter> receiverStatisticPresenterProvider;

    /**
     * Last of the presenter providers; its injector pair is assigned at the end of initialize1.
     */
    private Provider<HelpPresenter> helpPresenterProvider;

    /**
     * Private so the checks in Builder.build() cannot be skipped. The two initialize steps run in
     * this order because initialize1 reads getContextProvider, which only initialize assigns;
     * swapping them would hand null to the remaining presenter factories.
     */
    private DaggerActivityComponent(Builder builder) {
        // Only evaluated when assertions are enabled. The sole caller, build(), passes its own
        // Builder, so the argument is never null there.
        assert builder != null;
        initialize(builder);
        initialize1(builder);
    }

    /**
     * Returns a fresh, empty Builder each time. Callers must set both appComponent and
     * activityModule before calling build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns the first share of fields in dependency order: the context provider first, then for
     * each screen its presenter provider, the BaseMvpActivity injector that takes that provider,
     * and the activity injector that delegates to it. Moving a line above the one that assigns the
     * field it reads would pass null into that create call.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Adapts the AppComponent's getContext() into a Provider, so presenter factories can
        // depend on it without referring to the component itself.
        this.getContextProvider = new Factory<App>() {
            // Read from the Builder once, when this provider object is created; later changes to
            // the Builder do not reach it.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public App get() {
                // Called on every get(), so the context is fetched from the AppComponent each time
                // rather than cached here.
                App provided = appComponent.getContext();
                // A null context fails fast with NullPointerException at the moment a presenter's
                // context is requested, instead of letting a presenter receive null.
                if (provided == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The no-op injector means nothing is injected into the presenter's fields. The only
        // dependency passed to the factory is the App provider.
        this.orderDetailViewPresenterProvider =
                OrderDetailViewPresenter_Factory.create(
                        MembersInjectors.<OrderDetailViewPresenter>noOp(), getContextProvider);

        // Gets a no-op supertype injector, so nothing above BaseMvpActivity receives injection,
        // plus the presenter provider this injector is built around.
        this.orderDetailViewBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        orderDetailViewPresenterProvider);

        // Forwards to the BaseMvpActivity injector, so only the members that injector handles are
        // set on OrderDetailActivity.
        this.orderDetailActivityMembersInjector =
                MembersInjectors.delegatingTo(orderDetailViewBaseMvpMembersInjector);

        this.myOrderListPresenterProvider =
                MyOrderListPresenter_Factory.create(
                        MembersInjectors.<MyOrderListPresenter>noOp(), getContextProvider);

        this.myOrderListBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), myOrderListPresenterProvider);

        this.myOrderListActivityMembersInjector =
                MembersInjectors.delegatingTo(myOrderListBaseMvpMembersInjector);

        // POrderDetailPresenter backs OrderCommonDetailActivity, not OrderDetailActivity. The
        // activity-to-presenter pairing is decided only by which injector each delegatingTo call
        // receives.
        this.pOrderDetailPresenterProvider =
                POrderDetailPresenter_Factory.create(
                        MembersInjectors.<POrderDetailPresenter>noOp(), getContextProvider);

        this.pOrderDetailBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), pOrderDetailPresenterProvider);

        this.orderCommonDetailActivityMembersInjector =
                MembersInjectors.delegatingTo(pOrderDetailBaseMvpMembersInjector);

        // Reuses the OrderDetailView injector instead of creating a provider of its own, so a
        // change to orderDetailViewPresenterProvider affects both OrderDetailActivity and
        // OrderNeedAchieveActivity.
        this.orderNeedAchieveActivityMembersInjector =
                MembersInjectors.delegatingTo(orderDetailViewBaseMvpMembersInjector);

        // UnP1OrderDetailPresenter and UnP2OrderDetailPresenter each get their own provider. They
        // back OrderNeedStep1Activity and OrderPerfectStep2Activity respectively.
        this.unP1OrderDetailPresenterProvider =
                UnP1OrderDetailPresenter_Factory.create(
                        MembersInjectors.<UnP1OrderDetailPresenter>noOp(), getContextProvider);

        this.unP1OrderDetailBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        unP1OrderDetailPresenterProvider);

        this.orderNeedStep1ActivityMembersInjector =
                MembersInjectors.delegatingTo(unP1OrderDetailBaseMvpMembersInjector);

        this.unP2OrderDetailPresenterProvider =
                UnP2OrderDetailPresenter_Factory.create(
                        MembersInjectors.<UnP2OrderDetailPresenter>noOp(), getContextProvider);

        this.unP2OrderDetailBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        unP2OrderDetailPresenterProvider);

        this.orderPerfectStep2ActivityMembersInjector =
                MembersInjectors.delegatingTo(unP2OrderDetailBaseMvpMembersInjector);

        this.searchCenterPresenterProvider =
                SearchCenterPresenter_Factory.create(
                        MembersInjectors.<SearchCenterPresenter>noOp(), getContextProvider);

        this.searchCenterBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), searchCenterPresenterProvider);

        this.searchCenterActivityMembersInjector =
                MembersInjectors.delegatingTo(searchCenterBaseMvpMembersInjector);

        this.searchAddressPresenterProvider =
                SearchAddressPresenter_Factory.create(
                        MembersInjectors.<SearchAddressPresenter>noOp(), getContextProvider);

        this.searchAddressBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), searchAddressPresenterProvider);

        this.searchAddressActivityMembersInjector =
                MembersInjectors.delegatingTo(searchAddressBaseMvpMembersInjector);

        this.messagePresenterProvider =
                MessagePresenter_Factory.create(
                        MembersInjectors.<MessagePresenter>noOp(), getContextProvider);

        this.messageBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), messagePresenterProvider);

        this.messageActivityMembersInjector =
                MembersInjectors.delegatingTo(
                        messageBaseMvpMembersInjector);

        this.sendExpressPresenterProvider =
                SendExpressPresenter_Factory.create(
                        MembersInjectors.<SendExpressPresenter>noOp(), getContextProvider);

        this.sendExpressBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), sendExpressPresenterProvider);

        // The activity name differs from the presenter name here: SendExpressPresenter is paired
        // with SendExpressLocationActivity.
        this.sendExpressLocationActivityMembersInjector =
                MembersInjectors.delegatingTo(sendExpressBaseMvpMembersInjector);

        this.wareHouseInputPresenterProvider =
                WareHouseInputPresenter_Factory.create(
                        MembersInjectors.<WareHouseInputPresenter>noOp(), getContextProvider);

        this.wareHouseInputBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        wareHouseInputPresenterProvider);

        this.wareHouseInputActivityMembersInjector =
                MembersInjectors.delegatingTo(wareHouseInputBaseMvpMembersInjector);

        this.dispatcherPresenterProvider =
                DispatcherPresenter_Factory.create(
                        MembersInjectors.<DispatcherPresenter>noOp(), getContextProvider);

        this.dispatcherBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), dispatcherPresenterProvider);

        this.dispatchersActivityMembersInjector =
                MembersInjectors.delegatingTo(dispatcherBaseMvpMembersInjector);

        this.personStatisticPresenterProvider =
                PersonStatisticPresenter_Factory.create(
                        MembersInjectors.<PersonStatisticPresenter>noOp(), getContextProvider);

        this.personStatisticBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        personStatisticPresenterProvider);

        this.personStatisticsActivityMembersInjector =
                MembersInjectors.delegatingTo(personStatisticBaseMvpMembersInjector);

        this.citySelectPresenterProvider =
                CitySelectPresenter_Factory.create(
                        MembersInjectors.<CitySelectPresenter>noOp(), getContextProvider);

        this.citySelectBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), citySelectPresenterProvider);

        this.citySelectActivityMembersInjector =
                MembersInjectors.delegatingTo(citySelectBaseMvpMembersInjector);

        // CityAddressSearchPresenter backs SearchCityAddressActivity; the words sit in a different
        // order in the two names, so trace by the field chain rather than by name.
        this.cityAddressSearchPresenterProvider =
                CityAddressSearchPresenter_Factory.create(
                        MembersInjectors.<CityAddressSearchPresenter>noOp(), getContextProvider);

        this.cityAddressSearchBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        cityAddressSearchPresenterProvider);

        this.searchCityAddressActivityMembersInjector =
                MembersInjectors.delegatingTo(cityAddressSearchBaseMvpMembersInjector);

        // YuYinPresenter and YuYinAddressPresenter each get their own provider, so their two
        // activities never share a presenter source.
        this.yuYinPresenterProvider =
                YuYinPresenter_Factory.create(
                        MembersInjectors.<YuYinPresenter>noOp(), getContextProvider);

        this.yuYinBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), yuYinPresenterProvider);

        this.yuYinActivityMembersInjector =
                MembersInjectors.delegatingTo(yuYinBaseMvpMembersInjector);

        this.yuYinAddressPresenterProvider =
                YuYinAddressPresenter_Factory.create(
                        MembersInjectors.<YuYinAddressPresenter>noOp(), getContextProvider);

        this.yuYinAddressBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), yuYinAddressPresenterProvider);

        this.yuYinAddressActivityMembersInjector =
                MembersInjectors.delegatingTo(yuYinAddressBaseMvpMembersInjector);

        // CourierListActivity is wired to MemberListPresenter here, and in initialize1
        // CourierInfoActivity is wired to MemberDetailPresenter.
        this.memberListPresenterProvider =
                MemberListPresenter_Factory.create(
                        MembersInjectors.<MemberListPresenter>noOp(), getContextProvider);

        this.memberListBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), memberListPresenterProvider);

        this.courierListActivityMembersInjector =
                MembersInjectors.delegatingTo(memberListBaseMvpMembersInjector);
    }

    /**
     * Continues the same wiring for the remaining screens. It depends on getContextProvider having
     * been set by initialize, which the constructor guarantees by calling initialize first.
     */
    @SuppressWarnings("unchecked")
    private void initialize1(final Builder builder) {

        // Follows the same three-step pattern as initialize: provider first, then the
        // BaseMvpActivity injector, then the delegating activity injector.
        this.memberDetailPresenterProvider =
                MemberDetailPresenter_Factory.create(
                        MembersInjectors.<MemberDetailPresenter>noOp(), getContextProvider);

        this.memberDetailBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), memberDetailPresenterProvider);

        this.courierInfoActivityMembersInjector =
                MembersInjectors.delegatingTo(memberDetailBaseMvpMembersInjector);

        // ReceiverStatisticPresenter pairs with ReceiveStatisticActivity. The two type names are
        // spelled differently, so search by the presenter when tracing this wiring.
        this.receiverStatisticPresenterProvider =
                ReceiverStatisticPresenter_Factory.create(
                        MembersInjectors.<ReceiverStatisticPresenter>noOp(), getContextProvider);

        this.receiverStatisticBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        receiverStatisticPresenterProvider);

        this.receiveStatisticActivityMembersInjector =
                MembersInjectors.delegatingTo(receiverStatisticBaseMvpMembersInjector);

        this.helpPresenterProvider =
                HelpPresenter_Factory.create(
                        MembersInjectors.<HelpPresenter>noOp(), getContextProvider);

        this.helpBaseMvpMembersInjector =
                BaseMvpActivity_MembersInjector.create(
                        MembersInjectors.noOp(), helpPresenterProvider);

        this.helpCenterActivityMembersInjector =
                MembersInjectors.delegatingTo(helpBaseMvpMembersInjector);
    }

    /**
     * MainActivity has no injector field. The no-op injector leaves every member untouched, so
     * this component sets nothing on it.
     */
    @Override
    public void inject(MainActivity daggerActivity) {
        MembersInjectors.<MainActivity>noOp().injectMembers(daggerActivity);
    }

    /**
     * Sets OrderDetailActivity's members through its delegating injector. The injected members
     * stay unset until this runs.
     */
    @Override
    public void inject(OrderDetailActivity daggerActivity) {
        orderDetailActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(MyOrderListActivity daggerActivity) {
        myOrderListActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(OrderCommonDetailActivity daggerActivity) {
        orderCommonDetailActivityMembersInjector.injectMembers(daggerActivity);
    }

    /**
     * Goes through the injector shared with OrderDetailActivity, so this activity receives its
     * members from the OrderDetailViewPresenter wiring.
     */
    @Override
    public void inject(OrderNeedAchieveActivity daggerActivity) {
        orderNeedAchieveActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(OrderNeedStep1Activity daggerActivity) {
        orderNeedStep1ActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(OrderPerfectStep2Activity daggerActivity) {
        orderPerfectStep2ActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(SearchCenterActivity daggerActivity) {
        searchCenterActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(SearchAddressActivity daggerActivity) {
        searchAddressActivityMembersInjector.injectMembers(daggerActivity);
    }

    /**
     * Like MainActivity, uses a no-op injector. Giving AddressBookActivity a presenter would need
     * its own provider and injector fields, set up in initialize in the same order as the others.
     */
    @Override
    public void inject(AddressBookActivity daggerActivity) {
        MembersInjectors.<AddressBookActivity>noOp().injectMembers(daggerActivity);
    }

    @Override
    public void inject(MessageActivity messageActivity) {
        messageActivityMembersInjector.injectMembers(messageActivity);
    }

    @Override
    public void inject(SendExpressLocationActivity activity) {
        sendExpressLocationActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WareHouseInputActivity activity) {
        wareHouseInputActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(DispatchersActivity activity) {
        dispatchersActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PersonStatisticsActivity activity) {
        personStatisticsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CitySelectActivity daggerActivity) {
        citySelectActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(SearchCityAddressActivity daggerActivity) {
        searchCityAddressActivityMembersInjector.injectMembers(daggerActivity);
    }

    @Override
    public void inject(YuYinActivity yuYinActivity) {
        yuYinActivityMembersInjector.injectMembers(yuYinActivity);
    }

    @Override
    public void inject(YuYinAddressActivity yuYinAddressActivity) {
        yuYinAddressActivityMembersInjector.injectMembers(yuYinAddressActivity);
    }

    /**
     * The parameter name does not match its type. The injector used is the MemberListPresenter one
     * built in initialize.
     */
    @Override
    public void inject(CourierListActivity yuYinActivity) {
        courierListActivityMembersInjector.injectMembers(yuYinActivity);
    }

    /**
     * Wired to MemberDetailPresenter, whose provider and injectors are built in initialize1.
     */
    @Override
    public void inject(CourierInfoActivity yuYinActivity) {
        courierInfoActivityMembersInjector.injectMembers(yuYinActivity);
    }

    @Override
    public void inject(ReceiveStatisticActivity receiveStatisticActivity) {
        receiveStatisticActivityMembersInjector.injectMembers(receiveStatisticActivity);
    }

    @Override
    public void inject(HelpCenterActivity helpCenterActivity) {
        // Injection runs through helpBaseMvpMembersInjector, which was built around
        // helpPresenterProvider, whose factory holds getContextProvider. A null context from the
        // AppComponent surfaces as the NullPointerException thrown in that provider.
        helpCenterActivityMembersInjector.injectMembers(helpCenterActivity);
    }

    /**
     * Collects the two inputs the component needs. The setters reject null at once and build()
     * rejects missing inputs, so a component is never created without both.
     */
    public static final class Builder {
        /**
         * Set only through appComponent(). It is read by the context provider created during
         * construction.
         */
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Fails with IllegalStateException naming the first missing input, checking activityModule
         * before appComponent. For example, a Builder with only appComponent set yields the
         * activityModule message.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            // The whole Builder is passed in, and the constructor reads appComponent from it while
            // wiring the context provider.
            return new DaggerActivityComponent(this);
        }

        private ActivityModule activityModule;

        /**
         * Rejects null right away with NullPointerException, so the later IllegalStateException in
         * build() fires only when this setter was never called. Returns this so calls can be
         * chained.
         */
        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        /**
         * Uses the same null check as activityModule(). The stored component is where the App
         * context for every presenter comes from.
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
