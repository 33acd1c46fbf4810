/*
 * Shows the moderation result for one comment: newInstance packs a comment id and a requested
 * status into the arguments, bindView reads them back, and the verification record is then fetched
 * for the logged-in user. The parsed record is cached in commentVerifyBean and newVerify_status,
 * and these drive both the labels on screen and what the action button does. Views are looked up
 * before the request is sent because the response handler writes into them.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentVerifyBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

public class CommentReviewResultFragment extends BaseFragment {

    private int comment_id;
    private int verify_status;
    private int newVerify_status;
    private LinearLayout mLlTips;
    private TextView mTvReviewResult;
    private TextView mTvGameName;
    private TextView mTvReviewReason;
    private TextView mTvCommentTime;
    private TextView mTvCommentRule;
    private TextView mTvAction;
    private TextView mTvTxtTag;

    /**
     * The way to create this screen, since bindView reads both ints from the arguments and
     * getArguments() would be null for a fragment built without them.
     */
    public static CommentReviewResultFragment newInstance(int comment_id,int verify_status){

        CommentReviewResultFragment fragment=new CommentReviewResultFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("comment_id", comment_id);
        bundle.putInt("verify_status", verify_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "评论审核结果";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_comment_review_result;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        comment_id=getArguments().getInt("comment_id");
        verify_status=getArguments().getInt("verify_status");
        initActionBackBarAndTitle("系统消息");

        initViews();
        getCommentVerify();
    }


    private void initViews() {
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
        mTvReviewResult = (TextView) findViewById(R.id.tv_review_result);
        mTvReviewReason = (TextView) findViewById(R.id.tv_review_reason);
        mLlTips = (LinearLayout) findViewById(R.id.ll_tips);
        mTvCommentRule = (TextView) findViewById(R.id.tv_comment_rule);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvTxtTag = (TextView) findViewById(R.id.tv_txt_tag);

        mTvCommentRule.setOnClickListener(v -> showCommentRuleDialog());

        // The button acts on newVerify_status from the server response, not on the verify_status
        // argument; until a response arrives commentVerifyBean is null and taps do nothing.
        mTvAction.setOnClickListener(v -> {
            if (commentVerifyBean!=null) {
                if (newVerify_status==1){
                    //通过-查看游戏
                    goGameDetail(commentVerifyBean.getGameid(),commentVerifyBean.getGame_type());
                }else if (newVerify_status==-1){
                    // For a rejected comment the button only explains why editing is unavailable:
                    // is_modify 0, 1 and 2 each give a different message, and any other value does
                    // nothing.
                    if (commentVerifyBean.getIs_modify()==0){
                        ToastHelper.toUserMessage("该点评修改次数过多！");
                    }else if (commentVerifyBean.getIs_modify()==1){
                        ToastHelper.toUserMessage("该功能暂时关闭");
                    }else if (commentVerifyBean.getIs_modify()==2){
                        ToastHelper.toUserMessage("已提交修改，不可重复提交哦！");
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Closes this screen only when request 17 comes back with result code -1; any other result
        // keeps it open.
        if (requestCode==17&&resultCode==-1){
            pop();
        }
    }

    /**
     * Last record received; the action button's click handler reads it, so it stays null until a
     * successful response.
     */
    CommentVerifyBean commentVerifyBean;

    private void setViewData(CommentVerifyBean data) {
        // A null payload leaves the screen and the cached record as they were.
        if (data == null) {
            return;
        }
        this.commentVerifyBean = data;

        mTvGameName.setText(data.getGamename());
        try {
            // release_time is a string of seconds, and multiplying by 1000 gives the milliseconds
            // DateUtils.format takes, e.g. "90" becomes 90000; a non-numeric or missing value is
            // caught and only leaves the time field unset.
            long timeStamp = Long.parseLong(data.getRelease_time());
            long time = timeStamp * 1000L;
            mTvCommentTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }


        // Status 1 switches the labels to the approved state, and -1 switches them to the rejected
        // state with the tips block shown; any other status keeps the layout's labels but still
        // fills in the reason below.
        newVerify_status = data.getVerify_status();
        if (newVerify_status == 1) {
            mTvTxtTag.setText("奖励说明");
            mTvReviewResult.setText("通过");
            mLlTips.setVisibility(View.GONE);
            mTvAction.setText("查看游戏");
        } else if (data.getVerify_status() == -1) {
            mTvTxtTag.setText("具体原因");
            mTvReviewResult.setText("未通过");
            mLlTips.setVisibility(View.VISIBLE);
            mTvAction.setText("马上修改");
        }

        mTvReviewReason.setText(data.getReason());
    }

    private void getCommentVerify() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // Without a logged-in user no request is made and the screen keeps its layout defaults.
        if (userInfo != null) {
            AccountApi.getInstance().commentVerify(this, userInfo.getUsername(), userInfo.getToken(), comment_id, verify_status, new DataCallback() {
                @Override
                public void onData(String data) {
                    // The anonymous TypeToken keeps the generic BaseBean<CommentVerifyBean> type
                    // so Gson can build the nested data object.
                    Type type = new TypeToken<BaseBean<CommentVerifyBean>>() {
                    }.getType();
                    BaseBean<CommentVerifyBean> responseBean = new Gson().fromJson(data, type);
                    if (responseBean.isStateOK()) {
                        CommentVerifyBean info = responseBean.getData();
                        setViewData(info);
                    } else {
                        // On a non-OK state the server's message is shown and the views are left
                        // untouched.
                        ToastHelper.toUserMessage(responseBean.getMsg());
                    }
                }
            });
        }
    }

}
