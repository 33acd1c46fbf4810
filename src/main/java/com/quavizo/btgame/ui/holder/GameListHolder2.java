/*
 * Binds one game that has open questions into a grid cell and makes the cell open that game's
 * question-answer screen. initViews runs first: it takes the host fragment from the view's
 * tag_first tag and caches the child views. bindData then fills those views for the row at
 * position and sets a click listener that captures that row's bean. The count text is a
 * SpannableString, so only the digits take the highlight colour.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.ui.fragment.question.GameQuestionAnswerFragment;

import java.util.List;

/**
 * Grid cell of a game that has open questions (layout item_game_list_with_answer): icon, name and
 * "有N条求助". A tap opens the game's question list from the fragment under tag_first.
 */
public class GameListHolder2 extends BaseViewHolder<UserQuestionAnswerBean.GameInfoBean> {

    private View rootLayout;
    private ImageView gameIcon;
    private TextView gameName;
    private TextView questionCount;

    private BaseFragment fragment;

    public GameListHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter is expected to set tag_first before the holder is built. If the tag is
        // absent, fragment stays null and taps do nothing. A tag of another type would throw
        // ClassCastException here.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        rootLayout = view.findViewById(R.id.ll_rootview);
        gameIcon = view.findViewById(R.id.iv_game_icon);
        gameName = view.findViewById(R.id.tv_game_name);
        questionCount = view.findViewById(R.id.tv_sub_txt);
    }

    @Override
    public void bindData(List<UserQuestionAnswerBean.GameInfoBean> list, int position) {
        super.bindData(list, position);
        UserQuestionAnswerBean.GameInfoBean bean = list.get(position);

        GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getGameicon(), gameIcon, R.mipmap.ic_placeholder);
        gameName.setText(bean.getGamename());

        // Counts above 99 show as "99+"; only the number is coloured.
        String count = bean.getQuestion_count() > 99 ? "99+" : String.valueOf(bean.getQuestion_count());
        SpannableString text = new SpannableString("有" + count + "条求助");
        // The span runs from index 1 to count.length() + 1, which covers just the digits after the
        // leading "有". For 120 questions, count is "99+", so characters 1 to 3 of "有99+条求助" are
        // coloured and the exclusive end is 4.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#11A8FF")), 1, count.length() + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        questionCount.setText(text);

        // The listener is replaced on every bind, so a recycled cell opens the game it currently
        // shows.
        rootLayout.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.start(GameQuestionAnswerFragment.newInstance(bean.getGameid()));
            }
        });
    }
}
