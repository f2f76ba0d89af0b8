// Stand-in for net.gtr.framework's ProgressObserverImplementation: an Observer that shows a progress dialog while it runs and toasts errors.
package net.gtr.framework.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.gtr.framework.exception.IgnoreShowError;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

/**
 * Lifecycle: onSubscribe calls onBegin (which shows the dialog when show is on), onNext does
 * nothing by default, and onError / onComplete end in onRelease (which dismisses it). onError
 * toasts the error's message unless it is an IgnoreShowError. The dialog is shown by default
 * (setShow(false) turns it off) and needs a holder whose Context is an Activity; an observer
 * without a holder never shows one. While running, the subscription is kept by the holder, so it
 * is disposed of (and the dialog dismissed) when the holder ends.
 */
public class ProgressObserverImplementation<T> implements Observer<T> {
    private static final String DEFAULT_MESSAGE = "加载中...";
    private static final String SYMBOL = "...";

    private final ApplicationObserverResourceHolder holder;
    private boolean show = true;
    private String message = DEFAULT_MESSAGE;
    private int messageRes;
    private boolean messageSymbol;
    private ProgressDialog dialog;
    private Disposable upstream;

    /** What the holder keeps: disposing of it stops the stream and closes the dialog. */
    private final Disposable resource = new Disposable() {
        @Override
        public void dispose() {
            if (upstream != null) {
                upstream.dispose();
            }
            dismissDialog();
        }

        @Override
        public boolean isDisposed() {
            return upstream != null && upstream.isDisposed();
        }
    };

    public ProgressObserverImplementation() {
        this(null);
    }

    public ProgressObserverImplementation(ApplicationObserverResourceHolder holder) {
        this.holder = holder;
    }

    public ProgressObserverImplementation<T> setShow(boolean show) {
        this.show = show;
        return this;
    }

    public ProgressObserverImplementation<T> setMessage(String message) {
        this.message = message;
        this.messageRes = 0;
        return this;
    }

    /** The string resource is read when the dialog is shown. */
    public ProgressObserverImplementation<T> setMessage(int resId) {
        this.messageRes = resId;
        this.messageSymbol = false;
        return this;
    }

    /** The string resource followed by "...", e.g. "提交订单...". */
    public ProgressObserverImplementation<T> setMessageWithSymbol(int resId) {
        this.messageRes = resId;
        this.messageSymbol = true;
        return this;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        if (holder != null) {
            holder.addDisposable(resource);
        }
        onBegin();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        Loger.e("request failed: " + t);
        if (!(t instanceof IgnoreShowError)) {
            ToastUtil.show(t.getMessage() != null ? t.getMessage() : t.toString());
        }
        onRelease();
    }

    @Override
    public void onComplete() {
        onRelease();
    }

    /** Runs when the subscription starts; shows the progress dialog if asked to. */
    protected void onBegin() {
        if (show) {
            onMain(this::showDialog);
        }
    }

    /** Runs once the stream has ended (complete or error); closes the dialog. */
    protected void onRelease() {
        if (holder != null) {
            holder.removeDisposable(resource);
        }
        onMain(this::dismissDialog);
    }

    private Context context() {
        return holder == null ? null : holder.getContext();
    }

    private void showDialog() {
        Context context = context();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialog != null) {
            return;
        }
        String text = message;
        if (messageRes != 0) {
            text = context.getString(messageRes) + (messageSymbol ? SYMBOL : "");
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window had already gone with its activity.
                    Loger.w("dialog already detached: " + e.getMessage());
                }
            }
            dialog = null;
        }
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
