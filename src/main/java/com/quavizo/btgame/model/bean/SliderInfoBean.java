package com.quavizo.btgame.model.bean;

/**
 * A banner: picture, title, and where a tap jumps (page_type and param). The discount home page opens url as a game id.
 */
public class SliderInfoBean {
    private String title;
    private String pic;
    private String url;
    private String page_type;
    private AppJumpInfoBean.ParamBean param;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getPage_type() {
        return page_type;
    }

    public AppJumpInfoBean.ParamBean getParam() {
        return param;
    }
}
