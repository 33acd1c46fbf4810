/*
 * Holds four int counters, can_answer_count, get_answer_count, total_count and request_time, each
 * with a plain getter and setter and a default of 0.
 */
package com.quavizo.btgame.model.bean.innerbean.question;

/**
 * 题目答题数
 */

public class QuestionCountBean {

    private int can_answer_count;
    private int get_answer_count;
    private int total_count;
    /**
     * No method relates the counts. Nothing here keeps can_answer_count or get_answer_count at or
     * below total_count, or rejects negative values.
     */
    private int request_time;

    public int getCan_answer_count() {
        return can_answer_count;
    }

    public void setCan_answer_count(int can_answer_count) {
        this.can_answer_count = can_answer_count;
    }

    public int getGet_answer_count() {
        return get_answer_count;
    }

    public void setGet_answer_count(int get_answer_count) {
        this.get_answer_count = get_answer_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRequest_time() {
        return request_time;
    }

    public void setRequest_time(int request_time) {
        this.request_time = request_time;
    }
}
