/*
 * Shows one activity's detail page. It reads an id and an optional game_type from the fragment
 * arguments and requests the detail through AccountApi.huodongInfo. Gson parses the reply into a
 * BaseBean<ActivitiesInfoBean>, which fills the title, the publish time, an optional game-info
 * block and an HTML body in a WebView. Two sibling containers take turns on screen: the ScrollView
 * for loaded content and the FrameLayout error page. A tap on the error page calls reLoad, which
 * repeats the same request. bindView must read the arguments before initViews, because initViews
 * already hides the game block based on game_type.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;

import java.lang.reflect.Type;

/**
 * @dedescribe 活动详情
 */
public class ActivityInfoFragment extends BaseFragment {

    private ScrollView flCorrectPage;
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivGameImage;
    private TextView tvGameName;
    private TextView tvGameType;
    private TextView tvGameSize;
    private TextView tvGameRate;
    private TextView tvGameDetail;
    private FrameLayout flErrorPage;
    private LinearLayout llGameInfo;
    private WebView webView;

    private String id;
    private String game_type;

    /**
     * Without game_type, game_type stays null. In that case setViewValue neither fills nor shows
     * the game block unless gameid is "0", which hides it.
     */
    public static ActivityInfoFragment newInstance(String id) {
        ActivityInfoFragment fragment = new ActivityInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ActivityInfoFragment newInstance(String id, String game_type) {
        ActivityInfoFragment fragment = new ActivityInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "活动详情页";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_activity_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("详情");

        // The arguments are read before initViews because initViews checks game_type. If the
        // arguments are null, id stays null and that null is sent with the request.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            game_type = getArguments().getString("game_type");
        }

        initViews();
        showCorrectPage();
        getActivityContent();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initViews() {
        flCorrectPage = (ScrollView) findViewById(R.id.fl_correct_page);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivGameImage = (ImageView) findViewById(R.id.iv_game_image);
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        tvGameType = (TextView) findViewById(R.id.tv_game_type);
        tvGameSize = (TextView) findViewById(R.id.tv_game_size);
        tvGameRate = (TextView) findViewById(R.id.tv_game_rate);
        tvGameDetail = (TextView) findViewById(R.id.tv_game_detail);
        webView = (WebView) findViewById(R.id.webView);
        flErrorPage = (FrameLayout) findViewById(R.id.fl_error_page);
        llGameInfo = (LinearLayout) findViewById(R.id.ll_game_info);
        // Types "3" and "4" hide the block from the start. setViewValue shows it again only for
        // type "1", so for these types it stays hidden.
        if("3".equals(game_type) || "4".equals(game_type)){
            llGameInfo.setVisibility(View.GONE);
        }
    }


    /**
     * ActivityInfoFragment_ViewBinding attaches the click listener that calls this method.
     */
    @OnClick({R.id.fl_error_page})
    public void reLoad() {
        // The page switches back from the error view only when the new request succeeds.
        getActivityContent();
    }

    private void showCorrectPage(){
        flErrorPage.setVisibility(View.GONE);
        flCorrectPage.setVisibility(View.VISIBLE);
    }

    private void showErrorPage(){
        flErrorPage.setVisibility(View.VISIBLE);
        flCorrectPage.setVisibility(View.GONE);
    }

    private void setViewValue(final ActivitiesInfoBean bean) {
        if (bean == null) {
            return;
        }
        tvTitle.setText(bean.getTitle());
        // fabutime is treated as seconds since the epoch and is scaled to milliseconds. For
        // example, "1500000000" becomes 1500000000000L. A null or non-numeric value makes
        // parseLong throw.
        long time = Long.parseLong(bean.getFabutime()) * 1000L;
        tvTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
        // A gameid of "0" always hides the block. Otherwise the block is shown and filled only
        // when game_type is "1". For any other type it keeps its earlier visibility.
        if("0".equals(bean.getGameid())){
            llGameInfo.setVisibility(View.GONE);
        }else if("1".equals(game_type)){
            llGameInfo.setVisibility(View.VISIBLE);
            GlideHelper.getInstance().loadUrlSized(bean.getGameicon(), ivGameImage);
            tvGameName.setText(bean.getGamename());
            tvGameType.setText(bean.getGenre_name());
            // The size is shown with an "M" suffix and the pay rate as a ratio. For example,
            // payrate "100" shows as "1:100".
            tvGameSize.setText(bean.getApksize() + "M");
            tvGameRate.setText("1:" + bean.getPayrate());
            // The lambda captures bean, so the detail link opens the game from the response it was
            // built with.
            tvGameDetail.setOnClickListener(view -> {
                goGameDetail(bean.getGameid(), game_type);
            });
        }

        showHtmlPage(bean.getContent());
    }

    private void showHtmlPage(String htmlPage) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is off, so the HTML is rendered as static markup only.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The server's HTML string is loaded directly. A null base URL means relative links have
        // no origin to resolve against.
        webView.loadDataWithBaseURL(null, htmlPage, "text/html", "utf-8", null);
    }


    /**
     * A failed state shows the server message and the error page. A network error shows the
     * error page as well.
     */
    private void getActivityContent() {
        // The fragment is passed in alongside the id. The callback decides which of the two pages
        // ends up visible.
        AccountApi.getInstance().huodongInfo(this, id, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<ActivitiesInfoBean>>() {
                }.getType();
                BaseBean<ActivitiesInfoBean> baseBean = new Gson().fromJson(data, type);
                // The correct page is shown before filling it. If getData() is null, setViewValue
                // returns early and the views keep their previous contents.
                if (baseBean.isStateOK()) {
                    showCorrectPage();
                    setViewValue(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    showErrorPage();
                }
            }
            @Override
            public void onError(Throwable e) {
                // DataCallback's own error handling runs first, then the error page is shown so
                // the user can tap to retry.
                super.onError(e);
                showErrorPage();
            }
        });
    }

}
