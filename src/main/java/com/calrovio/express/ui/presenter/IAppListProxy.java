/*
 * Drives paged list loading for a list screen. It keeps one XLHttpPageRequestBuilder, seeded from
 * the view's request, whose page position the observers move forward. It also hands out observers
 * that put each AppList page into the view's adapter and refresh layout. The require path appends
 * a page, while the refresh path resets the query and replaces the adapter data. Callers create
 * the observer before building the request, because creating the observer is what creates or
 * resets the builder.
 */
package com.calrovio.express.ui.presenter;

import android.support.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.BaseModel;
import com.calrovio.express.model.requset.XLHttpPageRequestBuilder;
import com.calrovio.express.ui.BaseView;
import com.calrovio.express.ui.adapter.IAppListAdapter;

import io.reactivex.Observer;

import net.gtr.framework.rx.ApplicationObserverResourceHolder;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.util.Loger;

public class IAppListProxy<T extends BaseModel> {
    private IAppListView<T> view;
    private ApplicationObserverResourceHolder holder;
    /**
     * Shared by both observers and both getters, and created lazily from view.getRequest().
     * Because that call has no null check, view must be non-null when the builder is first made,
     * even though the constructor accepts null.
     */
    private XLHttpPageRequestBuilder builder;

    IAppListProxy(@Nullable IAppListView<T> view, ApplicationObserverResourceHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    private TotalIndicator totalIndicator;

    public void setTotalIndicator(TotalIndicator totalIndicator) {
        this.totalIndicator = totalIndicator;
    }

    /**
     * Returns the shared builder, creating it on first use; an existing builder comes back
     * unchanged, still at its current page.
     */
    XLHttpPageRequestBuilder getRequireBuild() {
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(view.getRequest());
        }
        return builder;
    }

    /**
     * Like getRequireBuild, except that an existing builder has its query reset from the view's
     * current request, which is how a refresh starts over.
     */
    XLHttpPageRequestBuilder getRefreshBuild() {
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(view.getRequest());
        } else {
            builder.resetQuery(view.getRequest());
        }
        return builder;
    }

    /**
     * Observer for loading more: it creates the builder only if missing, so an existing one keeps
     * its page, and received rows are appended.
     */
    Observer<AppList<T>> createRequireListDataObserver() {
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(view.getRequest());
        }
        return new ProgressObserverImplementation<AppList<T>>(holder) {
            @Override
            protected void onBegin() {
                super.onBegin();
                if (view != null) {
                    if (view.getRefreshLayout() != null) {
                        view.getRefreshLayout().setEnabled(false);
                    }
                    // The progress indicator is shown only while the list is empty, so loading
                    // more rows below existing ones does not cover them.
                    if (view.getAdapter() == null || view.getAdapter().getItemCount() == 0)
                        view.showProgress();//异步加载
                }
            }

            @Override
            public void onNext(AppList<T> data) {
                super.onNext(data);
                if (view == null) {
                    Loger.e("没有 View");
                } else {
                    if (view.getRefreshLayout() != null) {
                        view.getRefreshLayout().finishRefresh();
                    }
                    if (view.getAdapter() == null) {
                        Loger.e("没有 Adapter");
                    } else {
                        view.getAdapter().addData(data.getList());

                        // Example: totalRow 45 with pages of 15. After the third page the count is
                        // 45, so load-more is disabled. isFirstPage still describes the page just
                        // loaded, because nextPage runs only after these checks.
                        if (view.getAdapter().getItemCount() >= data.getTotalRow()) {
                            view.onLoadDataEnd(!builder.isFirstPage());
                            if (view.getRefreshLayout() != null) {
                                view.getRefreshLayout().setEnableLoadmore(false);//禁用加载更多
                            } else {
                                Loger.e("没有 getRefreshLayout");
                            }
                        }
                        if (totalIndicator != null) {
                            totalIndicator.updateTotal(data.getTotalRow());
                        }
                        // The empty flag is raised only when the first page comes back empty; an
                        // empty later page leaves the earlier rows shown.
                        view.showDataFlag(builder.isFirstPage() && data.getList().isEmpty());
                        // The page moves forward only on non-empty data, so an empty reply asks
                        // for the same page next time.
                        if (!data.getList().isEmpty())
                            builder.nextPage();
                    }
                }
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                // hideProgress runs even when there is no refresh layout.
                if (view != null) {
                    view.hideProgress();
                }
                // Re-enables the pull-to-refresh that onBegin turned off and closes the load-more
                // state.
                if (view != null && view.getRefreshLayout() != null) {
                    view.getRefreshLayout().setEnabled(true);
                    view.getRefreshLayout().finishLoadmore(0);
                }
            }
        }.setShow(false);
    }

    /**
     * Observer for a refresh: the builder's query is reset here, so a request built after this
     * call starts over from the view's request.
     */
    Observer<AppList<T>> createRefreshListDataObserver() {
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(view.getRequest());
        } else {
            builder.resetQuery(view.getRequest());
        }
        return new ProgressObserverImplementation<AppList<T>>(holder) {
            @Override
            protected void onBegin() {
                super.onBegin();
                if (view == null) {
                    Loger.e("没有 View");
                } else {
                    if (view.getRefreshLayout() == null) {
                        Loger.e("没有 RefreshLayout");
                    } else {
                        // Load-more is turned back on here, because an earlier load may have
                        // disabled it on reaching the total.
                        view.getRefreshLayout().setEnableLoadmore(true);
                    }
                }
            }

            @Override
            public void onNext(AppList<T> data) {
                super.onNext(data);
                // Here the page moves forward before any view check, so it happens even when there
                // is no view or adapter.
                if (!data.getList().isEmpty()) {
                    builder.nextPage();
                }

                if (view == null) {
                    Loger.e("没有 View");
                } else {
                    if (view.getAdapter() == null) {
                        Loger.e("没有 Adapter");
                    } else {
                        if (totalIndicator != null) {
                            totalIndicator.updateTotal(data.getTotalRow());
                        }
                        // setData replaces the rows, so rows from earlier pages are dropped and
                        // the empty flag below depends only on this reply.
                        view.getAdapter().setData(data.getList());
                        if (view.getAdapter().getItemCount() >= data.getTotalRow()) {
                            view.onLoadDataEnd(true);
                            if (view.getRefreshLayout() != null)
                                view.getRefreshLayout().setEnableLoadmore(false);
                            else
                                Loger.e("没有 RefreshLayout");
                        }
                        Loger.i("data isEmpty " + data.getList().isEmpty());
                        view.showDataFlag(data.getList().isEmpty());
                    }
                }
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                if (view == null) {
                    Loger.e("没有 View");
                } else if (view.getRefreshLayout() == null) {
                    Loger.e("没有 RefreshLayout");
                } else {
                    view.getRefreshLayout().finishRefresh(0);
                }
            }
        }.setShow(false);
    }

    /**
     * Contract the proxy reads. The adapter and refresh layout may be null and each use checks for
     * that; getRequest supplies the query the builder is seeded with.
     */
    public interface IAppListView<T> extends BaseView {

        @Nullable
        IAppListAdapter<T> getAdapter();

        @Nullable
        SmartRefreshLayout getRefreshLayout();

        void showProgress();

        void hideProgress();

        void showDataFlag(boolean isEmpty);

        void onLoadDataEnd(boolean isLoadedAll);

        @Nullable
        Object getRequest();
    }

    public interface TotalIndicator {
        void updateTotal(int total);
    }

}
