package com.bytedance.pangrowth.reward;

/**
 * The host's signed-in user as the host applies it: login state, user id and whether the user is new.
 */
public class PangrowthAccount {
    private boolean login;
    private long userId;
    private boolean newUser;

    public PangrowthAccount() {
    }

    public PangrowthAccount(boolean login, long userId, boolean newUser) {
        this.login = login;
        this.userId = userId;
        this.newUser = newUser;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
