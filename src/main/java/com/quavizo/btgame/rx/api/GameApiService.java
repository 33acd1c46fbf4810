/*
 * Builds parameter maps for game-related server calls, hands them to one shared ApiRequest client,
 * and returns RxJava Observables that run each call on the io scheduler and deliver the parsed
 * BaseBean on the Android main thread. Each public method puts an "api" key naming the endpoint
 * into a key-sorted TreeMap, along with its own arguments. Some methods let the client parse the
 * response through getParseObservable. Others take the raw response string and pass it to
 * parseResponse, which substitutes a synthetic no_login bean when the body is empty or the client
 * reports an expired login. Callers reach the single instance through getInstance, and setListener
 * forwards a view callback to the client that every method uses.
 */
package com.quavizo.btgame.rx.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.util.common.DeviceUtils;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.HomeNewADBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.FeedBackInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.model.bean.innerbean.message.CommonMessageInfoBean;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.bean.SplashBean;
import com.quavizo.btgame.rx.bean.adinfo.ADInfo;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.bean.rebate.Rebate;
import com.quavizo.btgame.rx.bean.rebate.RebateRecordInfoBean;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.rx.bean.rebate.RebateServerBean;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.listener.ViewModeCallback;
import com.quavizo.btgame.ui.fragment.LoginFragment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏相关接口
 */
public class GameApiService {
    private static final String TAG = "b";
    /**
     * Marked volatile so that, under the Java memory model, a thread that reads a non-null
     * instance in getInstance without taking the lock also sees the object fully constructed.
     */
    private static volatile GameApiService instance;
    /**
     * Created once in the private constructor and shared by every request method. The listener
     * passed to setListener is set on this same client.
     */
    private ApiRequest apiClient;

    private GameApiService() {     apiClient = new ApiRequest(); }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static GameApiService getInstance() {
        if (instance == null) {
            synchronized (GameApiService.class) {
                if (instance == null) {
                    instance = new GameApiService();
                }
            }
        }
        return instance;
    }

    /**
     * 登陆
     * @param username
     * @param password
     * @return
     */
    public Observable<BaseBean<UserInfoBean>> login(String username, String password) {
        // TreeMap iterates keys in ascending order, so this map yields api, client_id, device_id,
        // password, username, v2, whatever order the puts run in.
        Map<String, String> params = new TreeMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        params.put("v2", "1");

        // A new PreferenceStore over the "BTGame_GeneralSettings" file is built on every call, so
        // the client_id sent is whatever is stored at call time.
        String clientId = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings").getString("client_id");
        params.put("client_id", clientId);
        params.put("device_id", DeviceUtils.getDeviceId(AppApplication.getContext()));

        // The anonymous TypeToken subclass captures the full generic type BaseBean<UserInfoBean>,
        // which Gson needs to deserialize the nested data type. subscribeOn moves the request to
        // the io scheduler, and observeOn delivers results on the Android main thread.
        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<UserInfoBean>>(){})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 授权登陆
     * @param username 用户名
     * @param auth 授权码
     * @return
     */
    public Observable<BaseBean<UserInfoBean>> loginByAuth(String username, String auth){
        Map<String, String> params = new TreeMap<>();
        params.put("api", "login_by_auth");
        params.put("username", username);
        params.put("auth", auth);

        // Same client_id and device_id lookup as login, but this request carries an auth value
        // instead of a password and sends no v2 flag.
        String clientId = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings").getString("client_id");
        params.put("client_id", clientId);
        params.put("device_id", DeviceUtils.getDeviceId(AppApplication.getContext()));

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<UserInfoBean>>(){})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取应用初始化信息
     * @return
     */
    public Observable<BaseBean<HideInfoBean>> getAppInit() {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "app_init");
        // username and token are added only when UserManager holds user info. With no logged-in
        // user, the request carries only the api key.
        UserInfoBean mUserInfoBean = UserManager.getInstance().getUserInfo();
        if (mUserInfoBean != null) {
            params.put("username", mUserInfoBean.getUsername());
            params.put("token", mUserInfoBean.getToken());
        }
        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HideInfoBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取启动页信息
     * @return
     */
    public Observable<BaseBean<SplashBean>> getSplashAd() {
        Map<String, String> params = new TreeMap<>();
        // Takes no arguments, so the request consists of the api key alone.
        params.put("api", "app_shanping");

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<SplashBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页扩展信息
     * @return
     */
    public Observable<BaseBean<HomePageInfoBean>> getHomePageInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "get_extends_info");

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomePageInfoBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取意见反馈分类列表
     * @return
     */
    public Observable<BaseBean<List<FeedBackInfoBean>>> getFeedbackCategories(){
        Map<String, String> params = new TreeMap<>();
        // First of the methods that take the raw response string and parse it here through
        // parseResponse, instead of letting the client parse it.
        params.put("api", "kefu_fankui_cate");

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    // An exception thrown inside this flatMap mapper, such as a Gson parse
                    // failure, is delivered to subscribers as onError rather than thrown to the
                    // caller.
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<FeedBackInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 提交意见反馈
     * @param content 反馈内容
     * @param qqNumber QQ号
     * @param cateId 反馈分类
     * @return
     */
    public Observable<BaseBean> submitFeedback(String content, String qqNumber, String cateId){
        Map<String, String> params = new TreeMap<>();
        // All three arguments are put into the map as given. A null value would be stored under
        // its key, because TreeMap accepts null values.
        params.put("api", "kefu_fankui");
        params.put("content", content);
        params.put("qq_number", qqNumber);
        params.put("cate_id", cateId);

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    // A raw BaseBean token matches the raw BaseBean return type, so no typed data
                    // field is requested.
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 游戏列表
     * @param params
     * @return
     */
    public Observable<BaseBean<List<GameInfoBean>>> getGameList(Map<String, String> params) {
        // A null argument is replaced by a new map. A non-null caller map is modified in place:
        // its "api" entry is overwritten with gamelist_v3 and stays in the map after this returns.
        if (params == null) {
            params = new TreeMap<>();
        }
        params.put("api", "gamelist_v3");

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<List<GameInfoBean>>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页BT数据
     * @param page
     * @return
     */
    public Observable<BaseBean<HomeGameIndexBean>> getBtGameIndex(int page) {
        Map<String, String> params = new TreeMap<>();
        // The four home index methods differ only in this api name. The page is sent as a decimal
        // string, for example page 3 becomes "3".
        params.put("api", "bt_index_page_v3");
        params.put("page", String.valueOf(page));

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomeGameIndexBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页折扣数据
     * @param page
     * @return
     */
    public Observable<BaseBean<HomeGameIndexBean>> getZkGameIndex(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "zk_index_page_v3");
        params.put("page", String.valueOf(page));

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomeGameIndexBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页H5数据
     * @param page
     * @return
     */
    public Observable<BaseBean<HomeGameIndexBean>> getH5GameIndex(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "h5_index_page_v3");
        params.put("page", String.valueOf(page));

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomeGameIndexBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页DJ数据
     * @param page
     * @return
     */
    public Observable<BaseBean<HomeGameIndexBean>> getDjGameIndex(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "dj_index_page_v3");
        params.put("page", String.valueOf(page));

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomeGameIndexBean>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 游戏类型列表
     * @return
     */
    public Observable<BaseBean<List<GameGenreBean>>> getGenreList() {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "genre_list");


        // The response is parsed as a list of genre beans inside BaseBean, using a TypeToken for
        // the nested List type.
        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<List<GameGenreBean>>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 首页弹框广告
     * @return
     */
    public Observable<BaseBean<HomeNewADBean>> getPopupAd(){
        Map<String, String> params = new TreeMap<>();
        params.put("api", "apptanchuang");

        return apiClient.request(params)
                .getParseObservable(new TypeToken<BaseBean<HomeNewADBean>>(){})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 玩家问答中心
     * @param uid uid
     * @param page 页数
     * @param pageCount 每页数量
     */
    public Observable<BaseBean<UserQuestionAnswerBean>> getQuestionCenter(String uid, int page, int pageCount){
        Map<String, String> params = new TreeMap<>();
        // Unlike the answered and answerable variants below, this method puts no lower bound on
        // page, so page 1 is accepted.
        params.put("api", "qas_question_answer_center");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<UserQuestionAnswerBean>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 玩家已回答列表
     * @param uid uid
     * @param page 页数
     * @param pageCount 每页条数
     */
    public Observable<BaseBean<List<UserQuestionAnswerBean.QuestionAnswerInfoBean>>> getAnsweredQuestions(String uid,int page, int pageCount){
        // Precondition checked before any request is built: page 0, 1 or a negative value throws
        // IllegalArgumentException directly to the caller, not through the Observable. Page 2
        // passes.
        if(page < 2){
            // page 必须大于1
            throw new IllegalArgumentException("page is not allowed be 1 or less ");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("api", "qas_answer_question_list");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<UserQuestionAnswerBean.QuestionAnswerInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 玩家可回答列表
     * @param uid uid
     * @param page 页数
     * @param pageCount 每页条数
     * @return
     */
    public Observable<BaseBean<UserQuestionAnswerBean>> getAnswerableQuestions(String uid,int page, int pageCount){
        // Same page rule as getAnsweredQuestions: any page below 2 throws before a request is
        // made.
        if(page < 2){
            // page 必须大于1
            throw new IllegalArgumentException("page is not allowed be 1 or less ");
        }
        Map<String, String> params = new TreeMap<>();
        // Uses the same api name as getQuestionCenter. The request differs only by the game_show
        // and list_type entries added below.
        params.put("api", "qas_question_answer_center");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        params.put("game_show", "1");
        params.put("list_type", "user_can_answer");

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<UserQuestionAnswerBean>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 玩家可回答的游戏列表
     * @param uid uid
     * @param page 页数
     * @param pageCount 每页条数
     */
    public Observable<BaseBean<List<UserQuestionAnswerBean.GameInfoBean>>> getAnswerableGames(String uid,int page, int pageCount){
        Map<String, String> params = new TreeMap<>();
        // page and pagecount are both sent as decimal strings, for example page 2 with pageCount
        // 20 becomes "2" and "20".
        params.put("api", "qas_can_answer_gamelist");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<UserQuestionAnswerBean.GameInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 折扣申请游戏列表
     *
     * @param page
     * @return
     */
    public Observable<BaseBean<List<BtRebateInfoBean>>> getRebateGameList(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "rebate_gamelist");
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<BtRebateInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 申请折扣
     */
    public Observable<BaseBean<Rebate>> applyRebate(Map<String, String> params) {
        // As in getGameList, a non-null caller map gains or overwrites its "api" entry in place.
        if (params == null) {
            params = new TreeMap<>();
        }
        params.put("api", "rebate_apply");
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<Rebate>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取折扣申请服务器
     */
    public Observable<BaseBean<List<RebateServerBean>>> getRebateServerHistory(String xh_uid, String gameid) {
        Map<String, String> params = new TreeMap<>();
        // Both ids are passed through as strings, unchanged, under the keys xh_uid and gameid.
        params.put("api", "rebate_server_history");
        params.put("xh_uid", xh_uid);
        params.put("gameid", gameid);
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<RebateServerBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 折扣申请详情
     */
    public Observable<BaseBean<BtRebateInfoBean>> getRebateApplyInfo(String apply_id) {
        Map<String, String> params = new TreeMap<>();
        // Returns one BtRebateInfoBean for the given apply_id, parsed through parseResponse like
        // the other rebate calls.
        params.put("api", "rebate_apply_info");
        params.put("apply_id", apply_id);
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<BtRebateInfoBean>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 撤销申请理由列表
     */
    public Observable<BaseBean<List<RebateRevokeInfoBean>>> getRebateRevokeRemarks() {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "rebate_revoke_remark");
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<RebateRevokeInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 撤销折扣申请
     *
     * @param apply_id 折扣申请id
     * @param rmk_id   撤销理由id
     */
    public Observable<BaseBean> revokeRebate(String apply_id, String rmk_id) {
        Map<String, String> params = new TreeMap<>();
        // The result is parsed as a raw BaseBean, so subscribers get only the outer envelope of
        // the response.
        params.put("api", "rebate_apply_revoke");
        params.put("apply_id", apply_id);
        params.put("rmk_id", rmk_id);
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取申请折扣列表
     */
    public Observable<BaseBean<List<RebateRecordInfoBean>>> getRebateApplyRecords(int page, int pageCount) {
        Map<String, String> params = new TreeMap<>();
        // Sends paging values the same way as the question lists, with no lower bound on page.
        params.put("api", "rebate_apply_record");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<RebateRecordInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * 游戏变更消息
     *
     * @param logtime
     * @return
     */
    public Observable<BaseBean<List<CommonMessageInfoBean>>> getGameChangeMessages(long logtime) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "msg_gamechange");
        // logtime is sent only when positive. With 0 or a negative value the key is left out and
        // the request carries only the api key.
        if (logtime > 0) {
            params.put("logtime", String.valueOf(logtime));
        }
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<CommonMessageInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * 客服消息
     *
     * @param id
     * @return
     */
    public Observable<BaseBean<List<CommonMessageInfoBean>>> getKefuMessages(int id) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "msg_kefumsg");
        // id is always sent, including 0, which becomes the string "0".
        params.put("id", String.valueOf(id));
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<List<CommonMessageInfoBean>>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * 官方广播
     *
     * @return
     */
    public Observable<BaseBean<ADInfo>> getAdInfo() {
        Map<String, String> params = new TreeMap<>();
        // Takes no arguments; the response is parsed as a single ADInfo inside BaseBean.
        params.put("api", "msg_adinfo");
        return apiClient.request(params)
                .getStringObservable()
                .flatMap(responseContent ->{
                    return parseResponse(responseContent
                            , new TypeToken<BaseBean<ADInfo>>(){});
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    private void bindDisposable(Disposable disposable) { }

    /**
     * 检测返回结果是否可用 非法情况直接使用一个no_login状态的结果
     * @param responseContent
     * @param typeToken
     * @param <T>
     * @return
     */
    private <T> Observable<T> parseResponse(String responseContent, TypeToken<T> typeToken){
        // An empty body and an expired-login body both take the buildNoLoginJson branch.
        // Subscribers then receive a bean of type T whose state is no_login, not an error.
        String realResponse;
        if(isResponseValid(responseContent)){
            realResponse = responseContent;
        }else{
            realResponse = buildNoLoginJson();
        }
        // A new Gson instance is created on every parse. The unchecked cast to T relies on the
        // TypeToken matching the Observable type the caller declared.
        Gson gson = new Gson();
        // Observable.just emits the single parsed value and then completes. Parsing has already
        // happened synchronously inside the calling flatMap.
        return Observable.just((T) gson.fromJson(realResponse, typeToken.getType()));
    }


    /**
     * Forwards the callback to the shared client, so it applies to requests made through every
     * method of this singleton.
     */
    public void setListener(ViewModeCallback listener) {
        apiClient.setListener(listener);
    }


    /**
     * Returns false in two cases, each with a side effect. An empty response shows a toast
     * message. An expired login, as judged by the client, calls UserManager.logout and then starts
     * LoginFragment through FragmentHolderActivity in a new task. Otherwise it returns true.
     */
    private boolean checkLoginState(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            ToastHelper.toUserMessage("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5~~~~");
            return false;
        }
        if (apiClient.isLoginExpired(responseContent)) {
            UserManager.getInstance().logout();
            FragmentHolderActivity.startFragmentInNewTask(SampleApplicationLike.getTApplication(), new LoginFragment());
            return false;
        }
        return true;
    }

    /**
     * Makes the same two checks as checkLoginState, but for an expired login it only returns
     * false, without logging out or opening a screen. parseResponse then turns that false into a
     * no_login result.
     */
    private boolean isResponseValid(String responseContent){
        if (TextUtils.isEmpty(responseContent)) {
            // The toast appears on an empty body, and parseResponse still builds a no_login bean
            // for that same response. The subscriber therefore sees the same no_login state as for
            // an expired login.
            ToastHelper.toUserMessage("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5~~~~");
            return false;
        }
        if (apiClient.isLoginExpired(responseContent)) {
            return false;
        }
        return true;
    }

    /**
     * 构造一个登陆令牌失效的json
     * @return
     */
    private String buildNoLoginJson() {
        // Only the state is set. Every other field keeps whatever default BaseBean gives it.
        BaseBean baseBean = new BaseBean();
        baseBean.setState("no_login");
        Gson gson = new Gson();
        // Returned as JSON so that parseResponse can turn it into any requested type T through the
        // same Gson path. T is known only through its TypeToken and cannot be constructed
        // directly.
        return gson.toJson(baseBean);
    }
}
