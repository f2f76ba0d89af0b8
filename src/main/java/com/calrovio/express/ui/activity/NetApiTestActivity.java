/*
 * Shows a list of API calls; tapping a row sends the matching request and shows both the logged
 * request text and the response in that row. The adapter's click callback picks an observable for
 * the tapped api value and subscribes with RxHelper.bindOnUI. The observer registers a logger on
 * AppHttpLoggingInterceptor in onBegin and unregisters it in onRelease. Because the logger is
 * registered on the interceptor class rather than on one request, register and unregister must
 * bracket each call.
 */
package com.calrovio.express.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.api.AppHttpLoggingInterceptor;
import com.calrovio.express.model.requset.AbstractRequestModel;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.NetApiTestAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;

import io.reactivex.Observable;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class NetApiTestActivity extends BaseActivity {

    @BindView(R.id.rvApi)
    RecyclerView recyclerView;

    NetApiTestAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_server_api_test;
    }

    @Override
    public void initView() {
        super.initView();

        adapter = new NetApiTestAdapter();
        // The callback receives the row's holder and api value; a null api does nothing.
        adapter.setOnClick(((holder, api) -> {
            if (api != null) {
                Observable<String> observable = null;
                // Only test1 and test2 build an observable; any other value leaves it null and no
                // request is made.
                switch (api) {
                    case test1: {
                        observable = xlApi.test1(new AbstractRequestModel());
                    }
                    break;
                    case test2: {
                        observable = xlApi.test2(new AbstractRequestModel());
                    }
                    break;
                }
                if (observable != null) {
                    RxHelper.bindOnUI(observable, new ProgressObserverImplementation<String>(this) {
                        @Override
                        protected void onBegin() {
                            super.onBegin();

                            AppHttpLoggingInterceptor.registerLogger(new AppHttpLoggingInterceptor.Logger() {
                                // Messages accumulate across log calls, so after logging "A" and
                                // then "B" the request view shows "A\nB\n".
                                private String messages = "";

                                @Override
                                public void log(String message) {
                                    messages = messages + message + "\n";
                                    // The accumulated text is set on the row's TextView through
                                    // bindOnUI, not directly from inside the logging callback.
                                    RxHelper.bindOnUI(Observable.just(messages), new ProgressObserverImplementation<String>(NetApiTestActivity.this) {
                                        @Override
                                        public void onNext(String s) {
                                            super.onNext(s);
                                            holder.apiReqTv.setText(s);
                                        }
                                    }.setShow(false));
                                }
                            });
                        }

                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            // A response is shown in green and an error message in red, both in
                            // the same response view.
                            holder.apiRespTv.setTextColor(NetApiTestActivity.this.getResources().getColor(R.color.green_normal));
                            holder.apiRespTv.setText(s);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            holder.apiRespTv.setTextColor(NetApiTestActivity.this.getResources().getColor(R.color.colorSecondaryRed));
                            holder.apiRespTv.setText(t.getMessage());
                        }

                        @Override
                        protected void onRelease() {
                            super.onRelease();
                            // This pairs with the registration in onBegin and removes the logger
                            // once the request has finished.
                            AppHttpLoggingInterceptor.unregisterLogger();
                        }
                    }.setShow(false));
                }
            }
        }));

        // The list is vertical, with SpacesItemDecoration adding gaps between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

    }
}
