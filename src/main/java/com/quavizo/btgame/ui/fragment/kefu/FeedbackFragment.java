/*
 * Collects a problem report: the user picks a feedback category from a list loaded from the
 * server, writes at least 15 characters and fills a contact field. The report is then posted with
 * the logged-in user's name and token. bindView sets the bar, loads the instruction text and
 * starts the category request. chooseFeedBackTheme does nothing until that request has filled
 * feedBackInfoBeanList, and commit refuses to send until a category has been picked into
 * targetFeedBackInfoBean. The BindView fields and the click methods are wired by
 * FeedbackFragment_ViewBinding.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.FeedBackInfoBean;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @Description 问题反馈
 */
public class FeedbackFragment extends BaseFragment {

    /**
     * Null until getFeedBackType gets an OK reply; while it is null the category dialog cannot
     * open.
     */
    List<FeedBackInfoBean> feedBackInfoBeanList;
    @BindView(R.id.tv_instructions)
    TextView tvInstructions;
    @BindView(R.id.et_feedback)
    TextView etFeedBack;
    @BindView(R.id.et_user_qq_number)
    EditText mEtUserQqNumber;
    /**
     * Set only by a pick in the category dialog; its id is sent with the report.
     */
    FeedBackInfoBean targetFeedBackInfoBean;

    private TextView mTvFeedbackTheme;
    private ImageView mIvChooseFeedbackTheme;

    /**
     * 提交
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        // Checks run in order: category, text, length, contact. The first failure shows a toast
        // and stops.
        if (targetFeedBackInfoBean == null) {
            ToastHelper.toUserMessage("请选择反馈类型");
            return;
        }
        String feedBack = etFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(feedBack)) {
            ToastHelper.toUserMessage("请输入您要反馈的问题");
            return;
        }
        // Length is measured on the trimmed text, so a 14-character description fails and a
        // 15-character one passes; surrounding spaces don't count.
        if (feedBack.length() < 15) {
            ToastHelper.toUserMessage("请详细描述您的问题，至少15字");
            return;
        }

        String user_qq_number = mEtUserQqNumber.getText().toString().trim();
        if (TextUtils.isEmpty(user_qq_number)) {
            ToastHelper.postMessage(mEtUserQqNumber.getHint());
            return;
        }
        sendFeedBack(feedBack, user_qq_number, targetFeedBackInfoBean.getId());
    }


    /**
     * 选择反馈主题
     */
    @OnClick({R.id.tv_feedback_theme, R.id.iv_choose_feedback_theme})
    public void chooseFeedBackTheme() {
        if (feedBackInfoBeanList != null) {
            // Names are copied in list order so the dialog's index i maps straight back to
            // feedBackInfoBeanList.get(i).
            String[] arrays = new String[feedBackInfoBeanList.size()];
            for (int i = 0; i < feedBackInfoBeanList.size(); i++) {
                arrays[i] = feedBackInfoBeanList.get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            AlertDialog dialog = builder.setTitle("请选择反馈类型")
                    .setItems(arrays, (dialogInterface, i) -> {
                        targetFeedBackInfoBean = feedBackInfoBeanList.get(i);
                        mTvFeedbackTheme.setText(targetFeedBackInfoBean.getName());
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void bindView(Bundle bundle) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("客服中心");

        initViews();

        // The instruction resource is parsed as HTML so its markup shows as formatted text.
        tvInstructions.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.feedback_instructions)));
        initData();
    }

    private void initViews() {
        mTvFeedbackTheme = (TextView)findViewById(R.id.tv_feedback_theme);
        mIvChooseFeedbackTheme = (ImageView) findViewById(R.id.iv_choose_feedback_theme);
    }

    private void initData() {
        getFeedBackType();
    }

    public void getFeedBackType() {
        AccountApi.getInstance().kefuFankuiCateType(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<FeedBackInfoBean>>>() {
                }.getType();
                // The reply is read as a BaseBean wrapping a category list; only an OK state
                // replaces feedBackInfoBeanList.
                BaseBean<List<FeedBackInfoBean>> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    feedBackInfoBeanList = bean.getData();
                }
            }
        });
    }

    public void sendFeedBack(String fankui_detail, String contact, String fankui_id) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // With no logged-in user the method returns without a request or message, even though
        // commit has already passed every check.
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().kefuFankui(this, userInfoBean.getUsername(), userInfoBean.getToken(), fankui_detail, contact, fankui_id, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                // An OK reply closes the screen; any other state shows nothing and keeps the form
                // as it was.
                if (bean.isStateOK()) {
                    ToastHelper.toUserMessage("您的反馈已提交");
                    pop();
                }
            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return "客服_问题反馈";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_feedback;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
