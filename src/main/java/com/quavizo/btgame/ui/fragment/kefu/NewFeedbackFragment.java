/*
 * Lets a signed-in user send a feedback note with a category, a description and a contact. The
 * category list is fetched from the server when the view is bound, and a tap on the theme field
 * shows it in a dialog. The commit button checks the fields in order. It then sends the username,
 * token, text, contact and category id through AccountApi, and closes the screen on success. Both
 * requests return JSON that Gson turns into a BaseBean. Only its state flag decides between
 * success and showing the server message.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * 意见反馈：选择反馈类型（kefu_fankui_cate），填写问题（至少15字）和联系方式后提交（kefu_fankui）。
 */
public class NewFeedbackFragment extends BaseFragment {

    private TextView mTvFeedbackTheme;
    private EditText mEtFeedback;
    private EditText mEtUserQqNumber;
    private Button mBtnCommit;

    /**
     * Null until the category request succeeds. Dialog indexes map straight into this list, so the
     * dialog must be built from the same list it later reads.
     */
    private List<FeedBackInfoBean> feedBackInfoBeanList;
    /**
     * The category picked in the dialog. commit refuses to send while it is null, and its id is
     * sent as the category id.
     */
    private FeedBackInfoBean targetFeedBackInfoBean;

    @Override
    protected String getBaseFragmentTag() {
        return "意见反馈";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_feedback;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("意见反馈");
        mTvFeedbackTheme = (TextView) findViewById(R.id.tv_feedback_theme);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        mEtUserQqNumber = (EditText) findViewById(R.id.et_user_qq_number);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mTvFeedbackTheme.setOnClickListener(v -> chooseFeedBackTheme());
        mBtnCommit.setOnClickListener(v -> commit());
        // Fetching here lets the list usually be ready before the first tap on the theme field.
        getFeedBackType();
    }

    private void chooseFeedBackTheme() {
        // Until the list arrives, a tap only asks for it again, and the user must tap once more
        // after it has loaded.
        if (feedBackInfoBeanList == null || feedBackInfoBeanList.isEmpty()) {
            ToastHelper.toUserMessage("正在获取反馈类型，请稍候");
            getFeedBackType();
            return;
        }
        String[] arrays = new String[feedBackInfoBeanList.size()];
        for (int i = 0; i < feedBackInfoBeanList.size(); i++) {
            arrays[i] = feedBackInfoBeanList.get(i).getName();
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择反馈类型")
                .setItems(arrays, (dialogInterface, i) -> {
                    targetFeedBackInfoBean = feedBackInfoBeanList.get(i);
                    mTvFeedbackTheme.setText(targetFeedBackInfoBean.getName());
                })
                .create()
                .show();
    }

    private void commit() {
        // The checks run top to bottom and stop at the first failure, so each tap shows at most
        // one toast.
        if (targetFeedBackInfoBean == null) {
            ToastHelper.toUserMessage("请选择反馈类型");
            return;
        }
        String feedBack = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedBack)) {
            ToastHelper.toUserMessage("请输入您要反馈的问题");
            return;
        }
        // Length is measured on the trimmed text in UTF-16 chars. For example, "  abc  " trims to
        // 3 and is rejected, while exactly 15 characters pass.
        if (feedBack.length() < 15) {
            ToastHelper.toUserMessage("请详细描述您的问题，至少15字");
            return;
        }
        String contact = mEtUserQqNumber.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            // An empty contact reuses the field's own hint as the toast text.
            ToastHelper.postMessage(mEtUserQqNumber.getHint());
            return;
        }
        sendFeedBack(feedBack, contact, targetFeedBackInfoBean.getId());
    }

    private void getFeedBackType() {
        AccountApi.getInstance().kefuFankuiCateType(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<FeedBackInfoBean>>>() {
                }.getType();
                BaseBean<List<FeedBackInfoBean>> bean = new Gson().fromJson(data, type);
                // A failed state leaves the list as it was, so an earlier successful load stays
                // usable.
                if (bean.isStateOK()) {
                    feedBackInfoBeanList = bean.getData();
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }
        });
    }

    private void sendFeedBack(String content, String contact, String cateId) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Without a stored user no request is made. checkLogin is left to deal with the login, and
        // its return value is not used here.
        if (userInfoBean == null) {
            checkLogin();
            return;
        }
        // The button is disabled before the request and re-enabled in onAfter, so a second tap
        // cannot send a duplicate while one is in flight.
        mBtnCommit.setEnabled(false);
        AccountApi.getInstance().kefuFankui(this, userInfoBean.getUsername(), userInfoBean.getToken(), content, contact, cateId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    ToastHelper.toUserMessage("您的反馈已提交");
                    hideSoftInput();
                    // The screen is left only after success. On failure the typed text stays for
                    // another try.
                    pop();
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mBtnCommit.setEnabled(true);
            }
        });
    }
}
