/*
 * Shows the details of one rebate application and the actions allowed in its current state.
 * bindView reads an apply id or a local status code from the arguments, binds the views, lays out
 * the screen for that status and starts getData, which fetches the application and the recall
 * reasons together. When the application arrives, setViewValue maps the server status to a local
 * REBATE_STATUS code and calls setLayoutViews, which swaps in the panel for that status and wires
 * its buttons. REBATE_STATUS is the shared state that the panel choice, the buttons and the title
 * colouring all read. The buttons branch off to recalling a pending application, contacting
 * support or re-applying, and a successful re-apply reloads the page.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.reactivex.Observable;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.util.List;

/**
 * Implements OnClickListener only for the common-problems link; every other button gets its own
 * lambda in setLayoutViews.
 */
public class BtRebateApplyDetailFragment extends AbstractRebateFragment implements View.OnClickListener {

    /**
     * Sets only apply_id, so REBATE_STATUS starts at pending until the loaded application sets it;
     * getData sends this id to fetch the detail.
     */
    public static BtRebateApplyDetailFragment newInstance(String apply_id) {
        BtRebateApplyDetailFragment fragment = new BtRebateApplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_id", apply_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets only a status code, read as one of the local REBATE_STATUS_ constants rather than a
     * server status; apply_id stays null, and the code picks the layout shown before any data
     * loads.
     */
    public static BtRebateApplyDetailFragment newInstance(int rebate_status) {
        BtRebateApplyDetailFragment fragment = new BtRebateApplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rebate_status", rebate_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View mRootView;

    private ImageView mIcActionbarBack;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvImageRound;
    private ImageView mIvImageSquare;
    private FrameLayout mFlContainer;
    private LinearLayout mLlGameTitle;
    private TextView mTvGameName;
    private TextView mTvCommonProblems;
    private TextView mTvXhAccount;
    private TextView mTvRechargeTime;
    private TextView mTvRechargeAmount;
    private TextView mTvGameServer;
    private TextView mTvRoleName;
    private TableRow mTrRoleId;
    private TextView mTvRoleId;
    private TextView mTvApplyReward;
    private TextView mTvMark;
    private TextView mTvApplyTime;

    private Button mBtnAction;

    private LinearLayout mLlTwoButtons;
    private Button mBtnAction1;
    private Button mBtnAction2;
    private TextView mTvStrRoleId;

    /**
     * Reassigned each time getContainerView inflates a panel; it is null when that panel has no
     * tv_failure_reason view.
     */
    private TextView mTvRebateReason;


    /**
     * Sent with the detail request and passed on to the recall dialog and the re-apply screen;
     * null when the fragment was made from a status code.
     */
    private String apply_id;
    /**
     * Recall reasons; null means not loaded yet, which makes the pending button fetch them before
     * showing the dialog.
     */
    List<RebateRevokeInfoBean> rebateRevokeInfoBeanList;
    /**
     * Last loaded application; the re-apply buttons read it at click time, so they pass the newest
     * detail, or null before any has loaded.
     */
    BtRebateInfoBean data;

    /**
     * Local status codes; setViewValue maps the server's codes 1, 2, 10, -2 and -1 onto pending,
     * accepting, complete, failure and revocation.
     */
    private final int REBATE_STATUS_PENDING = 1;//待审核
    private final int REBATE_STATUS_ACCEPTING = 2;//已受理
    private final int REBATE_STATUS_COMPLETE = 3;//已打款
    private final int REBATE_STATUS_FAILURE = 4;//已拒绝
    private final int REBATE_STATUS_REVOCATION = 5;//已撤回
    /**
     * Current status that setLayoutViews, getContainerView and setExpandedTitleView branch on; it
     * holds the argument or pending until data loads.
     */
    private int REBATE_STATUS = REBATE_STATUS_PENDING;

    /**
     * Request code given to startForResult for the re-apply screen and matched again in
     * onFragmentResult.
     */
    private final int GAME_REBATE_RE_APPLY = 5007;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bt_rebate_apply_detail;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            apply_id = getArguments().getString("apply_id");
            // The fallback keeps pending when the key is absent, as it is with the apply_id
            // factory.
            REBATE_STATUS = getArguments().getInt("rebate_status", REBATE_STATUS);
        }
        initActionBackBarAndTitle("申请详情");
        initViews();
        // Hides the root after initViews made it visible, so the half-filled page stays hidden
        // until getData either finishes or fails.
        mRootView.setVisibility(View.GONE);
        getData();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }


    private void initViews() {
        mRootView = findViewById(R.id.rootView);

        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvImageRound = (ImageView) findViewById(R.id.iv_image_round);
        mIvImageSquare = (ImageView) findViewById(R.id.iv_image_square);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mLlGameTitle = (LinearLayout) findViewById(R.id.ll_game_title);
        mTvCommonProblems = (TextView) findViewById(R.id.tv_common_problems);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvXhAccount = (TextView) findViewById(R.id.tv_xh_account);
        mTvRechargeTime = (TextView) findViewById(R.id.tv_recharge_time);
        mTvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        mTvGameServer = (TextView) findViewById(R.id.tv_game_server);
        mTvRoleName = (TextView) findViewById(R.id.tv_role_name);
        mTrRoleId = (TableRow) findViewById(R.id.tr_role_id);
        mTvRoleId = (TextView) findViewById(R.id.tv_role_id);
        mTvApplyReward = (TextView) findViewById(R.id.tv_apply_reward);
        mTvMark = (TextView) findViewById(R.id.tv_mark);
        mTvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        mBtnAction = (Button) findViewById(R.id.btn_action);
        mLlTwoButtons = (LinearLayout) findViewById(R.id.ll_two_buttons);
        mBtnAction1 = (Button) findViewById(R.id.btn_action_1);
        mBtnAction2 = (Button) findViewById(R.id.btn_action_2);
        mTvStrRoleId = (TextView) findViewById(R.id.tv_str_role_id);
        mRootView.setVisibility(View.VISIBLE);
        // Must follow the lookups above, since the listener and layout code use these fields;
        // setLayoutViews here draws the argument status before any data exists.
        setCollapsingListener();

        setLayoutViews();


        mTvCommonProblems.setOnClickListener(this);

    }


    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse travelled, 0 when fully expanded and 1 when collapsed.
                // Example: offset -100 with a range of 200 gives 0.5, alpha 127.5, rounded to 128,
                // hex "80" and colour "#80FFFFFF", a half-opaque white.
                float fraction = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                float alpha = fraction * 255f;
                String alphaStr = Integer.toHexString(Math.round(alpha)).toUpperCase();
                // Pads a one-digit hex value to two alpha digits, e.g. alpha 10 gives "A" and then
                // "0A"; without it "#AFFFFFF" would have eight characters, which parseColor
                // rejects.
                if (alphaStr.length() == 1) {
                    alphaStr = "0" + alphaStr;
                }
                alphaStr = "#" + alphaStr + "FFFFFF";
                try {
                    // Color.parseColor throws IllegalArgumentException on a malformed string; the
                    // catch logs it so scrolling carries on.
                    mLlGameTitle.setBackgroundColor(Color.parseColor(alphaStr));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        // Between the two end states the title and link turn grey; the back icon
                        // keeps what the last end state set, and the header background stays as
                        // onOffsetChanged set it.
                        setTitleColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                        mTvCommonProblems.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                        break;
                    default:
                        break;
                }
            }
        });
        // Applies the expanded look up front rather than waiting for the first state change; it
        // reads REBATE_STATUS as it stands at this point.
        setExpandedTitleView();
    }

    private void setExpandedTitleView() {
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.white));
        mTvCommonProblems.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        // The value passed here has a zero top byte, while the collapsed view passes 0xFF in that
        // byte with the same low bytes.
        setStatusBar(0xCCCCCC);

        // Failure and revocation use a dark title, link and back icon even when expanded,
        // overriding the white set above; setting white first keeps every other status white.
        if (REBATE_STATUS == REBATE_STATUS_FAILURE || REBATE_STATUS == REBATE_STATUS_REVOCATION) {
            setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
            mTvCommonProblems.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        }

    }

    private void setCollapsedTitleView() {
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
        mTvCommonProblems.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so only a successful return from the re-apply
        // screen triggers the reload.
        if (resultCode == -1) {
            if (requestCode == GAME_REBATE_RE_APPLY) {
                // Expands the bar so the reloaded header is in view, refreshes the detail, and
                // passes -1 on to this fragment's own caller.
                mAppBarLayout.setExpanded(true, true);
                getData();
                setFragmentResult(-1, null);
            }
        }
    }

    private void setLayoutViews() {
        // Clears the previous panel first, so the repeated calls from initViews and from each load
        // leave exactly one status panel.
        mFlContainer.removeAllViews();
        mFlContainer.addView(getContainerView());
        // Resets both button areas to the single-button state; the cases below hide or swap them.
        mBtnAction.setVisibility(View.VISIBLE);
        mLlTwoButtons.setVisibility(View.GONE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius scales with density, e.g. density 3.0 gives 60 px for 20; the 1 * density
        // strokes below scale the same way.
        gradientDrawable.setCornerRadius(20 * density);

        switch (REBATE_STATUS) {
            case REBATE_STATUS_PENDING:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_1);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_1);

                gradientDrawable.setColor(Color.parseColor("#F6F5FF"));
                gradientDrawable.setStroke((int) (1 * density), Color.parseColor("#8691F2"));
                mBtnAction.setTextColor(Color.parseColor("#737DF0"));
                mBtnAction.setText("如需重新申请，点击撤回");
                mBtnAction.setBackground(gradientDrawable);
                // The recall reasons come with the first load; if that part failed the list is
                // still null, so the click fetches it and getRebateRecallReason opens the dialog
                // on success.
                mBtnAction.setOnClickListener(view -> {
                    if (rebateRevokeInfoBeanList == null) {
                        //获取申请撤回列表
                        getRebateRecallReason();
                    } else {
                        //弹出申请撤回弹窗
                        showRebateRecallDialog(apply_id, rebateRevokeInfoBeanList);
                    }
                });
                break;
            case REBATE_STATUS_ACCEPTING:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_2);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_2);

                // An application being processed offers no action.
                mBtnAction.setVisibility(View.GONE);
                break;
            case REBATE_STATUS_COMPLETE:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_3);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_3);

                gradientDrawable.setColor(Color.parseColor("#FFF3E7"));
                gradientDrawable.setStroke((int) (1 * density), Color.parseColor("#FF8F19"));
                mBtnAction.setTextColor(Color.parseColor("#FF8F19"));
                mBtnAction.setText("有疑问，咨询客服");
                mBtnAction.setBackground(gradientDrawable);
                mBtnAction.setOnClickListener(view -> goToNewKefu());
                break;
            case REBATE_STATUS_FAILURE:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_4);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_4);

                mBtnAction.setVisibility(View.GONE);
                mLlTwoButtons.setVisibility(View.VISIBLE);

                // The support button gets its own grey drawable; the shared gradientDrawable is
                // not applied in this case, and mBtnAction2 keeps its layout background.
                GradientDrawable gradientDrawable1 = new GradientDrawable();
                gradientDrawable1.setCornerRadius(20 * density);
                gradientDrawable1.setColor(Color.parseColor("#F3F3F3"));
                gradientDrawable1.setStroke((int) (1 * density), Color.parseColor("#C0C0C0"));

                mBtnAction1.setBackground(gradientDrawable1);

                mBtnAction1.setOnClickListener(view -> goToNewKefu());


                // Opens the application screen with the current detail and id; a successful return
                // reaches onFragmentResult under GAME_REBATE_RE_APPLY.
                mBtnAction2.setOnClickListener(view ->
                        startForResult(ApplyBtRebateFragment.newInstance(data, apply_id), GAME_REBATE_RE_APPLY));

                // Data is null on the first call from initViews; after a load, setViewValue stores
                // data before calling here, so the reason shows if the failure panel has the view.
                if (mTvRebateReason != null && data != null) {
                    mTvRebateReason.setText(data.getRemark());
                }

                break;
            case REBATE_STATUS_REVOCATION:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_5);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_5);


                // Same two buttons as the failure case, but no reason text is filled in.
                mBtnAction.setVisibility(View.GONE);
                mLlTwoButtons.setVisibility(View.VISIBLE);

                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setCornerRadius(20 * density);
                gradientDrawable2.setColor(Color.parseColor("#F3F3F3"));
                gradientDrawable2.setStroke((int) (1 * density), Color.parseColor("#C0C0C0"));

                mBtnAction1.setBackground(gradientDrawable2);

                mBtnAction1.setOnClickListener(view -> goToNewKefu());
                mBtnAction2.setOnClickListener(view ->
                        startForResult(ApplyBtRebateFragment.newInstance(data, apply_id), GAME_REBATE_RE_APPLY));
                break;
            default:
                // Unknown codes fall back to the pending images, as getContainerView falls back to
                // the pending panel, but no button is wired here.
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_1);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the common-problems link registers this listener.
        if (view.getId() == R.id.tv_common_problems) {
            showBTRebateProDialog();
        }
    }


    private View getContainerView() {
        // The pending panel is the fallback for codes outside the five constants.
        int layoutId = R.layout.layout_bt_rebate_status_pending;
        switch (REBATE_STATUS) {
            case REBATE_STATUS_PENDING:
                layoutId = R.layout.layout_bt_rebate_status_pending;
                break;
            case REBATE_STATUS_ACCEPTING:
                layoutId = R.layout.layout_bt_rebate_status_accepting;
                break;
            case REBATE_STATUS_COMPLETE:
                layoutId = R.layout.layout_bt_rebate_status_complete;
                break;
            case REBATE_STATUS_FAILURE:
                layoutId = R.layout.layout_bt_rebate_status_failure;
                break;
            case REBATE_STATUS_REVOCATION:
                layoutId = R.layout.layout_bt_rebate_status_revocation;
                break;
            default:
                break;
        }
        // With a null parent the root's layout_ attributes are not applied; addView in
        // setLayoutViews supplies the container's default layout params instead.
        View view = LayoutInflater.from(_mActivity).inflate(layoutId, null);
        mTvRebateReason = (TextView) view.findViewById(R.id.tv_failure_reason);

        return view;
    }


    private void setViewValue(BtRebateInfoBean data) {
        this.data = data;
        // Maps the server status to a local code, e.g. server 10 becomes REBATE_STATUS_COMPLETE
        // (3); an unrecognised code keeps the previous REBATE_STATUS.
        switch (data.getStatus()) {
            case 1:
                REBATE_STATUS = REBATE_STATUS_PENDING;
                break;
            case 2:
                REBATE_STATUS = REBATE_STATUS_ACCEPTING;
                break;
            case 10:
                REBATE_STATUS = REBATE_STATUS_COMPLETE;
                break;
            case -1:
                REBATE_STATUS = REBATE_STATUS_REVOCATION;
                break;
            case -2:
                REBATE_STATUS = REBATE_STATUS_FAILURE;
                break;
            default:
                break;
        }

        // Must run after the mapping above so the panel, images and buttons match the new status,
        // and after this.data is set so the failure reason and re-apply buttons see it.
        setLayoutViews();

        mTvGameName.setText(data.getGamename());
        mTvXhAccount.setText(data.getXh_showname());
        mTvRechargeTime.setText(data.getDay_time());
        // Appends the currency suffix to the amount as it comes from the server.
        mTvRechargeAmount.setText(String.valueOf(data.getDefault_total()) + "元");
        mTvGameServer.setText(data.getYouxiqufu());
        mTvRoleName.setText(data.getJueseming());
        // When fl_jiaoseid is non-empty it becomes the row's label text and getJueseid its value;
        // otherwise the whole row is hidden.
        if (!TextUtils.isEmpty(data.getFl_jiaoseid())) {
            mTrRoleId.setVisibility(View.VISIBLE);
            mTvStrRoleId.setText(data.getFl_jiaoseid());
            mTvRoleId.setText(data.getJueseid());
        } else {
            mTrRoleId.setVisibility(View.GONE);
        }
        //申请备注
        if (TextUtils.isEmpty(data.getUser_beizhu())) {
            // Empty or null text shows the placeholder 无, here and for the reward below.
            mTvMark.setText("无");
        } else {
            mTvMark.setText(data.getUser_beizhu());
        }
        //申请奖励
        if (TextUtils.isEmpty(data.getProp_beizhu())) {
            mTvApplyReward.setText("无");
        } else {
            mTvApplyReward.setText(data.getProp_beizhu());
        }

        // addtime is in seconds; multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so a value around 2,000,000,000 seconds does not overflow int.
        mTvApplyTime.setText(DateUtils.formatDate(data.getAddtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));

    }

    private void getData() {
        // zip emits only once both requests have answered, pairing the detail with the recall
        // reasons; an error from either goes to the ErrorConsumer.
        addDisposable(Observable.zip(GameApiService.getInstance().getRebateApplyInfo(apply_id),
                GameApiService.getInstance().getRebateRevokeRemarks(),
                (detailBean, recallBean) -> {
                    // The recall bean is checked only when the detail passed the login check;
                    // either one failing yields a bean with state no_login, otherwise an empty
                    // bean, so all display work happens here rather than in onSuccess.
                    if (!checkBaseBeanNoLogin(detailBean)) {
                        handleRebateDetail(detailBean);

                        if (!checkBaseBeanNoLogin(recallBean)) {
                            handleRebateRecallReason(recallBean);
                            return new BaseBean<>();
                        } else {
                            return new BaseBean<>().setState("no_login");
                        }
                    } else {
                        return new BaseBean<>().setState("no_login");
                    }
                })
                .doOnSubscribe(disposable -> loading())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> {
                    loadingComplete();
                    // Shows the root that bindView hid. The error handler below shows it as
                    // well.
                    mRootView.setVisibility(View.VISIBLE);
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object o) {
                        // handleResult is empty, because the combiner has already applied the
                        // detail and the reasons.
                        handleResult((BaseBean) o);
                    }

                    public void handleResult(BaseBean baseBean) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        loadingComplete();
                        mRootView.setVisibility(View.VISIBLE);
                    }
                })
        );
    }

    /**
     * Fills the views when the response is OK and carries data; a response that is not OK shows
     * its message as a toast, and a null bean or null data changes nothing.
     */
    private void handleRebateDetail(BaseBean<BtRebateInfoBean> baseBean) {
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                if (baseBean.getData() != null) {
                    setViewValue(baseBean.getData());
                }
            } else {
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        }
    }

    /**
     * Replaces the stored reasons only on an OK response with data, so a failed call leaves the
     * list as it was, still null after a first failure, and the next recall click tries again.
     */
    private void handleRebateRecallReason(BaseBean<List<RebateRevokeInfoBean>> baseBean) {
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                if (baseBean.getData() != null) {
                    rebateRevokeInfoBeanList = baseBean.getData();
                }
            }
        }
    }

    /**
     * Fetches the recall reasons on demand for the pending button, showing the loading view until
     * a response or an error arrives.
     */
    private void getRebateRecallReason() {
        addDisposable(GameApiService.getInstance().getRebateRevokeRemarks()
                .doOnSubscribe(disposable -> loading())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> loadingComplete())
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object o) {
                        handleRecallResult((BaseBean) o);
                    }

                    public void handleRecallResult(BaseBean<List<RebateRevokeInfoBean>> listBaseBean) {
                        handleRebateRecallReason(listBaseBean);
                        // Opens the dialog only when this response has just stored a list, so the
                        // dialog never receives a null list.
                        if (listBaseBean != null) {
                            if (listBaseBean.isStateOK() && listBaseBean.getData() != null) {
                                showRebateRecallDialog(apply_id, rebateRevokeInfoBeanList);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        loadingComplete();
                    }
                })
        );
    }
}
