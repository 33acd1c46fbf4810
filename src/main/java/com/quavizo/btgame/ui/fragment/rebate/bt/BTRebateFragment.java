/*
 * Shows the games whose BT rebate the user can apply for now, under a header of three tiles that
 * open help, a dialog or the application records. bindView builds the header and list, then
 * initData calls getRebateGameList, whose response goes through handlerData into BTRebateAdapter.
 * Pull-to-refresh, a successful return from the apply screen and a finished row countdown all call
 * initData again, so every reload replaces all rows. The adapter keeps per-row end times and the
 * holders that own timers, and onDestroyView cancels those timers before the views go away.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnClickListener so the three header tiles wired in initHeaderView share one dispatch
 * in onClick.
 */
public class BTRebateFragment extends AbstractRebateFragment implements View.OnClickListener {

    private XRecyclerView mXrecyclerView;

    private View mHeaderView;

    private FrameLayout mFlBtRebate1;

    private FrameLayout mFlBtRebate2;

    private FrameLayout mFlBtRebate3;

    /**
     * Null until initList runs, which is why onDestroyView checks it before cancelling timers;
     * each reload clears and refills this adapter instead of making a new one.
     */
    BTRebateAdapter mRebateAdapter;

    /**
     * Request code passed to startForResult when a row's apply button opens the apply screen;
     * onFragmentResult reloads only when this code returns with result code -1.
     */
    private final int GAME_REBATE_APPLY = 5100;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bt_rebate;
    }

    /**
     * Order matters: initView must run first because initList adds mHeaderView to mXrecyclerView,
     * and initData runs last so the adapter exists when the response arrives.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("BT返利申请");
        initView();
        initList();
        initData();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    private void initView() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        initHeaderView();
    }

    /**
     * Inflating with a null parent drops the layout params from the XML, so width MATCH_PARENT and
     * height WRAP_CONTENT are set here by hand to keep the header full width.
     */
    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_bt_rebate_header_view, null, false);

        mFlBtRebate1 = (FrameLayout) mHeaderView.findViewById(R.id.fl_bt_rebate_1);
        mFlBtRebate2 = (FrameLayout) mHeaderView.findViewById(R.id.fl_bt_rebate_2);
        mFlBtRebate3 = (FrameLayout) mHeaderView.findViewById(R.id.fl_bt_rebate_3);

        mFlBtRebate1.setOnClickListener(this);
        mFlBtRebate2.setOnClickListener(this);
        mFlBtRebate3.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(layoutParams);
    }

    /**
     * Loading more is turned off and onLoadMore is empty, so pull-to-refresh, which calls
     * initData, is the only way the list reloads from a gesture.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        ArrayList<ItemListBean> list = new ArrayList<>();
        mRebateAdapter = new BTRebateAdapter(_mActivity, list);
        mXrecyclerView.setAdapter(mRebateAdapter);

        mXrecyclerView.addHeaderView(mHeaderView);

        mXrecyclerView.setPullRefreshEnabled(true);
        mXrecyclerView.setLoadingMoreEnabled(false);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void initData() {
        getRebateGameList();
    }

    /**
     * Tile 1 opens the help screen with argument 1, tile 2 shows the base class's rebate dialog,
     * and tile 3 pushes the record list; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_bt_rebate_1:
                start(RebateHelpFragment.newInstance(1));
                break;
            case R.id.fl_bt_rebate_2:
                showBTRebateProDialog();
                break;
            case R.id.fl_bt_rebate_3:
                start(new BTRebateRecordFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so the list reloads only after a completed
        // application and shows the new amounts.
        if (resultCode == -1) {
            if (requestCode == GAME_REBATE_APPLY) {
                initData();
            }
        }
    }

    /**
     * 获取可申请游戏列表
     */
    private void getRebateGameList() {
        // loading() runs on subscribe, and results switch to the main thread before doOnNext, so
        // afterGetData closes the spinner and refresh indicator on the UI thread before
        // handlerData replaces the rows. The error path calls afterGetData too, so a failed
        // request still ends the refresh. addDisposable hands the subscription to the base
        // fragment.
        addDisposable(GameApiService.getInstance().getRebateGameList(1)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        loading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseBean<List<BtRebateInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BtRebateInfoBean>> bean) {
                        afterGetData();
                    }
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {

                    @Override
                    public void onSuccess(Object data) {
                        // The unchecked cast relies on getRebateGameList emitting a BaseBean
                        // wrapping a list of BtRebateInfoBean.
                        handleData((BaseBean<List<BtRebateInfoBean>>) data);
                    }

                    public void handleData(BaseBean<List<BtRebateInfoBean>> data) {
                        handlerData(data);
                    }

                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        afterGetData();
                    }
                })
        );
    }

    /**
     * Cancelling before super stops running timers from writing into views being torn down, and
     * because a cancelled CountDownTimer skips onFinish, no reload starts after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mRebateAdapter != null) {
            mRebateAdapter.cancelTimers();
        }
        super.onDestroyView();
    }

    /**
     * Called from both the success and the error path so neither leaves the loading state or the
     * pull indicator running.
     */
    private void afterGetData() {
        loadingComplete();

        mXrecyclerView.refreshComplete();
    }

    /**
     * A non-null list replaces all rows with type 1 items, e.g. three beans give three rows, and
     * an empty list leaves zero rows. A null list gives a single type 0 placeholder. A failed
     * state only toasts the server message and keeps the old rows, and a null bean changes
     * nothing.
     */
    private void handlerData(BaseBean<List<BtRebateInfoBean>> data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null) {
                    List<ItemListBean> list = new ArrayList<>();
                    for (BtRebateInfoBean infoBean : data.getData()) {
                        list.add(new ItemListBean(1, infoBean));
                    }
                    mRebateAdapter.clear();
                    mRebateAdapter.addAll(list);
                    mRebateAdapter.notifyDataSetChanged();
                } else {
                    mRebateAdapter.clear();
                    mRebateAdapter.add(new ItemListBean(0));
                    mRebateAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.toUserMessage(data.getMsg());
            }
        }
    }


    /**
     * Binds rebate rows and the empty placeholder, and runs a live countdown for each row whose
     * remaining time is two days or less.
     */
    class BTRebateAdapter extends BaseRecyclerAdapter{

        /**
         * 2 × 24 × 60 × 60 = 172,800 seconds; a rest_time above this shows whole days, and at or
         * below it shows a ticking countdown.
         */
        private final long thresholdSeconds = 2 * 24 * 60 * 60L;

        /**
         * Keyed by object identity, so each bean's end time is fixed at its first bind and
         * rebinding after scrolling resumes the countdown instead of restarting from rest_time. A
         * reload brings new bean objects, whose end times start fresh from the new rest_time.
         */
        private final Map<BtRebateInfoBean, Long> endTimes = new IdentityHashMap<>();

        /**
         * Every holder that has started a countdown; being a set, a holder rebound many times
         * appears once, and cancelTimers walks it.
         */
        private final Set<BTRebateViewHolder> timerHolders = new HashSet<>();

        public BTRebateAdapter(Context context, List<ItemListBean> list) {
            super(context, list);
        }

        /**
         * Cancels the current timer of each recorded holder; holders whose timer is null are
         * skipped and the set is not cleared.
         */
        private void cancelTimers() {
            for (BTRebateViewHolder h : timerHolders) {
                if (h.countDownTimer != null) {
                    h.countDownTimer.cancel();
                }
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            View headView = LayoutInflater.from(context).inflate(R.layout.item_bt_rebate_list, null);
            return new BTRebateViewHolder(headView);
        }

        /**
         * Type 0 fills the placeholder with the empty layout, and type 1 fills a rebate row. Any
         * exception during binding is printed and swallowed, which can leave that row partly
         * bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                ItemListBean mItemListBean = list.get(position);
                if (getItemViewType(position) == 0) {
                    NoDataViewHolder mNoDataViewHolder = (NoDataViewHolder) viewHolder;
                    {
                        // Clearing first keeps a rebound placeholder from stacking a second empty
                        // view.
                        mNoDataViewHolder.rootView.removeAllViews();

                        View view = LayoutInflater.from(context).inflate(R.layout.empty_view_bt_rebate, null);
                        FrameLayout.LayoutParams layoutParams_jz = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        mNoDataViewHolder.rootView.addView(view, layoutParams_jz);
                    }
                } else if (getItemViewType(position) == 1) {
                    BTRebateViewHolder holder = (BTRebateViewHolder) viewHolder;

                    final BtRebateInfoBean infoBean = (BtRebateInfoBean) mItemListBean.getData();
                    GlideHelper.getInstance().loadBitmap(infoBean.getGameicon(), holder.gameIcon);
                    holder.gameName.setText(infoBean.getGamename());
                    holder.rechargeTime.setText("充值时间：" + infoBean.getDay_time());
                    holder.rechargeAmount.setText("可申请金额：" + infoBean.getUsable_total() + "元（" + infoBean.getXh_showname() + "）");

                    // A recycled holder may still be ticking for an earlier bean; without this
                    // cancel, the old timer would overwrite this row's text or fire a reload.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    // A rest_time of zero or less hides the label; INVISIBLE keeps its space, so
                    // the row layout does not shift.
                    if (infoBean.getRest_time() > 0) {
                        holder.timeRemain.setVisibility(View.VISIBLE);
                        if (infoBean.getRest_time() > thresholdSeconds) {
                            // Seconds become milliseconds for toDays, e.g. 259,200 s (three days)
                            // is above the threshold and passes 259,200,000 ms.
                            int days = toDays(infoBean.getRest_time() * 1000);
                            String info = "还剩" + String.valueOf(days) + "天";
                            holder.timeRemain.setText(info);
                        } else {
                            // Ticks once a second until the row's end time, first set from
                            // rest_time seconds, e.g. 3600 s runs for 3,600,000 ms.
                            Long endTime = endTimes.get(infoBean);
                            if (endTime == null) {
                                endTime = SystemClock.elapsedRealtime() + infoBean.getRest_time() * 1000L;
                                endTimes.put(infoBean, endTime);
                            }
                            timerHolders.add(holder);
                            // The duration comes from the stored end time, not rest_time: an end
                            // set 3,600,000 ms ahead and rebound 600,000 ms later gives a
                            // 3,000,000 ms timer. Math.max clamps a passed end time to zero.
                            holder.countDownTimer = new CountDownTimer(Math.max(0L, endTime - SystemClock.elapsedRealtime()), 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    holder.timeRemain.setText(formatCountdown(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends the whole list is fetched again to
                                    // show the row's new server state, and this row's label is
                                    // hidden meanwhile.
                                    initData();
                                    holder.timeRemain.setVisibility(View.INVISIBLE);
                                }
                            };
                            holder.countDownTimer.start();
                        }
                    } else {
                        holder.timeRemain.setVisibility(View.INVISIBLE);
                    }

                    // Listeners are reassigned on every bind so a recycled holder acts on its
                    // current bean; the apply screen gets the bean and reports back under
                    // GAME_REBATE_APPLY.
                    holder.applyButton.setOnClickListener(v -> {
                        startForResult(ApplyBtRebateFragment.newInstance(infoBean), GAME_REBATE_APPLY);
                    });

                    holder.gameIcon.setOnClickListener(v -> {
                        goGameDetail(infoBean.getGameid(), infoBean.getGame_type());
                    });

                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * countDownTimer is package-visible so onBindViewHolder and cancelTimers can reach it, and
         * each bind keeps at most one live timer per holder.
         */
        class BTRebateViewHolder extends RecyclerView.ViewHolder {
            private ImageView gameIcon;
            private TextView gameName;
            private TextView rechargeTime;
            private TextView rechargeAmount;
            private TextView applyButton;
            private TextView timeRemain;

            CountDownTimer countDownTimer;
            public BTRebateViewHolder(View itemView) {
                super(itemView);
                gameIcon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
                gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
                rechargeTime = (TextView) itemView.findViewById(R.id.tv_recharge_time);
                rechargeAmount = (TextView) itemView.findViewById(R.id.tv_recharge_amount);
                applyButton = (TextView) itemView.findViewById(R.id.tv_apply_rebate);
                timeRemain = (TextView) itemView.findViewById(R.id.tv_time_remain);

                // Gives the apply button an oval outline one density-scaled pixel wide, drawn in
                // code rather than from a drawable resource.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_ff8f19) );
                applyButton.setBackground(drawable);
            }
        }
    }
}
