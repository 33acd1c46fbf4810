/*
 * Shows a game's details and one activity entry taken from the arguments Bundle, with the activity
 * body rendered as HTML in a WebView. bindView first looks up every view, then fills them from the
 * Bundle. setViewValue also records in isOther whether the category is "other". doClick, wired to
 * both the label and the icon, reads that flag to decide whether to call goToNewKefu.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;

public class GameActivitiesFragment extends BaseFragment{

    private ImageView ivGameImage;
    private TextView tvGameName;
    private TextView tvGameType;
    private TextView tvGameSize;
    private TextView tvGameRate;

    private TextView tvApplyReward;
    private TextView tvTitle;
    private TextView tvTime;
    private WebView tvContent;

    private ImageView ivIcon;
    private View llActivityTime;

    /**
     * The Bundle becomes the fragment arguments, and setViewValue later reads its string keys from
     * it, so callers are expected to pass a non-null Bundle.
     */
    public static GameActivitiesFragment newInstance(Bundle args) {
        
        GameActivitiesFragment fragment = new GameActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_activities;
    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter, because all data shown here comes from the arguments.
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Order matters: setViewValue writes to the view fields that initViews assigns, so running
        // it first would dereference null fields.
        initViews();
        setViewValue();
    }

    private void initViews() {

        ivGameImage = (ImageView) findViewById(R.id.iv_game_image);
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        tvGameType = (TextView) findViewById(R.id.tv_game_type);
        tvGameSize = (TextView) findViewById(R.id.tv_game_size);
        tvGameRate = (TextView) findViewById(R.id.tv_game_rate);

        tvApplyReward = (TextView) findViewById(R.id.tv_apply_reward);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (WebView) findViewById(R.id.tv_content);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // This is kept as a plain View because only its visibility changes, which hides or shows
        // the whole time row at once.
        llActivityTime = findViewById(R.id.ll_activities_time);

    }
    
    private void setViewValue() {

        // Each value is optional text, and a missing key yields null, which TextView.setText shows
        // as empty text.
        String gamenameStr = getArguments().getString("gamename");
        String gameiconStr = getArguments().getString("gameicon");
        String gametypeStr = getArguments().getString("gametype");
        String gamesizeStr = getArguments().getString("gamesize");
        String gamerateStr = getArguments().getString("gamerate");

        String titleStr = getArguments().getString("title");
        String timeStr = getArguments().getString("time");
        String contentStr = getArguments().getString("content");

        String gameCategory = getArguments().getString("gamecategory");

        initActionBackBarAndTitle(gamenameStr);

        tvGameName.setText(gamenameStr);
        GlideHelper.getInstance().loadUrlSized(gameiconStr, ivGameImage);
        tvGameType.setText(gametypeStr);
        // The unit and ratio are added here: a size of "120" shows as "120M" and a rate of "10" as
        // "1:10".
        tvGameSize.setText(gamesizeStr + "M");
        tvGameRate.setText("1:" + gamerateStr);

        tvTitle.setText(titleStr);

        // isEmpty covers both null and "", so an absent time key also hides the time row.
        if(TextUtils.isEmpty(timeStr)){
            llActivityTime.setVisibility(View.GONE);
        } else {
            llActivityTime.setVisibility(View.VISIBLE);
            tvTime.setText(timeStr);
        }

        showHtmlPage(contentStr);


        // Calling equals on the constant keeps a missing category from throwing, and anything but
        // exactly "other" takes the reward branch.
        if ("other".equals(gameCategory)) {

            // The flag outlives this method so that doClick can tell which mode the icon and label
            // were set up for.
            isOther = true;

            ivIcon.setImageResource(R.mipmap.ic_round_kefu);
            tvApplyReward.setText("联系客服");

        } else {

            isOther = false;

            ivIcon.setImageResource(R.mipmap.ic_apply_reward);
            tvApplyReward.setText("申请奖励");

        }

    }

    /**
     * This stays false until setViewValue runs, and setViewValue is the only place that changes
     * it.
     */
    private boolean isOther = false;

    @OnClick({R.id.tv_apply_reward, R.id.iv_icon})
    public void doClick() {
        // In the reward mode a tap does nothing here.
        if (isOther) {
            goToNewKefu();
        }

    }

    /**
     * The argument is the HTML markup itself, not an address: it goes straight into
     * loadDataWithBaseURL with no base URL and no history URL.
     */
    private void showHtmlPage(String sourceUrl) {

        WebSettings settings = tvContent.getSettings();
        // Scripts stay off, so the content renders as static markup.
        settings.setJavaScriptEnabled(false);//是否可以执行js脚本

        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(false);//是否显示缩放按钮
        settings.setSupportZoom(false);
        // SINGLE_COLUMN layout with zoom turned off fits the text to the WebView's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8

        settings.setAppCacheEnabled(true);//是否允许应用程序缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式


        tvContent.loadDataWithBaseURL(null, sourceUrl, "text/html", "utf-8", null);

    }


    /**
     * Supplies the tag string that BaseFragment asks each subclass for.
     */
    @Override
    protected String getBaseFragmentTag() {
        return "游戏内页_返利申请";
    }
}
