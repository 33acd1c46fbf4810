/*
 * Shows the review result of one comment. newInstance packs the comment id and the status into
 * arguments, and bindView reads them back, binds the views and asks the server for that comment's
 * verify details. The JSON reply is parsed into a CommentVerifyBean. setViewData renders it and
 * stores it together with its status, so the action button's click handler can decide later what
 * to do. Until a reply with an OK state and data arrives, the stored bean stays null and the
 * button does nothing; a non-OK reply only shows the server message.
 */
package com.quavizo.btgame.ui.fragment.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 点评审核结果
 */
public class CommentReviewResultFragment extends BaseFragment {

    /**
     * Copied from the arguments in bindView and sent unchanged with the request; the status shown
     * on screen comes from the reply, not from verify_status.
     */
    private int comment_id;
    private int verify_status;

    /**
     * Both values go into the argument bundle so the fragment can read them back in bindView after
     * it is created.
     */
    public static CommentReviewResultFragment newInstance(int comment_id,int verify_status){
        CommentReviewResultFragment fragment = new CommentReviewResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_id",comment_id);
        bundle.putInt("verify_status",verify_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView mTvGameName;
    private TextView mTvCommentTime;
    private TextView mTvReviewResult;
    private TextView mTvReviewReason;
    private LinearLayout mLlTips;
    private TextView mTvCommentRule;
    private TextView mTvAction;
    private TextView mTvTxtTag;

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
        // Assumes the fragment was built through newInstance; Bundle.getInt returns 0 for a
        // missing key.
        comment_id = getArguments().getInt("comment_id");
        verify_status = getArguments().getInt("verify_status");
        initActionBackBarAndTitle("系统消息");
        initViews();
        // The views must be bound before the request, because setViewData writes into them from
        // the callback.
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

        mTvCommentRule.setOnClickListener(view -> {
            showCommentRuleDialog();
        });

        // Uses newVerify_status from the last reply: 1 opens the game detail, -1 only shows a
        // toast picked by is_modify (0 too many edits, 1 feature closed, 2 already submitted), and
        // any other value does nothing.
        mTvAction.setOnClickListener(view -> {
            if (commentVerifyBean != null){
                if (newVerify_status == 1){
                    goGameDetail(commentVerifyBean.getGameid(),commentVerifyBean.getGame_type());
                }else if (newVerify_status == -1){

                    if (commentVerifyBean.getIs_modify() == 0){
                        ToastHelper.toUserMessage("该点评修改次数过多！");
                    }else if (commentVerifyBean.getIs_modify() == 1){
                        ToastHelper.toUserMessage("该功能暂时关闭");
                    }else if (commentVerifyBean.getIs_modify() == 2){
                        ToastHelper.toUserMessage("已提交修改，不可重复提交哦！");
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // When the page started with request code 17 returns RESULT_OK, this page closes as well.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            pop();
        }
    }

    /**
     * Holds the last reply that had data; while it is null the action button's handler skips all
     * branches.
     */
    CommentVerifyBean commentVerifyBean;
    private int newVerify_status;
    private void setViewData(CommentVerifyBean commentVerifyBean){
        // A reply with an OK state but null data leaves both the screen and the stored state
        // untouched.
        if (commentVerifyBean == null){
            return;
        }
        this.commentVerifyBean = commentVerifyBean;
        mTvGameName.setText(commentVerifyBean.getGamename());
        try{
            // release_time is a string of seconds, so "1500" becomes 1500000 ms before formatting;
            // a non-numeric value is caught and leaves the time text as it was.
            long time = Long.parseLong(commentVerifyBean.getRelease_time());
            mTvCommentTime.setText(DateUtils.formatDate(time*1000L,"yyyy-MM-dd HH:mm"));
        }catch (Exception e){
            e.printStackTrace();
        }
        newVerify_status = commentVerifyBean.getVerify_status();
        if (newVerify_status == 1){
            //审核通过
            mTvTxtTag.setText("奖励说明");
            mTvReviewResult.setText("通过");
            mLlTips.setVisibility(View.GONE);
            mTvAction.setText("查看游戏");

        }else if (commentVerifyBean.getVerify_status() == -1){
            //未通过
            mTvTxtTag.setText("具体原因");
            mTvReviewResult.setText("未通过");
            mLlTips.setVisibility(View.VISIBLE);
            mTvAction.setText("马上修改");
        }
        // Set for every status, so the reason always comes from the reply, under whichever label
        // the branch above chose.
        mTvReviewReason.setText(commentVerifyBean.getReason());
    }

    /**
     * 评论审核结果
     */
    private void getCommentVerify(){
        // Without a logged-in user no request is sent and the screen keeps its layout text.
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null){
            AccountApi.getInstance().commentVerify(this, userInfoBean.getUsername(), userInfoBean.getToken(), comment_id,verify_status, new DataCallback() {
                @Override
                public void onData(String data) {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson can
                    // build a CommentVerifyBean for the data field.
                    Type type = new TypeToken<BaseBean<CommentVerifyBean>>(){}.getType();
                    BaseBean<CommentVerifyBean> bean = new Gson().fromJson(data,type);
                    if (bean.isStateOK()){
                        setViewData(bean.getData());
                    }else{
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            });
        }
    }
}
