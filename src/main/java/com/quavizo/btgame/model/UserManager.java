/*
 * Holds the one in-memory logged-in user and tells observers whenever it is replaced, merged or
 * cleared. setUserInfo, updateUserInfo and logout all end in notifyUserChanged, which starts an
 * asynchronous hide-info request and then notifies observers with the current user. Replacing the
 * user also writes or clears login keys in one settings store and resets the API channel. A
 * separate settings store holds the recently used usernames, newest first, through the save,
 * replace and read methods.
 */
package com.quavizo.btgame.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * @Package: com.quavizo.btgame.model
 * @Description: 用户管理者
 */
public class UserManager extends Observable {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so a half-built instance
     * is never seen by another thread.
     */
    private volatile static UserManager instance;
    /**
     * Null means logged out; isLoggedIn, isMobileBound and setIdentity all branch on it.
     */
    private volatile UserInfoBean userInfo;

    /**
     * Applied only when reading in getRecentUserNames; saving never trims, so the stored list can
     * hold more than five names.
     */
    private final int maxRecentNames = 5;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public synchronized UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole user object. A non-null user saves its username and auth under
     * "BTGame_GeneralSettings". Null removes those same username and auth keys and the
     * "lastUserName" and "lastPassword" keys instead.
     * The field is assigned first so observers notified at the end get the new value.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // Set on every replacement, logout included; updateUserInfo never touches it.
        AppGlobals.sUserReplacedSinceInfoAnswer = true;
        final PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        if (userInfo != null) {
            preferenceStore.put("last_login_username", userInfo.getUsername());
            preferenceStore.put("auth", userInfo.getAuth());
        } else {
            preferenceStore.remove("lastUserName");
            preferenceStore.remove("lastPassword");
            preferenceStore.remove("last_login_username");
            preferenceStore.remove("auth");
        }
        // The channel follows the user's tgid while logged in and falls back to
        // ApiUtils.readChannel() after logout.
        ApiUtils.setChannel(userInfo == null ? ApiUtils.readChannel() : userInfo.getTgid());
        notifyUserChanged();
    }

    /**
     * Merges into the held object in place, so code already holding that reference sees the new
     * values. Only the setters listed are copied. Unlike setUserInfo it writes no preferences. A
     * null argument only works while no user is held; otherwise the first getter call throws
     * NullPointerException.
     */
    public void updateUserInfo(UserInfoBean userInfo) {
        if (this.userInfo == null) {
            this.userInfo = userInfo;
        } else {
            this.userInfo.setUid(userInfo.getUid());
            this.userInfo.setUsername(userInfo.getUsername());
            this.userInfo.setChongzhi(userInfo.getChongzhi());
            this.userInfo.setPingtaibi(userInfo.getPingtaibi());
            this.userInfo.setGold(userInfo.getGold());
            this.userInfo.setTgid(userInfo.getTgid());
            this.userInfo.setMob(userInfo.getMob());
            this.userInfo.setAuth(userInfo.getAuth());
            this.userInfo.setToken(userInfo.getToken());
            this.userInfo.setUser_nickname(userInfo.getUser_nickname());
            this.userInfo.setComment_got_total(userInfo.getComment_got_total());
            this.userInfo.setShare_got_total(userInfo.getShare_got_total());
            this.userInfo.setUser_icon(userInfo.getUser_icon());
            this.userInfo.setUser_level(userInfo.getUser_level());
            this.userInfo.setIntergral(userInfo.getIntergral());
            this.userInfo.setPay_level(userInfo.getPay_level());
            this.userInfo.setComment_level(userInfo.getComment_level());
            this.userInfo.setSign_level(userInfo.getSign_level());
            this.userInfo.setAnswer_level(userInfo.getAnswer_level());
            this.userInfo.setReceive_intergral(userInfo.getReceive_intergral());
            this.userInfo.setSfzname(userInfo.getSfzname());
            this.userInfo.setSfzid(userInfo.getSfzid());
            this.userInfo.setHas_pay_pwd(userInfo.getHas_pay_pwd());
            this.userInfo.setRegtime(userInfo.getRegtime());
        }
        ApiUtils.setChannel(userInfo == null ? ApiUtils.readChannel() : userInfo.getTgid());
        notifyUserChanged();
    }

    /**
     * 通知监听者，用户信息已更新
     */
    public void notifyUserChanged() {
        //获取游戏内嵌菜单
        fetchHideInfo();

        // Observers get userInfo, which is null after logout. The fetch above is asynchronous, so
        // they run before the hide info arrives.
        setChanged();
        notifyObservers(userInfo);
    }

    /**
     * 获取被隐藏的游戏信息
     */
    protected void fetchHideInfo() {
        AccountApi.getInstance().appInit(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<HideInfoBean>>() {
                }.getType();
                final BaseBean<HideInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // The check is skipped when nothing is stored yet or the new data is null. In
                    // both cases the code falls through and stores the new value.
                    if (AppGlobals.hideInfo != null && baseBean.getData() != null) {
                        // Despite the variable names these hold toString text.
                        // HideInfoBean.toString leaves out fields such as receive_intergral and
                        // the withdraw flags, so a response that differs only there is treated as
                        // unchanged and dropped.
                        String oldHideInfoBeanHashCode = AppGlobals.hideInfo.toString();
                        Logger.log("oldHideInfoBeanHashCode:" + oldHideInfoBeanHashCode);
                        String newHideInfoBeanHashCode = baseBean.getData().toString();
                        Logger.log("newHideInfoBeanHashCode:" + newHideInfoBeanHashCode);
                        if (oldHideInfoBeanHashCode.equals(newHideInfoBeanHashCode)) {
                            Logger.log("oldHideInfoBeanHashCode.equals(newHideInfoBeanHashCode)");
                            return;
                        }
                    }
                    // A successful response with null data clears the stored hide info and leaves
                    // the game menu as it was.
                    AppGlobals.hideInfo = baseBean.getData();
                    if(baseBean.getData() != null){
                        GameMenuManager.getInstance().update(baseBean.getData().getMenu_data());
                    }
                }
            }
        });
    }

    /**
     * 检测是否已登录
     *
     * @return true : 已登录, false ：未登录
     */
    public boolean isLoggedIn() {
        return userInfo != null;
    }

    /**
     * 检测是否已绑定手机
     *
     * @return true : 已绑定手机, false ：未绑定
     */
    public boolean isMobileBound() {
        if (userInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(userInfo.getMob());
    }

    /**
     * 检测是否已绑定身份认证
     *
     * @return 目前总是返回 false
     */
    public boolean isRealNameVerified() {
        if (userInfo == null) {
            return false;
        }
        // Returns false whether or not a name and ID number are stored on the user.
        return false;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The guard means a second logout writes no preferences and notifies nobody.
        if (isLoggedIn()) {
            setUserInfo(null);
        }
    }

    /**
     * Changes only the in-memory user: nothing is persisted and observers are not notified. It is
     * ignored while logged out.
     */
    public void setIdentity(String name, String card) {
        if (userInfo != null) {
            userInfo.setSfzname(name);
            userInfo.setSfzid(card);
        }
    }

    /**
     * 保存登陆用户名
     *
     * @param userName
     */
    public void saveRecentUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // This is a different store from the one setUserInfo writes.
        final PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "Lehihi_GeneralSettings");
        List<String> oldUserNames = preferenceStore.get("User_Name_List_Tag");
        if (oldUserNames == null) {
            oldUserNames = new LinkedList<>();
        }
        // Removes the first equal entry and then stops, which also avoids continuing the for-each
        // after a removal. Saving "a" into [b, a, c] gives [a, b, c]; saving "d" gives [d, b, a,
        // c].
        for (String oldUserName : oldUserNames) {
            if (oldUserName.equals(userName)) {
                oldUserNames.remove(oldUserName);
                break;
            }
        }
        oldUserNames.add(0, userName);
        preferenceStore.put("User_Name_List_Tag", oldUserNames);
    }

    /**
     * Renames an entry and moves it to the front. For example, replacing "a" with "x" in [b, a, c]
     * gives [x, b, c].
     */
    public void replaceRecentUserName(String oldUserName, String curUserName) {
        if (TextUtils.isEmpty(oldUserName) || TextUtils.isEmpty(curUserName)) {
            return;
        }
        final PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "Lehihi_GeneralSettings");
        List<String> oldUserNames = preferenceStore.get("User_Name_List_Tag");
        if (oldUserNames == null) {
            oldUserNames = new LinkedList<>();
        }
        boolean isFind = false;
        for (String oldName : oldUserNames) {

            // The scan stops at whichever name it meets first. If the new name comes first,
            // nothing is changed.
            if (curUserName.equals(oldName)) {
                return;
            }

            if (oldUserName.equals(oldName)) {
                oldUserNames.remove(oldName);
                isFind = true;
                break;
            }
        }

        // If the old name is absent, nothing is written, even when the new name is not yet in the
        // list.
        if (!isFind) {
            return;
        }
        oldUserNames.add(0, curUserName);
        preferenceStore.put("User_Name_List_Tag", oldUserNames);
    }

    public List<String> getRecentUserNames() {
        final PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "Lehihi_GeneralSettings");
        List<String> oldUserNames = preferenceStore.get("User_Name_List_Tag");
        if (oldUserNames == null) {
            return new LinkedList<>();
        }
        // A stored list of 7 returns a subList view of its first 5 entries, backed by the loaded
        // list.
        if (oldUserNames.size() >= maxRecentNames) {
            return oldUserNames.subList(0, maxRecentNames);
        }
        return oldUserNames;
    }

    public String getLastUserName() {
        final PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "Lehihi_GeneralSettings");
        List<String> oldUserNames = preferenceStore.get("User_Name_List_Tag");
        if (oldUserNames != null && oldUserNames.size() > 0) {
            return oldUserNames.get(0);
        }
        // An empty string, never null, when no name has been saved.
        return "";
    }
}
