package com.calrovio.express.ui;

import android.content.Context;

import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.gtr.framework.rx.ApplicationObserverResourceHolder;

/**
 * Base of the presenters: holds the attached view, the App and the backend API, and owns the
 * subscriptions of its progress observers, which are disposed of when the view detaches.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T>, ApplicationObserverResourceHolder {
    protected App app;
    protected XlNetApi xlApi = XlNetApi.getInstance();
    private T mView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mCompositeDisposable.clear();
        this.mView = null;
    }

    /**
     * The attached view, or null once it has detached.
     */
    public T getView() {
        return mView;
    }

    /**
     * The view's Context, or null when no view is attached.
     */
    @Override
    public Context getContext() {
        return mView != null ? mView.getContext() : null;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        mCompositeDisposable.delete(disposable);
    }
}
