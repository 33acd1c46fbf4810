/*
 * Carries eight fields about one comment entry, cid, gameid, gamename, release_time,
 * verify_status, reason, is_modify and game_type, each with a plain getter and setter.
 */
package com.quavizo.btgame.model.bean.innerbean.comments;

public class CommentVerifyBean {

    /**
     * cid, gameid, release_time and game_type are Strings, so ids and times compare as text and
     * any parsing falls to callers.
     */
    private String cid;
    private String gameid;
    private String gamename;
    private String release_time;
    /**
     * verify_status and is_modify are ints that default to 0, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int verify_status;
    private String reason;
    private int is_modify;
    private String game_type;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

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

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getIs_modify() {
        return is_modify;
    }

    public void setIs_modify(int is_modify) {
        this.is_modify = is_modify;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }
}
