/*
 * Shows the detail of one reward application and lets the user ask for a verification of a
 * rejected one. newInstance packs the record id, the game type and a success flag into arguments.
 * bindView reads these, binds the views and starts an AccountApi request; the reply is parsed with
 * Gson and passed to setViewValue. setViewValue fills the form and, for an unsuccessful
 * application, derives rebateType, which decides what the status button's dialog does. A
 * successful submit from the first verification dialog reloads the detail, so the button reflects
 * the new state.
 */
package com.quavizo.btgame.ui.fragment;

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
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;

import java.lang.reflect.Type;

/**
 * 申请记录详情页
 */
public class GameRewardDetailFragment extends BaseFragment {

    private LinearLayout flApplySuccess;
    private FrameLayout flRewardTips;
    private TextView tvActivityName;
    private TextView tvAccount;
    private TextView tvPayTotal;
    private TextView tvGameTime;
    private TextView tvServer;
    private TextView tvRoleName;
    private TextView tvSrtRoleId;
    private TextView tvRoleId;
    private TextView tvApplyTime;
    private Button btnBack;
    private Button btnContactKefu;
    private View rlRoleId;

    private TextView mTvMark;
    private FrameLayout mFlFaliStatus;
    private FrameLayout mFlStatusBack;
    private LinearLayout mFlStatusCheck;
    private FrameLayout mFlFanliStatusCheck;
    private ImageView mTvFanliStatusImg;
    private TextView mTvFanliStatusTxt;
    private LinearLayout mLlTwoButtons;
    private TextView mTvRebateBackStatus;
    private TextView mTvRewardTips1;
    private TextView mTvRewardTips2;
    private TextView mTvRewardTips3;
    private TextView mTvStatusTips1;
    private TextView mTvStatusTips2;

    private TextView mTvRewardSuccessTips1;
    private TextView mTvRewardSuccessTips2;
    private TextView mTvRewardSuccessTips3;

    /**
     * Argument values copied out in bindView; id and game_type are sent with both network
     * requests.
     */
    private String id;
    private String game_type;
    private boolean isApplySuccess;

    /**
     * Last detail received from the server, kept so the second verification dialog can show the
     * submitted description, email and status.
     */
    GameRewardDetailInfoBean gameRewardDetailInfoBean;

    /**
     * 返利核实-未点击
     */
    private final int REBATE_TYPE_UNCHECK = 0;
    /**
     * 返利核实-我的核实
     */
    private final int REBATE_TYPE_CHECK = 1;
    /**
     * 返利核实-已失效
     */
    private final int REBATE_TYPE_USELESS = 3;

    /**
     * Written by setViewValue and read by the status button's click listener when it is clicked,
     * so a reload changes what the next click does.
     */
    private int rebateType = REBATE_TYPE_UNCHECK;

    /**
     * The three dialogs are built on first use and then reused; their inner views below are
     * assigned only at that point.
     */
    private com.quavizo.btgame.widget.CenterDialog warmDialog;

    private com.quavizo.btgame.widget.CenterDialog rebateConfirmDialog1;

    private com.quavizo.btgame.widget.CenterDialog rebateConfirmDialog2;

    private EditText mEtQuestionDescription;
    private EditText mEtEmail;

    private TextView mTvCommit;
    private TextView mTvCancel;

    private TextView mTvQuestionDescription;
    private TextView mTvEmail;
    private TextView mTvRebateStatus;
    private TextView mTvGotIt;
    private LinearLayout mLlRebateStatus;

    /**
     * The keys used here must match the ones bindView reads; keeping the values in the argument
     * bundle lets them survive re-creation of the fragment.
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

    /**
     * There is no presenter; both requests go straight through AccountApi.
     */
    @Override
    public com.quavizo.btgame.base.BasePresenter getPresenter() {

        return null;
    }

    /**
     * Goes through the overridden pop so the result code is still reported.
     */
    @OnClick(R.id.action_back)
    public void back() {
        pop();
    }

    /**
     * Only acts for a successful application, opening the record list for the same game type;
     * otherwise the click does nothing.
     */
    @OnClick(R.id.btn_contact_kefu)
    public void toKefu() {
        if (isApplySuccess) {//点击查看查询记录
            start(RewardRecordFragment.newInstance(game_type));
        }
    }

    /**
     * Without a previous fragment, this fragment is the activity's root, so the result is set on
     * the activity; otherwise it goes to the previous fragment as a fragment result.
     */
    @Override
    public void pop() {
        if (getPreFragment() == null) {
            _mActivity.setResult(ApplyRewardFragment.resultCode);
        } else {
            setFragmentResult(ApplyRewardFragment.resultCode, null);
        }
        super.pop();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("申请详情");

        // Arguments must be read before the panels are toggled and before the request, which needs
        // id and game_type.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            isApplySuccess = getArguments().getBoolean("isApplySuccess");
            game_type = getArguments().getString("game_type");
        }
        initViews();
        // The success panel and the tips panel are never both visible: exactly one is shown,
        // chosen by isApplySuccess.
        flApplySuccess.setVisibility(isApplySuccess ? View.VISIBLE : View.GONE);
        flRewardTips.setVisibility(isApplySuccess ? View.GONE : View.VISIBLE);
        // The request is asynchronous; the fields stay empty until the callback calls
        // setViewValue.
        getGameRewardDetail();

        if("3".equals(game_type) || ! "2".equals(game_type)) {

        }
        // Types "1", "2" and "3" get their own title; any other value keeps the generic title set
        // above.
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
        }

        // For types "2" and "3", each of the eight tip texts has the word 返利 replaced by 奖励. The
        // texts come from the layout, so this runs after initViews; for example, a tip containing
        // 返利 twice gets both occurrences replaced.
        if("3".equals(game_type) || "2".equals(game_type)) {
            String replace1 = mTvRewardTips1.getText().toString().replace("返利", "奖励");
            mTvRewardTips1.setText(replace1);

            String replace2 = mTvRewardTips2.getText().toString().replace("返利", "奖励");
            mTvRewardTips2.setText(replace2);

            String replace3 = mTvRewardTips3.getText().toString().replace("返利", "奖励");
            mTvRewardTips3.setText(replace3);

            String replace4 = mTvStatusTips1.getText().toString().replace("返利", "奖励");
            mTvStatusTips1.setText(replace4);

            String replace5 = mTvStatusTips2.getText().toString().replace("返利", "奖励");
            mTvStatusTips2.setText(replace5);

            String replace6 = mTvRewardSuccessTips1.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips1.setText(replace6);

            String replace7 = mTvRewardSuccessTips2.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips2.setText(replace7);

            String replace8 = mTvRewardSuccessTips3.getText().toString().replace("返利", "奖励");
            mTvRewardSuccessTips3.setText(replace8);
        }
    }

    /**
     * Each cast must match the element type in fragment_game_reward_detail. This must run before
     * any code that touches these fields.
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
     * A null bean leaves every view as it was. This runs on each successful load, including the
     * reload after a verification submit.
     */
    private void setViewValue(final GameRewardDetailInfoBean rewardDetailBean) {
        if (rewardDetailBean != null) {
            this.gameRewardDetailInfoBean = rewardDetailBean;
            tvActivityName.setText(rewardDetailBean.getGamename());
            tvAccount.setText(rewardDetailBean.getUsername_appshow());
            tvPayTotal.setText(rewardDetailBean.getChongzhijine());
            tvGameTime.setText(rewardDetailBean.getChongzhiriqi());
            tvServer.setText(rewardDetailBean.getYouxiqufu());
            tvRoleName.setText(rewardDetailBean.getJueseming());
            tvSrtRoleId.setText(rewardDetailBean.getFl_jiaoseid());
            tvRoleId.setText(rewardDetailBean.getJueseid());
            // addtime is read as seconds and turned into milliseconds for formatting and for the
            // age checks below; 1700000000 becomes 1700000000000.
            final long addTime = Long.parseLong(rewardDetailBean.getAddtime()) * 1000L;
            tvApplyTime.setText(com.quavizo.btgame.util.DateUtils.formatDate(addTime, "yyyy-MM-dd HH:mm:ss"));
            // The role id row is hidden when that id is empty; this method only hides it and never
            // shows it again.
            if(TextUtils.isEmpty(rewardDetailBean.getFl_jiaoseid())){
                rlRoleId.setVisibility(View.GONE);
            }
            mTvMark.setText(rewardDetailBean.getUser_beizhu());


            // A successful application shows the two buttons. Otherwise the failure panel is shown
            // with the rejection reason.
            if (isApplySuccess) {
                mLlTwoButtons.setVisibility(View.VISIBLE);
                mFlFaliStatus.setVisibility(View.GONE);
            } else {
                mLlTwoButtons.setVisibility(View.GONE);
                mFlFaliStatus.setVisibility(View.VISIBLE);

                mTvRebateBackStatus.setText("打回原因：" + rewardDetailBean.getDahuishuoming());

                // Record type "3" shows the returned-status panel instead of the verification
                // button, so no click listener is set in that case.
                if ("3".equals(rewardDetailBean.getType())) {
                    mFlStatusBack.setVisibility(View.VISIBLE);
                    mFlStatusCheck.setVisibility(View.GONE);
                } else {
                    mFlStatusBack.setVisibility(View.GONE);
                    mFlStatusCheck.setVisibility(View.VISIBLE);

                    // Feedback type "0" means no verification has been requested yet. Types "1",
                    // "2" and "3" all switch the button to show the existing verification. Any
                    // other value leaves rebateType and the button as they were.
                    switch (rewardDetailBean.getFankui_type()) {
                        case "0":
                            rebateType = REBATE_TYPE_UNCHECK;
                            mTvFanliStatusTxt.setText("申请核实");
                            mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_new);
                            mFlFanliStatusCheck.setBackgroundResource(R.drawable.bg_gradient_radius);
                            break;
                        case "1":
                            rebateType = REBATE_TYPE_CHECK;
                            mTvFanliStatusTxt.setText("我的核实");
                            mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_my);
                            mFlFanliStatusCheck.setBackgroundResource(R.drawable.shape_yellow_radius);
                            break;
                        case "2":
                        case "3":
                            rebateType = REBATE_TYPE_CHECK;
                            mTvFanliStatusTxt.setText("我的核实");
                            mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_my);
                            mFlFanliStatusCheck.setBackgroundResource(R.drawable.shape_yellow_radius);
                            break;
                    }

                    // An unrequested verification expires 15 days after the application:
                    // 15*24*60*60*1000 = 1,296,000,000 ms. For example, an application made 16
                    // days ago shows the grey expired state.
                    if (rebateType == REBATE_TYPE_UNCHECK) {
                        if (System.currentTimeMillis() - addTime >= 15 * 24 * 60 * 60 * 1000L) {
                            rebateType = REBATE_TYPE_USELESS;
                            mTvFanliStatusTxt.setText("已失效");
                            mTvFanliStatusImg.setImageResource(R.mipmap.ic_rebate_useless);
                            mFlFanliStatusCheck.setBackgroundResource(R.drawable.shape_bg_gradient_gray);
                        }
                    }

                    // The listener keeps addTime and reads rebateType when clicked. In the expired
                    // state no case matches, so the click does nothing.
                    mFlFanliStatusCheck.setOnClickListener(v -> {
                        switch (rebateType) {
                            case REBATE_TYPE_UNCHECK:
                                // A verification can be requested only after 2 days (172,800,000
                                // ms). If the application is 1 day old, a warning dialog appears
                                // instead of the form.
                                if (System.currentTimeMillis() - addTime >= 2 * 24 * 60 * 60 * 1000) {
                                    showRebateConfirmDialog1();
                                } else {
                                    showWarmDialog();
                                }
                                break;
                            case REBATE_TYPE_CHECK:
                                showRebateConfirmDialog2();
                                break;
                        }
                    });

                }
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_reward_detail;
    }

    /**
     * Without a logged-in user no request is made and the screen stays empty. Called from bindView
     * and again after a successful verification submit.
     */
    public void getGameRewardDetail() {
        UserInfoBean userInfoBean = com.quavizo.btgame.model.UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            com.quavizo.btgame.account.AccountApi.getInstance().jiangliList(this, userInfoBean.getUsername(), userInfoBean.getToken(), id, game_type, new com.quavizo.btgame.account.DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<GameRewardDetailInfoBean>>() {
                    }.getType();
                    // The reply is parsed as a generic BaseBean wrapping GameRewardDetailInfoBean.
                    // The screen is filled only when the state is OK and data is present;
                    // otherwise the server's message is toasted.
                    BaseBean<GameRewardDetailInfoBean> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        setViewValue(baseBean.getData());
                    } else {
                        com.quavizo.btgame.util.ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends the description and email for this record. The id parameter shadows the field, but
     * every shown call passes the field value.
     */
    public void checkRebateStatus(String id, String question, String email) {
        UserInfoBean userInfoBean = com.quavizo.btgame.model.UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            com.quavizo.btgame.account.AccountApi.getInstance().jiangliFankuiSubmit(this, userInfoBean.getUsername(), userInfoBean.getToken(), id, question, email, new com.quavizo.btgame.account.DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, type);
                    // On success the detail is reloaded so the new feedback type moves rebateType
                    // to the checked state. The form dialog is also closed. On failure the dialog
                    // stays open with the user's input.
                    if (baseBean.isStateOK()) {
                        com.quavizo.btgame.util.ToastHelper.toUserMessage("提交成功");
                        getGameRewardDetail();

                        if (rebateConfirmDialog1 != null && rebateConfirmDialog1.isShowing()) {
                            rebateConfirmDialog1.dismiss();
                        }
                    } else {
                        com.quavizo.btgame.util.ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }

                // Adds nothing beyond the base callback's behavior.
                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        }
    }

    /**
     * Built once and then reused. Its width is the screen width minus 16dp, centred; the confirm
     * button only dismisses it.
     */
    private void showWarmDialog() {
        if (warmDialog == null) {
            warmDialog = new com.quavizo.btgame.widget.CenterDialog(_mActivity, com.quavizo.btgame.util.LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_warm, null), com.quavizo.btgame.util.common.ScreenUtils
                    .getScreenWidth(_mActivity) - com.quavizo.btgame.util.common.DensityUtil.dp2px(_mActivity, 16f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            warmDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (warmDialog != null && warmDialog.isShowing()) {
                    warmDialog.dismiss();
                }
            });
        }
        warmDialog.show();
    }

    /**
     * Built once with the same sizing as the warning dialog; later calls only clear the inputs and
     * show it again.
     */
    private void showRebateConfirmDialog1() {
        if (rebateConfirmDialog1 == null) {
            rebateConfirmDialog1 = new com.quavizo.btgame.widget.CenterDialog(_mActivity, com.quavizo.btgame.util.LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_confirm_1, null), com.quavizo.btgame.util.common.ScreenUtils
                    .getScreenWidth(_mActivity) - com.quavizo.btgame.util.common.DensityUtil.dp2px(_mActivity, 16f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mEtQuestionDescription = (EditText) rebateConfirmDialog1.findViewById(R.id.et_question_description);
            mEtEmail = (EditText) rebateConfirmDialog1.findViewById(R.id.et_email);
            mTvCommit = (TextView) rebateConfirmDialog1.findViewById(R.id.tv_commit);
            mTvCancel = (TextView) rebateConfirmDialog1.findViewById(R.id.tv_cancel);

            // Limits typing to 128 characters, matching the upper bound checked on submit.
            mEtQuestionDescription.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(128)
            });

            mTvCancel.setOnClickListener(v -> {
                if (rebateConfirmDialog1 != null && rebateConfirmDialog1.isShowing()) {
                    rebateConfirmDialog1.dismiss();
                }
            });

            // Checks run in order and the first failure toasts and stops. The trimmed description
            // must be non-empty and 15 to 128 characters long, so a 10-character description is
            // rejected. The email must be non-empty and pass AccountUtils.isValidEmail.
            mTvCommit.setOnClickListener(v -> {

                String questionDescription = mEtQuestionDescription.getText().toString().trim();

                if (TextUtils.isEmpty(questionDescription)) {
                    com.quavizo.btgame.util.ToastHelper.toUserMessage("请输入问题描述");
                    return;
                }

                if (questionDescription.length() > 128 || questionDescription.length() < 15) {
                    com.quavizo.btgame.util.ToastHelper.toUserMessage("请输入15-128个字符");
                    return;
                }

                String email = mEtEmail.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    com.quavizo.btgame.util.ToastHelper.toUserMessage("请输入您的邮箱");
                    return;
                }

                if (!com.quavizo.btgame.util.common.AccountUtils.isValidEmail(email)) {
                    com.quavizo.btgame.util.ToastHelper.toUserMessage("请输入正确的邮箱");
                    return;
                }

                // The dialog stays open here; checkRebateStatus dismisses it only when the server
                // accepts the submission.
                checkRebateStatus(id, questionDescription, email);
            });
        }

        // Clearing on every show means a reopened form never carries over earlier input, even
        // after a failed submit.
        mEtQuestionDescription.getText().clear();
        mEtEmail.getText().clear();
        rebateConfirmDialog1.show();
    }

    /**
     * The content is filled only when the dialog is first built, using the detail loaded at that
     * time.
     */
    private void showRebateConfirmDialog2() {
        if (rebateConfirmDialog2 == null) {
            rebateConfirmDialog2 = new com.quavizo.btgame.widget.CenterDialog(_mActivity, com.quavizo.btgame.util.LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_rebate_confirm_2, null), com.quavizo.btgame.util.common.ScreenUtils
                    .getScreenWidth(_mActivity) - com.quavizo.btgame.util.common.DensityUtil.dp2px(_mActivity, 16f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


            mTvQuestionDescription = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_question_description);
            mTvEmail = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_email);
            mTvRebateStatus = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_rebate_status);
            mTvGotIt = (TextView) rebateConfirmDialog2.findViewById(R.id.tv_got_it);
            mLlRebateStatus = (LinearLayout) rebateConfirmDialog2.findViewById(R.id.ll_rebate_status);

            mTvGotIt.setOnClickListener(v -> {
                if (rebateConfirmDialog2 != null && rebateConfirmDialog2.isShowing()) {
                    rebateConfirmDialog2.dismiss();
                }
            });

            // The status row is visible by default. Feedback type "1" hides it, "2" and "3" show
            // their status text, and any other type shows an empty status.
            mLlRebateStatus.setVisibility(View.VISIBLE);
            if (gameRewardDetailInfoBean != null) {
                mTvQuestionDescription.setText(gameRewardDetailInfoBean.getFankui_shuoming());
                mTvEmail.setText(gameRewardDetailInfoBean.getFankui_email());

                String statueStr = "";
                switch (gameRewardDetailInfoBean.getFankui_type()) {
                    case "1":
                        mLlRebateStatus.setVisibility(View.GONE);
                        break;
                    case "2":
                        statueStr = "核实中";
                        break;
                    case "3":
                        statueStr = "已核实处理，请邮件查看详情。";
                        break;
                }
                mTvRebateStatus.setText(statueStr);
            }
        }
        // Dismissed only by its own confirm button.
        rebateConfirmDialog2.show();
    }
}
