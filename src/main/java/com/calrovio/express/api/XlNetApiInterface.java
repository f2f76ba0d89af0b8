/*
 * Declares the Retrofit service contract for the app's backend: each abstract method binds one
 * POST endpoint, and Retrofit generates the implementation that turns a call into an HTTP request.
 * Almost every method takes a RequestBody that the caller builds and that is sent unchanged, so
 * its content and media type are fixed where the body is built. The exceptions are uploadPhotos,
 * which sends a multipart form from an array of parts, and uploadHeadFile, which sends a whole
 * MultipartBody. Each result arrives as an RxJava 2 Observable of XLHttpCommonResponse or
 * XLHttpCommonListResponse, whose type argument names the payload model the caller unwraps.
 */
package com.calrovio.express.api;

import com.calrovio.express.model.Advise;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.CommonAddressBean;
import com.calrovio.express.model.Company;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.HelpQuestion;
import com.calrovio.express.model.InputModel;
import com.calrovio.express.model.Message;
import com.calrovio.express.model.PersonStatistic;
import com.calrovio.express.model.ProvinceCityRegion;
import com.calrovio.express.model.Shelf;
import com.calrovio.express.model.User;
import com.calrovio.express.model.VersionInfo;
import com.calrovio.express.model.WeixinCodeData;
import com.calrovio.express.model.address.CityAddress;
import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.model.member.MemberDetailBean;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.response.XLHttpCommonListResponse;
import com.calrovio.express.model.response.XLHttpCommonResponse;
import com.calrovio.express.model.response.calrovio.ServerCoupon;
import com.calrovio.express.model.response.calrovio.ServerCreateAddressRPO;
import com.calrovio.express.model.response.calrovio.ServerExpress3P;
import com.calrovio.express.model.response.calrovio.ServerExpressOrder;
import com.calrovio.express.model.response.calrovio.ServerListBean;
import com.calrovio.express.model.response.calrovio.ServerLoginRPO;
import com.calrovio.express.model.response.calrovio.ServerOrderDetail;
import com.calrovio.express.model.response.calrovio.ServerOrderListRPO;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.model.response.calrovio.ServerPhotoUpdate;
import com.calrovio.express.model.response.calrovio.ServerRouteInfo;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse;
import com.calrovio.express.model.response.calrovio.ServerStaffInfo;
import com.calrovio.express.model.response.calrovio.ServerStateInfo;
import com.calrovio.express.model.response.calrovio.ServerUserStaffInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit rejects these Observable return types unless an RxJava 2 call adapter factory is
 * registered on the builder. With that adapter, no request goes out until an Observable is
 * subscribed, and each new subscription sends the POST again. Paths with a leading slash resolve
 * from the host root and drop any path in the base URL, while paths without one, such as
 * user/findCouriers, thirdparty/unifiedorder and order/tempAfterPay, are appended to it. With a
 * base URL path of /api/, findCouriers goes to /api/user/findCouriers, but findStatement goes to
 * /user/findStatement.
 */
public interface XlNetApiInterface {

    /**
     * 测试接口
     */
    @POST("/test/test1")
    Observable<XLHttpCommonResponse<String>> test1(@Body RequestBody requestBody);

    /**
     * Posts to /test/test2 with the same shape as test1: the body passes through untouched and the
     * envelope's payload is a plain String, so the caller has to parse any structured content in
     * it.
     */
    @POST("/test/test2")
    Observable<XLHttpCommonResponse<String>> test2(@Body RequestBody requestBody);

    /**
     * 获取语音语义信息
     */
    @POST("/yysb/getSemantic")
    Observable<XLHttpCommonResponse<ServerSemanticResponse>> getSemantic(@Body RequestBody requestBody);

    /**
     * Posts to /yysb/searchOrdersByCondition2, under the same /yysb prefix as getSemantic, and
     * returns a ServerListBean of ServerExpressOrder. requireOrdersByMine, requireOrdersByFilter,
     * requireWaitAcceptOrder and requireWaitPrintOrder share that result type, so one
     * list-handling path on the caller side can consume any of these five queries. Only the
     * endpoint and the filter fields the caller puts in the body differ.
     */
    @POST("/yysb/searchOrdersByCondition2")
    Observable<XLHttpCommonResponse<ServerListBean<ServerExpressOrder>>> requireOrdersByHomeCondition(@Body RequestBody requestBody);


    /**
     * 登陆
     */
    @POST("/user/login")
    Observable<XLHttpCommonResponse<ServerLoginRPO>> login(@Body RequestBody requestBody);

    /**
     * 通过id号（专线简码）获取公司信息
     */
    @POST("/dispatchOrder/searchLogisticsCompany")
    Observable<XLHttpCommonResponse<List<Company>>> requireCompanyList(@Body RequestBody requestBody);

    /**
     * Posts to /dispatchOrder/getByIsenable, in the same dispatchOrder group as
     * requireCompanyList. The payload is a raw String rather than a model, so no fields are mapped
     * here and the caller must interpret the returned text itself.
     */
    @POST("/dispatchOrder/getByIsenable")
    Observable<XLHttpCommonResponse<String>> requireIsEnable(@Body RequestBody requestBody);

    /**
     * 通过快递单号获取订单
     */
    @POST("/expressOrderDetail/searchOrdersByFilter")
    Observable<XLHttpCommonResponse<ServerListBean<ServerExpressOrder>>> requireOrdersByMine(@Body RequestBody requestBody);

    /**
     * Shares its request and result types with requireOrdersByMine and differs only in targeting
     * searchOrdersByFilter2 instead of searchOrdersByFilter. The server-side query is therefore
     * picked by which method is called, not by anything in the body. Swapping the two calls still
     * compiles but reaches a different endpoint.
     */
    @POST("/expressOrderDetail/searchOrdersByFilter2")
    Observable<XLHttpCommonResponse<ServerListBean<ServerExpressOrder>>> requireOrdersByFilter(@Body RequestBody requestBody);

    /**
     * 根据快递单号和第三方快递接口查询快递信息,返回结果相同的单号.
     */
    @POST("/expressOrderDetail/searchOrdersByLogisticsNo")
    Observable<XLHttpCommonListResponse<ServerOrderDetail>> requireOrdersByLogisticsNo(@Body RequestBody requestBody);

    /**
     * 快递单录入
     */
    @POST("/order/perfectOrderStep1")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> submitOrderStep1(@Body RequestBody requestBody);

    /**
     * 查询寄件费用
     */
    @POST("/order/getCompanyTypePrice")
    Observable<XLHttpCommonListResponse<ServerExpress3P>> requireCompanyTypePrice(@Body RequestBody requestBody);

    /**
     * 根据快递单号和第三方快递公司信息、寄件人停留时长费用,提交订单
     */
    @POST("/order/perfectOrderStep2")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> commitOrder(@Body RequestBody requestBody);

    /**
     * Posts to /order/receiverOrder and, like submitOrderStep1 and commitOrder, yields a
     * ServerOrderDetail, so the same detail handling applies to whichever of these three
     * submissions the caller uses.
     */
    @POST("/order/receiverOrder")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> submitPersonalOrder(@Body RequestBody requestBody);

    /**
     * 获取可用优惠劵列表
     */
    @POST("/order/getCouponList")
    Observable<XLHttpCommonListResponse<ServerCoupon>> requireCouponList(@Body RequestBody requestBody);

    /**
     * 获取配送单详情,
     */
    @POST("/expressOrderDetail/selectByUuid")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> requireOrderDetailByOrderUuid(@Body RequestBody requestBody);

    /**
     * 获取配送单详情
     */
    @POST("/expressOrderDetail/selectByOrderNo")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> requireOrderDetailByOrderNo(@Body RequestBody requestBody);

    /**
     * 订单列表
     */
    @POST("path/xxx")
    Observable<XLHttpCommonResponse<ServerOrderListRPO>> requireOrderList(@Body RequestBody requestBody);

    /**
     * 作废订单
     */
    @POST("/order/disuseExpressOrder")
    Observable<XLHttpCommonResponse<Boolean>> disuseOrder(@Body RequestBody requestBody);
    /**
     * 查询消息列表
     */
    @POST("/message/retrieveAxlMsg")
    Observable<XLHttpCommonResponse<AppList<Message>>> requireMessageList(@Body RequestBody requestBody);

    /**
     * 帮助中心问题列表
     */
    @POST("/helpCenter/getHelpCenterDatas")
    Observable<XLHttpCommonResponse<AppList<HelpQuestion>>> requireHelpQuestion(@Body RequestBody requestBody);

    /**
     * 登录第二步
     */
    @POST("/user/updatePwd")
    Observable<XLHttpCommonResponse<User>> inputPasswordThenLogin(@Body RequestBody requestBody);

    /**
     * 修改密码
     */
    @POST("/user/updatePwd")
    Observable<XLHttpCommonResponse<Integer>> modifyPassword(@Body RequestBody requestBody);

    /**
     * 查询在线调度员
     */
    @POST("/dispatchOrder/getAllUser")
    Observable<XLHttpCommonResponse<AppList<Dispatcher>>> requireDispatcherList(@Body RequestBody requestBody);

    /**
     * 查询下属业务员
     */
    @POST("/dispatchOrder/getUsers")
    Observable<XLHttpCommonResponse<AppList<Dispatcher>>> requireDispatcherOtherList(@Body RequestBody requestBody);

    /**
     * 查询货架
     */
    @POST("/dispatchOrder/getShelf")
    Observable<XLHttpCommonResponse<Shelf>> requireShelfList(@Body RequestBody requestBody);

    /**
     * 打印电子单
     */
    @POST("/expressOrderDetail/printElectPaper")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> requirePrintElectPaperData(@Body RequestBody requestBody);

    /**
     * 打印电子单
     */
    @POST("/expressOrderDetail/printElectPaper")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> requireOrderPrint(@Body RequestBody requestBody);

    /**
     * 查询运单列表
     */
    @POST("/dispatchOrder/getWaybillList")
    Observable<XLHttpCommonResponse<ServerListBean<ServerPackage>>> requireSearchPackageList(@Body RequestBody requestBody);

    /**
     * 查询运单列表
     */
    @POST("/dispatchOrder/delivery_getWaybillList")
    Observable<XLHttpCommonResponse<ServerListBean<ServerPackage>>> requirePackageList(@Body RequestBody requestBody);

    /**
     * Fetches orders from /order/queryWaitAcceptOrder in the shared ServerListBean of
     * ServerExpressOrder shape. acceptPreOrder, which posts to /order/acceptOrder, returns the
     * same ServerExpressOrder model as a single item rather than a list.
     */
    @POST("/order/queryWaitAcceptOrder")
    Observable<XLHttpCommonResponse<ServerListBean<ServerExpressOrder>>> requireWaitAcceptOrder(@Body RequestBody requestBody);

    /**
     * Works like requireWaitAcceptOrder but against /order/queryWaitPrintOrder; the two differ
     * only in path. Both sit in the order group rather than the dispatchOrder group used by the
     * waybill list queries.
     */
    @POST("/order/queryWaitPrintOrder")
    Observable<XLHttpCommonResponse<ServerListBean<ServerExpressOrder>>> requireWaitPrintOrder(@Body RequestBody requestBody);
    /**
     * 获取物流信息
     */
    @POST("/route/getByLogisticsNo")
    Observable<XLHttpCommonResponse<ServerRouteInfo>> requireRouteInfo(@Body RequestBody requestBody);

    /**
     * 订单状态查询
     */
    @POST("/order/getStateInfo")
    Observable<XLHttpCommonResponse<ServerStateInfo>> requireStateInfoMap(@Body RequestBody requestBody);

    /**
     * 广告列表
     */
    @POST("/advertisement/queryDevThree")
    Observable<XLHttpCommonResponse<List<Advise>>> requireAdList(@Body RequestBody requestBody);

    /**
     * 打印快递物流信息
     */
    @POST("path/xxx")
    Observable<XLHttpCommonResponse<Object>> printExpressPage(@Body RequestBody requestBody);

    /**
     * 关闭订单
     */
    @POST("path/xxx")
    Observable<XLHttpCommonResponse<Object>> closeOrder(@Body RequestBody requestBody);

    /**
     * 上传手持照片
     */
    @Multipart
    @POST("/expressOrderDetail/uploadPhoto")
    Observable<XLHttpCommonResponse<String>> uploadPhotos(@Part MultipartBody.Part[] body);

    /**
     * 上传手持照片
     */
    @POST("/expressOrderDetail/photoEvidence")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> uploadPhotoToOrder(@Body RequestBody requestBody);

    /**
     * 获取包裹类型
     */
    @POST("path/xxx")
    Observable<XLHttpCommonListResponse<String>> requirePackageType(@Body RequestBody requestBody);


    /**
     * 查询页面录入信息
     */
    @POST("/dispatchOrder/entry")
    Observable<XLHttpCommonResponse<InputModel>> requireCommitInput(@Body RequestBody requestBody);

    /**
     * 查询所有省市区子地址
     */
    @POST("/provinceCityRegion/getAllProvinceCityRegion")
    Observable<XLHttpCommonListResponse<ProvinceCityRegion>> requireProCityRegion(@Body RequestBody requestBody);

    /**
     * 查询已设月结/常用寄件人
     */
    @POST("/addressBook/queryFromApp")
    Observable<XLHttpCommonResponse<ServerListBean<AddressRequest>>> requireSearchAddressList(@Body RequestBody requestBody);

    /**
     * 查询已设常用寄件人
     */
    @POST("/user/getAllCommonAddress")
    Observable<XLHttpCommonResponse<ServerListBean<AddressRequest>>> getAllCommonAddress(@Body RequestBody requestBody);
    /**
     * 查询收件人
     */
    @POST("/addressBook/queryBySearchFilter")
    Observable<XLHttpCommonResponse<ServerListBean<AddressRequest>>> requireAddressList(@Body RequestBody requestBody);

    /**
     * 设置常用寄件人
     */
    @POST("/user/setToCommonAddress")
    Observable<XLHttpCommonResponse<CommonAddressBean>> setToCommonAddress(@Body RequestBody requestBody);

    /**
     * 删除地址
     */
    @POST("/addressBook/remove")
    Observable< XLHttpCommonResponse< String > > deleteAddress(@Body RequestBody requestBody);

    /**
     * 修改地址
     */
    @POST("/addressBook/update")
    Observable< XLHttpCommonResponse< ServerCreateAddressRPO > > updateAddress(@Body RequestBody requestBody);

    /**
     * 创建地址
     */
    @POST("/addressBook/create")
    Observable< XLHttpCommonResponse< ServerCreateAddressRPO > > createAddress(@Body RequestBody requestBody);

    /**
     * 普通员工开启关闭推送开关
     */
    @POST("/staffMessage/closeMsgPush")
    Observable< XLHttpCommonResponse< String > > pushSwitch(@Body RequestBody requestBody);

    /**
     * 调度员调度接口
     */
    @POST("/dispatchOrder/transfer")
    Observable<XLHttpCommonResponse<String>> dispatchOrderTransfer(@Body RequestBody requestBody);

    /**
     * 订单交单
     */
    @POST("/dispatchOrder/signature")
    Observable<XLHttpCommonResponse<String>> dispatchOrderSignature(@Body RequestBody requestBody);

    /**
     * 调度员调度积压天数
     */
    @POST("/dispatchOrder/getdays")
    Observable<XLHttpCommonResponse<String>> dispatchOrderGetDays(@Body RequestBody requestBody);

    /**
     * 调度员逗留时长达标率
     */
    @POST("/dispatchOrder/getRate")
    Observable<XLHttpCommonResponse<PersonStatistic.PersonStatisticObj>> dispatchOrderGetRate(@Body RequestBody requestBody);

    /**
     * 查询密码是否存在,发送验证码
     */
    @POST("/user/createVerificationCode")
    Observable<XLHttpCommonResponse<Boolean>> forgetPasswordRequest(@Body RequestBody requestBody);

    /**
     * 忘记密码验证码验证
     */
    @POST("/user/checkVerCode")
    Observable<XLHttpCommonResponse<Boolean>> forgetPasswordVerify(@Body RequestBody requestBody);

    /**
     * 普通员工身份认证
     */
    @POST("/staffMessage/staffAuthentication")
    Observable<XLHttpCommonResponse<String>> idVerfy(@Body RequestBody requestBody);

    /**
     * 更换员工开关状态
     */
    @POST("/user/switchWorkState")
    Observable<XLHttpCommonResponse<ServerStaffInfo>> switchWorkState(@Body RequestBody requestBody);

    /**
     * 获取员工信息
     */
    @POST("/staffMessage/findByUuid")
    Observable<XLHttpCommonResponse<ServerUserStaffInfo>> requireUserInfo(@Body RequestBody requestBody);

    /**
     * 获取省市区地址
     */
    @POST("/addressBook/getCityNames")
    Observable<XLHttpCommonResponse<CityAddress.CityAddressObj>> getCityNames(@Body RequestBody requestBody);

    /**
     * 机构下业务员列表
     */
    @POST("/user/findByListOrgNo")
    Observable<XLHttpCommonResponse<ServerListBean<MemberInfoBean>>> findByListOrgNo(@Body RequestBody requestBody);

    /**
     * 查询名下快递员
     */
    @POST("user/findCouriers")
    Observable<XLHttpCommonResponse<ServerListBean<MemberDetailBean>>> findCouriers(@Body RequestBody requestBody);

    /**
     * 月结对账
     */
    @POST("/user/findStatement")
    Observable<XLHttpCommonResponse<ServerListBean<CourierMonthStatistic>>> findStatement(@Body RequestBody requestBody);

    /**
     * 作废预下单
     */
    @POST("/order/courierCancelOrder")
    Observable<XLHttpCommonResponse<ServerOrderDetail>> cancelPreOrder(@Body RequestBody requestBody);

    /**
     * 接受预下单
     */
    @POST("/order/acceptOrder")
    Observable<XLHttpCommonResponse<ServerExpressOrder>> acceptPreOrder(@Body RequestBody requestBody);

    /**
     * 上传头像
     */
    @POST("/gridfs/uploadFile")
    Observable<XLHttpCommonResponse<ServerPhotoUpdate>> uploadHeadFile(@Body MultipartBody requestBody);

    /**
     * 生成支付宝付款二维码
     */
    @POST("/user/createNewAliPayQrcodeByUuid")
    Observable<XLHttpCommonResponse<String>> getPayQrCode(@Body RequestBody requestBody);

    /**
     * 检查当前版本是否需要更新
     */
    @POST("path/xxx")
    Observable<XLHttpCommonResponse<VersionInfo>> checkVersion(@Body RequestBody requestBody);

    /**
     * 通过微信查询交易状态
     */
    @POST("thirdparty/doWxOrderQuery")
    Observable<XLHttpCommonResponse<String>> weixinTradeQuery(@Body RequestBody requestBody);

    /**
     * 微信付款二维码
     */
    @POST("thirdparty/unifiedorder")
    Observable<XLHttpCommonResponse<WeixinCodeData>> weixinTradePre(@Body RequestBody requestBody);

    /**
     * 支付宝付款二维码
     */
    @POST("/user/createAliPayQrcode")
    Observable<XLHttpCommonResponse<String>> getAliPayQrCode(@Body RequestBody requestBody);

    /**
     * Posts to /pay/alipay_trade_AppPay and returns the payload as an unparsed String.
     * getPayQrCode and getAliPayQrCode live under /user, while this call and the next two Alipay
     * calls sit under /pay.
     */
    @POST("/pay/alipay_trade_AppPay")
    Observable<XLHttpCommonResponse<String>> alipayTradeAppPay(@Body RequestBody requestBody);

    /**
     * Posts to /pay/alipay_trade_precreate with a String payload, and alipayTradeQuery below uses
     * the same /pay prefix and String result. Each Observable issues its POST only when
     * subscribed, so a caller polling for status must subscribe again for every check.
     */
    @POST("/pay/alipay_trade_precreate")
    Observable<XLHttpCommonResponse<String>> alipayTradePre(@Body RequestBody requestBody);

    /**
     * 通过支付宝查询交易状态
     */
    @POST("/pay/alipay_trade_query")
    Observable<XLHttpCommonResponse<String>> alipayTradeQuery(@Body RequestBody requestBody);

    //暂存订单支付成功后调用的接口
    @POST("order/tempAfterPay")
    Observable< XLHttpCommonResponse< ServerOrderDetail > > tempAfterPay(@Body RequestBody requestBody);
}
