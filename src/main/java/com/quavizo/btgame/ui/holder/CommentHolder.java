/*
 * Shows one comment in a game-detail comment list and forwards its taps to the host fragment.
 * initViews looks up every child view and reads the host activity and fragment from the item
 * view's tags. bindData then fills those views from the comment at the given position, showing or
 * hiding the time, level tag, badges, reward badge, like state, up to three pictures and a reply
 * preview. showReplies rebuilds the reply rows, and renderReply styles each row with clickable
 * spans on user names and reply content. Every click path, the spans included, calls into
 * AbstractGameDetailFragment and does nothing for any other host.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.LevelBadgeViewHolder;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.gamedetail.AbstractGameDetailFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentHolder extends LevelBadgeViewHolder<GameInfoBean.CommentListBean> {

    private ImageView portrait;
    private TextView nicknameText;
    private TextView timeText;
    private LinearLayout commentInfoLayout;
    private CircleImageView otherLike1;
    private CircleImageView otherLike2;
    private CircleImageView otherLike3;
    private TextView likeText;
    private TextView commentCountText;
    private TextView contentText;
    private LinearLayout otherPeopleLikeLayout;
    private ImageView prizeImage;
    private LinearLayout picsLayout;
    private ImageView pic1;
    private ImageView pic2;
    private FrameLayout pic3Layout;
    private ImageView pic3;
    private FrameLayout picShadowLayout;
    private TextView morePicText;
    private TextView likeNumText;
    private FrameLayout rootView;
    private FrameLayout bottomLayout;
    private FrameLayout replyLayout;
    private LinearLayout replyListLayout;
    private FrameLayout userLevelLayout;
    private TextView userLevelText;
    private ImageView badge1;
    private ImageView badge2;
    private ImageView badge3;
    private ImageView badge4;
    private FrameLayout integralAllLayout;
    private LinearLayout integralLayout;
    private TextView integralText;
    private TextView highQualityText;

    /**
     * Host activity and fragment are read from the item view's tags in initViews; a null tag
     * leaves the field null, and every handler below then ignores the click.
     */
    BaseActivity activity;
    BaseFragment fragment;
    /**
     * This is the comment last bound by bindData. Click handlers and reply spans read its cid, uid
     * and picture list, so they depend on bindData having run.
     */
    GameInfoBean.CommentListBean comment;

    /**
     * Multiplier that turns dp-style sizes into pixels for the corner radius, stroke, padding and
     * span text sizes below.
     */
    private float density;

    public CommentHolder(View view) {
        super(view);
    }

    @OnClick(R.id.ll_comment_info)
    public void commentInfo() {
        // Opens the detail of the bound comment by its cid. commentIntoReply passes an extra 0,
        // and the content span of a reply passes that reply's row index instead.
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).commentToDetail(comment.getCid());
        }
    }

    @OnClick(R.id.fl_comment_reply)
    public void commentIntoReply() {
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).commentToDetail(comment.getCid(), 0);
        }
    }

    @OnClick(R.id.tv_comments)
    public void commentReply() {
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).commentReply(comment.getCid());
        }
    }

    @OnClick({R.id.civ_portrait, R.id.tv_user_nickname})
    public void showPortrait() {
        // Portrait and nickname share this handler, so tapping either one opens the comment
        // author's list.
        openUserCommentList(comment.getUid());
    }

    @OnClick(R.id.tv_comment_like)
    public void commentLike() {
        // bindData disables the like view once me_like is 1, and a disabled view receives no
        // clicks, so this runs only for comments the user has not liked yet.
        if (fragment != null && fragment instanceof AbstractGameDetailFragment){
            ((AbstractGameDetailFragment) fragment).commentLikeOrNot(comment.getCid());
        }
    }

    @OnClick({R.id.iv_comment_pic_1, R.id.iv_comment_pic_2, R.id.iv_comment_pic_3, R.id.fl_comment_pic_shadow})
    public void ShowCommentPics(View view) {
        // Maps the clicked view to a picture index for the viewer: picture 2 gives 1, and picture
        // 3 and the "+N" overlay on it both give 2; anything else gives 0. For example, tapping
        // the overlay on a five-picture comment opens the third picture, at index 2.
        int position = 0;
        switch (view.getId()) {
            case R.id.iv_comment_pic_2:
                position = 1;
                break;
            case R.id.iv_comment_pic_3:
            case R.id.fl_comment_pic_shadow:
                position = 2;
                break;
            case R.id.iv_comment_pic_1:
            default:
                position = 0;
                break;
        }
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).ShowCommentPics(comment.getPic_list(), position);
        }
    }

    @OnClick({R.id.iv_comment_prize, R.id.fl_comment_integral_all})
    public void showCommentPrize() {
        // The prize icon and the reward-points badge both lead to the same prize view.
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).showCommentPrize();
        }
    }

    /**
     * Called from the portrait and nickname taps and from the name spans in replies, so uid can be
     * the comment author, a reply author or the user a reply is addressed to.
     */
    private void openUserCommentList(String uid) {
        if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
            ((AbstractGameDetailFragment) fragment).goUserCommentList(uid);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Taking the host from tags lets the holder call back into it without the constructor
        // receiving it.
        activity = (BaseActivity) view.getTag(R.id.tag_first);
        fragment = (BaseFragment) view.getTag(R.id.tag_second);
        portrait = (ImageView) itemView.findViewById(R.id.civ_portrait);
        nicknameText = (TextView) itemView.findViewById(R.id.tv_user_nickname);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        commentInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
        otherLike1 = (CircleImageView) itemView.findViewById(R.id.civ_other_people_like_1);
        otherLike2 = (CircleImageView) itemView.findViewById(R.id.civ_other_people_like_2);
        otherLike3 = (CircleImageView) itemView.findViewById(R.id.civ_other_people_like_3);
        likeText = (TextView) itemView.findViewById(R.id.tv_comment_like);
        commentCountText = (TextView) itemView.findViewById(R.id.tv_comments);
        contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
        otherPeopleLikeLayout = (LinearLayout) itemView.findViewById(R.id.fl_other_people_like);
        prizeImage = (ImageView) itemView.findViewById(R.id.iv_comment_prize);
        picsLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_pics);
        pic1 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_1);
        pic2 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_2);
        pic3Layout = (FrameLayout) itemView.findViewById(R.id.fl_comment_pic_3);
        pic3 = (ImageView) itemView.findViewById(R.id.iv_comment_pic_3);
        picShadowLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_pic_shadow);
        morePicText = (TextView) itemView.findViewById(R.id.tv_more_comment_pic);
        likeNumText = (TextView) itemView.findViewById(R.id.tv_like_num);
        rootView = (FrameLayout) itemView.findViewById(R.id.fl_rootView);
        bottomLayout = (FrameLayout) itemView.findViewById(R.id.fl_bottom);
        replyLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_reply);
        replyListLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply_list);
        userLevelLayout = (FrameLayout) itemView.findViewById(R.id.fl_user_level);
        userLevelText = (TextView) itemView.findViewById(R.id.tv_user_level);
        badge1 = (ImageView) itemView.findViewById(R.id.iv_badge_1);
        badge2 = (ImageView) itemView.findViewById(R.id.iv_badge_2);
        badge3 = (ImageView) itemView.findViewById(R.id.iv_badge_3);
        badge4 = (ImageView) itemView.findViewById(R.id.iv_badge_4);
        integralAllLayout = (FrameLayout) itemView.findViewById(R.id.fl_comment_integral_all);
        integralLayout = (LinearLayout) itemView.findViewById(R.id.fl_comment_integral);
        integralText = (TextView) itemView.findViewById(R.id.tv_comment_integral);
        highQualityText = (TextView) itemView.findViewById(R.id.tv_high_quality_comment);
        density = DateUtils.getDensity(context);
    }

    /**
     * Total reply count of the comment last passed to showReplies. renderReply reads it for the
     * "view all" row, so showReplies must store it before it renders any row.
     */
    private int replyCount;
    @Override
    public void bindData(List<GameInfoBean.CommentListBean> list, int positions) {
        super.bindData(list, positions);
        comment = list.get(positions);
        // a cid of "-1" marks an item that only shows the bottom layout
        if ("-1".equals(comment.getCid())) {
            rootView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(comment.getUser_icon(), portrait, R.mipmap.ic_head_image);
            nicknameText.setText(comment.getUser_nickname());
            try {
                // release_time holds seconds, so multiplying by 1000 gives milliseconds:
                // "1500000000" becomes 1500000000000. A non-numeric or null value throws and is
                // caught, which clears timeText.
                long time = Long.parseLong(comment.getRelease_time()) * 1000;
                timeText.setText(DateUtils.formatTime(time, "MM-dd HH:mm"));
            } catch (Exception e) {
                e.printStackTrace();
                timeText.setText("");
            }

            // A level of 0 hides the level tag; any other value is turned into a label by
            // getMetalName, which the class inherits rather than defines.
            if (comment.getUser_level() == 0) {
                userLevelLayout.setVisibility(View.GONE);
            } else {
                userLevelLayout.setVisibility(View.VISIBLE);
                String metalName = getMetalName(comment.getUser_level());
                userLevelText.setText(metalName);
            }

            // Each badge image takes its resource id from an inherited mapping method, one for
            // each of the comment's four level fields.
            badge1.setImageResource(getHaoResId(comment.getPay_level()));
            badge2.setImageResource(getQianResId(comment.getSign_level()));
            badge3.setImageResource(getPingResId(comment.getComment_level()));
            badge4.setImageResource(getZhuResId(comment.getAnswer_level()));

            // Only hq_status 2 shows the high-quality tag; every other value hides it.
            highQualityText.setVisibility(comment.getHq_status() == 2 ? View.VISIBLE : View.GONE);

            // A reward above 0 shows as "+amount", so 50 gives "+50". A reward of 0 or below hides
            // the whole badge.
            if (comment.getReward_intergral_amount() > 0) {
                integralAllLayout.setVisibility(View.VISIBLE);
                String text = "+" + String.valueOf(comment.getReward_intergral_amount());
                integralText.setText(text);

                // Builds a new rounded outline on every bind. With density 3 the radius is 12px
                // and the stroke is (int) 2.4 = 2px, in colorPrimary.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(4 * density);
                gradientDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(context, R.color.colorPrimary));
                integralLayout.setBackground(gradientDrawable);
            } else {
                integralAllLayout.setVisibility(View.GONE);
            }

            contentText.setText(comment.getContent());
            likeText.setText(String.valueOf(comment.getLike_count()));
            commentCountText.setText(String.valueOf(comment.getReply_count()));
            // me_like 1 marks the comment as liked: orange text, the selected icon and a disabled
            // view. Any other value restores grey text, the plain icon and an enabled view, which
            // a reused holder needs after showing a liked comment.
            if (1 == comment.getMe_like()) {
                likeText.setTextColor(ContextCompat.getColor(context, R.color.color_ff8f19));
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select);
                likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                likeText.setEnabled(false);
            } else {
                likeText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like);
                likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                likeText.setEnabled(true);
            }

            List<GameInfoBean.PicBean> picList = comment.getPic_list();
            // A null or empty picture list hides the whole picture row.
            if (picList != null && picList.size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);
                // All picture views are hidden first so that a reused holder shows nothing left
                // from an earlier comment, then one view is revealed per picture, up to three.
                pic1.setVisibility(View.GONE);
                pic2.setVisibility(View.GONE);
                pic3Layout.setVisibility(View.GONE);
                picShadowLayout.setVisibility(View.GONE);

                if (picList.size() >= 1) {
                    pic1.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(0).getPic_path(), pic1, R.mipmap.ic_placeholder);
                }

                if (picList.size() >= 2) {
                    pic2.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(1).getPic_path(), pic2, R.mipmap.ic_placeholder);
                }

                if (picList.size() >= 3) {
                    pic3Layout.setVisibility(View.VISIBLE);
                    pic3.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(2).getPic_path(), pic3, R.mipmap.ic_placeholder);
                    // Pictures beyond the third are only counted: five pictures show three, and
                    // the overlay on the third reads "+2".
                    if (picList.size() > 3) {
                        picShadowLayout.setVisibility(View.VISIBLE);
                        morePicText.setText("+" + String.valueOf(picList.size() - 3));
                    }
                }
            } else {
                picsLayout.setVisibility(View.GONE);
            }
            
            // A null reply list hides the reply area; a non-null list shows it, even when the list
            // is empty.
            if (comment.getReply_list() != null) {
                replyLayout.setVisibility(View.VISIBLE);

                // Copying into a new list keeps the marker entry appended below out of the bean's
                // own reply_list.
                List<GameInfoBean.ReplyBean> replies = new ArrayList<>();
                replies.addAll(comment.getReply_list());
                GameInfoBean.ReplyBean temp = new GameInfoBean.ReplyBean();
                // extra entry with cid "-1" links to the full reply list
                if (comment.getReply_count() > 3) {
                    temp.setCid("-1");
                    replies.add(temp);
                }

                // With reply_count 10 and three replies in the list, this builds four rows, the
                // last being the "view all 10 replies" row.
                showReplies(replies, comment.getReply_count());
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the rows of the previous binding, then adds one full-width TextView per entry with
     * 4*density of padding above and below.
     */
    private void showReplies(List<GameInfoBean.ReplyBean> replies, int replyCount) {
        this.replyCount = replyCount;
        replyListLayout.removeAllViews();
        for (int i = 0; i < replies.size(); i++) {
            GameInfoBean.ReplyBean replyBean = replies.get(i);

            TextView textView = new TextView(context);
            renderReply(textView, replyBean, i);

            textView.setPadding(0, (int) (4*density), 0, (int) (4*density));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            replyListLayout.addView(textView, layoutParams);
        }
    }

    public void renderReply(TextView textView, final GameInfoBean.ReplyBean replyBean, final int position){
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1e1e1e));
        textView.setLineSpacing(0, 1.1f);

        // AbsoluteSizeSpan with one int argument takes the size in pixels, hence the
        // multiplication by density.
        final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (12 * density));
        if ("-1".equals(replyBean.getCid())) {
            // The marker row reads "view all N replies", with N taken from the replyCount field;
            // it gets no spans.
            String text = "查看全部" + replyCount + "条回复 >";
            textView.setTextSize(12);
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_336ba7));
        } else {
            String nickname = replyBean.getUser_nickname();
            String toNickname = replyBean.getTonickname();
            String content = replyBean.getContent();

            // Null or empty names become "" so the length-based offsets below stay valid; an empty
            // nickname gives a first clickable span that covers no characters.
            nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
            toNickname = TextUtils.isEmpty(toNickname) ? "" : toNickname;

            boolean hasToName = false;
            if (!TextUtils.isEmpty(toNickname)) {
                hasToName = true;
                toNickname = "回复@" + toNickname;
            }
            // The text is the nickname, an optional "回复@" plus the target's name, a colon, then
            // the content. For example, "Amy" replying to "Bob" with "hi" gives "Amy回复@Bob:hi",
            // which is 12 characters.
            SpannableString spannableString = new SpannableString(nickname + toNickname + ":" + content);

            final int linkColor = ContextCompat.getColor(context, R.color.color_336ba7);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(linkColor);
                }

                @Override
                public void onClick(View widget) {
                    openUserCommentList(replyBean.getUid());
                }
            }, 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (hasToName) {
                // In the example, the start is 3+2 = 5, which skips the two prefix characters and
                // begins at "@". The end is 3+6+1 = 10, so the span covers "@Bob:" including the
                // colon.
                int toStartIndex = nickname.length() + 2;
                int toEndIndex = nickname.length() + toNickname.length() + 1;

                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(linkColor);
                    }

                    @Override
                    public void onClick(View widget) {
                        openUserCommentList(replyBean.getTouid());
                    }
                }, toStartIndex, toEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AbsoluteSizeSpan((int) (12 * density)), toStartIndex, toEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // The content begins after the colon: index 10 ("hi") in the example, or
            // nickname.length()+1 when there is no target. Tapping it opens the comment detail
            // with this reply's row index.
            int contentStartIndex = nickname.length() + toNickname.length() + 1;
            spannableString.setSpan(new ClickableSpan() {
                // This span only drops the underline, so the content keeps the row's 1e1e1e text
                // color.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (fragment != null && fragment instanceof AbstractGameDetailFragment) {
                        ((AbstractGameDetailFragment) fragment).commentToDetail(comment.getCid(), position);
                    }
                }
            }, contentStartIndex, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Applies the 12dp size from 0 to nickname.length()+1. That covers "Amy:" when there
            // is no target, or "Amy回" in the example.
            spannableString.setSpan(sizeSpan, 0, nickname.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what passes taps to the ClickableSpans; without it the name
            // and content links would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);
        }
    }
}
