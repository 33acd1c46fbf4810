/*
 * Gives rebate fragments two dialogs. The help dialog is built once and lists common questions
 * parsed from a bundled JSON asset. It leads to RebateHelpFragment either through its confirm
 * button or when a question is tapped. The revoke dialog is built fresh on each call, with one
 * radio option per reason. Confirming it calls recallRebateApply, which sends the revoke through
 * GameApiService and, on success, sets RESULT_OK and pops the current fragment. The help dialog's
 * views and adapter are kept in private fields that its listeners share.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.ui.holder.RebateTitleViewHolder;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.rebate.BtRebateProBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.fragment.rebate.bt.RebateHelpFragment;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.List;

public abstract class AbstractRebateFragment extends BaseFragment {

    /**
     * Builds the help dialog only on the first call and keeps it in btRebateProDialog, so later
     * calls show the same instance with its list already filled. The views are looked up from the
     * dialog before initListPro runs, because initListPro needs mRecyclerView.
     */
    protected void showBTRebateProDialog() {

        if (btRebateProDialog == null) {
            btRebateProDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_bt_rebate_help, null), RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mRecyclerView = (RecyclerView) btRebateProDialog.findViewById(R.id.recyclerView);
            mBtnCancel = (TextView) btRebateProDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = (TextView) btRebateProDialog.findViewById(R.id.btn_confirm);

            initListPro();
            mBtnCancel.setOnClickListener(v -> {
                if (btRebateProDialog != null && btRebateProDialog.isShowing()) {
                    btRebateProDialog.dismiss();
                }
            });
            // Confirm closes the dialog before opening the help page with argument 2, so the
            // dialog is not left on top of the new fragment.
            mBtnConfirm.setOnClickListener(v -> {
                if (btRebateProDialog != null && btRebateProDialog.isShowing()) {
                    btRebateProDialog.dismiss();
                }

                start(RebateHelpFragment.newInstance(2));
            });
        }

        btRebateProDialog.show();
    }

    /**
     * Created lazily and never reset in this class, so one instance serves every later call on
     * this fragment.
     */
    private CenterDialog btRebateProDialog;

    private TextView mBtnCancel, mBtnConfirm;

    private RecyclerView mRecyclerView;

    /**
     * Fills the help list from the asset JSON parsed into BtRebateProBean items. A parse failure
     * is only printed and leaves list null, and the adapter is still created with that value.
     */
    private void initListPro() {
        LinearLayoutManager mGameFragmentLayoutManager = new LinearLayoutManager(_mActivity);//线性排列
        mRecyclerView.setLayoutManager(mGameFragmentLayoutManager);

        String guide_text = DateUtils.readAsset(_mActivity, "rebate/bt_rebate_common_probloms.json");

        List<BtRebateProBean> list = null;
        try {
            Type type = new TypeToken<List<BtRebateProBean>>() {
            }.getType();

            list = new Gson().fromJson(guide_text, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mRebateAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_bt_rebate_pro_list, RebateTitleViewHolder.class);
        mRecyclerView.setAdapter(mRebateAdapter);

        // Tapping an item closes the dialog and opens the help page with argument 2 and the tapped
        // position. The instanceof check also skips a null item.
        mRebateAdapter.setOnItemClickListener((view, position, data) -> {
            if (data != null && data instanceof BtRebateProBean) {

                if (btRebateProDialog != null && btRebateProDialog.isShowing()) {
                    btRebateProDialog.dismiss();
                }

                start(RebateHelpFragment.newInstance(2, position));
            }
        });
    }

    private BaseRecyclerAdapter mRebateAdapter;

    /**
     * Shows a new dialog on every call. A null reason list returns without showing anything. An
     * empty list shows the dialog with no options, so confirm can only prompt that no reason was
     * chosen.
     */
    protected void showRebateRecallDialog(String apply_id, List<RebateRevokeInfoBean> data) {
        if (data == null) {
            return;
        }
        CenterDialog centerDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_bt_rebate_recall, null), RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


        RadioGroup rg_recall_reason = (RadioGroup) centerDialog.findViewById(R.id.rg_recall_reason);
        TextView btn_cancel = (TextView) centerDialog.findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView) centerDialog.findViewById(R.id.btn_confirm);


        // Each reason becomes a radio button whose view id is the reason's rmk_id and whose tag is
        // the bean itself. The group reports that id as its checked id, and confirm reads the bean
        // back from the tag.
        for (RebateRevokeInfoBean bean : data) {
            RadioButton radioButton = new RadioButton(_mActivity);

            radioButton.setId(bean.getRmk_id());
            radioButton.setText(bean.getRmk_content());
            radioButton.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f6f6f6));
            radioButton.setButtonDrawable(R.drawable.radio_button_style);
            radioButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
            radioButton.setTextSize(12);
            radioButton.setTag(bean);

            // Each option is full width and 40dp tall, with a top margin of 10 times density, for
            // example 30px at density 3.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(_mActivity, 40));
            layoutParams.setMargins(0, (int) (10 * density), 0, 0);

            rg_recall_reason.addView(radioButton, layoutParams);
        }


        btn_cancel.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });
        // Confirm is blocked with a prompt until a reason is checked. Otherwise it sends the
        // revoke request with the reason id as a string and closes the dialog without waiting for
        // the reply.
        btn_confirm.setOnClickListener(v -> {

            RadioButton radioButton = (RadioButton) rg_recall_reason.findViewById(rg_recall_reason.getCheckedRadioButtonId());//若未选中则返回-1

            if (radioButton == null) {
                ToastHelper.toUserMessage("请选择撤回原因");
                return;
            }

            RebateRevokeInfoBean tag = (RebateRevokeInfoBean) radioButton.getTag();
            if (tag != null) {
                ToastHelper.toUserMessage(tag.getRmk_id() + "\n" + tag.getRmk_content());
                recallRebateApply(apply_id, String.valueOf(tag.getRmk_id()));
            }
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });

        centerDialog.show();

    }

    /**
     * Sends the revoke for apply_id with the chosen reason id. The loading indicator starts on
     * subscription and ends either on the first emitted item or in onErrorHandled, so it is hidden
     * on both the success and the error path.
     */
    private void recallRebateApply(String apply_id, String item) {
        GameApiService.getInstance().revokeRebate(apply_id, item)
                .doOnSubscribe(disposable -> {
                    loading();
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> {
                    loadingComplete();
                })
                .subscribe(new LoginRequiredConsumer<BaseBean>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean t) {
                        // Only a state-OK reply sets RESULT_OK and pops this fragment. A failed
                        // state shows the server message and keeps the page open, and a null reply
                        // does nothing.
                        if (t != null) {
                            if (t.isStateOK()) {
                                ToastHelper.toUserMessage("撤回成功");

                                setFragmentResult(RESULT_OK, null);
                                pop();
                            } else {
                                ToastHelper.toUserMessage(t.getMsg());
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        loadingComplete();
                    }
                });
    }


}
