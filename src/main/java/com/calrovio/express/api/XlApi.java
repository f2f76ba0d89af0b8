/*
 * Declares the backend calls of the app, each answering with an RxJava Observable. Most take an
 * XLHttpRequest body; a few take an XLHttpCommonRequest, an AbstractRequestModel, multipart data
 * or nothing at all. Results arrive as a model, a list, a String or a Boolean, except for
 * pushClose and pushOpen, which hand back the whole XLHttpCommonResponse.
 */
package com.calrovio.express.api;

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
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpRequest;
import com.calrovio.express.model.response.XLHttpCommonResponse;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.model.response.calrovio.ServerPhotoUpdate;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse;
import com.calrovio.express.model.response.calrovio.ServerStaffInfo;
import com.calrovio.express.ui.fragment.OrderType;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * The app's backend operations (XlNetApi implements them over Retrofit). Each answers with an
 * Observable of the app's own models; server errors arrive as IServerException.
 */
public interface XlApi {
    Observable<AppList<Order>> requireOrdersByHomeVoice(XLHttpRequest body);

    /**
     * Unlike the other list calls, this one takes an OrderType next to the body, so one method
     * covers every OrderType value.
     */
    Observable<AppList<Order>> requireOrderList(XLHttpRequest body, OrderType orderType);

    /**
     * Answers a plain List rather than an AppList, as do requireExpress3P, requireCouponList,
     * requireAdList, requireCompanyList and findCouriers.
     */
    Observable<List<Order>> requireOrdersByLogisticsNo(XLHttpRequest body);

    Observable<RouteInfo> requireRouteInfo(XLHttpRequest body);

    Observable<Order> requireOrderDetailByOrderUuid(XLHttpRequest body);

    Observable<Order> requireOrderDetailByOrderNo(XLHttpRequest body);

    Observable<String> getUserAlipayQrCode(XLHttpRequest body);

    Observable<LogisticsInfo> requireOrderPrint(XLHttpRequest body);

    Observable<AppList<Message>> requireMessageList(XLHttpRequest body);

    Observable<AppList<HelpQuestion>> requireHelpQuestion(XLHttpRequest body);

    Observable<Order> acceptPreOrder(XLHttpRequest body);

    Observable<Order> cancelPreOrder(XLHttpRequest body);

    Observable<List<Express3P>> requireExpress3P(XLHttpRequest body);

    Observable<List<Coupon>> requireCouponList(XLHttpRequest body);

    Observable<Order> submitReceiverOrder(XLHttpRequest body);

    Observable<Order> submitOrderStep1(XLHttpRequest body);

    Observable<Order> commitOrder(XLHttpRequest body);

    Observable<Order> printExpressPage(XLHttpRequest body);

    Observable<Order> closeOrder(XLHttpRequest body);

    /**
     * disuseOrder, alipayTradePre and getSemantic take an XLHttpCommonRequest instead of an
     * XLHttpRequest, so the caller must build that type for them.
     */
    Observable<Order> disuseOrder(XLHttpCommonRequest body);

    Observable<AlipayCodeData> alipayTradePre(XLHttpCommonRequest request);

    Observable<WeixinCodeData> weixinTradePre(XLHttpRequest request);

    /**
     * The only call with a separate String beside the body, the uuid; weixinTradeQuery takes the
     * body alone.
     */
    Observable<Order> alipayTradeQuery(XLHttpRequest body, String uuid);

    Observable<Order> weixinTradeQuery(XLHttpRequest body);

    Observable<String> alipayTradeAppPay(XLHttpRequest body);

    Observable<AppList<Address>> requireAddressList(XLHttpRequest body);

    Observable<AppList<ServerPackage>> requireSearchPackageList(XLHttpRequest body);

    Observable<AppList<ServerPackage>> requirePackageList(XLHttpRequest body);

    Observable<String> dispatchOrderSignature(XLHttpRequest body);

    Observable<String> dispatchOrderTransfer(XLHttpRequest body);

    Observable<String> dispatchOrderGetDays(XLHttpRequest body);

    /**
     * Answers the nested PersonStatisticObj type, not PersonStatistic itself; getCityNames
     * likewise answers CityAddress.CityAddressObj.
     */
    Observable<PersonStatistic.PersonStatisticObj> dispatchOrderGetRate(XLHttpRequest body);

    Observable<Address> createAddress(XLHttpRequest body);

    Observable<Address> updateAddress(XLHttpRequest body);

    Observable<String> deleteAddress(XLHttpRequest body);

    Observable<AppList<Address>> requireSearchAddressList(XLHttpRequest body);

    Observable<String> idVerify(XLHttpRequest body);

    Observable<StateInfoMap> requireStateInfoMap(XLHttpRequest body);

    Observable<List<Advise>> requireAdList(XLHttpRequest body);

    /**
     * pushClose and pushOpen take no arguments and return the whole envelope, so the caller reads
     * its fields itself instead of receiving a bare model.
     */
    Observable<XLHttpCommonResponse<String>> pushClose();

    Observable<XLHttpCommonResponse<String>> pushOpen();

    Observable<User> requireUserInfo(XLHttpRequest body);

    Observable<VersionInfo> checkVersion(XLHttpRequest body);

    Observable<User> login(XLHttpRequest body);

    /**
     * Takes no request body, unlike login and the password calls, which each take an XLHttpRequest
     * and, like this call, answer only a Boolean.
     */
    Observable<Boolean> logout();

    Observable<Boolean> modifyPassword(XLHttpRequest body);

    Observable<Boolean> forgetPasswordRequest(XLHttpRequest body);

    Observable<Boolean> forgetPasswordVerify(XLHttpRequest body);

    Observable<Boolean> inputPasswordThenLogin(XLHttpRequest body);

    /**
     * Hosts describes BASE_URL_1883, which falls back to BASE_URL when unset, as the service that
     * answers this call, so it may reach a different host from the other calls.
     */
    Observable<Order> tempAfterPay(XLHttpRequest body);

    /**
     * Takes a whole MultipartBody, while uploadPhotos takes an array of parts; either can carry a
     * ProgressRequestBody as a part's body to report upload progress.
     */
    Observable<ServerPhotoUpdate> uploadHeadFile(MultipartBody body);

    Observable<List<Company>> requireCompanyList(XLHttpRequest body);

    Observable<AppList<Dispatcher>> requireDispatcherList(XLHttpRequest body);

    Observable<AppList<Dispatcher>> requireDispatcherOtherList(XLHttpRequest body);

    Observable<Shelf> requireShelfList(XLHttpRequest body);

    Observable<InputModel> requireCommitInput(XLHttpRequest body);

    Observable<String> requireIsEnable(XLHttpRequest body);

    Observable<CityAddress.CityAddressObj> getCityNames(XLHttpRequest body);

    Observable<ServerSemanticResponse> getSemantic(XLHttpCommonRequest body);

    Observable<String> uploadPhotos(MultipartBody.Part[] parts);

    Observable<Order> uploadPhotoToOrder(XLHttpRequest body);

    Observable<CommonAddressBean> setToCommonAddress(XLHttpRequest body);

    Observable<AppList<Address>> getAllCommonAddress(XLHttpRequest body);

    Observable<AppList<MemberInfoBean>> findByListOrgNo(XLHttpRequest body);

    Observable<List<MemberDetailBean>> findCouriers(XLHttpRequest requestBody);

    /**
     * switchWorkState, test1 and test2 accept an AbstractRequestModel rather than an
     * XLHttpRequest.
     */
    Observable<ServerStaffInfo> switchWorkState(AbstractRequestModel request);

    Observable<String> test1(AbstractRequestModel request);

    Observable<String> test2(AbstractRequestModel request);

    Observable<String> getPayQrCode(XLHttpRequest body);

    Observable<AppList<CourierMonthStatistic>> findStatement(XLHttpRequest body);
}
