/*
 * Lets the user apply for a game reward using a recharge record passed in through the arguments,
 * with the form filled from that record. bindView reads the arguments, finds the views, fills the
 * form and picks a title from game_type. commit checks the typed values and hands them to
 * applyGameReward, which submits them through AccountApi and, on success, clears the form and
 * opens the detail page for the new id. A dialog listing earlier reward records can copy the
 * server, role name and role id into the form. Child pages are started for result, and a matching
 * result closes this page too.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.RebateInfoBean;
import com.quavizo.btgame.model.bean.RewardGameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.IDInfo;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.holder.ChooseServerHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 申请返利
 */
public class ApplyRewardFragment extends BaseFragment implements Observer {

    /**
     * 申请页面需使用的标识符
     */
    public static final int requestCode = 2000;
    /**
     * A child page reports this code to make this page set the same result on its activity and
     * close. onFragmentResult checks it together with requestCode.
     */
    public static final int resultCode = 2001;

    private TextView tvApplyRecord;
    private LinearLayout llChooseGame;
    private TextView tvGameName;
    private ImageView ivChooseGame;
    private TextView tvBtAccount;
    private LinearLayout llChooseTime;
    private TextView ivRechargeTime;
    private ImageView ivChooseTime;
    private TextView tvTimeNote;
    private EditText etAmount;
    private ImageView ivClosed;
    private TextView tvMaxAmount;
    private EditText etGameServer;
    private TextView tvHistory;
    private EditText etRoleName;
    private TableRow llRoleId;
    private TextView tvRoleId;
    private EditText etRoldId;
    private RelativeLayout llExtentsInfo;
    private TextView tvExtentsInfo;
    private EditText etExtentsInfo;
    private Button btnCommit;
    private ImageView mIvArrowDown;
    private LinearLayout mLlMaxAmount;
    /**
     * Read from the arguments in bindView. While it is null, there is no prefill, commit does
     * nothing and the server dialog does not open.
     */
    RebateInfoBean rebateInfoBean;
    /**
     * Chooses the title in bindView and is passed on to the record page, the submit call and the
     * detail page.
     */
    String game_type;

    public ApplyRewardFragment() {
    }

    /**
     * The two argument keys used here are the ones bindView reads back.
     */
    public static ApplyRewardFragment newInstance(RebateInfoBean rebateInfoBean, String game_type) {
        Bundle args = new Bundle();
        ApplyRewardFragment fragment = new ApplyRewardFragment();
        args.putSerializable("rebateInfoBean", rebateInfoBean);
        args.putString("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "返利申请页面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_reward;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        // When hosted by MainActivity, the two-argument form is called with false; any other host
        // uses the one-argument form.
        if (_mActivity instanceof MainActivity) {
            initActionBackBarAndTitle("返利申请", false);
        } else {
            initActionBackBarAndTitle("返利申请");
        }

        // The arguments must be read before initViews and setValueView, because setValueView needs
        // both the views and rebateInfoBean.
        if (getArguments() != null) {
            rebateInfoBean = (RebateInfoBean) getArguments().getSerializable("rebateInfoBean");
            game_type = getArguments().getString("game_type");
        }
        initViews();

        // Registers this fragment as an observer of UserManager. onDestroy removes it again so the
        // manager does not keep a dead fragment.
        UserManager.getInstance().addObserver(this);
        setValueView();
        initData();

        // Only "1", "2" and "3" change the title. Any other value keeps the title set by
        // initActionBackBarAndTitle above.
        switch (game_type) {
            case "1":
                setTitle("BT返利申请");
                break;
            case "2":
                setTitle("折扣游戏奖励申请");
                break;
            case "3":
                setTitle("H5奖励申请");
                break;
        }
    }

    private void setValueView() {
        if (rebateInfoBean == null) {
            return;
        }
        tvGameName.setText(rebateInfoBean.getGamename());
        ivRechargeTime.setText(rebateInfoBean.getRechargeTime());
        tvBtAccount.setText(rebateInfoBean.getUsershowname());
        etAmount.setText(rebateInfoBean.getRechargeAmount());
        // Puts the caret after the prefilled amount so the user can edit it from the end.
        etAmount.setSelection(etAmount.getText().toString().length());
        // The recharge amount is shown as the upper limit that commit enforces.
        tvMaxAmount.setText(rebateInfoBean.getRechargeAmount());
        mLlMaxAmount.setVisibility(View.VISIBLE);

        // The role-id row is shown only when getFl_jiaoseid() is non-empty. That text becomes the
        // row label and getFl_jiaoseidnote() becomes the hint of the input.
        if (!TextUtils.isEmpty(rebateInfoBean.getFl_jiaoseid())) {
            llRoleId.setVisibility(View.VISIBLE);
            tvRoleId.setText(rebateInfoBean.getFl_jiaoseid());
            etRoldId.setHint(rebateInfoBean.getFl_jiaoseidnote());
        }
        // The history link is grey when there are no records and uses the primary colour
        // otherwise. A null list stops the dialog from opening, but an empty list still opens it
        // with no rows.
        if (rebateInfoBean.getJiangli_jilu() == null || rebateInfoBean.getJiangli_jilu().size() == 0) {
            tvHistory.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
        } else {
            tvHistory.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }


    @Override
    public void update(Observable o, Object arg) {
        setUserInfo();
    }

    private void setUserInfo() {
        UserManager.getInstance().getUserInfo();
    }

    private void initViews() {
        tvApplyRecord = (TextView) findViewById(R.id.tv_apply_record);
        llChooseGame = (LinearLayout) findViewById(R.id.ll_choose_game);
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        ivChooseGame = (ImageView) findViewById(R.id.iv_choose_game);
        tvBtAccount = (TextView) findViewById(R.id.tv_bt_account);
        llChooseTime = (LinearLayout) findViewById(R.id.ll_choose_time);
        ivRechargeTime = (TextView) findViewById(R.id.iv_recharge_time);
        ivChooseTime = (ImageView) findViewById(R.id.iv_choose_time);
        tvTimeNote = (TextView) findViewById(R.id.tv_time_note);
        etAmount = (EditText) findViewById(R.id.et_amount);
        ivClosed = (ImageView) findViewById(R.id.iv_closed);
        tvMaxAmount = (TextView) findViewById(R.id.tv_max_amount);
        etGameServer = (EditText) findViewById(R.id.et_game_server);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        etRoleName = (EditText) findViewById(R.id.et_role_name);
        llRoleId = (TableRow) findViewById(R.id.ll_role_id);
        tvRoleId = (TextView) findViewById(R.id.tv_role_id);
        etRoldId = (EditText) findViewById(R.id.et_rold_id);
        llExtentsInfo = (RelativeLayout) findViewById(R.id.ll_extents_info);
        tvExtentsInfo = (TextView) findViewById(R.id.tv_extents_info);
        etExtentsInfo = (EditText) findViewById(R.id.et_extents_info);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        mIvArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        mLlMaxAmount = (LinearLayout) findViewById(R.id.ll_max_amount);
    }

    /**
     * Inside MainActivity, the target is hosted in a FragmentHolderActivity started for result.
     * Otherwise it is pushed onto this activity's fragment stack. Both paths use requestCode, so
     * onFragmentResult can recognise the answer.
     */
    public void start(SupportFragment toFragment) {
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both codes must match. A child closing with any other result leaves this page open.
        if (requestCode == ApplyRewardFragment.requestCode && resultCode == ApplyRewardFragment.resultCode) {
            _mActivity.setResult(ApplyRewardFragment.resultCode);
            pop();
        }
    }

    private void initData() {

    }

    @OnClick(R.id.tv_history)
    public void chooseServer() {
        showChooseServerDialog();
    }

    @OnClick(R.id.tv_apply_record)
    public void rewardRecord() {
        start(RewardRecordFragment.newInstance(game_type));
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Without a record there is nothing to submit, so the click does nothing.
        if (rebateInfoBean == null) {
            return;
        }
        // The values are checked in order. The first empty required field shows a toast and stops
        // the submit. Role id and extra info are optional and may be sent empty.
        String xh_username = rebateInfoBean.getXh_username();

        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastHelper.toUserMessage("请输入充值金额");
            return;
        }

        String rechargeAmount = rebateInfoBean.getRechargeAmount();
        // For example, typing "150" against a recharge amount of "100.00" gives 150 > 100, so a
        // toast is shown and the submit stops. If either string fails to parse, the exception is
        // only printed, the limit check is skipped and the submit goes on.
        try {
            double input = Double.parseDouble(amount);
            double actual = Double.parseDouble(rechargeAmount);
            if (input > actual) {
                ToastHelper.toUserMessage("金额不可超过" + rechargeAmount + "元");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String server = etGameServer.getText().toString().trim();
        if (TextUtils.isEmpty(server)) {
            ToastHelper.toUserMessage("请输入游戏区服");
            return;
        }
        String roleName = etRoleName.getText().toString().trim();
        if (TextUtils.isEmpty(roleName)) {
            ToastHelper.toUserMessage("请输入角色名");
            return;
        }
        String extentsInfo = etExtentsInfo.getText().toString().trim();
        String roleId = etRoldId.getText().toString().trim();
        applyGameReward(rebateInfoBean.getGameid(),
                rebateInfoBean.getRechargeTime(),
                amount, server, roleName, roleId, extentsInfo, xh_username);
    }

    @OnClick(R.id.iv_closed)
    public void clearAmount() {
        String amount = etAmount.getText().toString().trim();
        // Clears the amount only when it has non-blank text.
        if (!TextUtils.isEmpty(amount)) {
            etAmount.getText().clear();
        }
    }

    public void applyGameReward(String gameid,
                                String rechargeTime,
                                String rechargeAmount,
                                String gameServer,
                                String roleName,
                                String roleid,
                                String extentsInfo, String xh_username) {
        // With no logged-in user info, the method returns without a request or a message.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().jiangliSubmit(ApplyRewardFragment.this,
                userInfoBean.getUsername(),
                userInfoBean.getToken(),
                gameid,
                rechargeTime,
                rechargeAmount,
                gameServer,
                roleName,
                roleid,
                extentsInfo,
                xh_username,
                game_type,
                new DataCallback() {
                    @Override
                    public void onData(String jsonData) {
                        Type type = new TypeToken<BaseBean<IDInfo>>() {
                        }.getType();
                        // The response is parsed as BaseBean<IDInfo>. Only a success state with
                        // non-null data counts as accepted; any other response shows the server's
                        // message.
                        BaseBean<IDInfo> data = new Gson().fromJson(jsonData, type);

                        if (data.isStateOK() && data.getData() != null) {
                            String id = data.getData().getId();
                            // The form is cleared before the detail page opens. This call uses
                            // startForResult directly rather than start, so the detail page always
                            // opens in the current stack. Its result reaches onFragmentResult
                            // through requestCode.
                            clearViewStatus();
                            //申请记录
                            startForResult(GameRewardDetailFragment.newInstance(true, id, game_type), requestCode);
                        } else {
                            ToastHelper.toUserMessage(data.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The amount is kept, since it comes from the record, and the last picked history record is
     * forgotten.
     */
    private void clearViewStatus() {
        etGameServer.getText().clear();
        etRoleName.getText().clear();
        etRoldId.getText().clear();
        etExtentsInfo.getText().clear();
        jiangliJiluBean = null;
    }

    /**
     * The dialog, its list and its adapter are built once, on the first showChooseServerDialog
     * call, and reused afterwards.
     */
    com.quavizo.btgame.widget.CenterDialog chooseServerDialog;
    RecyclerView chooseServerRecyclerView;
    BaseRecyclerAdapter chooseServerAdapter;

    /**
     * The history record last picked in the dialog. It is set by the item click and reset by
     * clearViewStatus.
     */
    RewardGameInfoBean.JiangliJiluBean jiangliJiluBean;

    private void showChooseServerDialog() {
        if (rebateInfoBean == null) {
            return;
        }
        if (rebateInfoBean.getJiangli_jilu() == null) {
            return;
        }

        if (chooseServerDialog == null) {
            // The width is the screen width minus DensityUtil.dp2px(_mActivity, 12.0F), and the
            // height wraps the content.
            chooseServerDialog = new com.quavizo.btgame.widget.CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_list, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 12.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            TextView title = (TextView) chooseServerDialog.findViewById(R.id.tv_title);
            title.setText("请选择游戏区服");
            chooseServerRecyclerView = (RecyclerView) chooseServerDialog.findViewById(R.id.recyclerView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
            chooseServerRecyclerView.setLayoutManager(layoutManager);

            List<RewardGameInfoBean.JiangliJiluBean> dataList = new ArrayList<>();

            chooseServerAdapter = new BaseRecyclerAdapter<>(dataList, R.layout.item_server_list, ChooseServerHolder.class);
            // Passes the game name to the adapter under tag_first for the row holder.
            chooseServerAdapter.setTagText(R.id.tag_first, rebateInfoBean.getGamename());
            chooseServerRecyclerView.setAdapter(chooseServerAdapter);

            chooseServerAdapter.setOnItemClickListener((view, position, data) -> {

                // A picked record fills the server, role name and role id fields and moves the
                // caret to the end of each. The dialog is dismissed even when the clicked data is
                // not such a record.
                if (data != null && data instanceof RewardGameInfoBean.JiangliJiluBean) {
                    jiangliJiluBean = (RewardGameInfoBean.JiangliJiluBean) data;
                    etGameServer.setText(jiangliJiluBean.getYouxiqufu());
                    etRoleName.setText(jiangliJiluBean.getJueseming());
                    etRoleName.setSelection(etRoleName.getText().length());
                    etRoldId.setText(jiangliJiluBean.getJueseid());
                    etRoldId.setSelection(etRoldId.getText().length());
                }
                if (chooseServerDialog != null && chooseServerDialog.isShowing()) {
                    chooseServerDialog.dismiss();
                }
            });
        }
        // The rows are cleared and set again from rebateInfoBean on every show, so the dialog
        // always lists the current records.
        chooseServerAdapter.clear();
        chooseServerAdapter.setData(rebateInfoBean.getJiangli_jilu());
        chooseServerAdapter.notifyDataSetChanged();
        chooseServerDialog.show();
    }


    /**
     * Plain holder of a label, a value and a note string.
     */
    class ApplyInfoHolder {
        private String label;
        private String value;
        private String note;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
