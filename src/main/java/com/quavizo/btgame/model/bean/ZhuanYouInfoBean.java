/*
 * Holds one entry of the lists in UserZhuanYouBean: payload fields such as ids, game names, status
 * and totals, plus an isBridgeCard flag that is not in the sample payload. The payload fields are
 * plain get/set pairs. The flag starts false, and UserZhuanYouBean.getRollout_list sets it to true
 * for each rollout_list entry, so where nothing else sets it, the flag marks entries that came
 * from rollout_list.
 */
package com.quavizo.btgame.model.bean;

//{"roll_list":[],"rollout_list":[{"id":"4","roll_expire_time":"0",
// "roll_status":2,"rollout_gameid":"1096","rollout_gamename":"21点",
// "rollin_gameid":"0","rollin_gamename":"S1","remain_total":"7","gamecoin":1,"rollout_total":"1"}]}

//网游公益服
public class ZhuanYouInfoBean {

    /**
     * Defaults to false, so roll_list entries read false unless a caller sets the flag.
     */
    private boolean isBridgeCard = false;

    /**
     * This class never branches on the flag; it only stores and returns it.
     */
    public boolean isBridgeCard() {
        return isBridgeCard;
    }

    public void setBridgeCard(boolean bridgeCard) {
        isBridgeCard = bridgeCard;
    }

    /**
     * id : 2
     * roll_expire_time : 1514908799
     * roll_status : 1            已失效0   未使用1   已使用2
     * rollout_gameid : 5
     * rollout_gamename : 攻城拔寨之寇
     * rollin_gamename : S8
     * remain_total : 4
     */
    /**
     * id : 2
     * roll_expire_time : 1514908799
     * roll_status : 1            已失效0   未使用1   已使用2
     * rollout_gameid : 5
     * rollout_gamename : 攻城拔寨之寇
     * gamecoin:1
     * rollout_total:1
     * rollin_gameid:0*卡券时此参数为0
     * rollin_gamename : S8
     * type:0|1|2
     * pay_total:10
     * got_total:10;
     * client_mark:2.6.0;
     * remain_total:4
     */

    private String id;
    private String roll_expire_time;
    /**
     * roll_status is a String, so comparisons against its listed codes must use text such as "1",
     * not an int.
     */
    private String roll_status;
    private String rollout_gameid;
    private String rollout_gamename;
    private String rollin_gamename;
    /**
     * remain_total (an int) and pay_total (a float) read 0 until set. got_total and rollin_total
     * are Strings and read null until set.
     */
    private int remain_total;
    private String gamecoin;
    private String rollin_total;
    private float pay_total;
    private String rollin_gameid;
    private String client_mark;
    private String got_total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoll_expire_time() {
        return roll_expire_time;
    }

    public void setRoll_expire_time(String roll_expire_time) {
        this.roll_expire_time = roll_expire_time;
    }

    public String getRoll_status() {
        return roll_status;
    }

    public void setRoll_status(String roll_status) {
        this.roll_status = roll_status;
    }

    public String getRollout_gamename() {
        return rollout_gamename;
    }

    public void setRollout_gamename(String rollout_gamename) {
        this.rollout_gamename = rollout_gamename;
    }

    public String getRollin_gamename() {
        return rollin_gamename;
    }

    public void setRollin_gamename(String rollin_gamename) {
        this.rollin_gamename = rollin_gamename;
    }

    public int getRemain_total() {
        return remain_total;
    }

    public void setRemain_total(int remain_total) {
        this.remain_total = remain_total;
    }


    public String getGamecoin() {
        return gamecoin;
    }

    public void setGamecoin(String gamecoin) {
        this.gamecoin = gamecoin;
    }

    public String getRollout_gameid() {
        return rollout_gameid;
    }

    public void setRollout_gameid(String rollout_gameid) {
        this.rollout_gameid = rollout_gameid;
    }

    /**
     * Returns a float, so an amount such as 10.1 comes back as the nearest float value rather than
     * as an exact decimal.
     */
    public float getPay_total() {
        return pay_total;
    }

    public void setPay_total(float pay_total) {
        this.pay_total = pay_total;
    }

    public String getRollin_gameid() {
        return rollin_gameid;
    }

    public void setRollin_gameid(String rollin_gameid) {
        this.rollin_gameid = rollin_gameid;
    }

    public String getRollin_total() {
        return rollin_total;
    }

    public void setRollin_total(String rollin_total) {
        this.rollin_total = rollin_total;
    }

    public String getClient_mark() {
        return client_mark;
    }

    public void setClient_mark(String client_mark) {
        this.client_mark = client_mark;
    }

    public String getGot_total() {
        return got_total;
    }

    public void setGot_total(String got_total) {
        this.got_total = got_total;
    }
}
