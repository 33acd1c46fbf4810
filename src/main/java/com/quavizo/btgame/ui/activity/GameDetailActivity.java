/*
 * Shows a game detail screen, choosing the fragment from the "game_type" extra. Type "1" gets
 * NewBTGameDetailFragment with only the game id, and types "2" to "4" get NewGameDetailFragment
 * with both id and type. The fragment is loaded only on a fresh start, and activity results go to
 * the top fragment.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.fragment.gamedetail.AbstractGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;

public class GameDetailActivity extends BaseActivity {
    private String gameId;
    private String gameType;


    @Override
    public void bindView(Bundle savedInstanceState) {
        // Both values come from the launching Intent's "gameid" and "game_type" string extras.
        gameId = getIntent().getStringExtra("gameid");
        gameType = getIntent().getStringExtra("game_type");
        AbstractGameDetailFragment targetFragment = null;
        // A switch on a String throws NullPointerException when the value is null, so "game_type"
        // must be present.
        switch (gameType) {
            case "1":
                targetFragment = NewBTGameDetailFragment.newInstance(gameId);
                break;
            case "2":
            case "3":
            case "4":
                targetFragment = NewGameDetailFragment.newInstance(gameId, gameType);
                break;
            // Any other type leaves targetFragment null.
            default:
                break;
        }
        // Skipped after recreation, when the restored fragment is already attached.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.content, targetFragment);
        }
    }

    /**
     * Forwards every result to the top fragment, cast to BaseFragment without a check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((BaseFragment) getTopFragment()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
