package com.example.updatelib;

/**
 * A failed step of the update flow, handed to OnFailureListener.
 */
public class UpdateError extends Exception {

    public static final int UPDATE_NO_NEWER = 1001;
    public static final int UPDATE_IGNORED = 1002;
    public static final int CHECK_PARSE = 2001;
    public static final int DOWNLOAD_FAILED = 3001;

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

}
