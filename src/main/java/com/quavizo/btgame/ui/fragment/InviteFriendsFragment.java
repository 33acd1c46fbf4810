/*
 * Shows how many people the user has invited and how much gold that earned, and starts invite
 * sharing. bindView reads the arguments, registers with UserManager as an Observer and fetches the
 * invite totals from AccountApi. A later UserInfoBean notification fetches the totals again, and
 * an Integer notification counts as a finished share. The invite button either asks the server for
 * game-specific invite data before opening the share dialog, or opens the dialog at once. A
 * finished share reaches onShareSuccess, which either returns the game id to the caller or reports
 * the share to the server by type. The observer registration in bindView is paired with its
 * removal in onDestroy.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.holder.ResponseWrapper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that UserManager can push login changes and share completions into this
 * screen.
 */
public class InviteFriendsFragment extends BaseFragment implements Observer {

    @BindView(R.id.tv_count_people)
    TextView tvCountPeople;
    @BindView(R.id.tv_sum_gold)
    TextView tvSumGold;

    /**
     * A null, empty or "0" value means no specific game, so the invite button goes straight to the
     * share dialog.
     */
    private String gameid;

    /**
     * Share category reported to the server by sendShareSuccess; it stays 1 unless the type
     * factory supplies another value.
     */
    private int type = 1;

    /**
     * Sets only the game id, so type keeps its default of 1 when bindView reads the arguments.
     */
    public static InviteFriendsFragment newInstance(String gameid) {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves gameid null, so the invite button opens the share dialog directly and a finished
     * share is reported to the server under this type.
     */
    public static InviteFriendsFragment newInstance(int type) {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.btn_invite_friends)
    public void inviteFriends() {
        if (checkLogin()) {
            // For example, gameid "12" first requests game invite data, while null, "" or "0" skip
            // that request and open the dialog.
            if (!TextUtils.isEmpty(gameid) && !"0".equals(gameid)) {
                inviteGame(gameid);
            } else {
                showShareDialog();
            }
        }
    }

    @OnClick(R.id.tv_reward_detail)
    public void rewardDetail() {
        if (checkLogin()) {
            start(UserCurrencyDetailFragment.newInstance(1));
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
            // Reading with the current value as the default keeps 1 when the fragment was built by
            // the gameid factory, which stores no "type" key.
            type = getArguments().getInt("type", type);
        }

        initActionBackBarAndTitle("");

        // Must stay paired with deleteObserver in onDestroy, or UserManager would keep calling a
        // destroyed fragment.
        UserManager.getInstance().addObserver(this);
        getInviteData();
    }

    public void setViewData(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        this.inviteInfoBean = inviteInfoBean;

        tvCountPeople.setText(inviteInfoBean.getCount());
        tvSumGold.setText(inviteInfoBean.getSum());
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The two checks are independent: a UserInfoBean, such as the one set after a login,
        // reloads the totals, and an Integer is treated as a completed share.
        if (arg instanceof UserInfoBean) {
            getInviteData();
        }
        if (arg instanceof Integer) {
            onShareSuccess();
        }

    }

    /**
     * Sends no request when no user is logged in. On a good reply it fills the two counters
     * through setViewData; otherwise it shows the server's message as a toast.
     */
    private void getInviteData() {
        UserInfoBean data = UserManager.getInstance().getUserInfo();
        if (data != null) {
            String username = data.getUsername();
            String token = data.getToken();
            AccountApi.getInstance().inviteData(this, username, token, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                    }.getType();
                    BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                    // A reply with an OK state but no data is treated as a failure and shows the
                    // server message.
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        InviteInfoBean inviteInfoBean = baseBean.getData();
                        setViewData(inviteInfoBean);
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends the logged-in user's name and token with the game id. A successful reply goes to
     * setViewValue, which opens the share dialog only when the reply holds data.
     */
    private void inviteGame(String gameid) {
        UserInfoBean data = UserManager.getInstance().getUserInfo();
        if (data == null) return;

        AccountApi.getInstance().inviteGame(this, data.getUsername(), data.getToken(), gameid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                }.getType();
                BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                // A null parse result returns quietly, so no dialog opens and no message is shown.
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    InviteInfoBean inviteInfoBean = baseBean.getData();
                    setViewValue(inviteInfoBean);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * The dialog opens only when invite info was fetched. A null reply is ignored and no dialog
     * appears.
     */
    private void setViewValue(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        // The field is set first, so it already holds this reply when the share dialog opens.
        this.inviteInfoBean = inviteInfoBean;
        showShareDialog();
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        // With a game id, the caller gets result code 2 and the game id, and this screen closes.
        // Without one, it sets result -1, stays open and reports the share.
        if (!TextUtils.isEmpty(gameid)) {
            Bundle bundle = new Bundle();
            bundle.putString("gameid", gameid);
            setFragmentResult(2, bundle);
            pop();
        } else {
            setFragmentResult(-1, null);
            sendShareSuccess();
        }
    }

    @Override
    public void onEvent(ResponseWrapper wrapper) {
        super.onEvent(wrapper);

        if (wrapper == null) {
            return;
        }
        // A wrapper without a response is ignored, so no toast appears and the share is not
        // counted.
        BaseResp response = wrapper.getResponse();
        if (response == null) {
            return;
        }
        int errorCode = response.errCode;
        Logger.log("errorCode = " + errorCode);
        switch (errorCode) {
            case 0:
                Logger.log("分享到微信------分享成功");
                ToastHelper.toUserMessage("分享成功");
                onShareSuccess();
                break;
            case -2:
                Logger.log("分享到微信------分享取消");
                ToastHelper.toUserMessage("分享取消");
                break;
            case -3:
                Logger.log("分享到微信------分享失败");
                ToastHelper.toUserMessage("分享失败");
                Logger.log("errorCode=" + errorCode + "\nerrorStr=" + response.errStr);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_invite_friends;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Tencent SDK, so that its listener iUiListener receives
        // the outcome of a share started there.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    private void sendShareSuccess() {
        // Reports the share under the current type. No user info is passed, and the reply is
        // ignored.
        AccountApi.getInstance().addInviteByType(null, type, new DataCallback() {
            @Override
            public void onData(String data) {

            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return "邀请好友";
    }
}
