/*
 * Shows the genre names passed in by H5GameCenterFragment as a four-column grid. Tapping a name
 * returns its position with result code 68 and closes this screen, and the caller then selects the
 * tab at that index. The names arrive as a string array under the "list" argument, packed by
 * newInstance.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.adapter.ItemClickListener;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.holder.TabTextViewHolder;

import java.util.Arrays;

/**
 * @desc h5游戏分类
 */
public class H5GameClassificationFragment extends BaseFragment {

    private RecyclerView mRecyclerView;


    private String[] stringArrayList;

    public static H5GameClassificationFragment newInstance(String[] param) {

        Bundle args = new Bundle();
        args.putStringArray("list",param);

        H5GameClassificationFragment fragment = new H5GameClassificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "导航";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_h5_game_classification;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("导航");
        // If the array is missing, the grid gets no adapter and the screen stays empty.
        stringArrayList=getArguments().getStringArray("list");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        if(stringArrayList!=null){

            GridLayoutManager layoutManager = new GridLayoutManager(_mActivity,4);
            mRecyclerView.setLayoutManager(layoutManager);
            BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<>(Arrays.asList(stringArrayList), R.layout.item_h5_classification, TabTextViewHolder.class);
            mRecyclerView.setAdapter(adapter);

            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    Bundle bundle = new Bundle();
                    // The position indexes the same array the caller built from its tab titles, so
                    // it equals the matching tab index.
                    bundle.putInt("position", position);

                    setFragmentResult(68, bundle);

                    pop();
                }
            });

        }

    }
}
