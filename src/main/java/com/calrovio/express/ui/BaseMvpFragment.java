package com.calrovio.express.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calrovio.express.app.App;
import com.calrovio.express.app.DaggerFragmentComponent;
import com.calrovio.express.app.FragmentComponent;
import com.calrovio.express.app.FragmentModule;

import javax.inject.Inject;

import net.gtr.framework.util.ToastUtil;

/**
 * A fragment with a presenter: initInject() fills mPresenter (through getFragmentComponent())
 * before the fragment is set up, the presenter is attached to this view and detached on destroy.
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    @Inject
    protected T mPresenter;

    /**
     * Subclasses call getFragmentComponent().inject(this).
     */
    protected abstract void initInject();

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(App.getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The fragment cannot work (e.g. a missing argument): says why and closes its screen.
     */
    @Override
    public void initErrorQuit(String message) {
        ToastUtil.show(message);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
