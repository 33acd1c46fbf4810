/*
 * Fills a rebate application form from a BtRebateInfoBean passed as an argument. It shows the
 * recharge details and pre-fills the editable fields from that same bean. A server-history button
 * fetches earlier server and role entries and copies a chosen one into the fields. Commit checks
 * the two required fields, builds the request parameters and sends them through GameApiService. On
 * success it sets RESULT_OK and leaves the screen. Both requests show a loading state from
 * subscription until the first response or an error.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.bean.rebate.Rebate;
import com.quavizo.btgame.rx.bean.rebate.RebateServerBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * BT返利申请: applies for the rebate of one BT recharge (rebate_apply), or applies again for a failed
 * or revoked application (apply_id given). The server and role can be taken from the ones used
 * before (rebate_server_history). A sent application answers RESULT_OK.
 */
public class ApplyBtRebateFragment extends AbstractRebateFragment {

    /**
     * Describes the recharge being applied for. Every action returns early while it is null.
     */
    private BtRebateInfoBean infoBean;
    /**
     * Set only for a repeat application. It picks the title and is the one optional parameter
     * sent.
     */
    private String apply_id;

    private EditText mEtGameServer;
    private EditText mEtRoleName;
    private EditText mEtRoleId;
    private EditText mEtRemark;

    public static ApplyBtRebateFragment newInstance(BtRebateInfoBean infoBean) {
        return newInstance(infoBean, null);
    }

    public static ApplyBtRebateFragment newInstance(BtRebateInfoBean infoBean, String apply_id) {
        ApplyBtRebateFragment fragment = new ApplyBtRebateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoBean", infoBean);
        bundle.putString("apply_id", apply_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "BT返利申请";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_bt_rebate;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            infoBean = (BtRebateInfoBean) getArguments().getSerializable("infoBean");
            apply_id = getArguments().getString("apply_id");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle(TextUtils.isEmpty(apply_id) ? "BT返利申请" : "重新申请");
        initViews();
    }

    private void initViews() {
        ImageView ivGameIcon = (ImageView) findViewById(R.id.iv_game_icon);
        TextView tvGameName = (TextView) findViewById(R.id.tv_game_name);
        TextView tvXhAccount = (TextView) findViewById(R.id.tv_xh_account);
        TextView tvRechargeTime = (TextView) findViewById(R.id.tv_recharge_time);
        TextView tvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        mEtGameServer = (EditText) findViewById(R.id.et_game_server);
        mEtRoleName = (EditText) findViewById(R.id.et_role_name);
        mEtRoleId = (EditText) findViewById(R.id.et_role_id);
        mEtRemark = (EditText) findViewById(R.id.et_remark);

        findViewById(R.id.tv_common_problems).setOnClickListener(v -> showBTRebateProDialog());
        findViewById(R.id.tv_server_history).setOnClickListener(v -> getServerHistory());
        findViewById(R.id.btn_commit).setOnClickListener(v -> commit());

        // With no infoBean the buttons are still wired, but the fields stay empty and each action
        // does nothing.
        if (infoBean == null) {
            return;
        }
        GlideHelper.getInstance().loadBitmap(infoBean.getGameicon(), ivGameIcon);
        tvGameName.setText(infoBean.getGamename());
        tvXhAccount.setText("小号：" + nonNull(infoBean.getXh_showname()));
        tvRechargeTime.setText("充值时间：" + nonNull(infoBean.getDay_time()));
        tvRechargeAmount.setText("可申请金额：" + nonNull(infoBean.getUsable_total()) + "元");
        // A second application starts from what the first one said.
        mEtGameServer.setText(infoBean.getYouxiqufu());
        mEtRoleName.setText(infoBean.getJueseming());
        mEtRoleId.setText(infoBean.getJueseid());
        mEtRemark.setText(infoBean.getUser_beizhu());
    }

    /**
     * Turns null into an empty string, so labels never read "null" and the wrapped parameters
     * carry no null values.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private void getServerHistory() {
        if (infoBean == null) {
            return;
        }
        // History is looked up by this recharge's xh_uid and gameid. loadingComplete runs on the
        // first item on the main thread or in the error handler, so the loading state closes on
        // both paths.
        addDisposable(GameApiService.getInstance().getRebateServerHistory(infoBean.getXh_uid(), infoBean.getGameid())
                .doOnSubscribe(disposable -> loading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> loadingComplete())
                .subscribe(new LoginRequiredConsumer<BaseBean<List<RebateServerBean>>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<List<RebateServerBean>> bean) {
                        // A null body is ignored silently, without a toast.
                        if (bean == null) {
                            return;
                        }
                        if (!bean.isStateOK()) {
                            ToastHelper.toUserMessage(bean.getMsg());
                            return;
                        }
                        showServerHistory(bean.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        loadingComplete();
                    }
                }));
    }

    private void showServerHistory(List<RebateServerBean> servers) {
        // A null or empty history shows a toast and no dialog.
        if (servers == null || servers.isEmpty()) {
            ToastHelper.toUserMessage("暂无历史区服");
            return;
        }
        String[] items = new String[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            // Each item is the server and the role name separated by two spaces. For example, "S1"
            // and "A" read "S1  A", and a null part becomes empty.
            items[i] = nonNull(servers.get(i).getYouxiqufu()) + "  " + nonNull(servers.get(i).getJueseming());
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("选择历史区服")
                .setItems(items, (dialog, which) -> {
                    // Picking an entry fills the server, role name and role id, and leaves the
                    // remark untouched.
                    RebateServerBean server = servers.get(which);
                    mEtGameServer.setText(server.getYouxiqufu());
                    mEtRoleName.setText(server.getJueseming());
                    mEtRoleId.setText(server.getJueseid());
                })
                .show();
    }

    private void commit() {
        if (infoBean == null) {
            return;
        }
        String server = mEtGameServer.getText().toString().trim();
        String roleName = mEtRoleName.getText().toString().trim();
        String roleId = mEtRoleId.getText().toString().trim();
        String remark = mEtRemark.getText().toString().trim();
        // Only server and role name are required. Role id and remark may be sent empty.
        if (TextUtils.isEmpty(server)) {
            ToastHelper.toUserMessage("请填写游戏区服");
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            ToastHelper.toUserMessage("请填写角色名");
            return;
        }

        // A TreeMap keeps the keys in sorted order whenever the map is iterated.
        Map<String, String> params = new TreeMap<>();
        params.put("gameid", infoBean.getGameid());
        params.put("xh_uid", nonNull(infoBean.getXh_uid()));
        params.put("day_time", nonNull(infoBean.getDay_time()));
        params.put("total", nonNull(infoBean.getUsable_total()));
        params.put("youxiqufu", server);
        params.put("jueseming", roleName);
        params.put("jueseid", roleId);
        params.put("user_beizhu", remark);
        // apply_id is added only when present, so a first application sends no such key at all.
        if (!TextUtils.isEmpty(apply_id)) {
            params.put("apply_id", apply_id);
        }

        addDisposable(GameApiService.getInstance().applyRebate(params)
                .doOnSubscribe(disposable -> loading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> loadingComplete())
                .subscribe(new LoginRequiredConsumer<BaseBean<Rebate>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<Rebate> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isStateOK()) {
                            ToastHelper.toUserMessage("申请提交成功");
                            // The result is set before pop, so the caller receives RESULT_OK when
                            // this screen closes.
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            ToastHelper.toUserMessage(bean.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        // On an error, onErrorHandled ends the loading state, since doOnNext never
                        // ran.
                        super.onErrorHandled();
                        loadingComplete();
                    }
                }));
    }
}
