/*
 * Full-screen guide screen that steps through image pages on each tap and records when the guide
 * is finished. pageIndex is 1-based. A tap moves it forward, and once it passes the number of
 * images the activity finishes and stores isGudieCps as true in the "BTGame_GeneralSettings"
 * preferences. The back key is consumed, so the guide cannot be left with back.
 */
package com.quavizo.btgame.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.common.PreferenceStore;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView imageView;

    /**
     * Empty, so showCurrentPage returns without drawing, and the first tap (index 2 > 0) ends the
     * guide.
     */
    private int[] pageImages = new int[]{};
    /**
     * 1-based page number; showCurrentPage subtracts one to index the array.
     */
    private int pageIndex = 1;


    @OnClick(R.id.image)
    public void imageClick() {


        pageIndex++;
        // With three images, taps move the index to 2 and then 3, and the third tap makes it 4 >
        // 3, which finishes the guide.
        if (pageIndex > pageImages.length) {
            finish();
            new PreferenceStore(this, "BTGame_GeneralSettings").putBoolean("isGudieCps", true);

        } else {
            showCurrentPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showCurrentPage() {
        // Guards the array access against an index out of range.
        if (pageIndex < 1 || pageIndex > pageImages.length) {
            return;
        }
        imageView.setImageResource(pageImages[pageIndex - 1]);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full-screen while the activity is being created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        // Order here: shareToQzone, then showCurrentPage, then hideImage, which hides the
        // image view, and finally the global guideShown flag.
        shareToQzone();

        showCurrentPage();

        hideImage();
        // Marks in process memory that the guide has been shown; unlike isGudieCps, this value is
        // not written to preferences.
        AppGlobals.guideShown = true;
    }

    private void hideImage() {
        imageView.setVisibility(View.GONE);

    }

    /**
     * Empty body, so the call in bindView does nothing.
     */
    private void shareToQzone() {

    }



    @Override
    public int getContentLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
