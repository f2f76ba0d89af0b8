// Stand-in for net.gtr.framework's IAbortPayException: a payment that stopped (waiting or closed).
package net.gtr.framework.exception;

public class IAbortPayException extends IException {
    public IAbortPayException(String message) {
        super(message);
    }
}
