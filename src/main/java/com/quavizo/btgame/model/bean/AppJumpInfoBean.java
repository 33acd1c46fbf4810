package com.quavizo.btgame.model.bean;

/**
 * A server-driven jump: page_type names the target page, param carries what that page needs.
 */
public class AppJumpInfoBean {
    private String page_type;
    private ParamBean param;

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * Arguments of a jump. Only the keys the target page needs are filled.
     */
    public static class ParamBean {
        private String gameid;
        private String game_type;
        private String newsid;
        private String target_url;

        public String getGameid() {
            return gameid;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getTarget_url() {
            return target_url;
        }
    }
}
