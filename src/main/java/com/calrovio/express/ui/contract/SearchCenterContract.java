/*
 * Links a search screen with a presenter that searches orders, packages and addresses and can
 * accept an order. The view supplies the search text, shows and hides a searching state, and gets
 * one success callback per kind of result. It also gets completion callbacks for signature,
 * transfer and acceptance. The require and refresh calls are separate entry points, and the order
 * searches take the OrderType as an argument.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.SearchResult;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;
import com.calrovio.express.ui.fragment.OrderType;

import java.util.List;

public interface SearchCenterContract {

    interface View extends BaseView {

        String getSearchContent();

        void onError(Throwable throwable);

        void showSearching();

        void dismissSearching();

        void onSuccessSearchOrder(AppList<Order> orderList);

        void onSuccessSearchPackage(AppList<ServerPackage> packageAppList);

        void onSuccessSearchAddress(List<Address> addressAppList);

        void onSuccessSearchMoreOrder(AppList<Order> orderAppList);

        void onSuccessSearchOrderByLogisticsNo(List<Order> orders);

        void onSuccessOrderWithPackage(SearchResult searchResult);

        void signatureComplete();

        void transferComplete();

        void onAcceptSuccess();
    }

    interface Presenter extends BasePresenter<SearchCenterContract.View> {

        void refreshSearchAddress(AddressRequest request);

        void refreshSearchOrder(OrderType orderType);

        void refreshSearchPackage();


        void requireSearchOrder(OrderType orderType);

        void requireSearchOrderWithPackage();

        void requireSearchOrderWithPackageUseCode();

        void requireSearchOrderByLogisticsNo();

        /**
         * Carries the row position, although onAcceptSuccess reports no position back to the view.
         */
        void accept(Order order, int position);
    }

}
