package com.quavizo.btgame.model;

/**
 * The envelope of every server answer: {"state": ..., "msg": ..., "data": ...}.
 * state "ok" means success; "no_login" means the token is missing or expired (the services also build such a
 * bean themselves for an empty or expired answer); other states ("err", "warn", "mobile_no_bound"...) are
 * failures whose msg is shown to the user. data holds the payload, typed by the TypeToken it is parsed with.
 */
public class BaseBean<T> {

    private static final String STATE_OK = "ok";

    private String state;
    private String msg;
    private T data;

    public BaseBean() {
    }

    public boolean isStateOK() {
        return STATE_OK.equals(state);
    }

    public String getState() {
        return state;
    }

    /**
     * Returns this bean, so a built answer reads {@code new BaseBean<>().setState("no_login")}.
     */
    public BaseBean<T> setState(String state) {
        this.state = state;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
