// Stand-in for net.gtr.framework's RxHelper: runs work off the main thread and delivers on it.
package net.gtr.framework.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxHelper {
    private RxHelper() {
    }

    /**
     * Subscribes the observer: the source runs on the io scheduler and every event reaches the
     * observer on the main thread (onSubscribe runs on the calling thread).
     */
    public static <T> void bindOnUI(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Emits the runnable once, after the delay (it is not run here: the subscriber runs it).
     */
    public static Observable<Runnable> delay(long delay, TimeUnit unit, Runnable runnable) {
        return Observable.timer(delay, unit).map(tick -> runnable);
    }

    /**
     * Runs the runnable on the main thread after the delay.
     */
    public static void delayRun(long delay, TimeUnit unit, Runnable runnable) {
        Observable.timer(delay, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> runnable.run(), Throwable::printStackTrace);
    }
}
