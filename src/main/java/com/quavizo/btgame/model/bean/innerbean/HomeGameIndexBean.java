/*
 * Carries the lists and counters for a home screen: slider entries, many game lists, notice and
 * popup entries, scrolling data and three maximum game ids. Most getters and setters pair on one
 * field. Five getters instead return jingxuan_list, remen_list or zuixin_list, which this class
 * never assigns, so callers must know which field a getter actually reads.
 */
package com.quavizo.btgame.model.bean.innerbean;

import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.RollDataBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;

import java.util.List;

public class HomeGameIndexBean {
    private List<SliderInfoBean> lunbotu;//轮播图
    private List<GameInfoBean> gengduoyouxi;
    private List<TemporaryBean> fuli_list;
    private List<GameInfoBean> gamelist;
    private List<GameInfoBean> game_history;
    private List<GameInfoBean> remen;
    private List<GameInfoBean> xinshangjia;
    private List<GameInfoBean> paihangbang;
    private List<GameInfoBean> meizhouremen;
    private List<GameInfoBean> jingpin;
    private List<GameInfoBean> zuixinshangjia;

    private List<IndexAdBean> gonggaokuaibao;
    private List<IndexAdBean> chapingguanggao;
    private List<RollDataBean> tixiangundong;

    /**
     * fuli_count is stored on its own and is not derived from the size of fuli_list, so the two
     * can disagree.
     */
    private int fuli_count;

    /**
     * These three lists have getters but no setters here, so they stay null unless filled from
     * outside the class. Five other getters return them as well.
     */
    private List<GameInfoBean> jingxuan_list;
    private List<GameInfoBean> remen_list;//热门游戏
    private List<GameInfoBean> zuixin_list;


    /**
     * max_gameid has only a getter, while h5_max_gameid and zk_max_gameid have both accessors. All
     * three are 0 until set.
     */
    private int max_gameid;
    private int h5_max_gameid;
    private int zk_max_gameid;

    public int getH5_max_gameid() {
        return h5_max_gameid;
    }

    public void setH5_max_gameid(int h5_max_gameid) {
        this.h5_max_gameid = h5_max_gameid;
    }

    public int getZk_max_gameid() {
        return zk_max_gameid;
    }

    public void setZk_max_gameid(int zk_max_gameid) {
        this.zk_max_gameid = zk_max_gameid;
    }

    /**
     * Returns zuixin_list, not xinshangjia, so a list passed to setXinshangjia does not come back
     * here. getZuixinshangjia returns the same list.
     */
    public List<GameInfoBean> getXinshangjia() {
        return zuixin_list;
    }

    public void setXinshangjia(List<GameInfoBean> xinshangjia) {
        this.xinshangjia = xinshangjia;
    }

    /**
     * Returns remen_list rather than the remen field that setRemen writes, so getRemen and
     * getRemen_list expose the one list held in remen_list.
     */
    public List<GameInfoBean> getRemen() {
        return remen_list;
    }

    public void setRemen(List<GameInfoBean> remen) {
        this.remen = remen;
    }

    public List<GameInfoBean> getPaihangbang() {
        return paihangbang;
    }

    public void setPaihangbang(List<GameInfoBean> paihangbang) {
        this.paihangbang = paihangbang;
    }

    public List<IndexAdBean> getGonggaokuaibao() {
        return gonggaokuaibao;
    }

    public void setGonggaokuaibao(List<IndexAdBean> gonggaokuaibao) {
        this.gonggaokuaibao = gonggaokuaibao;
    }

    public List<IndexAdBean> getChapingguanggao() {
        return chapingguanggao;
    }

    public void setChapingguanggao(List<IndexAdBean> chapingguanggao) {
        this.chapingguanggao = chapingguanggao;
    }

    public List<RollDataBean> getTixiangundong() {
        return tixiangundong;
    }

    public void setTixiangundong(List<RollDataBean> tixiangundong) {
        this.tixiangundong = tixiangundong;
    }

    public List<GameInfoBean> getJingpin() {
        return jingpin;
    }

    public void setJingpin(List<GameInfoBean> jingpin) {
        this.jingpin = jingpin;
    }

    /**
     * Returns zuixin_list, the same list as getXinshangjia and getZuixin_list, not zuixinshangjia.
     */
    public List<GameInfoBean> getZuixinshangjia() {
        return zuixin_list;
    }

    public void setZuixinshangjia(List<GameInfoBean> zuixinshangjia) {
        this.zuixinshangjia = zuixinshangjia;
    }

    /**
     * Returns jingxuan_list, which getGengduoyouxi and getJingxuan_list also return.
     * setMeizhouremen writes meizhouremen, which no getter here reads.
     */
    public List<GameInfoBean> getMeizhouremen() {
        return jingxuan_list;
    }

    public void setMeizhouremen(List<GameInfoBean> meizhouremen) {
        this.meizhouremen = meizhouremen;
    }

    public List<SliderInfoBean> getLunbotu() {
        return lunbotu;
    }

    public void setLunbotu(List<SliderInfoBean> lunbotu) {
        this.lunbotu = lunbotu;
    }

    /**
     * Also returns jingxuan_list. setGengduoyouxi writes gengduoyouxi, which no getter reads.
     */
    public List<GameInfoBean> getGengduoyouxi() {
        return jingxuan_list;
    }

    public void setGengduoyouxi(List<GameInfoBean> gengduoyouxi) {
        this.gengduoyouxi = gengduoyouxi;
    }

    public List<TemporaryBean> getFuli_list() {
        return fuli_list;
    }

    public void setFuli_list(List<TemporaryBean> fuli_list) {
        this.fuli_list = fuli_list;
    }

    public List<GameInfoBean> getGamelist() {
        return gamelist;
    }

    public void setGamelist(List<GameInfoBean> gamelist) {
        this.gamelist = gamelist;
    }

    public int getFuli_count() {
        return fuli_count;
    }

    public void setFuli_count(int fuli_count) {
        this.fuli_count = fuli_count;
    }

    public List<GameInfoBean> getGame_history() {
        return game_history;
    }

    public void setGame_history(List<GameInfoBean> game_history) {
        this.game_history = game_history;
    }

    public List<GameInfoBean> getJingxuan_list() {
        return jingxuan_list;
    }

    public List<GameInfoBean> getRemen_list() {
        return remen_list;
    }

    public List<GameInfoBean> getZuixin_list() {
        return zuixin_list;
    }

    public int getMax_gameid() {
        return max_gameid;
    }
}
