/*
 * Holds a question's qid, verify_status, content, int a_count, long last_answer_time and a list of
 * answer strings, each with a plain getter and setter. Object fields start as null and numeric
 * fields as 0.
 */
package com.quavizo.btgame.model.bean.innerbean.question;

import java.util.List;

public class QuestionInfoBean {

    private String qid;
    /**
     * A String, so callers compare it as text rather than as a number.
     */
    private String verify_status;
    private String content;
    /**
     * Set independently of answer_list, so a_count need not equal answer_list.size().
     */
    private int a_count;
    private long last_answer_time;
    /**
     * Holds plain strings, unlike the AnswerListBean entries in QuestionDetailBean, and stays null
     * until set.
     */
    private List<String> answer_list;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<String> answer_list) {
        this.answer_list = answer_list;
    }

    public int getA_count() {
        return a_count;
    }

    public void setA_count(int a_count) {
        this.a_count = a_count;
    }

    public long getLast_answer_time() {
        return last_answer_time;
    }

    public void setLast_answer_time(long last_answer_time) {
        this.last_answer_time = last_answer_time;
    }
}
