/*
 * Models one question's detail: a GameinfoBean, a UserinfoBean, a QuestionInfoBean, an int
 * can_answer and a list of AnswerListBean replies. The four nested classes are static, so each can
 * be built without a QuestionDetailBean. Every object field starts as null and every numeric field
 * as 0 until its setter runs. Nothing here links the parts. For example, question_count, a_count
 * and the size of answer_list are each set separately and may disagree.
 */
package com.quavizo.btgame.model.bean.innerbean.question;

import java.util.List;

public class QuestionDetailBean {

    private GameinfoBean gameinfo;
    private UserinfoBean userinfo;
    /**
     * Inside this class, the name resolves to the nested static QuestionInfoBean declared below,
     * not the package-level class of the same name. This one has a String a_count and no
     * verify_status or answer_list.
     */
    private QuestionInfoBean question_info;
    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged. No method here
     * maps it to true or false.
     */
    private int can_answer;
    /**
     * Null until setAnswer_list is called. Nothing here sorts entries by add_time or removes
     * duplicates.
     */
    private List<AnswerListBean> answer_list;

    public GameinfoBean getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(GameinfoBean gameinfo) {
        this.gameinfo = gameinfo;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * 能否回复
     */
    public int getCan_answer() {
        return can_answer;
    }

    /**
     * 能否回复
     */
    public void setCan_answer(int can_answer) {
        this.can_answer = can_answer;
    }

    public QuestionInfoBean getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(QuestionInfoBean question_info) {
        this.question_info = question_info;
    }

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * Every field here is a String, including gameid and question_count. Any numeric use needs
     * parsing by the caller, and that parsing fails there on non-numeric text.
     */
    public static class GameinfoBean {
        private String game_type;
        private String gamename;
        private String gameid;
        private String gameicon;
        private String question_count;

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public String getGameicon() {
            return gameicon;
        }

        public void setGameicon(String gameicon) {
            this.gameicon = gameicon;
        }

        public String getQuestion_count() {
            return question_count;
        }

        public void setQuestion_count(String question_count) {
            this.question_count = question_count;
        }
    }

    /**
     * Shares uid, nickname, icon and the five level fields with AnswerListBean, but the two
     * classes have no common type. Code that handles both must read each one separately.
     */
    public static class UserinfoBean {
        private String uid;
        private String user_nickname;
        private String user_icon;
        /**
         * Five independent int levels, each starting at 0. No method combines or caps them.
         */
        private int user_level;
        private int pay_level;
        private int sign_level;
        private int comment_level;
        private int answer_level;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public int getPay_level() {
            return pay_level;
        }

        public void setPay_level(int pay_level) {
            this.pay_level = pay_level;
        }

        public int getSign_level() {
            return sign_level;
        }

        public void setSign_level(int sign_level) {
            this.sign_level = sign_level;
        }

        public int getComment_level() {
            return comment_level;
        }

        public void setComment_level(int comment_level) {
            this.comment_level = comment_level;
        }

        public int getAnswer_level() {
            return answer_level;
        }

        public void setAnswer_level(int answer_level) {
            this.answer_level = answer_level;
        }
    }

    /**
     * Separate from the package-level QuestionInfoBean. Here qid, a_count and content are Strings.
     */
    public static class QuestionInfoBean {
        private String qid;
        private String a_count;
        private String content;
        /**
         * Held as a long, so values past the int range fit without overflow.
         */
        private long last_answer_time;

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getA_count() {
            return a_count;
        }

        public void setA_count(String a_count) {
            this.a_count = a_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getLast_answer_time() {
            return last_answer_time;
        }

        public void setLast_answer_time(long last_answer_time) {
            this.last_answer_time = last_answer_time;
        }
    }

    /**
     * One reply entry. The user's uid, nickname, icon and five level fields sit directly on the
     * entry rather than in a nested UserinfoBean, alongside the reply content, add_time and
     * reward_intergral.
     */
    public static class AnswerListBean {

        private String uid;
        /**
         * A long, like last_answer_time, so the two can be compared without conversion.
         */
        private long add_time;
        private String user_nickname;
        private String user_icon;
        private int user_level;
        /**
         * Starts at 0 when never set, and callers cannot tell that apart from an explicit reward
         * of 0.
         */
        private int reward_intergral;
        private int pay_level;
        private int sign_level;
        private int comment_level;
        private int answer_level;
        private String content;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public int getPay_level() {
            return pay_level;
        }

        public void setPay_level(int pay_level) {
            this.pay_level = pay_level;
        }

        public int getSign_level() {
            return sign_level;
        }

        public void setSign_level(int sign_level) {
            this.sign_level = sign_level;
        }

        public int getComment_level() {
            return comment_level;
        }

        public void setComment_level(int comment_level) {
            this.comment_level = comment_level;
        }

        public int getAnswer_level() {
            return answer_level;
        }

        public void setAnswer_level(int answer_level) {
            this.answer_level = answer_level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReward_intergral() {
            return reward_intergral;
        }

        public void setReward_intergral(int reward_intergral) {
            this.reward_intergral = reward_intergral;
        }
    }
}
