/*
 * Pairs an int intergral value with a list of TaskInfoBean entries; the setter keeps the caller's
 * list reference, and getList returns null until a list is set.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

import java.util.List;

public class TaskTypeBean {
    private int intergral;
    private List<TaskInfoBean> list;

    public int getIntergral() {
        return intergral;
    }

    public void setIntergral(int intergral) {
        this.intergral = intergral;
    }

    public List<TaskInfoBean> getList() {
        return list;
    }

    public void setList(List<TaskInfoBean> list) {
        this.list = list;
    }
}
