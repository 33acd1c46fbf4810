/*
 * Wraps a single int, like_shift, with a getter and setter. It is 0 until set.
 */
package com.quavizo.btgame.model.bean.innerbean.comments;

public class CommentLikeResultsBean {

    private int like_shift;

    public int getLike_shift() {
        return like_shift;
    }

    public void setLike_shift(int like_shift) {
        this.like_shift = like_shift;
    }
}
