// Stand-in for net.gtr.framework's RxBaseFragment: a support Fragment that owns the subscriptions of its progress observers.
package net.gtr.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.gtr.framework.activity.RxAppCompatActivity;
import net.gtr.framework.rx.ApplicationObserverResourceHolder;

/**
 * getContext() is the Fragment's own (the host activity, null while detached). Subscriptions
 * still running when the fragment is destroyed are disposed of.
 */
public abstract class RxBaseFragment extends Fragment implements ApplicationObserverResourceHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean prepared;
    private boolean loaded;

    /**
     * Runs once, when the fragment's view is ready and the fragment is shown to the user (a pager
     * shows its pages one at a time through setUserVisibleHint).
     */
    public void doLazyLoad() {
    }

    public boolean isFragmentVisible() {
        return isVisible() && getUserVisibleHint();
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        lazyLoad();
    }

    private void lazyLoad() {
        if (prepared && getUserVisibleHint() && !loaded) {
            loaded = true;
            doLazyLoad();
        }
    }

    /**
     * The host activity; the fragment must be attached to an RxAppCompatActivity.
     */
    public RxAppCompatActivity getBaseActivity() {
        return (RxAppCompatActivity) getActivity();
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
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
