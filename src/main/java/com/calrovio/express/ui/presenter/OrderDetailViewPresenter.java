/*
 * Loads an order by uuid or by order number and renders it, and uploads photos and then links them
 * to the current order. Photo upload is two calls in sequence: uploadPhotos sends the parts, and
 * the view turns the response into a photo uuid string. uploadPhotosToOrder then sends that string
 * with the order uuid from the view and renders the updated order. Each request goes through
 * RxHelper.bindOnUI with a ProgressObserverImplementation bound to this presenter.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.OrderDetailContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

import okhttp3.MultipartBody;

public class OrderDetailViewPresenter extends RxPresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {


    @Inject
    OrderDetailViewPresenter(App app) {
        this.app = app;
    }

    @Override
    public void requireOrderDetailByOrderUuid(String uuid) {
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(uuid);
        Observable<Order> observable = xlApi.requireOrderDetailByOrderUuid(request);
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                // getView() is used without a null check, so the view must still be attached when
                // the order or the error arrives.
                getView().renderOrder(order);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Errors go to the view as well as to the base handler.
                getView().onError(t);
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void requireOrderDetailByOrderNo(String orderNo) {
        // Same flow as the uuid lookup, except that the request carries the order number and a
        // different endpoint is called.
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(orderNo);
        Observable<Order> observable = xlApi.requireOrderDetailByOrderNo(request);
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                getView().renderOrder(order);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void uploadPhotos(MultipartBody.Part[] partList) {
        Observable<String> observable = xlApi.uploadPhotos(partList);
        Observer<String> observer = new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String response) {
                super.onNext(response);
                Loger.i("上传图片:" + response);

                // Chains straight into the second call, using the photo uuid string that the view
                // parses from this response.
                uploadPhotosToOrder(getView().getUploadedPhoto(response));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }.setMessage("上传").setShow(true);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void uploadPhotosToOrder(String photoUuidList) {
        String ouuid = getView().getOrderUuid();
        // The order uuid comes from the view at call time, not from a parameter.
        XLHttpCommonRequest xlHttpCommonRequest = new XLHttpCommonRequest().put("uuid", ouuid).put("photoUuid", photoUuidList);
        Observable<Order> observable = xlApi.uploadPhotoToOrder(xlHttpCommonRequest);
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                getView().renderOrder(order);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

}
