/*
 * One process-wide event bus. Each subscriber made by doSubscribe gets, on the Android main
 * thread, only events of its class or a subclass posted after it subscribed. The returned
 * Disposable is filed under an owner key with addSubscription, so one unSubscribe call ends all of
 * that owner's subscriptions.
 */
package com.calrovio.express.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post() hands an event to every subscriber of its type (on the main thread).
 * Subscriptions are kept per owner so that unSubscribe(owner) ends all of them.
 */
public class RxBus {
    private static volatile RxBus mInstance;

    /**
     * toSerialized lets several threads call post at once; a PublishSubject keeps no past events,
     * so an event posted with no subscriber is lost.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getIntanceBus() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable doSubscribe(Class<T> eventType, Consumer<T> next, Consumer<Throwable> error) {
        return bus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public synchronized void addSubscription(Object owner, Disposable disposable) {
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        disposables.add(disposable);
    }

    public synchronized void unSubscribe(Object owner) {
        // The entry is removed rather than just disposed, so a later addSubscription for the same
        // owner starts a fresh composite instead of adding to a disposed one, which would dispose
        // the new subscription at once.
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
