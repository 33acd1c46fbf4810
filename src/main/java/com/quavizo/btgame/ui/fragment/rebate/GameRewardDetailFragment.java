/*
 * Shows the detail of one reward application, identified by the id and game_type passed through
 * newInstance, and lets the user ask for verification of a record that was not successful.
 * bindView reads the arguments, binds every view through initViews, shows either the success panel
 * or the tips panel, adjusts the title and tip wording, and requests the record with
 * getGameRewardDetail. The response is parsed with Gson and handed to setViewValue, which fills
 * the fields and, for unsuccessful records, sets up a status badge whose click opens one of three
 * dialogs depending on the shared rebateType field. Submitting the first dialog calls
 * checkRebateStatus, which on success re-requests the record so the badge is redrawn. initViews
 * has to run before any response arrives, because setViewValue writes into the fields it assigns.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.AccountUtils;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;

/**
 * @Description:游戏返利申请记录详情页
 */
public class GameRewardDetailFragment extends BaseFragment {

    private TextView tvActivityName;
    private TextView tvAccount;
    private TextView tvPayTotal;
    private TextView tvGameTime;
    private TextView tvServer;
    private TextView tvRoleName;
    private TextView tvSrtRoleId;
    private TextView tvRoleId;
    private TextView tvApplyTime;
    private View rlRoleId;
    private Button btnBack;
    private Button btnContactKefu;

    private FrameLayout flRewardTips;
    private LinearLayout flApplySuccess;

    /**
     * Record id from the arguments; it is sent both with the detail request and with the
     * verification submit.
     */
    private String id;
    /**
     * Chooses between the success layout (two buttons, success panel) and the failure layout (tips
     * panel, status badge), and also gates toKefu.
     */
    private boolean isApplySuccess;
    /**
     * Game category from the arguments: "1", "2" and "3" each get their own title, and "2" and "3"
     * also get reworded tips; it is passed to the detail request and to RewardRecordFragment.
     */
    private String game_type;

    private TextView mTvMark;

    /**
     * Packs the three values into the arguments bundle under the keys bindView reads back, so they
     * survive the system re-creating the fragment.
     */
    public static GameRewardDetailFragment newInstance(boolean isApplySuccess, String id, String game_type) {
        GameRewardDetailFragment fragment = new GameRewardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("game_type", game_type);
        bundle.putBoolean("isApplySuccess", isApplySuccess);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "申请记录详情页";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_reward_detail;
    }

    /**
     * No presenter is used; network calls go straight through AccountApi from this fragment.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @OnClick(R.id.btn_back)
    public void back() {
        pop();
    }

    /**
     * When this fragment has no previous fragment in its stack, the result code goes to the
     * hosting activity; otherwise it is delivered as a fragment result to the previous fragment.
     * Either way super.pop() then closes this page.
     */
    @Override
    public void pop() {
        if (getPreFragment() == null) {
            this._mActivity.setResult(ApplyRewardFragment.resultCode);
        } else {
            setFragmentResult(ApplyRewardFragment.resultCode, null);
        }
        super.pop();
    }

    @OnClick(R.id.btn_contact_kefu)
    public void toKefu() {
        // Does nothing unless the record was a successful application; then it opens the record
        // list for the same game_type.
        if (isApplySuccess)
            start(RewardRecordFragment.newInstance(game_type));
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("申请详情");
        // Without arguments, id and game_type stay null and isApplySuccess stays false.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            isApplySuccess = getArguments().getBoolean("isApplySuccess");
            game_type = getArguments().getString("game_type");
        }
        initViews();

        // The two panels are exclusive: exactly one is visible, chosen by isApplySuccess.
        flApplySuccess.setVisibility(isApplySuccess ? View.VISIBLE : View.GONE);
        flRewardTips.setVisibility(isApplySuccess ? View.GONE : View.VISIBLE);

        // The request is asynchronous; its answer later reaches setViewValue.
        getGameRewardDetail();

        if (!"3".equals(game_type)) {
            "2".equals(game_type);
        }
        // A value other than "1", "2" or "3" keeps the generic title set by
        // initActionBackBarAndTitle.
        switch (game_type) {
            case "1":
                setTitle("BT返利申请详情");
                break;
            case "2":
                setTitle("折扣游戏申请详情");
                break;
            case "3":
                setTitle("H5奖励申请详情");
                break;
            default:
                break;
        }

        // For categories "2" and "3", each of the eight tip texts from the layout keeps its
        // wording except that 返利 is replaced by 奖励.
        if ("3".equals(game_type) || "2".equals(game_type)) {
            String tips1 = mTvRewardTips1.getText().toString().replace("返利", "奖励");
            mTvRewardTips1.setText(tips1);
            String tips2 = mTvRewardTips2.getText().toString().replace("返利", "奖励");
            mTvRewardTips2.setText(tips2);
            String tips3 = mTvRewardTips3.getText().toString().replace("返利", "奖励");
            mTvRewardTips3.setText(tips3);


            String tips4 = mTvStatusTips1.getText().toString().replace("返利", "奖励");
            mTvStatusTips1.setText(tips4);
            String tips5 = mTvStatusTips2.getText().toString().replace("返利", "奖励");
            mTvStatusTips2.setText(tips5);

            String tips6 = mTvRewardSuccessTips1.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips1.setText(tips6);
            String tips7 = mTvRewardSuccessTips2.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips2.setText(tips7);
            String tips8 = mTvRewardSuccessTips3.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips3.setText(tips8);
        }


    }

    /**
     * Looks up every view from the content layout, including the badge and tip views whose fields
     * are declared further down; bindView and setViewValue depend on these being set.
     */
    private void initViews() {
        flApplySuccess = (LinearLayout) findViewById(R.id.fl_apply_success);
        tvActivityName = (TextView) findViewById(R.id.tv_activity_name);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPayTotal = (TextView) findViewById(R.id.tv_pay_total);
        tvGameTime = (TextView) findViewById(R.id.tv_game_time);
        tvServer = (TextView) findViewById(R.id.tv_server);
        tvRoleName = (TextView) findViewById(R.id.tv_role_name);
        tvSrtRoleId = (TextView) findViewById(R.id.tv_srt_role_id);
        tvRoleId = (TextView) findViewById(R.id.tv_role_id);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnContactKefu = (Button) findViewById(R.id.btn_contact_kefu);
        rlRoleId = findViewById(R.id.rl_role_id);
        flRewardTips = (FrameLayout) findViewById(R.id.fl_reward_tips);
        mTvMark = (TextView) findViewById(R.id.tv_mark);
        mFlFaliStatus = (FrameLayout) findViewById(R.id.fl_fali_status);
        mFlStatusBack = (FrameLayout) findViewById(R.id.fl_status_back);
        mFlStatusCheck = (LinearLayout) findViewById(R.id.fl_status_check);
        mFlFanliStatusCheck = (FrameLayout) findViewById(R.id.fl_fanli_status_check);
        mTvFanliStatusImg = (ImageView) findViewById(R.id.tv_fanli_status_img);
        mTvFanliStatusTxt = (TextView) findViewById(R.id.tv_fanli_status_txt);
        mLlTwoButtons = (LinearLayout) findViewById(R.id.ll_two_buttons);
        mTvRebateBackStatus = (TextView) findViewById(R.id.tv_rebate_back_status);
        mTvRewardTips1 = (TextView) findViewById(R.id.tv_reward_tips_1);
        mTvRewardTips2 = (TextView) findViewById(R.id.tv_reward_tips_2);
        mTvRewardTips3 = (TextView) findViewById(R.id.tv_reward_tips_3);
        mTvStatusTips1 = (TextView) findViewById(R.id.tv_status_tips_1);
        mTvStatusTips2 = (TextView) findViewById(R.id.tv_status_tips_2);
        mTvRewardSuccessTips1 = (TextView) findViewById(R.id.tv_reward_success_tips_1);
        mTvRewardSuccessTips2 = (TextView) findViewById(R.id.tv_reward_success_tips_2);
        mTvRewardSuccessTips3 = (TextView) findViewById(R.id.tv_reward_success_tips_3);
    }

    /**
     * Last record shown by setViewValue; showRebateConfirmDialog2 reads its feedback text, email
     * and fankui_type.
     */
    GameRewardDetailInfoBean gameRewardDetailInfoBean;

    /**
     * Ignores a null record. The common fields are filled for every record, while the badge logic
     * below runs only for unsuccessful ones.
     */
    private void setViewValue(GameRewardDetailInfoBean data) {
        if (data == null) return;
        gameRewardDetailInfoBean = data;
        tvActivityName.setText(data.getGamename());
        tvAccount.setText(data.getUsername_appshow());
        tvPayTotal.setText(data.getChongzhijine());
        tvGameTime.setText(data.getChongzhiriqi());
        tvServer.setText(data.getYouxiqufu());
        tvRoleName.setText(data.getJueseming());
        tvSrtRoleId.setText(data.getFl_jiaoseid());
        tvRoleId.setText(data.getJueseid());
        // addtime is a count of seconds and is multiplied by 1000 to get milliseconds, e.g.
        // "1600000000" becomes 1,600,000,000,000; this value is the base for the 15-day and 2-day
        // checks below. A non-numeric addtime makes Long.parseLong throw.
        long time = Long.parseLong(data.getAddtime()) * 1000;
        String date = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        tvApplyTime.setText(date);
        // This method only hides the role id row; it never makes it visible again.
        if (TextUtils.isEmpty(data.getFl_jiaoseid())) {
            rlRoleId.setVisibility(View.GONE);
        }
        mTvMark.setText(data.getUser_beizhu());

        if (isApplySuccess) {
            mLlTwoButtons.setVisibility(View.VISIBLE);
            mFlFaliStatus.setVisibility(View.GONE);
        } else {
            mLlTwoButtons.setVisibility(View.GONE);
            mFlFaliStatus.setVisibility(View.VISIBLE);

            mTvRebateBackStatus.setText("打回原因：" + data.getDahuishuoming());

            // Record type "3" shows the sent-back panel and no verification badge; every other
            // type shows the badge configured below.
            if ("3".equals(data.getType())) {
                mFlStatusBack.setVisibility(View.VISIBLE);
                mFlStatusCheck.setVisibility(View.GONE);
            } else {
                mFlStatusBack.setVisibility(View.GONE);
                mFlStatusCheck.setVisibility(View.VISIBLE);

                // fankui_type "0" gives the not-yet-requested badge and "1" to "3" the
                // already-requested badge; any other value leaves rebateType and the badge as they
                // were, and rebateType starts at REBATE_TYPE_UNCHECK.
                switch (data.getFankui_type()) {
                    case "0":
                        rebateType = REBATE_TYPE_UNCHECK;
                        mTvFanliStatusTxt.setText("申请核实");
                        mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_new);
                        mFlFanliStatusCheck.setBackgroundResource(R.drawable.bg_gradient_radius);
                        break;
                    case "1":
                    case "2":
                    case "3":
                        rebateType = REBATE_TYPE_CHECK;
                        mTvFanliStatusTxt.setText("我的核实");
                        mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_my);
                        mFlFanliStatusCheck.setBackgroundResource(R.drawable.shape_yellow_radius);
                        break;
                }
                // 超过15天未申请核实则失效
                if (rebateType == REBATE_TYPE_UNCHECK && (System.currentTimeMillis() - time) >= 1296000000L) {
                    // An unrequested verification expires once 15 days have passed since addtime:
                    // 15 × 86,400,000 ms = 1,296,000,000 ms. An expired badge has no click action,
                    // because the listener's switch ignores REBATE_TYPE_USELESS.
                    rebateType = REBATE_TYPE_USELESS;
                    mTvFanliStatusTxt.setText("已失效");
                    mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_useless);
                    mFlFanliStatusCheck.setBackgroundResource(R.drawable.shape_bg_gradient_gray);
                }

                //点击核实申请
                mFlFanliStatusCheck.setOnClickListener(view -> {
                    // The switch reads rebateType at tap time, not when the listener was made. An
                    // unchecked record tapped less than 2 days after addtime (2 × 86,400,000 =
                    // 172,800,000 ms), e.g. one day after, gets the wait notice instead of the
                    // submit form.
                    switch (rebateType) {
                        case REBATE_TYPE_UNCHECK:
                            // 申请满2天后才能提交核实
                            if (System.currentTimeMillis() - time >= 172800000L) {
                                showRebateConfirmDialog1();
                            } else {
                                showWarmDialog();
                            }
                            break;
                        case REBATE_TYPE_CHECK:
                            showRebateConfirmDialog2();
                            break;
                        default:
                            break;
                    }
                });
            }
        }
    }

    /**
     * Badge states stored in rebateType; 3 marks an expired request.
     */
    private final int REBATE_TYPE_UNCHECK = 0;
    private final int REBATE_TYPE_CHECK = 1;
    private final int REBATE_TYPE_USELESS = 3;
    private int rebateType = REBATE_TYPE_UNCHECK;

    /**
     * Does nothing when no user is logged in. Otherwise it posts username, token, id and
     * game_type; a response that is not OK or has no data only shows its message as a toast and
     * leaves the views as they were.
     */
    public void getGameRewardDetail() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) return;
        AccountApi.getInstance().jiangliList(this, userInfo.getUsername(), userInfo.getToken(), id, game_type,
                new DataCallback() {
                    @Override
                    public void onData(String data) {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a GameRewardDetailInfoBean inside BaseBean instead of a plain
                        // map.
                        Type type = new TypeToken<BaseBean<GameRewardDetailInfoBean>>() {
                        }.getType();
                        BaseBean<GameRewardDetailInfoBean> result = new Gson().fromJson(data, type);
                        if (result.isStateOK() && result.getData() != null) {
                            setViewValue(result.getData());
                        } else {
                            ToastHelper.showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the user's verification request for record id. On success it toasts, re-requests the
     * detail so setViewValue redraws the badge from the new fankui_type, and closes the submit
     * dialog; on failure the dialog stays open with its input so the user can retry.
     */
    public void checkRebateStatus(String id, String questionDescription, String email) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) return;
        AccountApi.getInstance().jiangliFankuiSubmit(this, userInfoBean.getUsername(),
                userInfoBean.getToken(), id, questionDescription, email, new DataCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean>() {
                        }.getType();
                        BaseBean result = new Gson().fromJson(data, type);
                        if (result.isStateOK()) {
                            ToastHelper.showToast("提交成功");
                            getGameRewardDetail();
                            if (rebateConfirmDialog1 != null && rebateConfirmDialog1.isShowing()) {
                                rebateConfirmDialog1.dismiss();
                            }
                        } else {
                            ToastHelper.showToast(result.getMsg());
                        }
                    }

                    // Only defers to the superclass; there is no extra cleanup.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    private CenterDialog warmDialog;

    private FrameLayout mFlStatusBack;
    private LinearLayout mFlStatusCheck;
    private FrameLayout mFlFanliStatusCheck;
    private ImageView mTvFanliStatusImg;
    private TextView mTvFanliStatusTxt;

    private LinearLayout mLlTwoButtons;
    private FrameLayout mFlFaliStatus;

    private TextView mTvRebateBackStatus;

    private TextView mTvRewardTips1;
    private TextView mTvRewardTips2;
    private TextView mTvRewardTips3;
    private TextView mTvStatusTips1;
    private TextView mTvStatusTips2;
    private TextView mTvRewardSuccessTips1;
    private TextView mTvRewardSuccessTips2;
    private TextView mTvRewardSuccessTips3;

    private void showWarmDialog() {

        // Built once on first use and reused; its only button dismisses it.
        if (warmDialog == null) {
            View mDialogWarmView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_warm, null);
            // Width is the screen width minus 16 dp, the same sizing the other two dialogs use.
            warmDialog = new CenterDialog(_mActivity, mDialogWarmView,
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 16.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            warmDialog.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
                if (warmDialog != null && warmDialog.isShowing()) {
                    warmDialog.dismiss();
                }
            });
        }
        warmDialog.show();
    }

    private CenterDialog rebateConfirmDialog1;
    private TextView mTvCancel;
    private TextView mTvCommit;
    private EditText mEtQuestionDescription;
    private EditText mEtEmail;

    private void showRebateConfirmDialog1() {
        // The form is built once and its inputs are kept in fields; both inputs are cleared on
        // every show so earlier text does not carry over.
        if (rebateConfirmDialog1 == null) {
            View mDialogInfoView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_confirm_1, null);
            rebateConfirmDialog1 = new CenterDialog(_mActivity, mDialogInfoView,
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 16.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mEtQuestionDescription = (EditText) rebateConfirmDialog1.findViewById(R.id.et_question_description);
            mEtEmail = (EditText) rebateConfirmDialog1.findViewById(R.id.et_email);
            mTvCommit = (TextView) rebateConfirmDialog1.findViewById(R.id.tv_commit);
            mTvCancel = (TextView) rebateConfirmDialog1.findViewById(R.id.tv_cancel);
            // Caps typing at 128 characters, matching the upper bound checked on submit.
            mEtQuestionDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
            mTvCancel.setOnClickListener(view -> {
                if (rebateConfirmDialog1 != null && rebateConfirmDialog1.isShowing()) {
                    rebateConfirmDialog1.dismiss();
                }
            });
            mTvCommit.setOnClickListener(view -> {
                // Checks run in order and stop at the first failure: empty description, length
                // outside 15 to 128 after trimming, empty email, then email format. E.g. "   abc
                // " trims to 3 characters and fails the length check.
                String questionDescription = mEtQuestionDescription.getText().toString().trim();
                if (TextUtils.isEmpty(questionDescription)) {
                    ToastHelper.showToast("请输入问题描述");
                    return;
                }
                if (questionDescription.length() > 128 || questionDescription.length() < 15) {
                    ToastHelper.showToast("请输入15-128个字符");
                    return;
                }

                String email = mEtEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastHelper.showToast("请输入您的邮箱");
                    return;
                }

                if (!AccountUtils.isValidEmail(email)) {
                    ToastHelper.showToast("请输入正确的邮箱");
                    return;
                }

                // The dialog stays open here; checkRebateStatus closes it only after the server
                // accepts.
                checkRebateStatus(id, questionDescription, email);


            });
        }
        mEtQuestionDescription.getText().clear();
        mEtEmail.getText().clear();
        rebateConfirmDialog1.show();
    }

    private CenterDialog rebateConfirmDialog2;
    private TextView mTvGotIt;
    private TextView mTvQuestionDescription;
    private TextView mTvEmail;
    private TextView mTvRebateStatus;
    private LinearLayout mLlRebateStatus;

    /**
     * Shows the request already submitted: description, email and a status line derived from
     * fankui_type.
     */
    private void showRebateConfirmDialog2() {
        if (rebateConfirmDialog2 == null) {
            View mDialogInfoView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_confirm_2, null);
            rebateConfirmDialog2 = new CenterDialog(_mActivity, mDialogInfoView,
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 16.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            mTvQuestionDescription = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_question_description);
            mTvEmail = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_email);
            mTvRebateStatus = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_rebate_status);
            mTvGotIt = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_got_it);
            mLlRebateStatus = (LinearLayout) rebateConfirmDialog2.findViewById(R.id.ll_rebate_status);

            mTvGotIt.setOnClickListener(view -> {
                if (rebateConfirmDialog2 != null && rebateConfirmDialog2.isShowing()) {
                    rebateConfirmDialog2.dismiss();
                }
            });

            // fankui_type "1" hides the status row, "2" and "3" show a fixed status text, and any
            // other value shows an empty status. This text is filled only while the dialog is
            // being built, and only if a record has been loaded.
            mLlRebateStatus.setVisibility(View.VISIBLE);
            if (gameRewardDetailInfoBean != null) {
                mTvQuestionDescription.setText(gameRewardDetailInfoBean.getFankui_shuoming());
                mTvEmail.setText(gameRewardDetailInfoBean.getFankui_email());

                String statusStr = "";
                switch (gameRewardDetailInfoBean.getFankui_type()) {
                    case "1":
                        mLlRebateStatus.setVisibility(View.GONE);
                        break;
                    case "2":
                        statusStr = "核实中";
                        break;
                    case "3":
                        statusStr = "已核实处理，请邮件查看详情。";
                        break;
                }
                mTvRebateStatus.setText(statusStr);
            }

        }
        rebateConfirmDialog2.show();
    }
}
