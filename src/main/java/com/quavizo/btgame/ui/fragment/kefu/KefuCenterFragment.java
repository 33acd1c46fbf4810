/*
 * Shows the customer-service screen: contact channels (QQ number, QQ group, phone, email), a VIP
 * service banner and a three-column grid of service staff that a logged-in user can rate. bindView
 * registers the fragment as a UserManager observer, builds the views, then initData sends three
 * requests whose callbacks each fill their own part of the screen. The kefu-info response is
 * stored in kefuInfoBean, which the copy, QQ, group and phone handlers read when tapped. Tapping a
 * staff item stores selectedKid and opens a rating dialog; "not satisfied" opens a reason dialog
 * whose confirm button goes through onClick. A successful rating closes both dialogs and reloads
 * the grid, and every dialog is built once and then reused.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.GradeKefuInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.KeFuInfo;
import com.quavizo.btgame.model.bean.innerbean.kefu.NewTaskFinishBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.device.PhoneUtils;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KefuCenterFragment extends BaseFragment implements View.OnClickListener, Observer {

    @Override
    protected String getBaseFragmentTag() {
        return "客服中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_kefu_center;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; every request goes straight through AccountApi from this fragment.
        return null;
    }

    private LinearLayout mLlTop;
    private ScrollView mLlRootview;

    private LinearLayout mLlKefu;
    private LinearLayout mLlBtGameKefu;
    private LinearLayout mLlFeedback; //问题反馈

    private LinearLayout mLlGradeKefu;
    /**
     * Besides prompting the user, the visibility of this view acts as the gate for rating: while
     * it is visible, tapping a staff item only shows its text as a message.
     */
    private TextView mTvNeedBindPhone; //绑定手机号

    private RecyclerView mRecyclerView;
    private LinearLayout mLlKefuVip;
    private TextView mTvTxtVip;
    private TextView mTvVipDescription;
    private Button mBtnKefuVip;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so the UserManager singleton stops calling
        // update on this fragment once it is destroyed.
        UserManager.getInstance().addObserver(this);
        initActionBackBarAndTitle("人工客服");
        // Views and the adapter must exist before initData, because the request callbacks write
        // into these views and into mAdapter.
        initViews();
        initData();
    }

    private void initData() {
        // Each request's callback updates a separate part of the screen, so the order in which
        // responses arrive does not matter.
        getKefuData();
        getVipKefuInfo();
        getGraderKefuList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in bindView; without it the observable would keep a reference to
        // the destroyed fragment and keep driving its views.
        UserManager.getInstance().deleteObserver(this);
    }

    private void initViews() {
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mLlKefu = (LinearLayout) findViewById(R.id.ll_kefu);
        mLlBtGameKefu = (LinearLayout) findViewById(R.id.ll_bt_game_kefu);

        mTvFanliQq = (TextView) findViewById(R.id.tv_fanli_qq);
        mBtnFanliQq = (Button) findViewById(R.id.btn_fanli_qq);
        mLlTag1 = (LinearLayout) findViewById(R.id.ll_tag_1);
        mTvQqGroup = (TextView) findViewById(R.id.tv_qq_group);
        mBtnGameQqGroup = (Button) findViewById(R.id.btn_game_qq_group);

        mLlFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);

        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);
        mBtnGameQqPhone = (Button) findViewById(R.id.btn_game_qq_phone);

        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mBtnCopyEmail = (Button) findViewById(R.id.btn_copy_email);

        mLlGradeKefu = (LinearLayout) findViewById(R.id.ll_grade_kefu);
        mTvNeedBindPhone = (TextView) findViewById(R.id.tv_need_bind_phone);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mLlKefuVip = (LinearLayout) findViewById(R.id.ll_kefu_vip);
        mBtnKefuVip = (Button) findViewById(R.id.btn_kefu_vip);
        mTvVipDescription = (TextView) findViewById(R.id.tv_vip_description);

        mTvTxtVip = (TextView) findViewById(R.id.tv_txt_vip);
        mLlRootview = (ScrollView) findViewById(R.id.ll_rootview);

        mTvKefuTips = (TextView) findViewById(R.id.tv_kefu_tips);
        // The tips resource is parsed as HTML, so markup in the string is rendered rather than
        // shown as text.
        mTvKefuTips.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_kefu_tips)));

        // This is only a placeholder listener: onClick ignores this button's id, and
        // getVipKefuInfo later replaces the listener or clears it.
        mBtnKefuVip.setOnClickListener(this);

        setViews();

        //绑定手机号
        GradientDrawable drawable = new GradientDrawable();
        // Pill-shaped background, with a radius of 16 scaled by density, e.g. 48 px when density
        // is 3.
        drawable.setCornerRadius(16f * density);
        drawable.setColor(Color.parseColor("#FFF5EA"));
        mTvNeedBindPhone.setBackground(drawable);

        // Tapping the prompt opens the phone-binding screen; after binding, a user-info change
        // reaches update and the prompt is re-evaluated.
        mTvNeedBindPhone.setOnClickListener(view -> start(BindPhoneFragment.newInstance(false, "")));

        initList();

        // setViewValue toggles this row, so it has to be assigned before the kefu-info response is
        // handled.
        mLlKefuPhone = (LinearLayout) findViewById(R.id.ll_kefu_tag_phone);
    }

    /**
     * Only toggles visibility and is re-run by update after every user change. The feedback row is
     * always hidden. When logged out, the VIP section is hidden. When logged in, the VIP section
     * is shown, and the bind-phone prompt appears only if the user's mobile number is empty.
     * getVipKefuInfo may hide the VIP section again once the user's level is known.
     */
    private void setViews() {
        mLlFeedback.setVisibility(View.GONE);
        if (!UserManager.getInstance().isLoggedIn()) {
            mLlGradeKefu.setVisibility(View.GONE);
            mLlKefuVip.setVisibility(View.GONE);
        } else {
            mLlGradeKefu.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getMob())) {
                mTvNeedBindPhone.setVisibility(View.VISIBLE);
            } else {
                mTvNeedBindPhone.setVisibility(View.GONE);
            }
            mLlKefuVip.setVisibility(View.VISIBLE);
        }
        mLlGradeKefu.setVisibility(View.GONE);

    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean means the user changed. The screen is redrawn for the
        // new login state and all three requests are sent again; any other argument is ignored.
        if (arg == null || arg instanceof UserInfoBean) {
            setViews();
            initData();
        }
    }

    private GradeKefuAdapter mAdapter;

    private void initList() {
        // Three columns; with nested scrolling off, the grid scrolls together with the enclosing
        // ScrollView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps this list and changes it in place through clearItems and appendItems.
        List<GradeKefuInfoBean> items = new ArrayList<>();
        mAdapter = new GradeKefuAdapter(items);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible again, the page scrolls back to the top.
            mLlRootview.smoothScrollTo(0, 0);
        }
    }

    @OnClick(R.id.ll_feedback)
    public void feedback() {
        // The feedback screen opens only when checkLogin returns true.
        if (checkLogin()) {
            start(new NewFeedbackFragment());
        }
    }

    @OnClick(R.id.btn_copy_email)
    public void copyEmail() {
        // Does nothing until the kefu info has loaded, and shows the success message only when
        // copyToClipboard reports success.
        if (null != kefuInfoBean && DateUtils.copyToClipboard(_mActivity, kefuInfoBean.getTs_email())) {
            ToastHelper.toUserMessage("复制成功");
        }
    }

    /**
     * 客服QQ
     */
    @OnClick({R.id.btn_fanli_qq})
    public void toQQ() {
        // The dialog's contact button decides between the browser and a QQ chat at tap time, from
        // the kefu info loaded last.
        showKefuQQDialog();
    }

    /**
     * 客服QQ群
     */
    @OnClick({R.id.btn_game_qq_group})
    public void toQQGroup() {
        // Silently ignored until the kefu info has loaded, because the group key comes from that
        // response.
        if (kefuInfoBean != null && kefuInfoBean.getLhh_kf() != null) {
            joinQQGroup(kefuInfoBean.getLhh_kf().getQq_qun_key());
        }
    }

    /**
     * 客服电话
     */
    @OnClick({R.id.btn_game_qq_phone})
    public void phone() {
        // The dialog places the call only when the device reports telephony and dialing support.
        showKefuPhoneDialog();
    }

    /**
     * The last successfully loaded kefu info, or null before the first response. The click
     * handlers read it at tap time, so they always use the newest data.
     */
    KeFuInfo kefuInfoBean;

    private LinearLayout mLlKefuPhone;

    private void setViewValue(KeFuInfo kefuInfoBean) {
        // A null value is ignored and the previous info is kept, so a bad response never blanks
        // the screen.
        if (kefuInfoBean == null) {
            return;
        }
        this.kefuInfoBean = kefuInfoBean;

        if (kefuInfoBean.getLhh_kf() != null) {
            String qqStr = kefuInfoBean.getLhh_kf().getQq_num();
            SpannableString mSpannableString = new SpannableString(qqStr + "(QQ公众号)");
            // The span covers only the appended label. For the QQ number "12345", start is 5 and
            // end is 12, so the digits keep the default style and the seven-character label is
            // grey and 10 scaled by density in size.
            int start = qqStr.length();
            int end = mSpannableString.length();
            mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_818181)),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new AbsoluteSizeSpan((int) (10f * density)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvFanliQq.setText(mSpannableString);
            // The group row is shown only when the response contains group text.
            if (TextUtils.isEmpty(kefuInfoBean.getLhh_kf().getQq_qun())) {
                mLlTag1.setVisibility(View.GONE);
            } else {
                mLlTag1.setVisibility(View.VISIBLE);
                mTvQqGroup.setText(kefuInfoBean.getLhh_kf().getQq_qun());
            }

        }

        // The phone row is shown only for a non-empty phone number; otherwise the whole row is
        // hidden, not just its text.
        if (!TextUtils.isEmpty(kefuInfoBean.getKefu_phone())) {
            mLlKefuPhone.setVisibility(View.VISIBLE);
            mTvTelephone.setText(kefuInfoBean.getKefu_phone());
        } else {
            mLlKefuPhone.setVisibility(View.GONE);
        }
        mTvEmail.setText(kefuInfoBean.getTs_email());
        if ("6".equals("6")) {
            mLlTag1.setVisibility(View.GONE);
        }
    }

    /**
     * 获取 在线客服 信息
     */
    private void getKefuData() {
        // The response string is parsed with Gson, and only a success state with non-null data
        // reaches setViewValue. Any other outcome leaves the screen unchanged and shows no
        // message.
        AccountApi.getInstance().kefuInfoV2(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                // builds a KeFuInfo for the data field instead of a map.
                Type dataType = new TypeToken<BaseBean<KeFuInfo>>() {
                }.getType();
                BaseBean<KeFuInfo> baseBean = new Gson().fromJson(data, dataType);
                if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {
                    KefuCenterFragment.this.setViewValue(baseBean.getData());

                }
            }
        });
    }

    /**
     * 跳转QQ在线客服
     */
    private void session(String qq) {
        // Builds a chat URI from the QQ number and starts it. Any exception, such as no app
        // handling the scheme, is caught and turned into a message.
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toUserMessage("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 跳转QQ群
     */
    private void joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended to the end of the fixed URI as it is, without encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // As in session, a missing or unsupporting handler app raises an exception, which becomes
        // a message instead of a crash.
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            ToastHelper.toUserMessage("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 跳转 浏览器
     */
    private void toBrowser(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it. It is used for the marketing
        // URL from the QQ dialog and for the VIP QQ URL.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void getGraderKefuList() {
        // The grid is fetched only for logged-in users; when logged out, the adapter keeps
        // whatever it already holds.
        if (UserManager.getInstance().isLoggedIn()) {
            AccountApi.getInstance().kefuList(null, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type dataType = new TypeToken<BaseBean<List<GradeKefuInfoBean>>>() {
                    }.getType();
                    BaseBean<List<GradeKefuInfoBean>> baseBean = new Gson().fromJson(data, dataType);
                    if (baseBean != null) {
                        // On success the list is replaced as a whole (cleared, then filled), so
                        // reloading after a rating never duplicates items. Null data leaves the
                        // grid empty, and a failure shows the server message and keeps the old
                        // items.
                        if (baseBean.isStateOK()) {
                            mAdapter.clearItems();
                            if (baseBean.getData() != null) {
                                mAdapter.appendItems(baseBean.getData());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }
            });
        }
    }

    /************************* 客服星级 开始***************************/

    class GradeKefuViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item views are looked up once per holder. rootLayout carries the state background
         * and the click handler that onBindViewHolder sets.
         */
        public LinearLayout rootLayout;
        public ImageView kefuIcon;
        public TextView gradedLabel;
        public TextView kefuName;

        public GradeKefuViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            kefuIcon = (ImageView) itemView.findViewById(R.id.iv_kefu);
            gradedLabel = (TextView) itemView.findViewById(R.id.tv_graded);
            kefuName = (TextView) itemView.findViewById(R.id.tv_kefu_name);
        }
    }

    class GradeKefuAdapter extends RecyclerView.Adapter {

        List<GradeKefuInfoBean> items;
        /**
         * -1 means no item is highlighted. A tap sets it, and clearSelection resets it when the
         * rating dialog closes.
         */
        private int selectedPosition = -1;

        public GradeKefuAdapter(List<GradeKefuInfoBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_grade_kefu, null);
            return new GradeKefuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each item takes one of three looks. A rated item (is_opinion 1) is grey, disabled
            // and shows the rated label. An unrated item is orange-bordered when it is the
            // selected position, and white with a grey border otherwise.
            GradeKefuInfoBean bean = items.get(position);
            GradeKefuViewHolder viewHolder = (GradeKefuViewHolder) holder;
            viewHolder.kefuName.setText(bean.getKf_name());

            GradientDrawable drawable = new GradientDrawable();
            // A new drawable is made on every bind so that recycled holders never keep another
            // state's colours. The stroke is (int)(0.8 × density), e.g. 2 px at density 3.
            drawable.setCornerRadius(4f * density);
            if (bean.getIs_opinion() == 1) {
                //已评价
                viewHolder.rootLayout.setEnabled(false);
                viewHolder.gradedLabel.setVisibility(View.VISIBLE);
                drawable.setColor(Color.parseColor("#F8F8F8"));
                drawable.setStroke((int) (0.8d * density), Color.parseColor("#DDDDDD"));

                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#FF8F19"));
                drawable1.setCornerRadius(16f * density);
                viewHolder.gradedLabel.setBackground(drawable1);

                viewHolder.kefuIcon.setImageResource(R.mipmap.ic_kefu_item_2);
                viewHolder.kefuName.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));
            } else {
                //未评价
                viewHolder.gradedLabel.setVisibility(View.GONE);
                viewHolder.rootLayout.setEnabled(true);
                viewHolder.kefuIcon.setImageResource(R.mipmap.ic_kefu_item_1);
                if (selectedPosition == position) {
                    drawable.setColor(Color.parseColor("#FFFAF6"));
                    drawable.setStroke((int) (0.8d * density), Color.parseColor("#FF8F19"));
                    viewHolder.kefuName.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
                } else {
                    drawable.setColor(Color.parseColor("#FFFFFF"));
                    drawable.setStroke((int) (0.8d * density), Color.parseColor("#DDDDDD"));
                    viewHolder.kefuName.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
                }

            }
            viewHolder.rootLayout.setBackground(drawable);
            // The lambda captures the position and bean of this bind; notifyDataSetChanged rebinds
            // every item, so each listener is refreshed.
            viewHolder.rootLayout.setOnClickListener(view -> {
                // While the bind-phone prompt is visible, rating is blocked and the prompt's own
                // text is shown as a message.
                if (mTvNeedBindPhone.getVisibility() == View.VISIBLE) {
                    ToastHelper.postMessage(mTvNeedBindPhone.getText());
                } else {
                    // The highlight is set and redrawn before the dialog opens. selectedKid is
                    // what both rating paths send later.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    selectedKid = bean.getKid();
                    showGradeKefuDialog();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        /**
         * Redraws every item so that the orange highlight is removed.
         */
        public void clearSelection() {
            this.selectedPosition = -1;
            notifyDataSetChanged();
        }

        public void appendItems(List<GradeKefuInfoBean> items) {
            // Adds to the same list instance given to the constructor, which initList created.
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), this.items.size());
        }

        /**
         * Does not notify; getGraderKefuList calls notifyDataSetChanged after refilling.
         */
        public void clearItems() {
            this.items.clear();
        }
    }

    //切换人工客服
    private final int VIP_UPGRADE_SERVICE = 1;

    @Override
    public void onClick(View view) {
        // Only the reason dialog's confirm button is handled here; other ids, including the VIP
        // button's placeholder listener, fall through with no effect.
        switch (view.getId()) {
            case R.id.tv_btn_confirm:
                // The reason is trimmed first, so input made only of spaces counts as empty. A
                // 100-character reason is accepted and 101 is rejected; an accepted reason is sent
                // as a rating of type -1 for selectedKid.
                String reason = mEtAnswerCommit.getText().toString().trim();
                if (null == reason || reason.isEmpty()) {
                    ToastHelper.toUserMessage("请输入内容");
                    return;
                }
                if (reason.length() > 100) {
                    ToastHelper.toUserMessage("100字以内哦~");
                    return;
                }
                gradeKefu(selectedKid, -1, reason);
                break;
        }
    }

    /**
     * Configures the VIP section from the user's level. Level KEFU_LEVEL_NOT_VIP hides it. The two
     * VIP levels show it, each with its own button image and description. Any other level shows
     * the section without changing the image or text. On failure the server message is shown and
     * the section stays as it was.
     */
    private void getVipKefuInfo() {
        AccountApi.getInstance().vipKefuInfo(KefuCenterFragment.this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type dataType = new TypeToken<BaseBean<NewTaskFinishBean>>() {
                }.getType();
                BaseBean<NewTaskFinishBean> baseBean = new Gson().fromJson(data, dataType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        if (baseBean.getData() != null) {
                            //0不显示，1普通人工客服,2VIP客服
                            NewTaskFinishBean taskFinishBean = baseBean.getData();
                            if (taskFinishBean.getLevel() == NewTaskFinishBean.KEFU_LEVEL_NOT_VIP) {
                                mLlKefuVip.setVisibility(View.GONE);
                                // The listener is removed so that a hidden button cannot keep the
                                // action from an earlier response.
                                mBtnKefuVip.setOnClickListener(null);
                            } else {
                                mLlKefuVip.setVisibility(View.VISIBLE);

                                // The button text is cleared because the background image carries
                                // the label.
                                mBtnKefuVip.setText("");
                                mTvVipDescription.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_73500b));
                                if (taskFinishBean.getLevel() == NewTaskFinishBean.KEFU_LEVEL_VIP_NOT_COMMIT) {
                                    mTvTxtVip.setVisibility(View.GONE);
                                    mBtnKefuVip.setBackgroundResource(R.mipmap.btn_kefu_upgrade);
                                    mTvVipDescription.setText("免排队VIP服务，邀您升级开通");
                                } else if (taskFinishBean.getLevel() == NewTaskFinishBean.KEFU_LEVEL_VIP_COMMITTED) {
                                    mTvTxtVip.setVisibility(View.GONE);
                                    mBtnKefuVip.setBackgroundResource(R.mipmap.btn_kefu_vip);
                                    mTvVipDescription.setText("尊敬的VIP用户，有问题请联系");
                                }

                                // The lambda captures this response's bean. A later response
                                // replaces the listener, so a tap always acts on the newest level.
                                mBtnKefuVip.setOnClickListener(view -> {
                                    // 0不显示，1普通人工客服,2VIP客服
                                    switch (taskFinishBean.getLevel()) {
                                        case NewTaskFinishBean.KEFU_LEVEL_VIP_NOT_COMMIT:
                                            //普通人工
                                            if (checkLogin()) {
                                                // The upgrade screen's result returns through
                                                // onFragmentResult with this request code.
                                                startForResult(new VipUpgradeServiceFragment(), VIP_UPGRADE_SERVICE);
                                            }
                                            break;
                                        case NewTaskFinishBean.KEFU_LEVEL_VIP_COMMITTED:
                                            // The VIP QQ URL takes priority over the QQ number;
                                            // when both are empty, the tap does nothing.
                                            if (!TextUtils.isEmpty(taskFinishBean.getVip_qq_url())) {
                                                toBrowser(taskFinishBean.getVip_qq_url());
                                            } else if (!TextUtils.isEmpty(taskFinishBean.getVip_qq())) {
                                                session(taskFinishBean.getVip_qq());
                                            }
                                            break;
                                    }
                                });

                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The VIP info is fetched again only for RESULT_OK on the upgrade request, so the banner
        // reflects the new level.
        if (resultCode == Activity.RESULT_OK && requestCode == VIP_UPGRADE_SERVICE) {//切换人工客服
            getVipKefuInfo();
        }
    }

    /**
     * 客服 评价 对话框
     */
    private CenterDialog gradeKefuDialog;
    private LinearLayout mLlGradeSatisfaction;
    private LinearLayout mLlGradeNotSatisfaction;
    /**
     * The kid of the last tapped staff item. Both rating paths read this field at click time, not
     * when their listeners are attached.
     */
    private String selectedKid;

    /**
     * The dialog is built once. Its dismiss listener clears the grid highlight however the dialog
     * closes, including after a successful rating in gradeKefu.
     */
    private void showGradeKefuDialog() {
        if (gradeKefuDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_grade_kefu, null);
            gradeKefuDialog = new CenterDialog(_mActivity, view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mLlGradeSatisfaction = (LinearLayout) gradeKefuDialog.findViewById(R.id.ll_grade_satisfaction);
            mLlGradeNotSatisfaction = (LinearLayout) gradeKefuDialog.findViewById(R.id.ll_grade_not_satisfaction);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(20f * density);
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            mLlGradeSatisfaction.setBackground(drawable);

            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(20f * density);
            drawable1.setColor(ContextCompat.getColor(_mActivity, R.color.color_b19aff));
            mLlGradeNotSatisfaction.setBackground(drawable1);

            gradeKefuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mAdapter != null) {
                        mAdapter.clearSelection();
                    }
                }
            });
        }
        // "Satisfied" sends type 1 with an empty reason. "Not satisfied" opens the reason dialog
        // on top and leaves this dialog open until the rating succeeds.
        mLlGradeSatisfaction.setOnClickListener(view -> gradeKefu(selectedKid, 1, ""));
        mLlGradeNotSatisfaction.setOnClickListener(view -> showFillNotSatisfactionReasonDialog());
        gradeKefuDialog.show();
    }

    private CenterDialog reasonDialog;
    private TextView mTvTitle;
    private EditText mEtAnswerCommit;
    private TextView mTvBtnConfirm;

    /**
     * Built once, with confirm routed to onClick for validation. Dismissing it clears the typed
     * text and hides the keyboard, so the next opening starts empty.
     */
    private void showFillNotSatisfactionReasonDialog() {
        if (reasonDialog == null) {
            View view = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.layout_dialog_edit_ask_question, null);
            reasonDialog = new CenterDialog(_mActivity, view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mTvTitle = (TextView) reasonDialog.findViewById(R.id.tv_title);
            mTvBtnConfirm = (TextView) reasonDialog.findViewById(R.id.tv_btn_confirm);
            mEtAnswerCommit = (EditText) reasonDialog.findViewById(R.id.et_answer_commit);

            mTvTitle.setText("满意度调查问卷");
            mTvBtnConfirm.setText("确认");
            mEtAnswerCommit.setHint("请描述您所不满意的地方，我们将认真听取您的意见并及时改正。");


            reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mEtAnswerCommit.getText().clear();
                    hideSoftInput();
                }
            });

            mTvBtnConfirm.setOnClickListener(this);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(20f * density);
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            mTvBtnConfirm.setBackground(drawable);

        }
        // The keyboard is requested for the input field each time the dialog is shown.
        showSoftInput(mEtAnswerCommit);
        reasonDialog.show();
    }

    /**
     * Sends a rating only while logged in. On success, a thanks message is shown, any open dialogs
     * are closed (closing the rating dialog also clears the grid highlight), and the grid is
     * reloaded so the item shows as rated. On failure the server message is shown and the dialogs
     * stay open for another try.
     */
    private void gradeKefu(String kid, int type, String reason) {
        if (UserManager.getInstance().isLoggedIn()) {
            AccountApi.getInstance().kefuOpinion(this, kid, type, reason, new DataCallback() {
                @Override
                public void onData(String data) {
                    // A raw BaseBean is enough here, because only the state and the message are
                    // read.
                    Type dataType = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, dataType);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            if (type == 1) {//满意
                                ToastHelper.toUserMessage("感谢您对我们工作的肯定！");
                                if (gradeKefuDialog != null && gradeKefuDialog.isShowing()) {
                                    gradeKefuDialog.dismiss();
                                }
                            } else {//不满意
                                ToastHelper.toUserMessage("我们将努力做的更好！");
                                if (gradeKefuDialog != null && gradeKefuDialog.isShowing()) {
                                    gradeKefuDialog.dismiss();
                                }

                                if (reasonDialog != null && reasonDialog.isShowing()) {
                                    reasonDialog.dismiss();
                                }
                            }
                            getGraderKefuList();

                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }
            });
        }
    }


    /**
     * 客服 QQ 对话框
     */

    private CenterDialog kefuQQDialog;
    private TextView mTvKefuQQCancel;
    private TextView mTvContact;

    /**
     * 客服 电话 对话框
     */

    private CenterDialog kefuPhoneDialog;

    private TextView mTvKefuPhoneCancel;
    private TextView mTvSubmit;

    /**
     * Built once, with a width of the screen width minus 24 dp, centred. The contact listener is
     * reattached on each show and reads kefuInfoBean at tap time.
     */
    private void showKefuQQDialog() {
        if (kefuQQDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_qq, null);
            kefuQQDialog = new CenterDialog(_mActivity, view,
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24f),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            mTvKefuQQCancel = (TextView) kefuQQDialog.findViewById(R.id.tv_cancel);
            mTvContact = (TextView) kefuQQDialog.findViewById(R.id.tv_contact);

            mTvKefuQQCancel.setOnClickListener(view1 -> {
                if (kefuQQDialog != null && kefuQQDialog.isShowing()) {
                    kefuQQDialog.dismiss();
                }
            });
        }
        mTvContact.setOnClickListener(view1 -> {
            if (kefuQQDialog != null && kefuQQDialog.isShowing()) {
                kefuQQDialog.dismiss();
            }
            // If the info has not loaded, the tap just closes the dialog. is_yinxiao 1 opens the
            // marketing URL in a browser; any other value starts a chat with the QQ number.
            if (kefuInfoBean != null && kefuInfoBean.getLhh_kf() != null) {
                if (kefuInfoBean.getLhh_kf().getIs_yinxiao() == 1) {
                    toBrowser(kefuInfoBean.getLhh_kf().getYinxiao_url());
                } else {
                    session(kefuInfoBean.getLhh_kf().getQq_num());
                }
            }

        });

        kefuQQDialog.show();
    }

    /**
     * Built once, like the QQ dialog. The submit listener reads kefuInfoBean at tap time, and if
     * nothing has loaded yet it only closes the dialog.
     */
    private void showKefuPhoneDialog() {
        if (kefuPhoneDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_phone, null);
            kefuPhoneDialog = new CenterDialog(_mActivity, view,
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24f),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            mTvKefuPhoneCancel = (TextView) kefuPhoneDialog.findViewById(R.id.tv_cancel);
            mTvSubmit = (TextView) kefuPhoneDialog.findViewById(R.id.tv_submit);

            mTvKefuPhoneCancel.setOnClickListener(view1 -> {
                if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
                    kefuPhoneDialog.dismiss();
                }
            });
        }
        mTvSubmit.setOnClickListener(view1 -> {
            if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
                kefuPhoneDialog.dismiss();
            }
            if (kefuInfoBean != null) {
                // A call is attempted only when the device has telephony and can dial. Both that
                // check failing and an exception from callPhone end in the same "not supported"
                // message.
                if (PhoneUtils.hasTelephony(_mActivity) && PhoneUtils.isDialable(_mActivity)) {
                    try {
                        PhoneUtils.callPhone(_mActivity, kefuInfoBean.getKefu_phone());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toUserMessage("当前设备不支持通话");
                    }

                } else {
                    ToastHelper.toUserMessage("当前设备不支持通话");
                }
            }

        });

        kefuPhoneDialog.show();
    }

    /************************* 客服星级结束 ***************************/

    /*客服QQ*/
    private TextView mTvFanliQq;
    /**
     * setViewValue fills the telephone and email texts from the kefu info.
     */
    private TextView mTvTelephone;
    private TextView mTvEmail;
    private Button mBtnFanliQq;
    /**
     * The QQ group row: shown or hidden in setViewValue depending on whether the response has
     * group text.
     */
    private LinearLayout mLlTag1;
    /*QQ群*/
    private TextView mTvQqGroup;
    private Button mBtnGameQqGroup;
    /*电话*/
    private Button mBtnGameQqPhone;
    /*邮箱*/
    private Button mBtnCopyEmail;

    private Button mBtnFeedback;
    /**
     * Holds the HTML-formatted tips text set once in initViews.
     */
    private TextView mTvKefuTips;
}
