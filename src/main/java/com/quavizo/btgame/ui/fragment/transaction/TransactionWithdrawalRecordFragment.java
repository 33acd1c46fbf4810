/*
 * Shows the user's withdrawal records as a paged list in an XRecyclerView, 12 rows per request.
 * bindView sets up the bar and list, then asks for page 1. Pull-to-refresh starts again from page
 * 1, and load-more asks for the next page. Each response is parsed with Gson and becomes either
 * type-1 record rows or, when the first page is empty, a single type-0 placeholder row. The page
 * field is shared by the loading listener, the request and its callback: it is set to -1 at the
 * end of the data and stepped back when a load-more fails.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.WithdrawalRecordInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionWithdrawalRecordFragment extends BaseFragment {

    private XRecyclerView mLRecyclerView;

    private WithdrawalRecordAdapter mWithdrawalRecordAdapter;
    /**
     * Next page to request, counting from 1. It is set to -1 once a later page comes back empty,
     * and onLoadMore then does nothing until a refresh resets it to 1.
     */
    private int page=1;
    /**
     * Page size sent with every request.
     */
    private int pageCount=12;
    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_withdrawal_record;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("提现记录");
        // initView must run before initData, because the request callback uses both mLRecyclerView
        // and the adapter.
        initView();
        initData();
    }


    private void initData(){
        // Resetting to 1 also makes getWithdrawalRecordList re-enable load-more and makes the
        // callback replace the list instead of appending to it.
        page=1;
        getWithdrawalRecordList();
    }

    private void initView() {
        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts empty, and rows appear only when the first response arrives.
        List<ItemListBean> mTranList = new ArrayList<>();
        mWithdrawalRecordAdapter = new WithdrawalRecordAdapter(_mActivity, mTranList);

        mLRecyclerView.setAdapter(mWithdrawalRecordAdapter);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 only after an empty later page, so no request is sent past the end of
                // the data.
                if(page<0){
                    return;
                }
                // The page is raised before the request is sent, and onAfter lowers it again if
                // this request fails.
                page++;
                getWithdrawalRecordList();
            }
        });


    }


    public void getWithdrawalRecordList() {
        // A fresh first page clears any earlier no-more state, so scrolling to the bottom can load
        // again.
        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }
        // A new callback object is made for each request, so its loaded flag always starts false
        // for that request.
        AccountApi.getInstance().userWithdrawPtbRecord(this, page,pageCount, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseBean<List<WithdrawalRecordInfoBean>> so Gson can build the nested list.
                TypeToken<BaseBean<List<WithdrawalRecordInfoBean>>> token = new TypeToken<BaseBean<List<WithdrawalRecordInfoBean>>>() {
                };
                BaseBean<List<WithdrawalRecordInfoBean>> baseBean = new Gson().fromJson(data, token.getType());
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        // Any OK response counts as loaded, even an empty one, so onAfter does not
                        // step the page back for it.
                        loaded = true;
                        if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                            // Old rows are cleared only when new first-page rows arrive, so a
                            // refresh leaves the current list on screen until then.
                            if (page == 1) {
                                mWithdrawalRecordAdapter.clearData();
                            }
                            List<ItemListBean> dataList = new ArrayList<>();
                            for (WithdrawalRecordInfoBean bean : baseBean.getData()) {
                                // View type 1 marks a record row, and onBindViewHolder casts its
                                // data back to WithdrawalRecordInfoBean.
                                dataList.add(new ItemListBean(1, bean));
                            }
                            mWithdrawalRecordAdapter.addData(dataList);
                            mWithdrawalRecordAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {//第一页无数据
                                mWithdrawalRecordAdapter.clearData();
                                // Type 0 is the placeholder row that onBindViewHolder draws as the
                                // no-record icon.
                                mWithdrawalRecordAdapter.addItem(new ItemListBean(0));
                                mWithdrawalRecordAdapter.notifyDataSetChanged();
                            } else {
                                // Example: pages 1 and 2 had rows and page 3 comes back empty, so
                                // page becomes -1, load-more is switched off, and onAfter calls
                                // loadMoreComplete because -1 is not 1.
                                page = -1;
                                mLRecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        // On a non-OK state the message is shown and the list is left as it was.
                        // loaded stays false, so onAfter rolls a load-more page back.
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mLRecyclerView != null) {
                    // This reads page after onData has run, so a first-page request ends the
                    // refresh spinner and any other value, including -1, ends the load-more
                    // footer.
                    if (page == 1) {
                        mLRecyclerView.refreshComplete();
                    } else {
                        mLRecyclerView.loadMoreComplete();
                    }
                }
                // A failed load-more steps back so the next attempt asks for the same page.
                if (!loaded && page > 1) {
                    page--;
                }
            }
        });

    }




    /**
     * Its rows come from the fragment's list: type 0 is the no-data placeholder and any other type
     * is read as a withdrawal record.
     */
    class WithdrawalRecordAdapter extends BaseRecyclerAdapter {

        public WithdrawalRecordAdapter(Context context, List<ItemListBean> list) {
            super(context, list);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout root's own params, so the width is set
            // to the screen width and the height to wrap content.
            View view = LayoutInflaterHelper.getInflater(context).inflate(R.layout.item_order_record, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new WithdrawalRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if(type == 0) {
                // This cast requires the base adapter to create a NoDataViewHolder for type 0,
                // because onCreateItemViewHolder always makes a record holder.
                NoDataViewHolder viewHolder = (NoDataViewHolder) holder;
                viewHolder.setIconResource(R.mipmap.ic_no_record);
                viewHolder.iconView.setPadding(0,0,0, (int) (48 * this.density));
            }else {
                WithdrawalRecordViewHolder withdrawalRecordViewHolder = (WithdrawalRecordViewHolder) holder;
                WithdrawalRecordInfoBean infoBean = (WithdrawalRecordInfoBean) list.get(position).getData();

                // Every bound field is set on each bind, because holders are reused for other
                // positions.
                withdrawalRecordViewHolder.viewLine.setVisibility(View.VISIBLE);
                // Only the last row in the list shows the bottom note that records are kept for 30
                // days. Every other row hides it, so a reused holder does not carry the note
                // along.
                if(position == list.size() - 1){
                    withdrawalRecordViewHolder.flTips.setVisibility(View.VISIBLE);
                    withdrawalRecordViewHolder.tvBottomTips.setText("只保留近期30日内的提现记录哦～");
                }else{
                    withdrawalRecordViewHolder.flTips.setVisibility(View.GONE);
                }
                // The cast applies to the seconds value before the multiply, so the milliseconds
                // are computed as a long. For example, 1,700,000,000 s × 1000 is far beyond the
                // int range.
                long datetime = (long) infoBean.getLogtime() * 1000;
                withdrawalRecordViewHolder.tvTime.setText(DateUtils.formatDate(datetime,"yyyy-MM-dd\nHH:mm:ss"));
                withdrawalRecordViewHolder.tvAmount.setText(String.valueOf(infoBean.getAmount()));
                // Amounts above zero get the first colour, and zero or negative amounts get the
                // second.
                if(infoBean.getAmount() > 0){
                    withdrawalRecordViewHolder.tvAmount.setTextColor(Color.parseColor("#FF5151"));
                }else{
                    withdrawalRecordViewHolder.tvAmount.setTextColor(Color.parseColor("#77A7FF"));
                }
                withdrawalRecordViewHolder.tvType.setText(infoBean.getType_name());
                // A row with a remark is enabled and shows a down arrow beside its type. An empty
                // or null remark disables the area and removes the arrow.
                if(!TextUtils.isEmpty(infoBean.getRemark())){
                    withdrawalRecordViewHolder.flRemark.setEnabled(true);
                    withdrawalRecordViewHolder.tvType.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.mipmap.ic_arrow_down),null);
                }else{
                    withdrawalRecordViewHolder.flRemark.setEnabled(false);
                    withdrawalRecordViewHolder.tvType.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
                // The listener is set on every row, but a disabled view does not deliver clicks,
                // so showFloatView is reached only for rows that have a remark.
                withdrawalRecordViewHolder.flRemark.setOnClickListener(view -> showFloatView(infoBean.getRemark(),withdrawalRecordViewHolder.flRemark));

            }
        }
    }
    /**
     * Binds one row of the item_order_record layout: time, amount, type with a remark area, the
     * bottom note and a divider.
     */
    class WithdrawalRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime;
        public TextView tvAmount;
        public TextView tvHidden;

        public FrameLayout flRemark;
        public TextView tvType;
        public FrameLayout flTips;
        public TextView tvBottomTips;
        public View viewLine;

        public WithdrawalRecordViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_tab_1);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_tab_2);
            tvHidden = (TextView) itemView.findViewById(R.id.tv_tab_3);

            flRemark = (FrameLayout) itemView.findViewById(R.id.fl_tab);
            tvType = (TextView) itemView.findViewById(R.id.tv_tab_4);

            flTips = (FrameLayout) itemView.findViewById(R.id.fl_tips);
            tvBottomTips = (TextView) itemView.findViewById(R.id.tv_bottom_tips);
            viewLine = itemView.findViewById(R.id.view_line);
            // The third column of the shared layout is hidden once, here, because this list never
            // fills it.
            tvHidden.setVisibility(View.GONE);

        }
    }

}
