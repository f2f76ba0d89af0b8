// Stand-in for net.gtr.framework's IgnoreShowError: an error the progress observer must not toast.
package net.gtr.framework.exception;

/**
 * Passed to ProgressObserverImplementation.onError when the caller handles the error itself; the
 * observer then only logs it and releases.
 */
public class IgnoreShowError extends IException {
    public IgnoreShowError(String message) {
        super(message);
    }
}
