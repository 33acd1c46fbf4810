package com.quavizo.btgame.model.bean.innerbean;

/**
 * The user's platform-coin balance.
 */
public class BalanceBean {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
