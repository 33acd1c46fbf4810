/*
 * Describes one entry of a sign-in list with a day_time string and three int fields; isToday turns
 * is_today into a boolean.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

public class SignInInfoBean {

    private String day_time;
    private int is_today;
    private int is_sign;
    private int intergral;

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public int getIs_today() {
        return is_today;
    }

    public void setIs_today(int is_today) {
        this.is_today = is_today;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getIntergral() {
        return intergral;
    }

    public void setIntergral(int intergral) {
        this.intergral = intergral;
    }

    /**
     * Only the value 1 counts as today; 0, any other number and the default 0 of an unset field
     * all yield false.
     */
    public boolean isToday() {
        return is_today == 1;
    }
}
