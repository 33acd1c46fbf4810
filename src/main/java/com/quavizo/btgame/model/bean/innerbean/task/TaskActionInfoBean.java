/*
 * Pairs a task's dialog texts and button action codes with the TaskInfoBean they belong to. Most
 * fields have setters, so a caller can fill in or override texts, actions and the type after
 * loading. tid and action_without_dialog have only getters and stay as loaded.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

/**
 * The tip dialog of a task, read from assets/json/task_tips_list.json by tid. The button actions are
 * handled by the task page; isShowDialog 1 shows the dialog, otherwise action_without_dialog runs.
 */
public class TaskActionInfoBean {
    private int tid;
    private int task_type;
    /**
     * btnTxt1Action goes with btnTxt1 and btnTxt2Action with btnTxt2. Setting a text without its
     * action leaves that action at the int default 0.
     */
    private int btnTxt1Action;
    private int btnTxt2Action;
    /**
     * Only read through its getter; no setter exists, so the loaded value is the one used.
     */
    private int action_without_dialog;
    /**
     * Public and without a getter, unlike every other field, so readers access it directly.
     * setIsShowDialog is the only method that writes it.
     */
    public int isShowDialog;
    private String taskTipTitle;
    private String taskTipProcess;
    private String btnTxt1;
    private String btnTxt2;
    /**
     * Null until setTaskInfoBean attaches the task this tip describes. Check it before reading
     * status or counts through it.
     */
    private TaskInfoBean taskInfoBean;

    public int getTid() {
        return tid;
    }

    public int getTask_type() {
        return task_type;
    }

    /**
     * Lets a caller replace the task_type loaded with the tip.
     */
    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getBtnTxt1Action() {
        return btnTxt1Action;
    }

    public void setBtnTxt1Action(int btnTxt1Action) {
        this.btnTxt1Action = btnTxt1Action;
    }

    public int getBtnTxt2Action() {
        return btnTxt2Action;
    }

    public void setBtnTxt2Action(int btnTxt2Action) {
        this.btnTxt2Action = btnTxt2Action;
    }

    public int getAction_without_dialog() {
        return action_without_dialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public String getTaskTipTitle() {
        return taskTipTitle;
    }

    public void setTaskTipTitle(String taskTipTitle) {
        this.taskTipTitle = taskTipTitle;
    }

    public String getTaskTipProcess() {
        return taskTipProcess;
    }

    public void setTaskTipProcess(String taskTipProcess) {
        this.taskTipProcess = taskTipProcess;
    }

    public String getBtnTxt1() {
        return btnTxt1;
    }

    public void setBtnTxt1(String btnTxt1) {
        this.btnTxt1 = btnTxt1;
    }

    public String getBtnTxt2() {
        return btnTxt2;
    }

    public void setBtnTxt2(String btnTxt2) {
        this.btnTxt2 = btnTxt2;
    }

    public TaskInfoBean getTaskInfoBean() {
        return taskInfoBean;
    }

    public void setTaskInfoBean(TaskInfoBean taskInfoBean) {
        this.taskInfoBean = taskInfoBean;
    }
}
