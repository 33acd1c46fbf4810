/*
 * Shows frequently asked questions in a list and opens the feedback screen for signed-in users.
 * bindView sets up an empty adapter before requesting the questions, because the response callback
 * fills that adapter. The reply JSON is parsed into a BaseBean wrapping a list of FAQInfoBean; on
 * success it replaces the list content, otherwise the server message is shown.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.FAQInfoBean;
import com.quavizo.btgame.ui.fragment.kefu.FeedbackFragment;
import com.quavizo.btgame.ui.holder.FAQHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends BaseFragment {
    @BindView(R.id.recyclerView) public RecyclerView mRecyclerView;

    BaseRecyclerAdapter mAdapter;

    @Override public int getContentLayout() {
        return R.layout.fragment_faq;
    }

    @Override public BasePresenter getPresenter() {
        return null;
    }

    @Override protected String getBaseFragmentTag() {
        return "客服_常见问题";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("常见问题");
        initList();
        getFQAList();
    }

    private void initList() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The list starts empty; rows appear only once the request returns.
        List list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter(list, R.layout.item_faq, FAQHolder.class);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getFQAList(){
        AccountApi.getInstance().commonQuestions(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // The TypeToken keeps the full generic type so Gson builds FAQInfoBean items
                // instead of untyped maps.
                Type type = new TypeToken<BaseBean<List<FAQInfoBean>>>() {
                }.getType();
                BaseBean<List<FAQInfoBean>> baseBean = new Gson().fromJson(data, type);
                // A success state with null data counts as a failure and shows the message.
                if (baseBean.isStateOK() && baseBean.getData() != null){
                    // Clearing first makes a repeated response replace the list rather than append
                    // duplicates.
                    mAdapter.clear();
                    mAdapter.addAll(baseBean.getData());
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    @OnClick(R.id.iv_feedback) public void feedback(){
        // The feedback screen opens only when checkLogin passes.
        if(checkLogin()){
            start(new FeedbackFragment());
        }
    }
}
