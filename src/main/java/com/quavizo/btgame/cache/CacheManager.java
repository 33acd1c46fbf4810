/*
 * Singleton that locates this app's folders under external storage and reads and writes cached
 * entries in them through FileCache. Record beans go to the download cache folder keyed by their
 * content, and JSON strings and ints go to the jsonData folder under caller keys. User beans go to
 * a per-name user folder, alongside an '&'-joined list of their usernames. Every directory getter
 * builds its path fresh and creates missing folders, so callers need no setup call before reading
 * or writing.
 */
package com.quavizo.btgame.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.sdk.db.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 缓存文件管理
 */
public class CacheManager {

    //首页缓存key
    public static final String HOME_INDEX_DATA_NEW="HOME_INDEX_DATA_NEW";
    public static final String HOME_INDEX_DATA_HOT="HOME_INDEX_DATA_HOT";
    public static final String HOME_INDEX_DATA_BOUTIQUE="HOME_INDEX_DATA_BOUTIQUE";
    public static final String HOME_INDEX_ALL_DATA="HOME_INDEX_ALL_DATA";

    public static final String HOME_DISCOUNT_INDEX_DATA="HOME_DISCOUNT_INDEX_DATA";

    public static final String HOME_TAB_DISCOUNT_INDEX_DATA="HOME_TAB_DISCOUNT_INDEX_DATA";
    public static final String HOME_DISCOUNT_FREE_RECHARGE_DATA="HOME_DISCOUNT_FREE_RECHARGE_DATA";

    public static final String HOME_TAB_H5_INDEX_DATA="HOME_TAB_H5_INDEX_DATA";

    public static final String HOME_TAB_SIGNLE_INDEX_DATA="HOME_TAB_SIGNLE_INDEX_DATA";

    /**
     * Top-level folder name under external storage for every path except those from
     * getUserCacheDir and getAppCacheDir.
     */
    private String rootDirName = "btGame";

    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {

        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }

            }
        }
        return instance;
    }

    /**
     * Stores the whole bean under its content string as the key, so two beans with equal content
     * overwrite each other; getCachedModel needs that same string back.
     */
    public void cacheModel(RecordBean cache) {
        FileCache.of(getDownloadCacheDir()).put(cache.getContent(), cache);
    }

    public RecordBean getCachedModel(String filePath) {
        return (RecordBean) FileCache.of(getDownloadCacheDir()).getAsObject(filePath);
    }

    public void cacheJson(String key, String json) {
        Logger.log("cache data -------cache key："+key+"\njson="+json);
        FileCache.of(getJsonDataDir()).put(key, json);
    }

    public String getCachedJson(String filePath) {
        String json=FileCache.of(getJsonDataDir()).getAsString(filePath);
        Logger.log("get cache data -------cache key："+filePath+"\njson="+json);
        return json;
    }

    public void removeJson(String key){
        FileCache.of(getJsonDataDir()).remove(key);
    }

    public void cacheInt(String key, int data) {
        Logger.log("cache data -------cache key："+key+"\ndata="+data);
        FileCache.of(getJsonDataDir()).put(key, data);
    }

    /**
     * A missing entry reads as 0, so callers cannot tell an absent key from a stored 0.
     */
    public int getCachedInt(String filePath) {
        Object cached=FileCache.of(getJsonDataDir()).getAsObject(filePath);
        int intData=cached==null?0:(int)cached;
        Logger.log("get cache data -------cache key："+filePath+"\ndata="+intData);
        return intData;
    }

    /**
     * 获得外部储存根路径
     */
    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获得Apk Sava文件路径
     */
    public File getApkSaveDir() {

        // Resolves <external storage>/btGame/saveApk, creating it and any parents when absent; the
        // other btGame getters below follow the same pattern with their own subfolder.
        File dir = new File(new File(getExternalStoragePath(), rootDirName), "saveApk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得下载文件缓存路径
     */
    public File getDownloadCacheDir() {

        File dir = new File(new File(getExternalStoragePath(), rootDirName), "downloadcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得分析实体类路径
     */
    public File getJsonDataDir() {

        File dir = new File(new File(getExternalStoragePath(), rootDirName), "jsonData");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得图片保存路径
     */
    public File getImageDir() {

        File dir = new File(new File(getExternalStoragePath(), rootDirName), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得crash日志路径
     */
    public File getCrashDir() {

        File dir = new File(new File(getExternalStoragePath(), rootDirName), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public File getAppCacheDir(Context context) {
        // Unlike the other getters, this folder sits under the context's external cache dir rather
        // than the btGame root.
        File appCacheDir = new File(context.getExternalCacheDir(), "MY_CACHE_LOCATION");
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public File getUserCacheDir(String dirName) {
        // Rooted at <external storage>/zq_sdk/userCache instead of btGame, with one subfolder per
        // dirName, so each cacheDirName keeps its own username list and beans.
        File dir = new File(new File(getExternalStoragePath(), "zq_sdk"), "userCache");
        File appCacheDir = new File(dir, dirName);
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * Key of the '&'-joined username list, in which each name is followed by '&', for example
     * 'alice&bob&'.
     */
    private static final String USERNAME_CACHE_KEY = "data_cache_username";
    public void cacheUser(UserBean bean,String cacheDirName) {
        String userNames = FileCache.of(getUserCacheDir(cacheDirName)).getAsString(USERNAME_CACHE_KEY);
        userNames = TextUtils.isEmpty(userNames) ? "" : userNames;
        StringBuilder stringBuilder = new StringBuilder(userNames);
        // 用户名以"&"分隔，按完整用户名匹配
        if (!("&" + userNames).contains("&" + bean.getUsername() + "&")) {
            stringBuilder.append(bean.getUsername() + "&");
        } else {
            // Only an already-listed user gets a fresh addTime; a new user keeps whatever addTime
            // the bean arrived with.
            bean.setAddTime(System.currentTimeMillis());
        }
        // The list is rewritten even when unchanged, and the bean is then saved under its
        // username, replacing any earlier bean for that name.
        FileCache.of(getUserCacheDir(cacheDirName)).put(USERNAME_CACHE_KEY, stringBuilder.toString());
        FileCache.of(getUserCacheDir(cacheDirName)).put(bean.getUsername(), bean);

    }


    public void removeUser(String username,String cacheDirName) {
        // Deletes only the bean entry; the name stays in the joined list that getCachedUsers
        // walks.
        FileCache.of(getUserCacheDir(cacheDirName)).remove(username);
    }

    public UserBean getCachedUser(String filePath,String cacheDirName) {
        return (UserBean) FileCache.of(getUserCacheDir(cacheDirName)).getAsObject(filePath);
    }

    public List<UserBean> getCachedUsers(String cacheDirName) {
        List<UserBean> list = new ArrayList<>();

        String userNames = FileCache.of(getUserCacheDir(cacheDirName)).getAsString(USERNAME_CACHE_KEY);
        if (TextUtils.isEmpty(userNames)) {
            return list;
        }
        // Limit -1 keeps trailing empties, so 'alice&bob&' splits into 'alice', 'bob' and an empty
        // last entry; any name whose lookup returns null is skipped below.
        String[] names = userNames.split("&", -1);
        for (int i = 0; i < names.length; i++) {
            UserBean bean = getCachedUser(names[i],cacheDirName);
            if (bean != null) {
                list.add(bean);
            }
        }

        // 按添加时间倒序
        Collections.sort(list, new Comparator<UserBean>() {
            @Override
            public int compare(UserBean o1, UserBean o2) {
                return compareAddTime(o1, o2);
            }

            public int compareAddTime(UserBean o1, UserBean o2) {
                if (o1.getAddTime() < o2.getAddTime()) {
                    return 1;
                } else if (o1.getAddTime() == o2.getAddTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return list;


    }



}
