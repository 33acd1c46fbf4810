/*
 * Feedback form. The user picks one of two categories with radio buttons, which sets cate_id to
 * "3" or "5", and writes 15 to 499 characters of text. Category "5" also requires a QQ number.
 * Submit checks these rules, then posts through kefuFankui with the logged-in user's username and
 * token. On success the form is cleared and the header count is fetched again. On open,
 * getFeedBackType sums the counts for ids "3" and "5" and setFeeBack shows that total highlighted
 * in the header. The help link opens a dialog that is created once and then reused.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.FeedBackInfoBean;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @describe 建议与反馈
 */
public class AppOpinionFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvSubmit;
    private EditText mEtAppOpinion;
    private TextView mTvHelp;
    private RadioGroup mRg;
    private RadioButton mRb1,mRb2;

    private TextView mTvFeedback;
    private LinearLayout mLlInputQq;
    private EditText mTvInputQq;

    /**
     * Created on the first help tap and reused on later taps.
     */
    private CenterDialog helpDialog;

    /**
     * Holds "3" for rb_1, "5" for rb_2, or empty/null when nothing is chosen. These values must
     * match the ids summed in getFeedBackType.
     */
    private String cate_id;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_app_opinion;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("建议与反馈");

        initViews();
        getFeedBackType();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initViews() {
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mEtAppOpinion = (EditText) findViewById(R.id.et_app_opinion);
        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mRg = (RadioGroup) findViewById(R.id.rg);
        mRb1 = (RadioButton) findViewById(R.id.rb_1);
        mRb2 = (RadioButton) findViewById(R.id.rb_2);
        mLlInputQq=(LinearLayout) findViewById(R.id.ll_input_qq);
        mTvInputQq=(EditText)findViewById(R.id.tv_input_qq);
        mTvFeedback=(TextView) findViewById(R.id.tv_feedback);

        mTvSubmit.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mEtAppOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is capped at 499 characters. For example, 520 typed characters
                // keep the first 499. The setText call fires this watcher again, but the text is
                // then short enough, so it does not loop.
                String desc = mEtAppOpinion.getText().toString().trim();
                if (desc.length() > 499) {
                    mEtAppOpinion.setText(desc.substring(0, 499));
                    // After setText the caret would jump to the start, so it is moved to the end.
                    mEtAppOpinion.setSelection(mEtAppOpinion.getText().toString().length());
                    ToastHelper.toUserMessage("亲，字数超过啦~");
                }
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        // The radius is multiplied by density so the corner is 16 dp on every screen.
        drawable.setCornerRadius(16 * density);
        mTvSubmit.setBackground(drawable);

        // Each button gets its own StateListDrawable, because a drawable's current state belongs
        // to one instance.
        StateListDrawable leftDrawable1 = new StateListDrawable();
        StateListDrawable leftDrawable2 = new StateListDrawable();

        Drawable bmp = _mActivity.getResources().getDrawable(R.mipmap.ic_radiobutton_default);
        Drawable red = _mActivity.getResources().getDrawable(R.mipmap.ic_radiobutton_checked);

        // The first matching state wins. Checked or selected shows the checked icon; anything else
        // falls through to the default icon.
        leftDrawable1.addState(new int[]{android.R.attr.state_checked}, red);
        leftDrawable1.addState(new int[]{android.R.attr.state_selected}, red);
        leftDrawable1.addState(new int[]{-android.R.attr.state_checked}, bmp);
        leftDrawable1.addState(new int[]{-android.R.attr.state_selected}, bmp);

        leftDrawable2.addState(new int[]{android.R.attr.state_checked}, red);
        leftDrawable2.addState(new int[]{android.R.attr.state_selected}, red);
        leftDrawable2.addState(new int[]{-android.R.attr.state_checked}, bmp);
        leftDrawable2.addState(new int[]{-android.R.attr.state_selected}, bmp);

        // hide the default radio button icon; the state drawables are shown on the left instead
        mRb1.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        mRb1.setCompoundDrawablesWithIntrinsicBounds(leftDrawable1, null, null, null);
        mRb2.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        mRb2.setCompoundDrawablesWithIntrinsicBounds(leftDrawable2, null, null, null);
        mRb1.setCompoundDrawablePadding((int) (10 * density));
        mRb2.setCompoundDrawablePadding((int) (10 * density));

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // clearCheck reports -1, which matches neither case, so clearing leaves cate_id
                // and the QQ row as clearPager set them.
                switch (i) {
                    case R.id.rb_1:
                        // Switching to rb_1 hides the QQ row without clearing it, so text typed
                        // there earlier is still read on submit.
                        mLlInputQq.setVisibility(View.GONE);
                        cate_id = "3";
                        break;
                    case R.id.rb_2:
                        mLlInputQq.setVisibility(View.VISIBLE);
                        cate_id = "5";
                        break;
                }
            }
        });
    }

    /**
     * cate_id and the QQ row are reset by hand here, because the -1 callback from clearCheck
     * changes neither.
     */
    private void clearPager() {
        cate_id = "";
        mEtAppOpinion.getText().clear();
        mTvInputQq.getText().clear();
        mRg.clearCheck();
        mLlInputQq.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The checks run in order: category first, then length, then QQ. The first failing
                // check shows its message and stops the submit.
                if(TextUtils.isEmpty(cate_id)){
                    ToastHelper.toUserMessage("请选择反馈类型哦~");
                    return;
                }
                String desc = mEtAppOpinion.getText().toString().trim();
                // Length is counted after trimming. For example, 14 characters plus spaces is
                // rejected.
                if(desc.length() <15){
                    ToastHelper.toUserMessage("亲，能否说的再详细一点呢~（≥15字）");
                    return;
                }
                String qq = mTvInputQq.getText().toString().trim();

                if("5".equals(cate_id)&&TextUtils.isEmpty(qq)){
                    ToastHelper.toUserMessage("请输入您的QQ号");
                    return;
                }

                // The QQ value is passed as sendFeedBack's wechat argument.
                sendFeedBack(desc, qq, cate_id);
                break;
            case R.id.tv_help:
                showHelpDialog();
                break;
        }
    }

    private void setFeeBack(int feed_back_all){
        StringBuilder stringBuilder = new StringBuilder();
        // The number is padded with spaces. For example, 37 becomes " 37 ", which is 4 characters
        // long.
        stringBuilder.append(" ").append(String.valueOf(feed_back_all)).append(" ");
        String string = _mActivity.getResources().getString(R.string.string_app_opinion, stringBuilder.toString());
        SpannableString spannableString = new SpannableString(string);
        // The span offsets assume the placeholder starts at index 2 of string_app_opinion. For 37,
        // characters 2 to 5 are enlarged 1.3 times and colored.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 2, 2 + stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity,R.color.colorPrimary)), 2, 2 + stringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvFeedback.setText(spannableString);
    }


    private void showHelpDialog() {
        if (helpDialog == null) {
            View dialogView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_app_opinion, null);
            helpDialog = new CenterDialog(_mActivity, dialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Confirm only dismisses the dialog; the instance stays for the next tap.
            helpDialog.findViewById(R.id.tv_btn_confirm).setOnClickListener(v -> {
                if (helpDialog != null && helpDialog.isShowing()) {
                    helpDialog.dismiss();
                }
            });
        }
        helpDialog.show();
    }

    /**
     * 获取建议与反馈类型
     */
    public void getFeedBackType() {
        AccountApi.getInstance().kefuFankuiCate(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<FeedBackInfoBean>>>() {
                }.getType();
                BaseBean<List<FeedBackInfoBean>> baseBean = new Gson().fromJson(data, type);
                // Only a successful reply updates the header. On failure the previous text stays.
                if (baseBean.isStateOK()) {
                    int feed_back_all=0;
                    if(baseBean.getData() != null){
                        for (FeedBackInfoBean item : baseBean.getData()) {
                            // Only categories "3" and "5" are counted. For example, ids 3, 5 and 7
                            // with counts 10, 4 and 9 give 14.
                            if("3".equals(item.getId()) || "5".equals(item.getId())){
                                feed_back_all += item.getCount();
                            }
                        }
                    }
                    setFeeBack(feed_back_all);
                }
            }
        });
    }

    /**
     * 提交意见
     */
    public void sendFeedBack(String desc, String wechat, String feed_back_type) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();

        // With no logged-in user the submit stops silently and the form is kept.
        if (userInfoBean == null) {
            return;
        }

        AccountApi.getInstance().kefuFankui(this, userInfoBean.getUsername(), userInfoBean.getToken(), desc, wechat, feed_back_type, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                // A failed state shows no message and leaves the form untouched.
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("提交成功，感谢您的宝贵建议~");
                    // The form is cleared first, then the header count is refetched so it includes
                    // this submission, then the keyboard is hidden.
                    clearPager();
                    getFeedBackType();
                    hideSoftInput();
                }
            }
        });
    }
}
