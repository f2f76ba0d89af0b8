// Stand-in for net.gtr.framework's ApplicationObserverResourceHolder: what a progress observer needs from its owner.
package net.gtr.framework.rx;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * Implemented by the framework's base activity and fragment (and by the app's presenters). It
 * gives the Context a progress dialog is shown in, and keeps the subscriptions of running
 * observers so the owner can dispose of them when it ends.
 */
public interface ApplicationObserverResourceHolder {
    Context getContext();

    /** Keeps the subscription until it is removed or the owner ends (then it is disposed). */
    void addDisposable(Disposable disposable);

    /** Forgets a subscription that has finished, without disposing of it. */
    void removeDisposable(Disposable disposable);
}
