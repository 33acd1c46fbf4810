/*
 * Carries one task's state, progress, reward and timing, read through getters only.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

/**
 * A task. status: -1 not startable, 0 in progress, 1 reward ready, 10 done. Times in seconds.
 */
public class TaskInfoBean {
    private int tid;
    private int task_type;
    private int status;
    /**
     * Progress is finished_count out of task_count. For example, 2 of 5 gives 40% once multiplied
     * by 100 before dividing. Guard against a task_count of 0 before dividing.
     */
    private int task_count;
    private int finished_count;
    private int reward_intergral;
    private String task_name;
    private String task_icon;
    private String description;
    /**
     * gameid and game_type are Strings, not ints, so compare them with equals.
     */
    private String gameid;
    private String game_type;
    /**
     * endtime and count_down are longs. Multiply them as long when converting seconds to
     * milliseconds so the product does not overflow.
     */
    private long endtime;
    private long count_down;

    public int getTid() {
        return tid;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getStatus() {
        return status;
    }

    public int getTask_count() {
        return task_count;
    }

    public int getFinished_count() {
        return finished_count;
    }

    public int getReward_intergral() {
        return reward_intergral;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public String getDescription() {
        return description;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGame_type() {
        return game_type;
    }

    public long getEndtime() {
        return endtime;
    }

    public long getCount_down() {
        return count_down;
    }
}
