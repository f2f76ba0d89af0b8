// Stand-in for net.gtr.framework's RxAppCompatActivity: an AppCompatActivity that owns the subscriptions of its progress observers.
package net.gtr.framework.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.gtr.framework.rx.ApplicationObserverResourceHolder;

/**
 * Subscriptions still running when the activity is destroyed are disposed of, so no result
 * reaches a dead screen.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity implements ApplicationObserverResourceHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        disposables.delete(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
