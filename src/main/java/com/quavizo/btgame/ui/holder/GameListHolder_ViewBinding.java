/*
 * Butter Knife binding for GameListHolder. The constructor finds each annotated view in the item
 * view and assigns it to the holder's field. It also routes clicks on the root row and the image
 * card to itemClick. unbind reverses this: it clears every field, detaches both listeners and
 * drops the holder, after which the holder's view fields are null. A binding can be used for one
 * unbind only.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

public class GameListHolder_ViewBinding<T extends GameListHolder> implements Unbinder {
    protected T target;

    /**
     * Views that carry a click listener are kept so that unbind can detach them.
     */
    private View figureClickView;

    private View rootViewClickView;

    @UiThread
    public GameListHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong
        // type. The quoted text names the field in that error.
        target.tagCloudLayout = Utils.findRequiredViewAsType(source, R.id.tag_cloud_layout, "field 'tagCloudLayout'", TagCloudLayout.class);
        target.gameIconIV = Utils.findRequiredViewAsType(source, R.id.gameIconIV, "field 'gameIconIV'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvApplyReward = Utils.findRequiredViewAsType(source, R.id.tv_apply_reward, "field 'tvApplyReward'", TextView.class);
        target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
        // This view serves as both a field and a click target, so it is looked up once and then
        // cast. The description string covers both uses.
        View view = Utils.findRequiredView(source, R.id.ll_rootview, "field 'llRootview' and method 'itemClick'");
        target.llRootview = Utils.castView(view, R.id.ll_rootview, "field 'llRootview'", LinearLayout.class);
        rootViewClickView = view;
        // Butter Knife's debouncing listener drops taps that repeat before the previous click
        // finishes, so one quick double tap opens the detail page once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick();
            }
        });
        // The image card gets its own listener that calls the same method, because only one of the
        // two layouts is visible at a time.
        view = Utils.findRequiredView(source, R.id.ll_game_figure_push, "field 'llGameFigurePush' and method 'itemClick'");
        target.llGameFigurePush = Utils.castView(view, R.id.ll_game_figure_push, "field 'llGameFigurePush'", LinearLayout.class);
        figureClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick();
            }
        });

        target.ivFigurePush = Utils.findRequiredViewAsType(source, R.id.iv_figure_push, "field 'ivFigurePush'", BaseImageView.class);
        target.tvGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'tvGameTitle'", TextView.class);
        target.tvIdTag = Utils.findRequiredViewAsType(source, R.id.tv_id_tag, "field 'tvIdTag'", TextView.class);
        target.ivSpeedTag = Utils.findRequiredViewAsType(source, R.id.iv_speed_tag, "field 'ivSpeedTag'", ImageView.class);
        target.mRlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'mRlTopTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tagCloudLayout = null;
        target.gameIconIV = null;
        target.tvGameName = null;
        target.tvTag = null;
        target.tvApplyReward = null;
        target.llTag = null;
        target.llRootview = null;
        target.llGameFigurePush = null;
        target.ivFigurePush = null;
        target.tvGameTitle = null;
        target.tvIdTag = null;
        target.ivSpeedTag = null;
        target.mRlTopTitle = null;

        // Removing the listeners releases the anonymous classes, which hold a reference to the
        // holder.
        rootViewClickView.setOnClickListener(null);
        rootViewClickView = null;
        figureClickView.setOnClickListener(null);
        figureClickView = null;
        this.target = null;

    }
}
