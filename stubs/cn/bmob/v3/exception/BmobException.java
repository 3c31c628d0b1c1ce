package cn.bmob.v3.exception;

/**
 * Stand-in for Bmob's SDK (not served by any registry): the error a backend call answers with.
 */
public class BmobException extends Exception {

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
