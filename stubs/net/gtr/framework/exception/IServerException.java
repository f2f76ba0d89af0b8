// Stand-in for net.gtr.framework's IServerException: an error answered by the server (code + text).
package net.gtr.framework.exception;

/**
 * The message is the server's error description, so it is what the error toast shows.
 */
public class IServerException extends IException {
    private final String errCode;
    private final String errDesc;

    public IServerException(String errDesc) {
        this(null, errDesc);
    }

    public IServerException(String errCode, String errDesc) {
        super(errDesc);
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
