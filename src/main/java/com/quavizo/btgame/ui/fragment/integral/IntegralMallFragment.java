/*
 * Shows the user's points and a two-column grid of goods, and exchanges a good after the user
 * confirms. bindView loads the points and the goods once. Tapping an item goes to confirmExchange,
 * which checks login and asks for confirmation, and then to exchange, which posts the good's gid.
 * After a successful exchange only the points are fetched again; the goods list stays as loaded.
 */
package com.quavizo.btgame.ui.fragment.integral;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralMallBean;
import com.quavizo.btgame.ui.holder.IntegralMallViewHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 积分商城：我的积分（intergral_flush）、商品列表（intergral_mall），点商品确认后兑换（intergral_exchange_goods）。
 */
public class IntegralMallFragment extends BaseFragment {

    private TextView mTvUserIntegral;
    private TextView mTvIntegralDetail;
    private RecyclerView mRecyclerView;
    private View mLayoutNoData;
    private BaseRecyclerAdapter<IntegralMallBean.IntegralGoodInfoBean> mAdapter;

    @Override
    protected String getBaseFragmentTag() {
        return "积分商城";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_integral_mall;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("积分商城");
        mTvUserIntegral = (TextView) findViewById(R.id.tv_user_integral);
        mTvIntegralDetail = (TextView) findViewById(R.id.tv_integral_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutNoData = findViewById(R.id.layout_no_data);

        // Lays the goods out in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        mAdapter = new BaseRecyclerAdapter<>(new ArrayList<>(), R.layout.item_integral_mall, IntegralMallViewHolder.class);
        // The click data is checked with instanceof before the cast, so other kinds of data are
        // ignored.
        mAdapter.setOnItemClickListener((view, position, data) -> {
            if (data instanceof IntegralMallBean.IntegralGoodInfoBean) {
                confirmExchange((IntegralMallBean.IntegralGoodInfoBean) data);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mTvIntegralDetail.setOnClickListener(v -> {
            if (checkLogin()) {
                // Opens the points detail screen only once checkLogin passes.
                start(new IntegralDetailFragment());
            }
        });

        refreshIntegral();
        getMallGoods();
    }

    private void refreshIntegral() {
        // A logged-out user sees a prompt and no points request is made.
        if (UserManager.getInstance().getUserInfo() == null) {
            mTvUserIntegral.setText("登录后查看积分");
            return;
        }
        // getUserIntegral hands the points value to this lambda, which writes it into the header.
        getUserIntegral(integral -> mTvUserIntegral.setText("我的积分：" + integral));
    }

    private void getMallGoods() {
        AccountApi.getInstance().intergralMall(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<IntegralMallBean>>() {
                }.getType();
                BaseBean<IntegralMallBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // Clears before adding, so a reload replaces the list instead of appending to
                    // it. A null list leaves the grid empty.
                    mAdapter.clear();
                    if (baseBean.getData() != null && baseBean.getData().getGoods_list() != null) {
                        mAdapter.addAll(baseBean.getData().getGoods_list());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
                // Runs after success and failure alike. The empty view shows whenever the adapter
                // holds no items, including after a failed first load.
                mLayoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void confirmExchange(IntegralMallBean.IntegralGoodInfoBean good) {
        if (!checkLogin()) {
            return;
        }
        // Goods of type 4 take their name and cost from the goods fields; every other type uses
        // the coupon name and intergral. For example, type 4 with goods_intergral 500 asks
        // "确定使用500积分兑换「name」吗？".
        String name = good.getGoods_type() == 4 ? good.getGoods_name() : good.getCoupon_name();
        int cost = good.getGoods_type() == 4 ? good.getGoods_intergral() : good.getIntergral();
        new AlertDialog.Builder(_mActivity)
                .setTitle("兑换确认")
                .setMessage("确定使用" + cost + "积分兑换「" + name + "」吗？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("兑换", (dialog, which) -> {
                    dialog.dismiss();
                    exchange(good);
                })
                .create()
                .show();
    }

    private void exchange(IntegralMallBean.IntegralGoodInfoBean good) {
        // Without a gid, no request is sent and the user is told the good can't be exchanged.
        if (TextUtils.isEmpty(good.getGid())) {
            ToastHelper.toUserMessage("该商品暂不可兑换");
            return;
        }
        AccountApi.getInstance().intergralExchangeGoods(this, good.getGid(), new DataCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                loading();
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // Uses the server's message when present, otherwise a fixed success text.
                    ToastHelper.toUserMessage(TextUtils.isEmpty(baseBean.getMsg()) ? "兑换成功" : baseBean.getMsg());
                    // Refetches the points so the header shows the balance after the exchange.
                    refreshIntegral();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingComplete();
            }
        });
    }
}
