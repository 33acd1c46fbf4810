/*
 * Shows an "all types" button and a five-column grid of genre buttons in a flexbox. Each button
 * opens GameNewListFragment for the current gameType: the all button passes id 1 and each genre
 * passes its own id. Cell width is derived from the screen width so that five cells and four gaps
 * fill a row.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.util.List;

public class GenreViewHolder extends BaseGameViewHolder {

    private TextView allTypeView;
    private FlexboxLayout flexLayout;

    public GenreViewHolder(View itemView) {
        super(itemView);
        allTypeView = (TextView) itemView.findViewById(R.id.tv_game_all_type);
        flexLayout = (FlexboxLayout) itemView.findViewById(R.id.flex_box_layout);
    }

    public void bind(List<GameGenreBean> dataList) {
        if (dataList == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(24 * density);
        gradientDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(activity, R.color.color_ff8f19));
        allTypeView.setBackground(gradientDrawable);
        // The lambda reads gameType when clicked, so it uses the value set on the holder at that
        // moment.
        allTypeView.setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, GameNewListFragment.newInstance(gameType, 1)));

        flexLayout.removeAllViews();

        float itemSpace = 5 * density;
        // Screen width minus 12 dp on each side, e.g. 1080 px at density 3 gives 1080 - 72 = 1008
        // px. Cells are then (1008 - 4 * 15) / 5 = 189.6, truncated to 189 px.
        float parentW = ScreenUtils.getScreenWidth(activity) - 12 * density * 2f;
        int size = (int) ((parentW - itemSpace * 4) / 5);
        int height = (int) (30 * density);


        for (int i = 0; i < dataList.size(); i++) {
            GameGenreBean typeBean = dataList.get(i);
            TextView textView = new TextView(activity);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(4 * density);
            bgDrawable.setStroke((int) (1 * density), ContextCompat.getColor(activity, R.color.color_d9d9d9));
            textView.setBackground(bgDrawable);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            textView.setTextSize(13f);
            textView.setText(typeBean.getName());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(size, height);
            // Every fifth cell (i = 4, 9, ...) has no right margin so the row ends flush; every
            // cell gets a 5 dp top margin.
            layoutParams.setMargins(0, (int) itemSpace, (i + 1) % 5 == 0 ? 0 : (int) itemSpace, 0);
            flexLayout.addView(textView, layoutParams);

            textView.setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, GameNewListFragment.newInstance(gameType, typeBean.getId())));
        }
    }
}
