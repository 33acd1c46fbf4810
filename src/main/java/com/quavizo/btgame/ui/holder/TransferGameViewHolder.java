/*
 * Binds one game entry into a card-style list row. initViews looks up the child views and caches
 * the screen density once. bindData, called per position, does the rest: it sets side margins by
 * position parity, draws a rounded bordered background, loads the icon, name and genre, and styles
 * a tag chosen by the game type string. bindData relies on the views and density that initViews
 * stored, so it needs those set first.
 */
package com.quavizo.btgame.ui.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferGameBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

/**
 * 游戏列表项 ViewHolder，按奇偶位置设置左右边距，并按游戏类型显示标签
 */
public class TransferGameViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<TransferGameBean> {

    /**
     * Holds the entry bound most recently; each bindData call replaces it.
     */
    TransferGameBean gameBean;

    private LinearLayout rootLayout;
    private ImageView gameIconView;
    private TextView gameNameView;
    private TextView gameTypeView;
    private LinearLayout tagLayout;
    private TextView tagTextView;
    private TextView tagSubTextView;

    /**
     * Cached in initViews() so that every later bind can convert dp values to pixels.
     */
    private float density;

    public TransferGameViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout=(LinearLayout) itemView.findViewById(R.id.rootView);
        gameIconView = (ImageView) itemView.findViewById(R.id.gameIconIV);
        gameNameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        gameTypeView = (TextView) itemView.findViewById(R.id.tv_game_type);
        tagLayout=(LinearLayout) itemView.findViewById(R.id.ll_tag);
        tagTextView=(TextView) itemView.findViewById(R.id.tv_tag);
        tagSubTextView=(TextView) itemView.findViewById(R.id.tv_tag_1);

        density= DateUtils.getDensity(context);
    }
    @SuppressLint("NewApi")
    @Override
    public void bindData(List<TransferGameBean> list, int position) {
        super.bindData(list, position);

        // Fresh params on every bind, so the margin of whatever position this recycled holder
        // showed before does not carry over.
        LinearLayout.LayoutParams rootViewParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Even positions get a 5dp left margin and odd ones a 5dp right margin, e.g. at density
        // 2.0 position 4 gets 10px on the left and position 5 gets 10px on the right; the int cast
        // truncates fractions.
        if(position%2==0){
            rootViewParam.setMargins((int) (5*density),0,0,0);
        }else{
            rootViewParam.setMargins(0,0,(int) (5*density),0);
        }
        rootLayout.setLayoutParams(rootViewParam);

        gameBean = list.get(position);

        // White fill, 5dp corners and a 1dp gray stroke, built anew on each bind.
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context,R.color.white));
        drawable.setCornerRadius(5*density);
        drawable.setStroke((int) (1*density),ContextCompat.getColor(context,R.color.color_ebebeb));
        rootLayout.setBackground(drawable);

        GlideHelper.getInstance().loadUrlAlt(gameBean.getGameicon(), gameIconView);
        gameNameView.setText(gameBean.getGamename());
        gameTypeView.setText(gameBean.getGenre_name());

        GradientDrawable drawableTag=new GradientDrawable();

        // Reset to visible every time because type "3" hides it, and a reused holder would
        // otherwise keep it hidden.
        tagSubTextView.setVisibility(View.VISIBLE);
        // For a type other than "1", "2" or "3" no branch runs, so neither tag text nor tag color
        // is set here.
        if("1".equals(gameBean.getGame_type())){
            tagTextView.setText("BT");
            tagSubTextView.setText("版");

            drawableTag.setColor(ContextCompat.getColor(context,R.color.color_a882fe));
        }else if("2".equals(gameBean.getGame_type())){
            // Type "2" shows the discount value followed by a unit character.
            tagTextView.setText(gameBean.getDiscount());
            tagSubTextView.setText("折");

            drawableTag.setColor(ContextCompat.getColor(context,R.color.color_ff8f19));
        }else if("3".equals(gameBean.getGame_type())){
            tagTextView.setText("H5");
            tagSubTextView.setVisibility(View.GONE);

            drawableTag.setColor(ContextCompat.getColor(context,R.color.color_8fcc52));
        }
        // Radius is applied after the branches so it holds whichever color was chosen.
        drawableTag.setCornerRadius(8*density);
        tagLayout.setBackground(drawableTag);
    }
}
