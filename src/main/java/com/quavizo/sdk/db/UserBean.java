package com.quavizo.sdk.db;

import java.io.Serializable;

/**
 * An account remembered on this device for the login list: name, password and when it was
 * (last) added, newest first in the list. Stored through FileCache, hence Serializable.
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String username;
    private final String password;
    private long addTime;

    public UserBean(String username, String password, long addTime) {
        this.username = username;
        this.password = password;
        this.addTime = addTime;
    }

    public String getUsername() {
        return username;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
