/*
 * Holds two lists of LabelInfoBean entries, user_labels and labels_list, together with two int
 * values, labels_length and label_max_length.
 */
package com.quavizo.btgame.model.bean.user;

import java.util.List;

public class CommunityLabelBean {
    private List<LabelInfoBean> user_labels;
    private List<LabelInfoBean> labels_list;
    /**
     * Neither int is enforced here: the setters accept any value and the lists can hold any number
     * of entries, so any check against these values must happen in the caller.
     */
    private int labels_length;
    private int label_max_length;

    public List<LabelInfoBean> getUser_labels() {
        return user_labels;
    }

    public void setUser_labels(List<LabelInfoBean> user_labels) {
        this.user_labels = user_labels;
    }

    public List<LabelInfoBean> getLabels_list() {
        return labels_list;
    }

    public void setLabels_list(List<LabelInfoBean> labels_list) {
        this.labels_list = labels_list;
    }

    public int getLabels_length() {
        return labels_length;
    }

    public void setLabels_length(int labels_length) {
        this.labels_length = labels_length;
    }

    public int getLabel_max_length() {
        return label_max_length;
    }

    public void setLabel_max_length(int label_max_length) {
        this.label_max_length = label_max_length;
    }
}
