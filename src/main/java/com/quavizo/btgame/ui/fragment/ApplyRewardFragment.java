/*
 * Runs the screen for applying for a rebate or reward on one recharge. It reads a serialized
 * RebateInfoBean and a game_type string from its arguments, fills the form from the bean, and lets
 * the user fill server, role name and role ID from a dialog of earlier records. commit validates
 * the form and passes it to applyGameReward, which sends it through AccountApi. On success it
 * clears the role fields and opens GameRewardDetailFragment for a result; when that returns
 * resultCode under requestCode, this screen sets the activity result and pops itself. It registers
 * with UserManager in bindView and unregisters in onDestroy.
 */
package com.quavizo.btgame.ui.fragment;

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
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.RebateInfoBean;
import com.quavizo.btgame.model.bean.RewardGameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.IDInfo;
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
     * Label that opens the reward record list through rewardRecord.
     */
    private TextView tvApplyRecord;

    /*游戏名称*/
    private TextView tvGameName;

    /*游戏区服*/
    private EditText etGameServer;
    /*BT账号*/
    private TextView tvBtAccount;
    /*充值时间*/
    private TextView ivRechargeTime;
    /*申请金额*/
    private EditText etAmount;

    /*角色名*/
    private EditText etRoleName;
    /*角色ID*/
    private EditText etRoldId;
    /*扩展信息*/
    private EditText etExtentsInfo;

    /**
     * Shows the bean's recharge amount, the same string commit uses as the upper bound for the
     * entered amount.
     */
    private TextView tvMaxAmount;

    /*申请按钮*/
    private Button btnCommit;

    private TextView tvRoleId;

    /**
     * Read from the arguments in bindView; every method that uses it checks for null first, so
     * commit does nothing when it is absent.
     */
    RebateInfoBean rebateInfoBean;

    RecyclerView chooseServerRecyclerView;

    com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter chooseServerAdapter;

    com.quavizo.btgame.widget.CenterDialog chooseServerDialog;

    /**
     * Record last picked in the server dialog; onChooseServerItemClick sets it and clearViewStatus
     * resets it to null after a successful submit.
     */
    RewardGameInfoBean.JiangliJiluBean jiangliJiluBean;

    private ImageView ivClosed;

    private LinearLayout mLlMaxAmount;

    /**
     * Compared against "1", "2" and "3" in bindView to pick the title, and passed on to the record
     * list, the submit call and the detail screen.
     */
    String game_type;

    private TableRow llRoleId;

    private RelativeLayout llExtentsInfo;

    private TextView tvExtentsInfo;

    private ImageView mIvArrowDown;

    private TextView tvTimeNote;

    private TextView tvHistory;

    private LinearLayout llChooseGame;
    private ImageView ivChooseGame;
    private LinearLayout llChooseTime;
    private ImageView ivChooseTime;

    /**
     * Shared by start, startForResult and onFragmentResult, so a returning child can be matched to
     * this screen.
     */
    public final static int requestCode = 2000;
    public final static int resultCode = 2001;

    @Override
    protected String getBaseFragmentTag() {
        return "返利申请页面";
    }


    /**
     * The argument keys "rebateInfoBean" and "game_type" must match the keys bindView reads back.
     */
    public static ApplyRewardFragment newInstance(RebateInfoBean rebateInfoBean, String game_type) {
        ApplyRewardFragment fragment = new ApplyRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rebateInfoBean", rebateInfoBean);
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the submit goes straight through AccountApi.
        return null;
    }

    @OnClick(R.id.ll_choose_server)
    public void chooseServer() {
        showChooseServerDialog();
    }

    @OnClick(R.id.tv_apply_record)
    public void rewardRecord() {
        start(RewardRecordFragment.newInstance(game_type));
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Fields are checked in order (empty amount, amount above recharge, empty server, empty
        // role name), and the first failure shows a toast and stops; role ID and extra info may be
        // empty.
        if (rebateInfoBean != null) {
            String xh_username = rebateInfoBean.getXh_username();
            String amount = etAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                ToastHelper.toUserMessage("请输入充值金额");
            } else {
                String rechargeAmount = rebateInfoBean.getRechargeAmount();
                // Example: amount "150" with recharge "100.00" gives 150 > 100, so the limit toast
                // shows and the method returns; if either string fails to parse, the exception is
                // only logged and the remaining checks still run.
                try {
                    double integer = Double.parseDouble(amount);
                    double parseDouble = Double.parseDouble(rechargeAmount);
                    if (integer > parseDouble) {
                        ToastHelper.toUserMessage("金额不可超过" + rechargeAmount + "元");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String gameServer = etGameServer.getText().toString().trim();
                if (TextUtils.isEmpty(gameServer)) {
                    ToastHelper.toUserMessage("请输入游戏区服");
                } else {
                    String roleName = etRoleName.getText().toString().trim();
                    if (TextUtils.isEmpty(roleName)) {
                        ToastHelper.toUserMessage("请输入角色名");
                    } else {
                        String extentsInfo = etExtentsInfo.getText().toString().trim();
                        String roleId = etRoldId.getText().toString().trim();

                        // Recharge time and game id come from the bean, not from the displayed
                        // views.
                        applyGameReward(rebateInfoBean.getGameid(), rebateInfoBean.getRechargeTime(), amount, gameServer, roleName, roleId, extentsInfo, xh_username);
                    }
                }
            }
        }
    }

    @OnClick(R.id.iv_closed)
    public void clearAmount() {
        // The field is cleared only when it holds more than whitespace.
        String trim = etAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            etAmount.getText().clear();
        }
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        // When hosted in MainActivity the two-argument overload is used; any other host gets the
        // one-argument form.
        if (_mActivity instanceof MainActivity) {
            initActionBackBarAndTitle("返利申请", false);
        } else {
            initActionBackBarAndTitle("返利申请");
        }

        // Arguments are read before setValueView, which needs rebateInfoBean.
        if (getArguments() != null) {
            rebateInfoBean = (RebateInfoBean) getArguments().getSerializable("rebateInfoBean");
            game_type = getArguments().getString("game_type");
        }

        // Views must be found before setValueView writes into them.
        initViews();
        // Paired with deleteObserver in onDestroy, so UserManager drops this fragment once it is
        // destroyed.
        UserManager.getInstance().addObserver(this);

        setValueView();
        initData();

        // Replaces the title set above for the three known types; any other value keeps the
        // default title.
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

    private void initData() {

    }

    private void setValueView() {
        if (rebateInfoBean != null) {
            tvGameName.setText(rebateInfoBean.getGamename());
            ivRechargeTime.setText(rebateInfoBean.getRechargeTime());
            tvBtAccount.setText(rebateInfoBean.getUsershowname());
            // The amount is prefilled with the full recharge amount and the cursor is placed after
            // the last character.
            etAmount.setText(rebateInfoBean.getRechargeAmount());
            etAmount.setSelection(etAmount.getText().toString().length());
            tvMaxAmount.setText(rebateInfoBean.getRechargeAmount());
            mLlMaxAmount.setVisibility(View.VISIBLE);

            // The role ID row is shown only when the bean supplies a label, and the bean's note
            // becomes the input hint.
            if (!TextUtils.isEmpty(rebateInfoBean.getFl_jiaoseid())) {
                llRoleId.setVisibility(View.VISIBLE);
                tvRoleId.setText(rebateInfoBean.getFl_jiaoseid());
                etRoldId.setHint(rebateInfoBean.getFl_jiaoseidnote());
            }

            // History text is grey when there are no earlier records and the primary colour
            // otherwise; the same list feeds the server dialog.
            if (rebateInfoBean.getJiangli_jilu() == null || rebateInfoBean.getJiangli_jilu().size() == 0) {
                tvHistory.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
            } else {
                tvHistory.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            }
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
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {

        }
    }

    /**
     * Looks up every view in the fragment's content layout by id; bindView runs it once before any
     * field is read.
     */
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

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_reward;
    }

    /**
     * Both routes use the same requestCode: a MainActivity host starts the child in a
     * FragmentHolderActivity, any other host starts it in this fragment stack.
     */
    public void start(SupportFragment fragment) {
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, fragment, ApplyRewardFragment.requestCode);
        } else {
            super.startForResult(fragment, ApplyRewardFragment.requestCode);
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only a child started with this requestCode that returns this resultCode closes the
        // screen, after the result is passed up to the hosting activity.
        if (requestCode == ApplyRewardFragment.requestCode && resultCode == ApplyRewardFragment.resultCode) {
            _mActivity.setResult(ApplyRewardFragment.resultCode);
            pop();
        }
    }

    /**
     * @param gameId         游戏id
     * @param rechargeTime   充值时间
     * @param amount         申请金额，不得大于可申请金额
     * @param gameServer     游戏区服
     * @param roleName       角色名
     * @param roleId         角色ID
     * @param extentsInfo    扩展信息
     * @param xhUsername     返利信息中的 xh_username
     */
    public void applyGameReward(String gameId, String rechargeTime, String amount, String gameServer, String roleName, String roleId, String extentsInfo, String xhUsername) {
        // When no user info is available, no request is sent and no message is shown.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            com.quavizo.btgame.account.AccountApi.getInstance().jiangliSubmit(this,
                    userInfoBean.getUsername(), userInfoBean.getToken(),
                    gameId, rechargeTime, amount, gameServer, roleName, roleId, extentsInfo, xhUsername,
                    game_type,
                    new com.quavizo.btgame.account.DataCallback() {
                        @Override
                        public void onData(String data) {
                            // The anonymous TypeToken subclass keeps the generic type
                            // BaseBean<IDInfo>, so Gson can fill in the IDInfo data.
                            Type type = new TypeToken<BaseBean<IDInfo>>() {
                            }.getType();
                            BaseBean<IDInfo> baseBean = new Gson().fromJson(data, type);
                            // Success needs an OK state and a non-null data object; in any other
                            // case the server's message is shown and the form stays as it is.
                            if (baseBean.isStateOK() && baseBean.getData() != null) {
                                String id = baseBean.getData().getId();
                                clearViewStatus();
                                // The new record id goes to the detail screen; when it finishes,
                                // onFragmentResult decides whether this screen closes.
                                startForResult(GameRewardDetailFragment.newInstance(true, id, game_type), ApplyRewardFragment.requestCode);
                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors go to the callback's default handling; nothing on the form
                            // changes.
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Clears the role and server inputs after a successful submit; the amount field keeps its
     * value.
     */
    private void clearViewStatus() {
        etGameServer.getText().clear();
        etRoleName.getText().clear();
        etRoldId.getText().clear();
        etExtentsInfo.getText().clear();

        jiangliJiluBean = null;
    }

    /**
     * Does nothing when the bean or its record list is null; the dialog and adapter are built on
     * first use and reused afterwards.
     */
    private void showChooseServerDialog() {
        if (rebateInfoBean != null && rebateInfoBean.getJiangli_jilu() != null) {
            if (chooseServerDialog == null) {
                View contentView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_list, null);
                // Width is the screen width minus 12 dp; for example, if dp2px returns 36 on a
                // 1080-pixel-wide screen, the dialog is 1044 pixels wide.
                int width = ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 12f);
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                chooseServerDialog = new com.quavizo.btgame.widget.CenterDialog(_mActivity, contentView, width, height, Gravity.CENTER);
                TextView title = (TextView) chooseServerDialog.findViewById(R.id.tv_title);
                title.setText("请选择游戏区服");
                chooseServerRecyclerView = (RecyclerView) chooseServerDialog.findViewById(R.id.recyclerView);

                LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                chooseServerRecyclerView.setLayoutManager(manager);

                List<RewardGameInfoBean.JiangliJiluBean> list = new ArrayList<>();
                // The adapter starts with an empty list, uses ChooseServerHolder to bind
                // item_server_list rows, and carries the game name as a tag under R.id.tag_first.
                chooseServerAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(list, R.layout.item_server_list, ChooseServerHolder.class)
                        .setTag(R.id.tag_first, rebateInfoBean.getGamename());
                chooseServerRecyclerView.setAdapter(chooseServerAdapter);

                chooseServerAdapter.setOnItemClickListener(this::onChooseServerItemClick);
            }

            // Clearing before addAll stops rows from being added twice when the dialog is
            // reopened, and picks up the bean's current list.
            chooseServerAdapter.clear();
            chooseServerAdapter.addAll(rebateInfoBean.getJiangli_jilu());
            chooseServerAdapter.notifyDataSetChanged();

            chooseServerDialog.show();
        }
    }

    /**
     * Copies the picked record's server, role name and role ID into the form and puts each cursor
     * at the end; the dialog is closed even when the item is not a record.
     */
    final void onChooseServerItemClick(View view, int position, Object item) {
        if (item != null && item instanceof RewardGameInfoBean.JiangliJiluBean) {
            jiangliJiluBean = (RewardGameInfoBean.JiangliJiluBean) item;

            etGameServer.setText(jiangliJiluBean.getYouxiqufu());

            etRoleName.setText(jiangliJiluBean.getJueseming());
            etRoleName.setSelection(etRoleName.getText().length());

            etRoldId.setText(jiangliJiluBean.getJueseid());
            etRoldId.setSelection(etRoldId.getText().length());
        }
        if (chooseServerDialog != null && chooseServerDialog.isShowing()) {
            chooseServerDialog.dismiss();
        }
    }


    /**
     * Inner class that holds three strings with plain getters and setters.
     */
    class ServerInfo {
        private String first;
        private String second;
        private String third;

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getThird() {
            return third;
        }

        public void setThird(String third) {
            this.third = third;
        }
    }
}
