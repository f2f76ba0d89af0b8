/*
 * Handles step one of an order: cancelling a pre-order and submitting the sender, receiver and
 * goods data. submitOrder reads every input from the view, checks it in a fixed order, builds an
 * XLHttpCommonRequest and picks one of two endpoints. Each call is bound on the UI thread with a
 * ProgressObserverImplementation, and its callbacks report the result back to the view. The order
 * uuid is read from the view at call time, so it must already be set there when a cancel is made
 * and when an existing order is resubmitted.
 */
package com.calrovio.express.ui.presenter;

import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PackageCate;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.contract.UnP1OrderDetailContract;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.gtr.framework.exception.IServerException;
import net.gtr.framework.exception.IgnoreShowError;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class UnP1OrderDetailPresenter extends RxPresenter<UnP1OrderDetailContract.View> implements UnP1OrderDetailContract.Presenter {
    /**
     * Dagger calls this constructor with the App, which is stored in the app field inherited from
     * RxPresenter.
     */
    @Inject
    public UnP1OrderDetailPresenter(App app) {
        this.app = app;
    }

    /**
     * Required by the contract, but this screen loads nothing up front, so the body is empty.
     */
    @Override
    public void requireData() {

    }

    /**
     * 取消预下单
     */
    @Override
    public void cancelPreOrder(String reason) {
        // The reason is sent as orderCancelRemark exactly as given, with no emptiness check.
        Observable<Order> observable = xlApi.cancelPreOrder(new XLHttpCommonRequest()
                .put("uuid", getView().getOrderUuid())
                .put("orderCancelRemark", reason)
        );

        // The progress message is built from R.string.cancel through setMessageWithSymbol. On
        // success the base observer runs first, and then the view receives the returned Order.
        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);

                getView().cancelPreOrderSuccess(order);
            }
        }.setMessageWithSymbol(R.string.cancel));
    }

    /**
     * 提交订单第一步
     */
    @Override
    public void submitOrder() {
        OrderSourceEnum sourceEnum = getView().getOrderSource();
        // sender is final because the onError handler below captures it to pass the phone to
        // goAuth.
        final Address sender = getView().getSender();
        Address receiver = getView().getReceiver();

        String userUuid = getView().getCustomUuid();
        String weight;
        // The checks run in order, and the first one that fails throws. getWeight itself may
        // throw, and its InputException is handled apart from these message exceptions.
        try {
            weight = getView().getWeight();

            if (sender == null)
                throw new Exception("寄件人不能为空");
            if (TextUtils.isEmpty(sender.getPersonName()))
                throw new Exception("请填写寄件人信息");

            if (receiver == null)
                throw new Exception("收件人不能为空");
            if (TextUtils.isEmpty(receiver.getPersonName()))
                throw new Exception("请填写收件人信息");

            if (sourceEnum == null)
                throw new Exception("订单来源不能为空");

            // Only a null weight or the exact string "0.0" is rejected here. A value such as "0"
            // is not equal to "0.0" and passes this check.
            if (weight == null || "0.0".equals(weight))
                throw new Exception("物品重量不能为0");

            // A goods remark is required only when the chosen package type equals
            // PackageCate.Other's code.
            if (getView().getPackageTypeUuid().equals(PackageCate.Other.getCode()) && TextUtils.isEmpty(getView().getGoodsRemark())) {
                throw new Exception("请填写物品类型");
            }

        } catch (OrderNeedStep1Activity.InputException e) {
            // InputException is caught before the general Exception because it is more specific.
            // The view shows it through its own input-error display.
            e.printStackTrace();
            getView().showInputException(e);

            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Every other validation failure shows its message as a toast, and the method returns
            // without sending a request.
            ToastUtil.show(e.getMessage());

            return;
        }

        // goodsRemark and the phone and area fields are sent as the view and Address return them,
        // even if empty. Only the names were checked above.
        final XLHttpCommonRequest xlHttpCommonRequest = new XLHttpCommonRequest()
                .put("uuid", getView().getOrderUuid())
                .put("userUuid", userUuid)
                //寄件人
                .put("senderName", sender.getPersonName())
                .put("senderPhone", sender.getPhone())
                .put("senderProvinceCityCountyCode", sender.getAreaCode())
                .put("senderProvinceCityCountyName", sender.getAreaName())
                .put("senderAddressDetail", sender.getDetail())
                //收件人
                .put("receiverName", receiver.getPersonName())
                .put("receiverPhone", receiver.getPhone())
                .put("receiverProvinceCityCountyCode", receiver.getAreaCode())
                .put("receiverProvinceCityCountyName", receiver.getAreaName())
                .put("receiverAddressDetail", receiver.getDetail())
                //物品信息
                .put("goodsType", getView().getPackageTypeUuid())
                .put("goodsWeight", weight)
                .put("goodsRemark", getView().getGoodsRemark())
                .put("orderSource", sourceEnum.getOrderSource());

        String[] lengthWidthHeight = getView().getLengthWidthHeight();
        // Dimensions are added only when the array has exactly three entries and all are
        // non-empty. For example, {"10","20",""} sends none of the three.
        if (lengthWidthHeight != null && lengthWidthHeight.length == 3 && !TextUtils.isEmpty(lengthWidthHeight[0])
                && !TextUtils.isEmpty(lengthWidthHeight[1]) && !TextUtils.isEmpty(lengthWidthHeight[2])) {
            xlHttpCommonRequest.put("goodsLength", lengthWidthHeight[0]);
            xlHttpCommonRequest.put("goodsWidth", lengthWidthHeight[1]);
            xlHttpCommonRequest.put("goodsHeight", lengthWidthHeight[2]);
        }

        Observable<Order> observable;
        // A receiver-source order that has no uuid yet goes to submitReceiverOrder. All other
        // cases go to submitOrderStep1, including a receiver-source order that already has a uuid.
        if (sourceEnum == OrderSourceEnum.XL_RECEIVER_ORDER && TextUtils.isEmpty(getView().getOrderUuid())) {
            observable = xlApi.submitReceiverOrder(xlHttpCommonRequest);
        } else {
            observable = xlApi.submitOrderStep1(xlHttpCommonRequest);
        }

        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);

                getView().submitOrderSuccess(order);
            }

            @Override
            public void onError(Throwable t) {
                // Server error code "50006" sends the view to goAuth with the sender's phone. The
                // base handler still runs, but it receives an IgnoreShowError carrying the same
                // message instead of the original error.
                if (t instanceof IServerException && "50006".equals(((IServerException) t).getErrCode())) {
                    getView().goAuth(sender.getPhone());

                    super.onError(new IgnoreShowError(t.getMessage()));
                } else {
                    super.onError(t);
                }
            }
        }.setMessageWithSymbol(R.string.order_submit));
    }
}
