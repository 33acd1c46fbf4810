/*
 * Models the Q&A center answer as a root object with three nested types. UserinfoBean is the
 * profile, QuestionAnswerInfoBean is the one record type behind both the asked and the answered
 * lists, and GameInfoBean lists the games open to answers. No field is initialized here, so each
 * list is null until it is filled, and callers should check before iterating.
 */
package com.quavizo.btgame.model.bean.innerbean.question;

import java.util.List;

/**
 * The user's Q&A center: his questions and answers, and games he can answer about.
 */
public class UserQuestionAnswerBean {
    private UserinfoBean userinfo;
    /**
     * Questions the user asked. They share QuestionAnswerInfoBean with the answered list, so
     * is_answered and last_answer_time are present on both.
     */
    private List<QuestionAnswerInfoBean> user_question_list;
    /**
     * Questions the user answered, in the same record type as the asked list.
     */
    private List<QuestionAnswerInfoBean> user_answer_question_list;
    private List<GameInfoBean> can_answer_game_list;
    /**
     * Held as an int rather than a list; this class gives the value no meaning of its own.
     */
    private int more_answer_game_list;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<QuestionAnswerInfoBean> getUser_question_list() {
        return user_question_list;
    }

    public List<QuestionAnswerInfoBean> getUser_answer_question_list() {
        return user_answer_question_list;
    }

    public List<GameInfoBean> getCan_answer_game_list() {
        return can_answer_game_list;
    }

    public int getMore_answer_game_list() {
        return more_answer_game_list;
    }

    /**
     * A game the user can answer about, with how many questions it has.
     */
    public static class GameInfoBean {
        private String gameid;
        private String gamename;
        private String gameicon;
        private int question_count;

        public String getGameid() {
            return gameid;
        }

        /**
         * The only setter in the whole bean, so gameid is the one field a caller can overwrite
         * after the object is filled.
         */
        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getQuestion_count() {
            return question_count;
        }
    }

    /**
     * A question (with the user's answer, when he answered it). Times in seconds; verify_status -1 rejected.
     */
    public static class QuestionAnswerInfoBean {
        private String qid;
        private String gamename;
        private String gameicon;
        private String content;
        private int a_count;
        private int is_answered;
        /**
         * The reward as a whole number in an int.
         */
        private int reward_intergral;
        private int verify_status;
        private long add_time;
        /**
         * Held as long, like add_time, so that converting to milliseconds does not overflow. For
         * example, 1,700,000,000 s × 1000 is far beyond the int range.
         */
        private long last_answer_time;

        public String getQid() {
            return qid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getContent() {
            return content;
        }

        public int getA_count() {
            return a_count;
        }

        public int getIs_answered() {
            return is_answered;
        }

        public int getReward_intergral() {
            return reward_intergral;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public long getAdd_time() {
            return add_time;
        }

        public long getLast_answer_time() {
            return last_answer_time;
        }
    }

    /**
     * The user's profile at the top of the Q&A center, with separate verify counts for questions
     * and for answers.
     */
    public static class UserinfoBean {
        private String user_icon;
        private String user_nickname;
        private int user_level;
        private int question_verify_count;
        private int answer_verify_count;

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public int getUser_level() {
            return user_level;
        }

        public int getQuestion_verify_count() {
            return question_verify_count;
        }

        public int getAnswer_verify_count() {
            return answer_verify_count;
        }
    }
}
