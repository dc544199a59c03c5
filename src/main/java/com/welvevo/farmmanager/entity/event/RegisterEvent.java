/*
 * Immutable event carrying the account and password as plain text to the login screen.
 */
package com.welvevo.farmmanager.entity.event;

/**
 * Posted when the account (phone) or password changed, so the login screen can fill them in.
 */
public class RegisterEvent {

    private String account;
    private String password;

    public RegisterEvent(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
