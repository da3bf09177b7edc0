package com.vellafen.rental.net.model.mine;

/**
 * Login reply; id is the session id.
 */
public class LoginModel {
    private String id;

    public String getId() {
        return id;
    }
}
