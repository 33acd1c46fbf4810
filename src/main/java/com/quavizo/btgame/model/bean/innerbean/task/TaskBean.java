/*
 * Holds seven int values with no logic beyond getters and setters, and each reads 0 until a value
 * is stored.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

public class TaskBean {

    private int user_level;
    private int receive_intergral;
    private int intergral_ranking;
    private int sign_flag;
    private int nt_flag;
    private int dt_flag;
    private int has_time_task;

    /**
     * has_time_task has a getter but no setter, so no method of this class can change it, and it
     * stays 0 unless written by means other than these methods.
     */
    public int getHas_time_task() {
        return has_time_task;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getReceive_intergral() {
        return receive_intergral;
    }

    public void setReceive_intergral(int receive_intergral) {
        this.receive_intergral = receive_intergral;
    }

    public int getIntergral_ranking() {
        return intergral_ranking;
    }

    public void setIntergral_ranking(int intergral_ranking) {
        this.intergral_ranking = intergral_ranking;
    }

    public int getSign_flag() {
        return sign_flag;
    }

    public void setSign_flag(int sign_flag) {
        this.sign_flag = sign_flag;
    }

    public int getNt_flag() {
        return nt_flag;
    }

    public void setNt_flag(int nt_flag) {
        this.nt_flag = nt_flag;
    }

    public int getDt_flag() {
        return dt_flag;
    }

    public void setDt_flag(int dt_flag) {
        this.dt_flag = dt_flag;
    }

}
