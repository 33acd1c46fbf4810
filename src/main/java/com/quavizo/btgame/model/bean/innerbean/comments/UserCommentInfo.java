/*
 * Pairs one TopInfo object with a list of GameInfoBean.CommentListBean entries. Each is held by
 * reference and replaced whole through its setter.
 */
package com.quavizo.btgame.model.bean.innerbean.comments;

import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

public class UserCommentInfo {

    /**
     * TopInfo resolves from this same package, since no import names it.
     */
    private TopInfo top_info;
    private List<GameInfoBean.CommentListBean> comment_list;

    public TopInfo getTop_info() {
        return top_info;
    }

    public void setTop_info(TopInfo top_info) {
        this.top_info = top_info;
    }

    public List<GameInfoBean.CommentListBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<GameInfoBean.CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }
}
