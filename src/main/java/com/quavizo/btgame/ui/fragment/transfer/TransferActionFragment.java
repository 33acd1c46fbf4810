/*
 * Collects what a transfer reward application needs and sends it. The four arguments only fill the
 * header. getActionInfo then loads actionInfo, which decides the delivery mode, shows or hides the
 * role form, may preselect the only sub-account and enables submit. submit branches on
 * isPlatformReward: the platform path sends just index_id, while the role path first checks the
 * sub-account, server and role name. Both requests share resultCallback, which reports
 * RESULT_APPLIED and pops on success.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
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
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferActionInfo;
import com.quavizo.btgame.model.bean.innerbean.transfer.XhAccount;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 申请转游福利: applies for one reward of a game's transfer offer. apply_transfer_info tells how the
 * reward is given and lists the user's sub-accounts in the game. A reward given to the platform
 * account (reward_provide "1") is claimed at once with apply_transfer_reward; an in-game reward needs
 * the sub-account, server and role and goes through apply_transfer_do. Success answers
 * RESULT_APPLIED to TransferGameFragment.
 */
public class TransferActionFragment extends BaseFragment {

    /**
     * The result code TransferGameFragment passes on after a successful application.
     */
    public static final int RESULT_APPLIED = 202;

    /**
     * Id of the offer row, sent with every request this screen makes.
     */
    private String index_id;
    private String gamename;
    private String reward_content;
    private String ex_more;

    /**
     * Reply of apply_transfer_info. While it is null, isPlatformReward is false and the
     * sub-account picker shows its empty message.
     */
    private TransferActionInfo actionInfo;
    /**
     * Sub-account whose username and uid go with an in-game reward; set by the picker, or
     * automatically when the list has exactly one entry.
     */
    private XhAccount xhAccount;

    private TextView mTvRewardProvide;
    private View mLlRoleForm;
    private TextView mTvChooseXh;
    private EditText mEtServerName;
    private EditText mEtRoleName;
    private EditText mEtRoleId;
    private Button mBtnSubmit;

    public static TransferActionFragment newInstance(String index_id, String gamename, String reward_content, String ex_more) {
        TransferActionFragment fragment = new TransferActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index_id", index_id);
        bundle.putString("gamename", gamename);
        bundle.putString("reward_content", reward_content);
        bundle.putString("ex_more", ex_more);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "申请转游福利";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer_action;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            index_id = getArguments().getString("index_id");
            gamename = getArguments().getString("gamename");
            reward_content = getArguments().getString("reward_content");
            ex_more = getArguments().getString("ex_more");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("申请转游福利");
        initViews();
        getActionInfo();
    }

    private void initViews() {
        TextView tvGameName = (TextView) findViewById(R.id.tv_game_name);
        TextView tvRewardContent = (TextView) findViewById(R.id.tv_reward_content);
        TextView tvExMore = (TextView) findViewById(R.id.tv_ex_more);
        mTvRewardProvide = (TextView) findViewById(R.id.tv_reward_provide);
        mLlRoleForm = findViewById(R.id.ll_role_form);
        mTvChooseXh = (TextView) findViewById(R.id.tv_choose_xh);
        mEtServerName = (EditText) findViewById(R.id.et_server_name);
        mEtRoleName = (EditText) findViewById(R.id.et_role_name);
        mEtRoleId = (EditText) findViewById(R.id.et_role_id);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        tvGameName.setText(gamename);
        tvRewardContent.setText(reward_content);
        // ex_more is optional; without it, its line is hidden.
        if (TextUtils.isEmpty(ex_more)) {
            tvExMore.setVisibility(View.GONE);
        } else {
            tvExMore.setText(ex_more);
        }

        mTvChooseXh.setOnClickListener(v -> chooseXhAccount());
        mBtnSubmit.setOnClickListener(v -> submit());
        // Nothing can be sent before apply_transfer_info has answered.
        mBtnSubmit.setEnabled(false);
    }

    /**
     * Only reward_provide "1" counts as a platform reward; any other value, or no reply yet, means
     * the in-game path.
     */
    private boolean isPlatformReward() {
        return actionInfo != null && "1".equals(actionInfo.getReward_provide());
    }

    private void getActionInfo() {
        AccountApi.getInstance().applyTransferInfo(this, index_id, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TransferActionInfo>>() {
                }.getType();
                BaseBean<TransferActionInfo> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                // On failure the submit button stays disabled, so the user can only go back.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    actionInfo = baseBean.getData();
                    mTvRewardProvide.setText(isPlatformReward() ? "发放方式：发放到平台账号" : "发放方式：发放到游戏角色");
                    // The server, role and sub-account form only matters for in-game delivery.
                    mLlRoleForm.setVisibility(isPlatformReward() ? View.GONE : View.VISIBLE);
                    List<XhAccount> xhList = actionInfo.getXh_list();
                    // A single sub-account needs no choice.
                    if (xhList != null && xhList.size() == 1) {
                        xhAccount = xhList.get(0);
                        mTvChooseXh.setText(xhAccount.getXh_showname());
                    }
                    mBtnSubmit.setEnabled(true);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * With two or more sub-accounts the user picks one; the dialog rows map by index into xhList.
     */
    private void chooseXhAccount() {
        List<XhAccount> xhList = actionInfo == null ? null : actionInfo.getXh_list();
        if (xhList == null || xhList.isEmpty()) {
            ToastHelper.toUserMessage("您在该游戏中还没有小号，请先登录游戏");
            return;
        }
        String[] names = new String[xhList.size()];
        for (int i = 0; i < xhList.size(); i++) {
            names[i] = xhList.get(i).getXh_showname();
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("选择小号")
                .setItems(names, (dialog, which) -> {
                    xhAccount = xhList.get(which);
                    mTvChooseXh.setText(xhAccount.getXh_showname());
                })
                .show();
    }

    private void submit() {
        // Platform rewards need no form, so nothing is validated or read from the fields.
        if (isPlatformReward()) {
            AccountApi.getInstance().applyTransferReward(this, index_id, resultCallback());
            return;
        }
        String serverName = mEtServerName.getText().toString().trim();
        String roleName = mEtRoleName.getText().toString().trim();
        // Role id has no check and is sent as typed, even when empty.
        String roleId = mEtRoleId.getText().toString().trim();
        if (xhAccount == null) {
            ToastHelper.toUserMessage("请选择小号");
            return;
        }
        if (TextUtils.isEmpty(serverName)) {
            ToastHelper.toUserMessage("请填写区服");
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            ToastHelper.toUserMessage("请填写角色名");
            return;
        }
        AccountApi.getInstance().applyTransferDo(this, index_id, serverName, roleName, roleId,
                xhAccount.getUsername(), xhAccount.getUid(), resultCallback());
    }

    /**
     * Shared by both submit paths. Success shows a message, passes RESULT_APPLIED to the caller
     * and closes the screen; a refusal shows the server's message and keeps the form.
     */
    private DataCallback resultCallback() {
        return new DataCallback() {
            @Override
            public void onData(String data) {
                BaseBean baseBean = new Gson().fromJson(data, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("申请成功");
                    setFragmentResult(RESULT_APPLIED, null);
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        };
    }
}
