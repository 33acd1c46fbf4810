/*
 * Wraps a single int intergral value with a getter and setter; it starts at 0.
 */
package com.quavizo.btgame.model.bean.innerbean.integral;

public class IntegralBean {

    private int intergral;

    public int getIntergral() {
        return intergral;
    }

    public void setIntergral(int intergral) {
        this.intergral = intergral;
    }
}
