/*
 * Implements the XlApi operations as RxJava2 Observables on top of a Retrofit client for
 * XlNetApiInterface, shared through a lazily created singleton. Each networked method turns its
 * request model into a body with toRequestBody(), passes the Retrofit Observable through
 * checkResp, unwraps getResult(), and converts server beans into app models with createBy
 * factories, often wrapping lists in AppList. Some chains send a second request synchronously with
 * blockingFirst, so they return a freshly loaded order or user rather than the first response.
 * Calls that change an order send an app-wide broadcast from inside a filter that always passes.
 * logout and tempAfterPay work outside the shared client: logout resets the global user in App,
 * and tempAfterPay builds its own Retrofit against another host.
 */
package com.calrovio.express.api;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.calrovio.express.app.App;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Advise;
import com.calrovio.express.model.AlipayCodeData;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.CommonAddressBean;
import com.calrovio.express.model.Company;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.HelpQuestion;
import com.calrovio.express.model.InputModel;
import com.calrovio.express.model.LogisticsInfo;
import com.calrovio.express.model.Message;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PersonStatistic;
import com.calrovio.express.model.ProvinceCityRegion;
import com.calrovio.express.model.RouteInfo;
import com.calrovio.express.model.Shelf;
import com.calrovio.express.model.StateInfoMap;
import com.calrovio.express.model.User;
import com.calrovio.express.model.VersionInfo;
import com.calrovio.express.model.WeixinCodeData;
import com.calrovio.express.model.address.CityAddress;
import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.model.member.MemberDetailBean;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.model.requset.AbstractRequestModel;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpRequest;
import com.calrovio.express.model.response.AbstractResponseItemModel;
import com.calrovio.express.model.response.AbstractResponseListModel;
import com.calrovio.express.model.response.XLHttpCommonResponse;
import com.calrovio.express.model.response.calrovio.ServerCoupon;
import com.calrovio.express.model.response.calrovio.ServerExpress3P;
import com.calrovio.express.model.response.calrovio.ServerListBean;
import com.calrovio.express.model.response.calrovio.ServerLoginRPO;
import com.calrovio.express.model.response.calrovio.ServerOrderDetail;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.model.response.calrovio.ServerPhotoUpdate;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse1;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse2;
import com.calrovio.express.model.response.calrovio.ServerStaffInfo;
import com.calrovio.express.model.response.calrovio.ServerStateInfo;
import com.calrovio.express.ui.fragment.OrderType;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.exception.IAbortPayException;
import net.gtr.framework.exception.IServerException;
import net.gtr.framework.util.Loger;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton wrapper around one Retrofit proxy. Callers obtain it through getInstance, and reInit
 * swaps in a new instance built from the current host and client settings.
 */
public class XlNetApi extends BaseApiRetrofit implements XlApi {
    /**
     * Proxy generated once per instance in the constructor. Every networked method goes through it
     * except tempAfterPay, which declares a local proxy of the same name that hides this field.
     */
    private XlNetApiInterface xlApi;
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private static volatile XlNetApi mInstance;

    /**
     * Double-checked locking: the first null test avoids taking the lock on the common path, and
     * the second, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static XlNetApi getInstance() {
        if (mInstance == null) {
            synchronized (XlNetApi.class) {
                if (mInstance == null) {
                    Loger.i("init");
                    // Only prints a stack trace showing which caller triggered the first
                    // construction; no exception is thrown and creation carries on.
                    new Exception("init").printStackTrace();
                    mInstance = new XlNetApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the singleton unconditionally and outside the lock, reading Hosts.BASE_URL and
     * getClient() again. Code that still holds the previous instance keeps using its old Retrofit
     * proxy.
     */
    public static XlNetApi reInit() {
        Loger.i("reInit");
        mInstance = new XlNetApi();
        return mInstance;
    }

    private XlNetApi() {
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings, so slightly malformed server replies still deserialize.
        Gson gson = new GsonBuilder().setLenient().create();
        // HttpUrl.parse returns null for a string it cannot parse, and that null would then be
        // handed to baseUrl below.
        HttpUrl httpUrl = HttpUrl.parse(Hosts.BASE_URL);
        Loger.d("httpUrl:" + httpUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit builds the implementation of XlNetApiInterface at runtime from its annotations,
        // using the Gson converter and the RxJava2 call adapter registered above.
        xlApi = retrofit.create(XlNetApiInterface.class);
    }


    /**
     * Posts the home search request, unwraps the ServerListBean result and converts each entry
     * with Order::createBy into an AppList. requireOrderList reuses it for the SearchMore tab.
     */
    @Override
    public Observable<AppList<Order>> requireOrdersByHomeVoice(XLHttpRequest body) {
        return checkResp(xlApi.requireOrdersByHomeCondition(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(serverListBean ->
                        new AppList<Order>().createBy(serverListBean, Order::createBy));
    }

    /**
     * Chooses the endpoint from the order tab. The four server-backed tabs share the same
     * unwrap-and-convert chain and differ only in the interface method they call. A null orderType
     * makes the Java switch throw NullPointerException before any Observable is built.
     */
    @Override
    public Observable<AppList<Order>> requireOrderList(XLHttpRequest body, OrderType orderType) {
        Observable<AppList<Order>> observable;
        switch (orderType) {
            case ToAccept:
                observable = checkResp(xlApi.requireWaitAcceptOrder(body.toRequestBody()))
                        .map(AbstractResponseItemModel::getResult)
                        .map(serverListBean ->
                                new AppList<Order>().createBy(serverListBean, Order::createBy));
                break;
            case ToPrint:
                observable = checkResp(xlApi.requireWaitPrintOrder(body.toRequestBody()))
                        .map(AbstractResponseItemModel::getResult)
                        .map(serverListBean ->
                                new AppList<Order>().createBy(serverListBean, Order::createBy));
                break;
            case StationOrder:
                observable = checkResp(xlApi.requireOrdersByFilter(body.toRequestBody()))
                        .map(AbstractResponseItemModel::getResult)
                        .map(serverListBean ->
                                new AppList<Order>().createBy(serverListBean, Order::createBy));
                break;
            case MineOrder:
                observable = checkResp(xlApi.requireOrdersByMine(body.toRequestBody()))
                        .map(AbstractResponseItemModel::getResult)
                        .map(serverListBean ->
                                new AppList<Order>().createBy(serverListBean, Order::createBy));
                break;
            case SearchMore:
                observable = requireOrdersByHomeVoice(body);
                break;
            default:
                // Unknown tabs still return an Observable. The exception thrown inside map reaches
                // the subscriber's onError with a message naming the enum constant, instead of
                // being thrown to the caller.
                observable = Observable.just("").map(s -> {
                            throw new Exception("暂不支持获取 " + orderType.name());
                        }
                );
        }

        return observable;
    }


    /**
     * The result is a plain list rather than a paged ServerListBean, so each ServerOrderDetail is
     * converted one by one. An empty server list gives an empty List.
     */
    @Override
    public Observable<List<Order>> requireOrdersByLogisticsNo(XLHttpRequest body) {
        return checkResp(xlApi.requireOrdersByLogisticsNo(body.toRequestBody()))
                .map(AbstractResponseListModel::getResult).map(
                        serverOrderDetails -> {
                            List<Order> orderList = new ArrayList<>();
                            for (ServerOrderDetail serverOrderDetail : serverOrderDetails) {
                                orderList.add(Order.createBy(serverOrderDetail));
                            }
                            return orderList;
                        }
                );
    }

    /**
     * Converts the whole result object in one step with RouteInfo.createBy instead of the two-step
     * map used elsewhere.
     */
    @Override
    public Observable<RouteInfo> requireRouteInfo(XLHttpRequest body) {
        return checkResp(xlApi.requireRouteInfo(body.toRequestBody()))
                .map(p -> RouteInfo.createBy(p.getResult()));
    }

    /**
     * Other methods reuse this lookup: disuseOrder and alipayTradeQuery call it with blockingFirst
     * to reload an order by uuid after their own request succeeds.
     */
    @Override
    public Observable<Order> requireOrderDetailByOrderUuid(XLHttpRequest body) {
        return checkResp(xlApi.requireOrderDetailByOrderUuid(body.toRequestBody()))
                .map(serverOrderDetailXLHttpCommonResponse -> Order.createBy(serverOrderDetailXLHttpCommonResponse.getResult()));
    }

    @Override
    public Observable<Order> requireOrderDetailByOrderNo(XLHttpRequest body) {
        return checkResp(xlApi.requireOrderDetailByOrderNo(body.toRequestBody()))
                .map(serverOrderDetailXLHttpCommonResponse -> Order.createBy(serverOrderDetailXLHttpCommonResponse.getResult()));
    }

    @Override
    public Observable<String> getUserAlipayQrCode(XLHttpRequest body) {
        return checkResp(xlApi.getAliPayQrCode(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult);
    }

    /**
     * The print endpoint's result is turned into LogisticsInfo by LogisticsInfo::create after
     * checkResp.
     */
    @Override
    public Observable<LogisticsInfo> requireOrderPrint(XLHttpRequest body) {
        return checkResp(xlApi.requireOrderPrint(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(LogisticsInfo::create);
    }

    @Override
    public Observable<AppList<Message>> requireMessageList(XLHttpRequest body) {
        return checkResp(xlApi.requireMessageList(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(messageResponseListBean -> messageResponseListBean);
    }

    @Override
    public Observable<AppList<HelpQuestion>> requireHelpQuestion(XLHttpRequest body) {
        return checkResp(xlApi.requireHelpQuestion(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult);
    }


    /**
     * The broadcast is sent after Order::createBy, so a conversion error stops the chain before
     * any notification update goes out.
     */
    @Override
    public Observable<Order> acceptPreOrder(XLHttpRequest body) {
        return checkResp(xlApi.acceptPreOrder(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(Order::createBy)
                .filter(s -> sendNotificationUpdate())
                ;
    }

    /**
     * Used only as a filter predicate. It sends the notification update broadcast as a side effect
     * and always returns true, so every item it sees still passes downstream.
     */
    private boolean sendNotificationUpdate() {
        Loger.i("发送状态栏更新广播");
        App.getContext().sendBroadcast(new Intent("com.calrovio.express.notification.update"));
        return true;
    }

    /**
     * Unlike acceptPreOrder, the broadcast fires on the raw result before Order::createBy runs, so
     * it is sent even if the conversion then fails.
     */
    @Override
    public Observable<Order> cancelPreOrder(XLHttpRequest body) {
        return checkResp(xlApi.cancelPreOrder(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .filter(s -> sendNotificationUpdate())
                .map(Order::createBy);
    }

    /**
     * Asks for company and service prices and converts each ServerExpress3P into an Express3P in
     * server order.
     */
    @Override
    public Observable<List<Express3P>> requireExpress3P(XLHttpRequest body) {
        return checkResp(xlApi.requireCompanyTypePrice(body.toRequestBody()))
                .map(AbstractResponseListModel::getResult)
                .map(
                        serverExpress3PS -> {
                            List<Express3P> list = new ArrayList<>();
                            for (ServerExpress3P serverExpress3P : serverExpress3PS) {
                                list.add(Express3P.createBy(serverExpress3P));
                            }
                            return list;
                        }
                );
    }

    /**
     * Iterates p.getResult() directly, without the getResult map step, converting each
     * ServerCoupon to a Coupon.
     */
    @Override
    public Observable<List<Coupon>> requireCouponList(XLHttpRequest body) {
        return checkResp(xlApi.requireCouponList(body.toRequestBody())).map(p -> {
            List<Coupon> list = new ArrayList<>();
            for (ServerCoupon serverCoupon : p.getResult()) {
                list.add(Coupon.createBy(serverCoupon));
            }
            return list;
        });
    }

    @Override
    public Observable<Order> submitReceiverOrder(XLHttpRequest body) {
        return checkResp(xlApi.submitPersonalOrder(body.toRequestBody()))
                .map(p -> Order.createBy(p.getResult()))
                .filter(order -> sendNotificationUpdate());
    }


    /**
     * The broadcast fires on the checked response itself, before the result is converted to an
     * Order.
     */
    @Override
    public Observable<Order> submitOrderStep1(XLHttpRequest body) {
        return checkResp(xlApi.submitOrderStep1(body.toRequestBody()))
                .filter(serverOrderDetailXLHttpCommonResponse -> sendNotificationUpdate())
                .map(p -> Order.createBy(p.getResult()))
                ;
    }

    /**
     * Same submission shape as submitOrderStep1 but sends no notification update broadcast.
     */
    @Override
    public Observable<Order> commitOrder(XLHttpRequest body) {
        return checkResp(xlApi.commitOrder(body.toRequestBody()))
                .map(p -> Order.createBy(p.getResult()))
                ;
    }

    /**
     * 用来处理没有远程接口的方法而已
     */
    @Override
    public Observable<Order> printExpressPage(XLHttpRequest body) {
        return Observable.just(body)
                .map(p -> {
                    return null;
                })
                ;
    }

    /**
     * Uses the cancelPreOrder endpoint, and the chain contains two filters, so
     * sendNotificationUpdate runs twice for each successful item: once before and once after
     * conversion.
     */
    @Override
    public Observable<Order> closeOrder(XLHttpRequest body) {
        return checkResp(xlApi.cancelPreOrder(body.toRequestBody()))
                .filter(serverOrderDetailXLHttpCommonResponse -> sendNotificationUpdate())
                .map(AbstractResponseItemModel::getResult)
                .map(Order::createBy)
                .filter(order -> sendNotificationUpdate());
    }

    /**
     * The server answers with a Boolean. false becomes an IServerException carrying a message that
     * the void failed. true leads to a synchronous reload of the order, using the uuid taken from
     * the request's own JSON.
     */
    @Override
    public Observable<Order> disuseOrder(XLHttpCommonRequest body) {
        return checkResp(xlApi.disuseOrder(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(aBoolean -> {
                    if (!aBoolean) {
                        throw new IServerException("订单作废失败");
                    }

                    String uuid = body.getJsonObject().optString("uuid");
                    XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(uuid);
                    // blockingFirst waits on the thread running this map until the detail request
                    // emits, so the order returned reflects the server state after the void.
                    return requireOrderDetailByOrderUuid(request).blockingFirst();
                }).filter(order -> sendNotificationUpdate())
                ;
    }

    /**
     * Joins two sources: the QR code URL comes from the server result, and outTradeNo is read back
     * from the caller's request JSON, so the caller must have put outTradeNo into the request.
     */
    @Override
    public Observable<AlipayCodeData> alipayTradePre(XLHttpCommonRequest request) {
        return checkResp(xlApi.alipayTradePre(request.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(s -> {
                    AlipayCodeData codeData = new AlipayCodeData();
                    codeData.setQrCodeUrl(s);

                    String outTradeNo = request.getJsonObject().optString("outTradeNo");
                    codeData.setOutTradeNo(outTradeNo);
                    return codeData;
                })
                ;
    }

    @Override
    public Observable<WeixinCodeData> weixinTradePre(XLHttpRequest request) {
        return checkResp(xlApi.weixinTradePre(request.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    /**
     * Polls the trade status and maps it to an outcome. The two paid-success codes and the Chinese
     * paid marker reload the order by the given uuid. WAIT_BUYER_PAY and TRADE_CLOSED become an
     * IAbortPayException with a message for the courier.
     */
    @Override
    public Observable<Order> alipayTradeQuery(XLHttpRequest body, String uuid) {
        return checkResp(xlApi.alipayTradeQuery(body.toRequestBody()))
                .map(stringXLHttpCommonResponse -> {
                    String result = stringXLHttpCommonResponse.getResult();
                    // RxJava2 does not allow a map to return null, so an empty or null status is
                    // replaced with the text "null", which matches none of the cases below.
                    if (TextUtils.isEmpty(result)) {
                        result = "null";
                    }
                    return result;
                })
                .map(s -> {
                    // toRequestBody() is called again only to log it. This builds a second body
                    // object and does not reuse the one already sent.
                    Loger.i("支付请求:" + body.toRequestBody().toString());
                    Loger.e("支付结果:" + s);
                    Order order = null;
                    if ("已支付".equals(s)
                            || "TRADE_SUCCESS".equals(s)
                            || "TRADE_FINISHED".equals(s)) {
                        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(uuid);
                        order = requireOrderDetailByOrderUuid(request).blockingFirst();

                    } else if ("WAIT_BUYER_PAY".equals(s)) {
                        throw new IAbortPayException("客户已扫码，请客户尽快付款");
                    } else if ("TRADE_CLOSED".equals(s)) {
                        throw new IAbortPayException("本笔交易已关闭，请重新下单");
                    }

                    return order;
                })
                ;
    }

    @Override
    public Observable<Order> weixinTradeQuery(XLHttpRequest body) {
        return Observable.just(body).map(p -> {
            return null;
        })
                ;
    }

    @Override
    public Observable<String> alipayTradeAppPay(XLHttpRequest body) {
        return checkResp(xlApi.alipayTradeAppPay(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }


    /**
     * Converts each entry of the paged address result with Address::createBy, keeping the bean's
     * list data in the AppList.
     */
    @Override
    public Observable<AppList<Address>> requireAddressList(XLHttpRequest body) {
        return checkResp(xlApi.requireAddressList(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(addressRequestServerListBean -> new AppList<Address>().createBy(addressRequestServerListBean, Address::createBy))
                ;
    }

    /**
     * The identity mapper passed to createBy keeps the server's ServerPackage objects as they are;
     * only the paging wrapper becomes an AppList.
     */
    @Override
    public Observable<AppList<ServerPackage>> requireSearchPackageList(XLHttpRequest body) {
        return checkResp(xlApi.requireSearchPackageList(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(serverListBean -> new AppList<ServerPackage>().createBy(serverListBean, serverPackage -> serverPackage))
                ;
    }

    @Override
    public Observable<AppList<ServerPackage>> requirePackageList(
            XLHttpRequest body) {
        return checkResp(xlApi.requirePackageList(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(serverListBean -> new AppList<ServerPackage>().createBy(serverListBean, serverPackage -> serverPackage))
                ;
    }

    //========派件
    @Override
    public Observable<String> dispatchOrderSignature(
            XLHttpRequest body) {
        return checkResp(xlApi.dispatchOrderSignature(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    @Override
    public Observable<String> dispatchOrderTransfer(
            XLHttpRequest body) {
        return checkResp(xlApi.dispatchOrderTransfer(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    @Override
    public Observable<String> dispatchOrderGetDays(XLHttpRequest body) {
        return checkResp(xlApi.dispatchOrderGetDays(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    @Override
    public Observable<PersonStatistic.PersonStatisticObj> dispatchOrderGetRate(
            XLHttpRequest body) {
        return checkResp(xlApi.dispatchOrderGetRate(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }


    /**
     * createAddress and updateAddress share one conversion, Address::createAddress, applied to the
     * result of their own endpoints.
     */
    @Override
    public Observable<Address> createAddress(XLHttpRequest body) {
        return checkResp(xlApi.createAddress(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(Address::createAddress)
                ;
    }

    @Override
    public Observable<Address> updateAddress(XLHttpRequest body) {
        return checkResp(xlApi.updateAddress(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(Address::createAddress)
                ;
    }

    @Override
    public Observable<String> deleteAddress(XLHttpRequest body) {
        return checkResp(xlApi.deleteAddress(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    @Override
    public Observable<AppList<Address>> requireSearchAddressList(XLHttpRequest body) {
        return checkResp(xlApi.requireSearchAddressList(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(addressRequestServerListBean -> new AppList<Address>().createBy(addressRequestServerListBean, Address::createBy))
                ;
    }

    @Override
    public Observable<String> idVerify(XLHttpRequest body) {
        return checkResp(xlApi.idVerfy(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    /**
     * Copies five counters and flags from the server bean into a new StateInfoMap: pre-accept,
     * before-print, message size, close-push and rest flag.
     */
    @Override
    public Observable<StateInfoMap> requireStateInfoMap(XLHttpRequest body) {
        return checkResp(xlApi.requireStateInfoMap(body.toRequestBody()))
                .map(p -> {
                    ServerStateInfo stateInfo = p.getResult();
                    StateInfoMap stateInfoMap = new StateInfoMap();
                    stateInfoMap.setPreAccept(stateInfo.getPreAccept());
                    stateInfoMap.setBeforePrint(stateInfo.getBeforePrint());
                    stateInfoMap.setMessageSize(stateInfo.getMessageSize());
                    stateInfoMap.setClosePush(stateInfo.getClosePush());
                    stateInfoMap.setRestFlag(stateInfo.getRestFlag());
                    return stateInfoMap;
                })
                ;
    }

    /**
     * If the server returns no adverts, one entry pointing at a bundled asset image is added to
     * the same list, so consumers always get at least one item.
     */
    @Override
    public Observable<List<Advise>> requireAdList(XLHttpRequest body) {
        return checkResp(xlApi.requireAdList(body.toRequestBody())).map(AbstractResponseItemModel::getResult)
                .map(new Function<List<Advise>, List<Advise>>() {
                    @Override
                    public List<Advise> apply(List<Advise> advises) {
                        if (advises.isEmpty()) {
                            advises.add(Advise.create("file:///android_asset/icon_home_def.png", ""));
                        }
                        return advises;
                    }
                });
    }

    /**
     * pushClose and pushOpen hit the same pushSwitch endpoint and differ only in the "object"
     * value. They return the checked response without unwrapping its result.
     */
    @Override
    public Observable<XLHttpCommonResponse<String>> pushClose() {
        XLHttpRequest request = new XLHttpCommonRequest()
                .put("object", "closePush")
                ;
        return checkResp(xlApi.pushSwitch(request.toRequestBody()));
    }

    @Override
    public Observable<XLHttpCommonResponse<String>> pushOpen() {
        XLHttpRequest request = new XLHttpCommonRequest()
                .put("object", "openPush")
                ;
        return checkResp(xlApi.pushSwitch(request.toRequestBody()));
    }

    @Override
    public Observable<User> requireUserInfo(XLHttpRequest body) {
        return checkResp(xlApi.requireUserInfo(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(User::createByUserStaffInfo);
    }

    @Override
    public Observable<VersionInfo> checkVersion(XLHttpRequest body) {
        return Observable.just(body).map(p -> {
            return null;
        })
                ;
    }


    /**
     * Two requests in sequence. Login yields the staff info, which becomes a provisional User
     * whose uuid is then used for a blocking user-info request. The User from that second request
     * is what subscribers receive.
     */
    @Override
    public Observable<User> login(XLHttpRequest body) {
        return checkResp(xlApi.login(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(ServerLoginRPO::getStaffInfo)
                .map(User::createByLoginStaffInfo)
                .map(user -> {
                    XLHttpCommonRequest request = new XLHttpCommonRequest()
                            .putObject(user.getUuid())
                            ;
                    user = requireUserInfo(request).blockingFirst();
                    return user;
                })
                ;
    }


    /**
     * clearCookieJar() runs as soon as logout() is called, because the argument to Observable.just
     * is evaluated before anyone subscribes. The map that follows runs only on subscription.
     */
    @Override
    public Observable<Boolean> logout() {
        return Observable.just(clearCookieJar())
                .map(p -> {
                    // A fresh User keeps only the login account, with null as the second login
                    // value, and replaces the global user. The stored QR code URL is reset to an
                    // empty string.
                    String account = App.getUser().getLoginAccount();
                    User user = new User();
                    user.setLoginData(account, null);
                    App.setUser(user);
                    AppConfig.getInstance().commitSerializable(AppConfig.Filed.MyQrCodeURL, "");
                    return true;
                })
                ;
    }

    /**
     * Any response that gets through checkResp counts as success, so the server result is
     * discarded and true is emitted.
     */
    @Override
    public Observable<Boolean> modifyPassword(XLHttpRequest body) {
        return checkResp(xlApi.modifyPassword(body.toRequestBody()))
                .map(p -> true);
    }

    /**
     * Unlike modifyPassword, these two emit the server's own Boolean result.
     */
    @Override
    public Observable<Boolean> forgetPasswordRequest(XLHttpRequest body) {
        return checkResp(xlApi.forgetPasswordRequest(body.toRequestBody()))
                .
                        map(AbstractResponseItemModel::getResult)
                ;
    }

    @Override
    public Observable<Boolean> forgetPasswordVerify(XLHttpRequest body) {
        return checkResp(xlApi.forgetPasswordVerify(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                ;
    }

    /**
     * Sends the body to the modifyPassword endpoint and emits true once the response passes
     * checkResp. No login request is made here.
     */
    @Override
    public Observable<Boolean> inputPasswordThenLogin(XLHttpRequest body) {
        return checkResp(xlApi.modifyPassword(body.toRequestBody()))
                .map(p -> true)
                ;
    }


    public Observable<List<ProvinceCityRegion>> requireProCityRegion(XLHttpRequest body) {
        return checkResp(xlApi.requireProCityRegion(body.toRequestBody()))
                .map(AbstractResponseListModel::getResult).map(provinceCityRegions -> provinceCityRegions)
                ;
    }


    /**
     * 使用单独的服务地址请求
     */
    @Override
    public Observable<Order> tempAfterPay(XLHttpRequest body) {
        Gson gson = new GsonBuilder().setLenient().create();


        XlNetApiInterface xlApi = new Retrofit.Builder()
                .baseUrl(Hosts.BASE_URL_1883).client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(XlNetApiInterface.class);

        return checkResp(xlApi.tempAfterPay(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(Order::createBy);
    }

    /**
     * The multipart body is sent as given, without a toRequestBody() conversion.
     */
    @Override
    public Observable<ServerPhotoUpdate> uploadHeadFile(MultipartBody body) {
        return checkResp(xlApi.uploadHeadFile(body)).map(AbstractResponseItemModel::getResult);
    }

    /**
     * These methods pass the unwrapped result straight through, since the interface already
     * declares the model types they return.
     */
    @Override
    public Observable<List<Company>> requireCompanyList(XLHttpRequest body) {
        return checkResp(xlApi.requireCompanyList(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<AppList<Dispatcher>> requireDispatcherList(XLHttpRequest body) {
        return checkResp(xlApi.requireDispatcherList(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<AppList<Dispatcher>> requireDispatcherOtherList(XLHttpRequest body) {
        return checkResp(xlApi.requireDispatcherOtherList(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<Shelf> requireShelfList(XLHttpRequest body) {
        return checkResp(xlApi.requireShelfList(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<InputModel> requireCommitInput(XLHttpRequest body) {
        return checkResp(xlApi.requireCommitInput(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }


    @Override
    public Observable<String> requireIsEnable(XLHttpRequest body) {
        return checkResp(xlApi.requireIsEnable(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }


    //可能地址备选
    @Override
    public Observable<CityAddress.CityAddressObj> getCityNames(XLHttpRequest body) {
        return checkResp(xlApi.getCityNames(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    /**
     * Chooses a subclass from the scene field. The object's toString() text is parsed again with
     * Gson as ServerSemanticResponse1 for "1" or ServerSemanticResponse2 for "2". Any other scene,
     * including null, raises an exception with a message that the server data is abnormal.
     */
    @Override
    public Observable<ServerSemanticResponse> getSemantic(XLHttpCommonRequest body) {
        return checkResp(xlApi.getSemantic(body.toRequestBody())).map(AbstractResponseItemModel::getResult).map(serverSemanticResponse -> {
            ServerSemanticResponse newServerSemanticResponse;
            if ("1".equals(serverSemanticResponse.getScene())) {
                newServerSemanticResponse = new Gson().fromJson(serverSemanticResponse.toString(), ServerSemanticResponse1.class);
            } else if ("2".equals(serverSemanticResponse.getScene())) {
                newServerSemanticResponse = new Gson().fromJson(serverSemanticResponse.toString(), ServerSemanticResponse2.class);
            } else {
                throw new Exception("服务器数据异常");
            }
            return newServerSemanticResponse;
        });
    }

    /**
     * Each part is sent as a separate multipart field. The server's single string result is
     * emitted.
     */
    @Override
    public Observable<String> uploadPhotos(MultipartBody.Part[] parts) {
        return checkResp(xlApi.uploadPhotos(parts)).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<Order> uploadPhotoToOrder(XLHttpRequest body) {
        return checkResp(xlApi.uploadPhotoToOrder(body.toRequestBody())).map(p -> Order.createBy(p.getResult()));
    }

    @Override
    public Observable<CommonAddressBean> setToCommonAddress(XLHttpRequest body) {
        return checkResp(xlApi.setToCommonAddress(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    /**
     * Before conversion, every AddressRequest in the page is marked with isCommonAddress = "1", so
     * every entry passed to Address::createBy carries the flag. An empty list skips the loop.
     */
    @Override
    public Observable<AppList<Address>> getAllCommonAddress(XLHttpRequest body) {
        return checkResp(xlApi.getAllCommonAddress(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(addressRequestServerListBean -> {
                    List<AddressRequest> list = addressRequestServerListBean.getList();
                    for (AddressRequest addressRequest : list) {
                        addressRequest.isCommonAddress = "1";
                    }
                    return addressRequestServerListBean;
                })
                .map(addressRequestServerListBean -> new AppList<Address>().createBy(addressRequestServerListBean, Address::createBy))
                ;
    }

    /**
     * Converts each paged member entry with MemberInfoBean::createBy.
     */
    @Override
    public Observable<AppList<MemberInfoBean>> findByListOrgNo(XLHttpRequest body) {
        Observable<AppList<MemberInfoBean>> mapObservable = checkResp(xlApi.findByListOrgNo(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(addressRequestServerListBean -> new AppList<MemberInfoBean>().createBy(addressRequestServerListBean, MemberInfoBean::createBy));
        return mapObservable;
    }

    /**
     * Returns only getList() of the paged result; the rest of the ServerListBean is dropped here.
     */
    @Override
    public Observable<List<MemberDetailBean>> findCouriers(XLHttpRequest requestBody) {
        Observable<List<MemberDetailBean>> mapObservable = checkResp(xlApi.findCouriers(requestBody.toRequestBody()))
                .map(serverListBeanXLHttpCommonResponse -> serverListBeanXLHttpCommonResponse.getResult().getList());
        return mapObservable;
    }

    /**
     * Takes any AbstractRequestModel rather than XLHttpRequest and returns the updated staff info
     * from the server.
     */
    @Override
    public Observable<ServerStaffInfo> switchWorkState(AbstractRequestModel request) {

        return checkResp(xlApi.switchWorkState(request.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<String> test1(AbstractRequestModel request) {
        return checkResp(xlApi.test1(request.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<String> test2(AbstractRequestModel request) {
        return checkResp(xlApi.test2(request.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    @Override
    public Observable<String> getPayQrCode(XLHttpRequest body) {
        return checkResp(xlApi.getPayQrCode(body.toRequestBody())).map(AbstractResponseItemModel::getResult);
    }

    /**
     * Same unwrap-and-convert pattern as the other paged lists, written as an anonymous Function
     * that applies CourierMonthStatistic::createBy to each entry.
     */
    @Override
    public Observable<AppList<CourierMonthStatistic>> findStatement(XLHttpRequest body) {
        Observable<AppList<CourierMonthStatistic>> mapObservable = checkResp(xlApi.findStatement(body.toRequestBody()))
                .map(AbstractResponseItemModel::getResult)
                .map(new Function<ServerListBean<CourierMonthStatistic>, AppList<CourierMonthStatistic>>() {
                    @Override
                    public AppList<CourierMonthStatistic> apply(ServerListBean<CourierMonthStatistic> courierMonthStatisticServerListBean) throws Exception {
                        return new AppList<CourierMonthStatistic>().createBy(courierMonthStatisticServerListBean, CourierMonthStatistic::createBy);

                    }
                })
                ;

        return mapObservable;
    }

}
