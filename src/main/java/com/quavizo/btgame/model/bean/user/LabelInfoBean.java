package com.quavizo.btgame.model.bean.user;

/**
 * A personal label; label_type groups labels into pages.
 */
public class LabelInfoBean {
    private int label_id;
    private int label_type;
    private String label_name;

    public int getLabel_id() {
        return label_id;
    }

    public int getLabel_type() {
        return label_type;
    }

    public String getLabel_name() {
        return label_name;
    }
}
