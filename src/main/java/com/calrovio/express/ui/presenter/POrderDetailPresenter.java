/*
 * Attaches a photo to an order in two chained requests. uploadPhotos sends the multipart parts,
 * and the view turns the success result into a photo reference. uploadPhotosToOrder then links
 * that reference to the order, using the order uuid it reads from the view. The updated order
 * returned by the second request goes to the view to render.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.POrderDetailContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

import okhttp3.MultipartBody;

public class POrderDetailPresenter extends RxPresenter<POrderDetailContract.View> implements POrderDetailContract.Presenter {

    @Inject
    public POrderDetailPresenter(App app) {
        this.app = app;
    }


    @Override
    public void uploadPhotos(MultipartBody.Part[] partList) {
        String upLoadStep = "上传";
        // The upload step carries a progress message and setShow(true), while the chained order
        // update below uses setShow(false).
        RxHelper.bindOnUI(xlApi.uploadPhotos(partList), new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Loger.i("上传图片:" + s);
                // The second request starts only from onNext, so a failed upload never reaches
                // uploadPhotosToOrder.
                String uploadedPhoto = getView().getUploadedPhoto(s);
                uploadPhotosToOrder(uploadedPhoto);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }.setMessage(upLoadStep).setShow(true));

    }

    /**
     * 上传照片到订单
     * @param uploadedPicStr 照片链接
     */
    @Override
    public void uploadPhotosToOrder(String uploadedPicStr) {
        // The order uuid is read from the view when this step runs, not when the upload began.
        String orderUuid = getView().getOrderUuid();
        Observable<Order> orderObservable = xlApi.uploadPhotoToOrder(new XLHttpCommonRequest().put("uuid", orderUuid).put("photoUuid", uploadedPicStr));
        Observer<Order> orderObserver = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                getView().renderOrderInfo(order);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }.setShow(false);
        RxHelper.bindOnUI(orderObservable, orderObserver);
    }
}
