/*
 * Loads one comment by cid and renders its author, time, pictures, like state and replies, with
 * like and reply actions that post through AccountApi. The comment field holds the loaded bean and
 * is the state they share. setLikeView reads it, setCommentLike changes its count and flag in
 * place, and avatar clicks read its uid, so these do nothing until getCommentInfo has filled it.
 * After a like or a successful reply, setResult packs cid with likeShift and position. A reply
 * also refetches the whole comment so the list shows it.
 */
package com.quavizo.btgame.ui.fragment.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentLikeResultsBean;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情：评论内容、图片、点赞，回复列表和回复输入框（comment_info / comment_like / comment_reply，回复不超过150字）。
 * 点赞或回复后把结果交回打开它的页面：fragment 结果与 Activity 结果（cid、like_shift、position）。
 */
public class CommentDetailFragment extends BaseFragment {

    private static final int MAX_REPLY_LENGTH = 150;

    private String cid;
    /**
     * The opener's list position, -1 when none was given, returned unchanged in the result.
     */
    private int position = -1;
    /** 1 liked, -1 unliked, 0 unchanged in this screen. */
    private int likeShift = 0;

    private GameInfoBean.CommentListBean comment;

    private ImageView mIvUserIcon;
    private TextView mTvUserNickname;
    private TextView mTvCommentTime;
    private TextView mTvCommentContent;
    private LinearLayout mLlCommentPics;
    private TextView mTvLikeCount;
    private TextView mTvReplyCount;
    private LinearLayout mLlReplies;
    private TextView mTvNoReply;
    private EditText mEtComment;
    private TextView mTvCommentRelease;

    public static CommentDetailFragment newInstance(String cid) {
        // Opens without a list position, so the result carries position -1.
        return newInstance(cid, -1);
    }

    public static CommentDetailFragment newInstance(String cid, int position) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "评论详情";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_comment_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
            position = getArguments().getInt("position", -1);
        }
        initActionBackBarAndTitle("评论详情");
        initViews();
        // Runs after initViews, because the response is written straight into those views.
        getCommentInfo();
    }

    private void initViews() {
        mIvUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mTvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
        mTvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        mLlCommentPics = (LinearLayout) findViewById(R.id.ll_comment_pics);
        mTvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        mTvReplyCount = (TextView) findViewById(R.id.tv_reply_count);
        mLlReplies = (LinearLayout) findViewById(R.id.ll_replies);
        mTvNoReply = (TextView) findViewById(R.id.tv_no_reply);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mTvCommentRelease = (TextView) findViewById(R.id.tv_comment_release);

        // Caps typed text at 150 characters to match the check in sendReply.
        mEtComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_REPLY_LENGTH)});
        mTvCommentRelease.setOnClickListener(v -> sendReply());
        // A like is only sent after checkLogin passes.
        mTvLikeCount.setOnClickListener(v -> {
            if (checkLogin()) {
                setCommentLike();
            }
        });
        View.OnClickListener userListener = v -> {
            // Taps before the comment has loaded, or on a comment with no uid, are ignored.
            if (comment != null && !TextUtils.isEmpty(comment.getUid())) {
                goToUserMinePage(comment.getUid());
            }
        };
        mIvUserIcon.setOnClickListener(userListener);
        mTvUserNickname.setOnClickListener(userListener);
    }

    private void getCommentInfo() {
        // With no cid, no request is made and the views stay as laid out.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        AccountApi.getInstance().commentInfo(this, cid, "1", "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameInfoBean.CommentListBean>>() {
                }.getType();
                BaseBean<GameInfoBean.CommentListBean> baseBean = new Gson().fromJson(data, type);
                // A success state with no data is treated like a failure and shows the server's
                // message.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    setViewData(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void setViewData(GameInfoBean.CommentListBean bean) {
        comment = bean;
        GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getUser_icon(), mIvUserIcon, R.mipmap.ic_head_image);
        mTvUserNickname.setText(bean.getUser_nickname());
        // Seconds are multiplied by 1000 to get milliseconds. A value that is null or not a number
        // makes parseLong throw, and the raw string is shown instead.
        try {
            // release_time is in seconds, as CommentHolder reads it.
            mTvCommentTime.setText(com.quavizo.btgame.util.DateUtils.formatTime(Long.parseLong(bean.getRelease_time()) * 1000, "yyyy-MM-dd HH:mm"));
        } catch (RuntimeException e) {
            mTvCommentTime.setText(bean.getRelease_time());
        }
        mTvCommentContent.setText(bean.getContent());
        setPics(bean.getPic_list());
        setLikeView();
        setReplies(bean.getReply_list());
    }

    private void setPics(List<GameInfoBean.PicBean> picList) {
        // Clears the old thumbnails first, because a reply refetch calls this again and would
        // otherwise append duplicates.
        mLlCommentPics.removeAllViews();
        if (picList == null || picList.isEmpty()) {
            mLlCommentPics.setVisibility(View.GONE);
            return;
        }
        mLlCommentPics.setVisibility(View.VISIBLE);
        // Each thumbnail is 96 by 96 scaled by density, with a right margin of 6 scaled by
        // density.
        int size = (int) (96 * density);
        int margin = (int) (6 * density);
        for (int i = 0; i < picList.size(); i++) {
            // Copied into a final local so each click handler opens the viewer at its own picture.
            final int index = i;
            ImageView imageView = new ImageView(_mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            mLlCommentPics.addView(imageView, lp);
            GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(i).getPic_path(), imageView, R.mipmap.ic_placeholder);
            imageView.setOnClickListener(v -> {
                // Builds the full list on each tap so the viewer can page through all pictures,
                // starting at the tapped one.
                ArrayList<Image> images = new ArrayList<>();
                for (GameInfoBean.PicBean picBean : picList) {
                    Image image = new Image();
                    image.setType(1);
                    image.setPath(picBean.getPic_path());
                    image.setHighPath(picBean.getHigh_pic_path());
                    images.add(image);
                }
                showPicListDetail(images, index);
            });
        }
    }

    private void setLikeView() {
        if (comment == null) {
            return;
        }
        // Shows, for example, "已赞 12" when the user has liked it and "点赞 12" otherwise. The
        // selected state follows the same flag.
        mTvLikeCount.setText((comment.getMe_like() == 1 ? "已赞 " : "点赞 ") + comment.getLike_count());
        mTvLikeCount.setSelected(comment.getMe_like() == 1);
    }

    private void setReplies(List<GameInfoBean.ReplyBean> replies) {
        mLlReplies.removeAllViews();
        // A null list counts as zero replies, so the header reads (0) and the empty hint is shown.
        int count = replies == null ? 0 : replies.size();
        mTvReplyCount.setText("全部回复（" + count + "）");
        mTvNoReply.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        if (replies == null) {
            return;
        }
        int padding = (int) (8 * density);
        for (GameInfoBean.ReplyBean reply : replies) {
            TextView textView = new TextView(_mActivity);
            textView.setPadding(0, padding, 0, padding);
            textView.setTextSize(14);
            textView.setTextColor(0xff333333);
            StringBuilder sb = new StringBuilder();
            sb.append(reply.getUser_nickname());
            // Renders "A 回复 B：text" when the reply targets someone, otherwise "A：text".
            if (!TextUtils.isEmpty(reply.getTonickname())) {
                sb.append(" 回复 ").append(reply.getTonickname());
            }
            sb.append("：").append(reply.getContent());
            textView.setText(sb.toString());
            mLlReplies.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setCommentLike() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Needs both a stored user, for the username and token, and a loaded comment, whose count
        // is changed below.
        if (userInfoBean == null || comment == null) {
            return;
        }
        AccountApi.getInstance().commentLike(this, cid, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<CommentLikeResultsBean>>() {
                }.getType();
                BaseBean<CommentLikeResultsBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    int shift = baseBean.getData().getLike_shift();
                    // The count is updated locally instead of refetching. A shift of 1 adds one
                    // and marks it liked. A shift of -1 subtracts one, floored at 0, and clears
                    // the mark. Any other value changes neither.
                    if (shift == 1) {
                        comment.setLike_count(comment.getLike_count() + 1);
                        comment.setMe_like(1);
                    } else if (shift == -1) {
                        comment.setLike_count(Math.max(0, comment.getLike_count() - 1));
                        comment.setMe_like(0);
                    }
                    // Holds the latest server shift, so after like then unlike the result carries
                    // -1.
                    likeShift = shift;
                    setLikeView();
                    setResult();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void sendReply() {
        if (!checkLogin()) {
            return;
        }
        // Trimmed first, so spaces-only input is rejected as empty.
        String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.toUserMessage("请输入回复内容");
            return;
        }
        if (content.length() > MAX_REPLY_LENGTH) {
            ToastHelper.toUserMessage("亲，字数超过啦~");
            return;
        }
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Disabled while the reply is in flight to avoid double posting; onAfter enables it again.
        mTvCommentRelease.setEnabled(false);
        AccountApi.getInstance().commentReply(this, cid, userInfoBean.getUsername(), userInfoBean.getToken(), content, "", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("回复成功");
                    mEtComment.getText().clear();
                    KeyboardUtils.hideSoftInput(_mActivity, mEtComment);
                    // Reports a change even when likeShift is still 0, so the opener learns a
                    // reply was added.
                    setResult();
                    // Refetches the comment so the new reply and the updated count appear.
                    getCommentInfo();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mTvCommentRelease.setEnabled(true);
            }
        });
    }

    /**
     * Hands the change back: as a fragment result when started by a fragment, and, once the like
     * state changed, as the holder activity's result when this is the first screen of
     * FragmentHolderActivity (its callers read "cid" and "like_shift" there).
     */
    private void setResult() {
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putInt("like_shift", likeShift);
        bundle.putInt("position", position);
        setFragmentResult(RESULT_OK, bundle);
        if (likeShift != 0 && getPreFragment() == null) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            _mActivity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
