package com.dorrelix.mvp.net;

/**
 * A failed request, tagged with its kind.
 */
public class NetError extends Exception {
    public static final int PARSE_ERROR = 0;       // the reply could not be read as the model
    public static final int NO_CONNECT_ERROR = 1;  // no connection, unknown host or timeout
    public static final int AUTH_ERROR = 2;        // HTTP 401 / 403
    public static final int BUSINESS_ERROR = 3;    // any other HTTP error code
    public static final int OTHER_ERROR = 4;       // everything else

    private final int type;

    public NetError(Throwable exception, int type) {
        super(exception.getMessage(), exception);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
