/*
 * Lets the user apply for a VIP customer-service upgrade, but only after two steps are done: a
 * new-user task set that the server reports as finished, and identity certification. Two boolean
 * flags hold these states. Their setters also update the matching row's text, arrow icon and click
 * handler, so a row can be tapped only while its step is unfinished. Tapping an unfinished row
 * opens a task or certification screen for a result, and onFragmentResult updates the matching
 * flag when that screen returns success. Submitting checks both flags and then non-empty QQ and
 * WeChat fields, sends them to the server, and on success returns a result and pops itself.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.NewTaskFinishBean;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: Vip升级服务
 */
public class VipUpgradeServiceFragment extends BaseFragment<BasePresenter<PresenterView>> implements View.OnClickListener {

    private TextView mTvUsername;
    private LinearLayout mLlTaskNew;
    private TextView mTvTaskNewStatus;
    private EditText mEditWechatId;
    private EditText mEditQqNumber;
    private LinearLayout mLlTaskRealName;
    private TextView mTvRealNameSetting;
    private Button mBtnSubmit;

    /**
     * Request codes passed to startForResult and matched again in onFragmentResult, so the two
     * values must stay distinct.
     */
    private final int ACTION_CERTIFICATION = 1;
    private final int ACTION_TASK_NEWLY = 2;

    /**
     * Both flags start false, so submit is refused until initViews and the server reply set them.
     * They change only through the two setters, which keep the rows' UI in step with them.
     */
    private boolean newTaskFinished = false;
    private boolean certificationFinished = false;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used here; network calls go straight through the AccountApi singleton.
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_vipupgrade;
    }

    @Override
    public void bindView(Bundle bundle) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("升级VIP服务");
        // The views must be looked up before initData starts the request, because its callback
        // writes into mTvTaskNewStatus and mLlTaskNew.
        initViews();

        initData();
    }

    private void initData() {
        getVipKefuInfo();
    }

    private void initViews() {
        mTvUsername = findViewById(R.id.tv_username);
        mLlTaskNew = findViewById(R.id.ll_task_new);
        mTvTaskNewStatus = findViewById(R.id.tv_task_new_status);
        mEditWechatId = findViewById(R.id.edit_wechat_id);
        mEditQqNumber = findViewById(R.id.edit_qq_number);
        mLlTaskRealName = findViewById(R.id.ll_task_real_name);
        mTvRealNameSetting = findViewById(R.id.tv_real_name_setting);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // Certification counts as done only when the stored profile has both a non-empty ID name
        // and ID number. When logged out, the setter is not called, so the row gets no click
        // listener and the flag stays false.
        if (UserManager.getInstance().isLoggedIn()) {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            mTvUsername.setText(userInfoBean.getUsername());
            String sfzname = userInfoBean.getSfzname();
            String sfzid = userInfoBean.getSfzid();
            setCertificationFinished(!TextUtils.isEmpty(sfzname) && !TextUtils.isEmpty(sfzid));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in this order: both steps, then QQ, then WeChat. The first empty
                // field shows its own hint as the toast and stops, so a QQ entry of only spaces
                // trims to empty and is rejected.
                if (newTaskFinished && certificationFinished) {//任务已完成
                    String qq = mEditQqNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(qq)) {
                        ToastHelper.postMessage(mEditQqNumber.getHint());
                        return;
                    }

                    String wechatId = mEditWechatId.getText().toString().trim();
                    if (TextUtils.isEmpty(wechatId)) {
                        ToastHelper.postMessage(mEditWechatId.getHint());
                        return;
                    }
                    vipUpgradeService(qq, wechatId);
                } else {//任务未完成
                    ToastHelper.toUserMessage("以上信息未完成，请完成后提交哦！");
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is Android's RESULT_OK value; any other result code leaves both flags unchanged. Task
        // completion is checked again with the server, while certification is marked done locally.
        if (-1 == resultCode) {
            switch (requestCode) {
                case ACTION_TASK_NEWLY://新手任务完成
                    getVipKefuInfo();
                    break;
                case ACTION_CERTIFICATION://实名认证完成
                    setCertificationFinished(true);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 设置新手任务完成状态
     */
    private void setAllNewTaskFinished(boolean newTaskFinished) {
        this.newTaskFinished = newTaskFinished;

        // When finished, the row shows the done text with zero padding, no arrow and no listener.
        // When unfinished, it gets padding 6 and the right-hand arrow, and a tap opens the
        // new-user task list.
        mTvTaskNewStatus.setText(newTaskFinished ? "已完成" : "去完成");
        mTvTaskNewStatus.setCompoundDrawablePadding(newTaskFinished ? 0 : 6);
        mTvTaskNewStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                newTaskFinished ? null : _mActivity.getResources().getDrawable(R.mipmap.ic_task_arrow_more), null);

        // Passing null removes any earlier listener, so a finished row no longer navigates.
        mLlTaskNew.setOnClickListener(!newTaskFinished ? (v) -> {
            startForResult(TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_NEW), ACTION_TASK_NEWLY);
        } : null);
    }

    /**
     * 设置实名认证状态
     */
    private void setCertificationFinished(boolean certificationFinished) {
        this.certificationFinished = certificationFinished;

        mTvRealNameSetting.setText(certificationFinished ? "已设置" : "去设置");
        mTvRealNameSetting.setCompoundDrawablePadding(certificationFinished ? 0 : 6);
        mTvRealNameSetting.setCompoundDrawablesWithIntrinsicBounds(null, null,
                certificationFinished ? null : _mActivity.getResources().getDrawable(R.mipmap.ic_task_arrow_more), null);

        mLlTaskRealName.setOnClickListener(!certificationFinished ? (v) -> {
            // The certification screen is prefilled with the stored ID name and number. If the
            // user is logged out, the tap does nothing.
            if (UserManager.getInstance().isLoggedIn()) {
                UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
                startForResult(CertificationFragment.newInstance(userInfo.getSfzname(), userInfo.getSfzid()), ACTION_CERTIFICATION);
            }
        } : null);
    }


    /**
     * 获取VIP升级服务信息
     */
    private void getVipKefuInfo() {
        // The TypeToken keeps the generic NewTaskFinishBean type for Gson. A null parse result is
        // ignored silently, and an OK reply with null data leaves the task flag unchanged.
        AccountApi.getInstance().vipKefuInfo(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<NewTaskFinishBean>>() {
                }.getType();
                BaseBean<NewTaskFinishBean> baseBean = new Gson().fromJson(data, type);
                if (null != baseBean) {
                    if (baseBean.isStateOK()) {
                        if (null != baseBean.getData()) {
                            NewTaskFinishBean newTaskFinishBean = baseBean.getData();
                            setAllNewTaskFinished(newTaskFinishBean.isAllTaskFinished());
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * VIP升级服务
     */
    private void vipUpgradeService(String qq, String weixin) {
        // TreeMap keeps the parameter keys in sorted order, so qq comes before weixin.
        Map<String, String> params = new TreeMap<>();
        params.put("qq", qq);
        params.put("weixin", weixin);
        AccountApi.getInstance().vipKefuApply(this, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (null != baseBean) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("成功升级VIP服务！");
                        // Reports -1 to the fragment that started this one before leaving. A
                        // non-OK reply only shows the server message and keeps the form open.
                        setFragmentResult(-1, null);
                        pop();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }


}
