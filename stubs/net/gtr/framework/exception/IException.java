// Stand-in for net.gtr.framework's IException: the base of the framework's checked exceptions.
package net.gtr.framework.exception;

public class IException extends Exception {
    public IException(String message) {
        super(message);
    }
}
