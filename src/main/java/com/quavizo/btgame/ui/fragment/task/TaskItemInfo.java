/*
 * Holds the display data for one task row: a task type fixed when the object is built, plus title,
 * description, progress, reward count, icon resource and status, each set and read through plain
 * accessors.
 */
package com.quavizo.btgame.ui.fragment.task;

public class TaskItemInfo {
    private int taskType;
    private String title;
    /**
     * Fields left unset keep Java defaults, null for the strings and 0 for the ints, so a new
     * instance reads as status 0 (unfinished) rather than -1 until setStatus is called.
     */
    private String description;
    private int progress;
    private int rewardCount;
    private int iconRes;
    /** -1 no status shown, 0 unfinished, 1 finished. */
    private int status;

    /**
     * The task type is the only value given at construction, and there is no setter for it, so it
     * cannot change afterwards.
     */
    public TaskItemInfo(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
