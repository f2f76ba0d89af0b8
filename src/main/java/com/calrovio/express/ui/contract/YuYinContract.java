/*
 * Declares the contract for a screen whose presenter sends a ViMessage for semantic parsing,
 * queries express by carrier name, searches orders by a package value and accepts an order at a
 * list position. The view handles the ServerSemanticResponse and shows results or an empty search.
 * It also navigates to a query or a search, appends the orders found and is told which position
 * was accepted.
 */
package com.calrovio.express.ui.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calrovio.express.model.Order;
import com.calrovio.express.model.ViMessage;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

public interface YuYinContract {
    interface View extends BaseView {
        void showListenError();

        void showList();

        void handleSemanticResponse(@NonNull ServerSemanticResponse it);

        void showSearchEmptyView();

        void goQueryExpress(String express);

        void goSearch(String text);

        void onReleaseQueryExpress();

        void addOrderToList(List<Order> response, @Nullable String packageArla) ;

        void onAcceptSuccess(int position);
    }

    interface Presenter extends BasePresenter<View> {
        void requireSemantic(ViMessage message);

        void queryExpress(@Nullable String carrierName);

        void requireSearchOrderWithPackage(String packageArla);

        void accept(Order data, int position);
    }
}
