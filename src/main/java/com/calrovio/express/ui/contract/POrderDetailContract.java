/*
 * Lets a presenter upload photos as multipart parts and attach URLs to an order, while the view
 * renders the order info, supplies its UUID and reports errors.
 */
package com.calrovio.express.ui.contract;

import android.support.annotation.NonNull;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import okhttp3.MultipartBody;

public interface POrderDetailContract {

    interface View extends BaseView {

        void onError(Throwable throwable);

        void renderOrderInfo(@NonNull Order order);

        String getOrderUuid();

        String getUploadedPhoto(String Url);

    }

    interface Presenter extends BasePresenter<POrderDetailContract.View> {

        void uploadPhotos(MultipartBody.Part[] photoParts);

        /**
         * The URLs arrive as one string rather than a list.
         */
        void uploadPhotosToOrder(String urls);
    }
}
