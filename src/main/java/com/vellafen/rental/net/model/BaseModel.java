package com.vellafen.rental.net.model;

/**
 * The common reply wrapper: code 0 (and success true) means ok, otherwise msg says why.
 */
public class BaseModel<T> {
    public int code;
    private String msg;
    private T data;
    public boolean success;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
