/*
 * Lists the user's BT rebate applications page by page, 12 rows per request. initData resets to
 * page 1 and clears the no-more state, and load-more increments page before each request.
 * setRebateRecordList replaces rows on page 1, appends on later pages, and sets page to -1 once
 * the server returns no list, which makes later load-more calls return without a request. Failed
 * requests step page back so the next load-more asks for the same page again, and a successful
 * return from the detail screen reloads from page 1.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.bean.rebate.RebateRecordInfoBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also gives the user a floating button that opens the same rebate dialog as the list screen's
 * second header tile.
 */
public class BTRebateRecordFragment extends AbstractRebateFragment {

    /**
     * Request code used when a row's detail area opens the detail screen; onFragmentResult reloads
     * only for this code with result code -1.
     */
    private  final int ACTION_REBATE_DETAIL = 0x4425;
    private FrameLayout mFlCommonFq;

    private XRecyclerView mRecyclerView;

    /**
     * Number of the page last requested, starting at 1; -1 marks that the server has no more
     * pages.
     */
    private int page = 1;

    private int pageCount = 12;

    private BTRebateRecordAdapter mRebateRecordAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_btrebate_record;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("BT返利申请记录");
        initViews();
        initData();
    }

    /**
     * Resetting here clears the -1 end marker and XRecyclerView's no-more state, without which a
     * refresh after reaching the end could not page again.
     */
    private void initData() {
        page = 1;
        mRecyclerView.setNoMore(false);
        getRebateRecordList();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    private void initViews() {

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        mFlCommonFq = (FrameLayout) findViewById(R.id.fl_common_fq);

        // Rounded white background with corner radius 30 × density and a one-pixel-scaled outline
        // for the floating dialog button.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(30* density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_ff8f19) );
        mFlCommonFq.setBackground(drawable);

        mFlCommonFq.setOnClickListener(v -> showBTRebateProDialog());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        ArrayList<ItemListBean> list = new ArrayList<>();
        mRebateRecordAdapter = new BTRebateRecordAdapter(_mActivity, list);
        mRecyclerView.setAdapter(mRebateRecordAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            // Returns at once after the end was reached (page -1). Otherwise page is incremented
            // before the request, e.g. 2 becomes 3 and page 3 is fetched.
            @Override
            public void onLoadMore() {
                if (page < 0){
                    return;
                }
                page++;
                getRebateRecordList();
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == ACTION_REBATE_DETAIL) {
                initData();
            }
        }
    }

    /**
     * 获取返利申请记录
     */
    private void getRebateRecordList() {
        // loading() runs on subscribe, and doOnNext closes the indicators before
        // setRebateRecordList runs, so afterGetData sees the page number that was just requested.
        // On error, afterGetData runs first and page then steps back if above 1, e.g. a failed
        // page 3 closes load-more, returns to 2, and the next load-more retries 3.
        addDisposable(GameApiService.getInstance().getRebateApplyRecords(page, pageCount)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        loading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseBean<List<RebateRecordInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<List<RebateRecordInfoBean>> bean) {
                        afterGetData();
                    }
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object data) {
                        handleData((BaseBean<List<RebateRecordInfoBean>>) data);
                    }

                    public void handleData(BaseBean<List<RebateRecordInfoBean>> data) {
                        setRebateRecordList(data);
                    }

                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        afterGetData();
                        if (page > 1) {
                            page--;
                        }
                    }
                })
        );
    }

    /**
     * Page 1 closes the pull-to-refresh indicator and any later page closes the load-more
     * indicator.
     */
    private void afterGetData() {
        loadComplete();
        if (page == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Page 1 replaces the rows and later pages append, e.g. two full pages give 24 rows. Null data
     * ends paging: page 1 gets a type 0 placeholder, and page becomes -1. A failed state shows
     * the server message and steps a later page back, and a null bean changes nothing.
     */
    private void setRebateRecordList(BaseBean<List<RebateRecordInfoBean>> data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null) {
                    if (page == 1) {
                        mRebateRecordAdapter.clear();
                    }
                    List<ItemListBean> list = new ArrayList<>();
                    for (RebateRecordInfoBean infoBean : data.getData()) {
                        list.add(new ItemListBean(1, infoBean));
                    }
                    mRebateRecordAdapter.addAll(list);
                    mRebateRecordAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        mRebateRecordAdapter.clear();
                        mRebateRecordAdapter.add(new ItemListBean(0));
                        mRebateRecordAdapter.notifyDataSetChanged();
                    }
                    page = -1;
                    mRecyclerView.setNoMore(true);
                }
            } else {
                ToastHelper.toUserMessage(data.getMsg());
                if (page > 1) {
                    page--;
                }
            }
        }
    }

    /**
     * Ends the base loading state, then picks the indicator to close by the same page rule: page 1
     * means refresh, anything else means load-more.
     */
    private void loadComplete() {
        loadingComplete();

        if (page == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Binds record rows and the no-record placeholder; unlike the list screen's adapter it keeps
     * no timers.
     */
    class BTRebateRecordAdapter extends BaseRecyclerAdapter {

        public BTRebateRecordAdapter(Context context, List<ItemListBean> list) {
            super(context, list);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            View headView = LayoutInflater.from(context).inflate(R.layout.item_bt_rebate_record, null);
            return new BTRebateRecordViewHolder(headView);
        }

        /**
         * Type 0 shows the no-record icon in the placeholder, and type 1 fills a record row.
         * Exceptions are printed and swallowed, which can leave a row partly bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                ItemListBean mItemListBean = list.get(position);
                if (getItemViewType(position) == 0) {
                    NoDataViewHolder mNoDataViewHolder = (NoDataViewHolder) viewHolder;
                    mNoDataViewHolder.setIconResource(R.mipmap.ic_no_record);
                } else if (getItemViewType(position) == 1) {
                    BTRebateRecordViewHolder holder = (BTRebateRecordViewHolder) viewHolder;

                    final RebateRecordInfoBean infoBean = (RebateRecordInfoBean) mItemListBean.getData();

                    GlideHelper.getInstance().loadBitmap(infoBean.getGameicon(), holder.gameIcon);
                    holder.gameName.setText(infoBean.getGamename());
                    holder.rechargeTime.setText("充值时间：" + infoBean.getDay_time());
                    holder.rechargeAmount.setText("申请金额：" + infoBean.getUsable_total() + "元（" + infoBean.getXh_showname() + "）");
                    String text = "";
                    // Grey is set first because holders are recycled: a row that earlier showed
                    // status 2 in blue would otherwise keep blue. A status outside 1, 2, 10, -1
                    // and -2 leaves the label empty.
                    holder.rebateStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
                    switch (infoBean.getStatus()) {
                        case 1:
                            text = "等待受理";
                            break;
                        case 2:
                            text = "受理中";
                            holder.rebateStatus.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_3478f6));
                            break;
                        case 10:
                            text = "已受理";
                            break;
                        case -1:
                            text = "已撤回";
                            break;
                        case -2:
                            text = "申请失败";
                            break;
                    }
                    holder.rebateStatus.setText(text);

                    // Set on every bind so the recycled holder opens the game detail for its
                    // current bean.
                    holder.gameIcon.setOnClickListener(v -> {
                        goGameDetail(infoBean.getGameid(), infoBean.getGame_type());
                    });

                    // Opens the detail screen with the record's apply_id, and its result comes
                    // back under ACTION_REBATE_DETAIL so the list can reload.
                    holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startForResult(BtRebateApplyDetailFragment.newInstance(infoBean.getApply_id()), ACTION_REBATE_DETAIL);
                        }
                    });
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * Looks up the row's views once so binding needs no findViewById calls.
         */
        class BTRebateRecordViewHolder extends RecyclerView.ViewHolder {
            private ImageView gameIcon;
            private TextView gameName;
            private TextView rechargeTime;
            private TextView rechargeAmount;
            private TextView rebateStatus;
            private LinearLayout detailLayout;
            public BTRebateRecordViewHolder(View itemView) {
                super(itemView);
                gameIcon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
                gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
                rechargeTime = (TextView) itemView.findViewById(R.id.tv_recharge_time);
                rechargeAmount = (TextView) itemView.findViewById(R.id.tv_recharge_amount);
                rebateStatus = (TextView) itemView.findViewById(R.id.tv_rebate_status);

                detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_rebate_detail);

            }
        }
    }
}
