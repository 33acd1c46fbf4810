/*
 * Binds one game-collection row. The constructor looks up the row's views once, and bind fills
 * them from a GameInfoBean: it makes a row click open the bean's page, loads the picture, title
 * and description, and shows up to three comma-separated labels on one shared rounded background.
 * The right-hand control is either a text label or an image button, chosen at bind time from the
 * static UiConstants collection settings. Because recycled views are rebound, every visibility is
 * set explicitly in both branches.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.UiConstants;
import com.quavizo.btgame.util.DateUtils;

public class GameCollectionViewHolder extends BaseGameViewHolder {

    private LinearLayout rootLayout;

    private ImageView icon;

    private TextView titleView;

    private LinearLayout tagCollectionLayout;

    private TextView tag1View;

    private TextView tag2View;

    private TextView tag3View;

    private TextView introView;

    private FrameLayout lookOutContainer;

    private ImageView collectionButton;

    private TextView lookOutText;

    /**
     * Screen density read in the constructor; it sets the tag corner radius of 2 × density2
     * pixels.
     */
    private float density2;

    public GameCollectionViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.ll_rootview);

        icon = itemView.findViewById(R.id.gameIconIV);

        titleView = itemView.findViewById(R.id.tv_game_name);

        tagCollectionLayout = itemView.findViewById(R.id.ll_tag_collection);

        tag1View = itemView.findViewById(R.id.tv_tag_collection_1);

        tag2View = itemView.findViewById(R.id.tv_tag_collection_2);

        tag3View = itemView.findViewById(R.id.tv_tag_collection_3);

        introView = itemView.findViewById(R.id.tv_game_intro);

        lookOutContainer = itemView.findViewById(R.id.fl_look_out);

        collectionButton = itemView.findViewById(R.id.iv_collection_button);

        lookOutText = itemView.findViewById(R.id.tv_look_out);

        density2 = DateUtils.getDensity(activity);

    }

    public void bind(GameInfoBean bean) {
        if (bean == null) return;
        // Taken from the bean rather than from init, so the type matches the item currently bound.
        gameType = bean.getGame_type();

        // A click anywhere on the row opens the page the bean describes through the base openPage
        // jump.
        rootLayout.setOnClickListener(v -> {
            openPage(bean.getPage_type(), bean.getParam());
        });

        GlideHelper.getInstance().loadUrlSized(bean.getPic(), icon);

        titleView.setText(bean.getTitle());

        introView.setText(bean.getDescription());

        // One drawable instance is shared by all three tags; at density 3 the corners are 2 × 3 =
        // 6 px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FFF4E8"));
        drawable.setCornerRadius(2 * density2);

        tag1View.setBackground(drawable);
        tag2View.setBackground(drawable);
        tag3View.setBackground(drawable);

        try{
            // Limit -1 keeps trailing empty strings: "a,b," gives three entries and "" gives one
            // empty entry; tags with empty text are hidden.
            String[] tags = bean.getLabels().split(",", -1);

            // For labels "a,,c" the split gives ["a", "", "c"], so tag1 shows a, tag2 is hidden
            // and tag3 shows c.
            if (tags.length >= 1 && !TextUtils.isEmpty(tags[0])) {
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tags[0]);
            } else {
                tag1View.setVisibility(View.GONE);
            }

            if (tags.length >= 2 && !TextUtils.isEmpty(tags[1])) {
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tags[1]);
            } else {
                tag2View.setVisibility(View.GONE);
            }

            if (tags.length >= 3 && !TextUtils.isEmpty(tags[2])) {
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tags[2]);
            } else {
                tag3View.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any failure here, including a null label string, is logged, and the tag views
            // are hidden.
            ThrowableExtension.printStackTrace(e);
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
            tag3View.setVisibility(View.GONE);
        }

        // Icon mode needs both the mode value 1 and a non-empty URL, so a missing URL falls back
        // to the text label.
        if (UiConstants.collectionMode == 1 &&
                !TextUtils.isEmpty(UiConstants.collectionIconUrl)) {
            lookOutText.setVisibility(View.GONE);
            collectionButton.setVisibility(View.VISIBLE);

            GlideHelper.getInstance().loadBitmap(UiConstants.collectionIconUrl, collectionButton);

        } else {
            lookOutText.setVisibility(View.VISIBLE);
            collectionButton.setVisibility(View.GONE);
        }

    }
}
