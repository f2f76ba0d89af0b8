package com.calrovio.express.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calrovio.express.app.ActivityComponent;
import com.calrovio.express.app.ActivityModule;
import com.calrovio.express.app.App;
import com.calrovio.express.app.DaggerActivityComponent;

import javax.inject.Inject;

import net.gtr.framework.util.ToastUtil;

/**
 * An activity with a presenter: initInject() fills mPresenter (through getActivityComponent())
 * before the screen is built, the presenter is attached to this view and detached on destroy.
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {
    @Inject
    protected T mPresenter;

    /**
     * Subclasses call getActivityComponent().inject(this).
     */
    protected abstract void initInject();

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(App.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The screen cannot work (e.g. a missing argument): says why and closes.
     */
    @Override
    public void initErrorQuit(String message) {
        ToastUtil.show(message);
        finish();
    }
}
