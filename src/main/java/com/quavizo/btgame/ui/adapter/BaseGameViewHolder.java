/*
 * Base RecyclerView holder for game list rows. The init methods store the hosting activity and
 * fragment, load a color palette from resources and cache screen density, and return the holder so
 * the call can be chained after construction. Subclasses read these fields in their bind methods,
 * so init must run before bind. getColor maps a row position onto the palette, and openPage wraps
 * a page type and its parameters into a jump bean that it hands to AppJumpAction.
 */
package com.quavizo.btgame.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.AppJumpInfoBean;
import com.quavizo.btgame.ui.AppJumpAction;
import com.quavizo.btgame.util.DateUtils;

import java.util.Arrays;
import java.util.List;

public abstract class BaseGameViewHolder extends RecyclerView.ViewHolder {

    protected Activity activity;

    protected BaseFragment fragment;
    
    protected List<String> colorList;

    protected float density;

    protected String gameType;

    /**
     * Set through setPosition; GameItemViewHolder passes it to getColor to pick tag colors.
     */
    public int position;

    public BaseGameViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Variant for callers that know the game type up front; the other init leaves gameType
     * unchanged, and each subclass bind shown here overwrites it from the bean anyway.
     */
    public BaseGameViewHolder init(Activity activity, BaseFragment fragment, String gameType) {
        this.activity = activity;
        this.fragment = fragment;
        this.gameType = gameType;
        colorList = Arrays.asList(activity.getResources().getStringArray(R.array.color_list));

        if (activity != null) {
            density = DateUtils.getDensity(activity);
        }
        return this;
    }

    public BaseGameViewHolder init(Activity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        colorList = Arrays.asList(activity.getResources().getStringArray(R.array.color_list));

        if (activity != null) {
            density = DateUtils.getDensity(activity);
        }
        return this;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Wraps the position around the palette: with 5 colors, position 7 gives 7 % 5 = 2, the third
     * color, while position 3 is returned directly.
     */
    public String getColor(int position) {
        if (position < colorList.size()) return colorList.get(position);
        else return colorList.get(position % colorList.size());
    }

    /**
     * Builds a fresh jump bean on each call and dispatches it through a new AppJumpAction bound to
     * the stored activity.
     */
    protected void openPage(String page_type, AppJumpInfoBean.ParamBean paramBean) {
        AppJumpInfoBean appJumpInfoBean = new AppJumpInfoBean();
        appJumpInfoBean.setPage_type(page_type);
        appJumpInfoBean.setParam(paramBean);
        AppJumpAction appJumpAction = new AppJumpAction(activity);
        appJumpAction.handle(appJumpInfoBean);
    }
}
