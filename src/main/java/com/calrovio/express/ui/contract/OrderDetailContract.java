/*
 * Lets a presenter load an order by order number or by UUID for the view to render. The presenter
 * also uploads photos as multipart parts and attaches a photo URL to the order. The view supplies
 * the order UUID, reports errors and turns URLs into photo lists or uploaded-photo values.
 */
package com.calrovio.express.ui.contract;

import android.support.annotation.NonNull;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

public interface OrderDetailContract {

    interface View extends BaseView {

        void onError(Throwable throwable);

        void renderOrder(@NonNull Order order);

        String getOrderUuid();

        List<String> handlePhoto(String Url);

        String getUploadedPhoto(String tempUrl);

    }

    interface Presenter extends BasePresenter<View> {

        void requireOrderDetailByOrderNo(String orderNo);

        void requireOrderDetailByOrderUuid(String orderUuid);

        void uploadPhotos(MultipartBody.Part[] photoParts);

        void uploadPhotosToOrder(String photoUrl);
    }

}
