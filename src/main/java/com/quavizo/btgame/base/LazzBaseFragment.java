package com.quavizo.btgame.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * BaseFragment that loads its data lazily: fetchData() runs once, the first time the fragment's
 * views exist and it is actually shown to the user (visible in its ViewPager page, not hidden,
 * resumed). After the view is destroyed and recreated it runs again once.
 */
public abstract class LazzBaseFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean dataFetched;

    /**
     * Loads the fragment's data. Called on the main thread.
     */
    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        fetchIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchIfShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataFetched = false;
    }

    private void fetchIfShown() {
        if (viewCreated && !dataFetched && getUserVisibleHint() && !isHidden() && isResumed()) {
            dataFetched = true;
            fetchData();
        }
    }
}
