package com.vellafen.rental.utils;

public class MyKit {
    /**
     * Both the preference key of the stored token and the header it is sent in.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
}
