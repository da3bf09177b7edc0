/*
 * Two private token strings, with no getters or setters here.
 */
package com.vellafen.rental.net.model;

/**
 * Reply of NetService.refreshToken.
 */
public class MyToken {
    private String accessToken;
    private String refreshToken;
}
