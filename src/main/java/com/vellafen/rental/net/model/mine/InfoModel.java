package com.vellafen.rental.net.model.mine;

/**
 * The user's profile; isDeposit is 1 when a deposit is held, 0 otherwise.
 */
public class InfoModel {
    private String loginName;
    private String realName;
    private int isDeposit;

    public String getLoginName() {
        return loginName;
    }

    public String getRealName() {
        return realName;
    }

    public int getIsDeposit() {
        return isDeposit;
    }
}
