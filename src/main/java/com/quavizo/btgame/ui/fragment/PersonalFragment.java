package com.quavizo.btgame.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.ApiClient;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.holder.ValueHolder;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralWithdrawalBean;
import com.quavizo.btgame.ui.DeveloperOptionsFragment;
import com.quavizo.btgame.ui.fragment.integral.BankAlipayFragment;
import com.quavizo.btgame.ui.fragment.integral.BankCardFragment;
import com.quavizo.btgame.ui.fragment.kefu.CertificationFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private static final String FRAGMENT_TAG = "个人资料";

    private LinearLayout mLlUserAccount;
    private TextView mTvUserAccount;
    private LinearLayout mLlUserNickname;
    private TextView mTvUserNickname;
    private LinearLayout mLlUserPortrait;
    private CircleImageView mIvUserPortrait;

    private LinearLayout llBindViewPhone, llRealName, llIdCard, llPay, llModify;
    private TextView tvBindViewPhone, tvRealName, tvIdCard, tvPay;
    private TextView mTvUnSave;

    @BindView(R.id.iv_arrow_1)
    ImageView ivArrow1;
    @BindView(R.id.iv_arrow_2)
    ImageView ivArrow2;

    private LinearLayout mLlBankInfo;
    private TextView mTvBankInfo;
    private ColorStateList mBankInfoTextColors;
    private ImageView mIvArrow3;

    private Button mBtnLogout;

    /**
     * Screen density from DateUtils.getDensity, used to turn the dp-like corner radius of the
     * logout button into pixels.
     */
    private float density;

    private AppCompatEditText mEtNickName;

    private LinearLayout mLlRealNameSystem;
    private TextView mTvRealNameSystem;
    private ImageView mIvArrowRealNameSystem;

    /**
     * Request code used both to start CertificationFragment and to match its result in
     * onFragmentResult, so the two uses must stay equal.
     */
    private int ACTION_CERTIFICATION = 1908;
    /**
     * Built lazily on the first nickname tap and reused after that, so its edit text keeps any
     * typed text until a successful save clears it.
     */
    AlertDialog nickNameDialog;

    private TextView mTvAlbum;
    private TextView mTvCamera;
    private TextView mTvCancel;

    /**
     * These flags mirror the last account response applied by setViewValue. They start false, so
     * until that response arrives the click handlers treat every item as unset; for example, the
     * pay row only shows the "no phone bound" toast.
     */
    boolean isSetBindViewPhone = false;
    boolean isSetRealName = false;
    boolean isSetCardID = false;
    boolean isSetPayPassword = false;

    @Override
    protected String getBaseFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_personal;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private ImageView mImageView;

    /**
     * Per-user avatar path built in setPersonInfo; onActivityResult compresses whatever file is at
     * this path.
     */
    private File targetFileAvatar = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        density = DateUtils.getDensity(_mActivity);
        initActionBackBarAndTitle("个人资料");
        // initViews must run first because initData's callbacks and setPersonInfo write into the
        // views it looks up.
        initViews();
        initData();
        setPersonInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleImageView(mImageView);
        recycleImageView(mIvUserPortrait);
    }

    /**
     * The two requests are independent and may finish in either order; each callback only touches
     * its own rows and flags.
     */
    private void initData() {
        getAccountInfo();
        getUserBankInfo();
    }

    private void initViews() {
        mLlUserAccount = (LinearLayout) findViewById(R.id.ll_user_account);
        mTvUserAccount = (TextView) findViewById(R.id.tv_user_account);
        mLlUserNickname = (LinearLayout) findViewById(R.id.ll_user_nickname);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mLlUserPortrait = (LinearLayout) findViewById(R.id.ll_user_portrait);
        mIvUserPortrait = (CircleImageView) findViewById(R.id.iv_user_portrait);

        // Seven taps on the account row within 1.5 seconds open the developer options
        mLlUserAccount.setOnClickListener(new View.OnClickListener() {
            // Uptimes of the last seven taps, with the oldest at index 0. All entries start at 0,
            // so the check cannot pass before seven taps have been recorded, because uptime since
            // boot is far above 1500 ms.
            long[] clickTimes = new long[7];

            @Override
            public void onClick(View v) {
                // Shifts the window left by one, dropping the oldest tap. Example: taps at 0, 200,
                // …, 1200 ms leave clickTimes[0] = 0, and 1200 − 0 ≤ 1500 opens the options; if
                // the seventh tap came at 1600 ms, the check would fail.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - clickTimes[0] <= 1500) {
                    start(new DeveloperOptionsFragment(), 1);
                }
            }
        });

        llBindViewPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);
        tvBindViewPhone = (TextView) findViewById(R.id.tv_bind_phone);
        llRealName = (LinearLayout) findViewById(R.id.ll_real_name);
        tvRealName = (TextView) findViewById(R.id.tv_real_name);
        llIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        llModify = (LinearLayout) findViewById(R.id.ll_modify);
        mTvUnSave = (TextView) findViewById(R.id.tv_un_save);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);

        mLlBankInfo = (LinearLayout) findViewById(R.id.ll_bank_info);
        mTvBankInfo = (TextView) findViewById(R.id.tv_bank_info);
        // Keeps the theme's text colors so the bound-card state can restore them after the unbound
        // state has turned the text red.
        mBankInfoTextColors = mTvBankInfo.getTextColors();
        mIvArrow3 = (ImageView) findViewById(R.id.iv_arrow_3);
        mLlRealNameSystem = (LinearLayout) findViewById(R.id.ll_real_name_system);
        mTvRealNameSystem = (TextView) findViewById(R.id.tv_real_name_system);
        mIvArrowRealNameSystem = (ImageView) findViewById(R.id.iv_arrow_real_name_system);
        // Only the bank row goes through this fragment's onClick; the other rows use @OnClick
        // methods or lambdas.
        mLlBankInfo.setOnClickListener(this);
        GradientDrawable gdLogout = new GradientDrawable();
        // A 19 × density radius; for example, density 3.0 gives 57 px corners.
        gdLogout.setCornerRadius(density * 19);
        gdLogout.setColor(Color.parseColor("#FFFFFF"));
        mBtnLogout.setBackground(gdLogout);

        mImageView = (ImageView) findViewById(R.id.imageView);
        findViewById(R.id.btn_head_rule).setOnClickListener(v -> showHeadPortraitRule());
        mLlAlipayInfo = (LinearLayout) findViewById(R.id.ll_alipay_info);
        mTvAlipayInfo = (TextView) findViewById(R.id.tv_alipay_info);
        mIvArrow4= (ImageView) findViewById(R.id.iv_arrow_4);
        mLlAlipayInfo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bank and Alipay rows open their binding screens only while nothing is bound. Both
        // use request code 1911, whose OK result (-1) refreshes account and bank info.
        if (id == R.id.ll_bank_info) {
            if (!isBindCardInfo) {
                startForResult(new BankCardFragment(), 1911);
            }
        }else if (id == R.id.ll_alipay_info){
            if (!isBindAlipay){
                startForResult(new BankAlipayFragment(), 1911);
            }

        }
    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        // Asks for confirmation first. "Yes" clears the session, turns off AppGlobals.sCpsEnabled,
        // posts a ValueHolder event for subscribers elsewhere, dismisses the dialog and only then
        // goes to the main page.
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示").setMessage("是否退出登录")
                .setPositiveButton("是", (dialog, which) -> {
                    UserManager.getInstance().logout();
                    AppGlobals.sCpsEnabled = false;
                    EventBusManager.getInstance().post(new ValueHolder(ValueHolder.secondValue));
                    dialog.dismiss();
                    toMainPage();
                }).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).create().show();
    }

    @OnClick(R.id.ll_bind_phone)
    public void bindPhone() {
        // Passes whether a phone is bound and the row's current text, which is either the number
        // or the "未设置" placeholder. Request 200 with result 210 triggers a refresh.
        startForResult(BindPhoneFragment.newInstance(isSetBindViewPhone, tvBindViewPhone.getText().toString()), 200);
    }

    @OnClick(R.id.ll_real_name)
    public void realName() {
        // Once a real name is on record the row no longer opens anything, so the value cannot be
        // edited from here; the ID card row below follows the same rule.
        if (!isSetRealName) {
            startForResult(SimpleFragment.newInstance(SimpleFragment.REAL_NAME), 200);
        }
    }

    @OnClick(R.id.ll_id_card)
    public void idCard() {
        if (!isSetCardID) {
            startForResult(SimpleFragment.newInstance(SimpleFragment.ID_CARD), 200);
        }
    }

    @OnClick(R.id.ll_pay)
    public void payPassword() {
        // Pay-password actions require a bound phone. Without a pay password the setup screen
        // opens (request 200, refreshed on result 210). Otherwise the modify screen opens with
        // request 17476, which onFragmentResult does not handle, so returning from it triggers no
        // refresh.
        if (isSetBindViewPhone) {
            if (!isSetPayPassword) {
                startForResult(new SettingPayPasswordFragment(), 200);
            } else {
                startForResult(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.PAY), 17476);
            }
        } else {
            ToastHelper.toUserMessage("您还未绑定手机号");
        }
    }

    @OnClick(R.id.ll_modify)
    public void modifyPassword() {
        if (isSetBindViewPhone) {
            // Started with plain start, not for a result, so returning from the login-password
            // screen refreshes nothing.
            start(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.LOGIN));
        } else {
            ToastHelper.toUserMessage("您还未绑定手机号");
        }
    }

    public void setPersonInfo() {
        // Uses the cached user only. When it is null the account, nickname and avatar stay empty,
        // but the nickname and portrait listeners below are still attached.
        UserInfoBean vo = UserManager.getInstance().getUserInfo();
        if (vo != null) {
            mTvUserAccount.setText(vo.getUsername());
            mTvUserNickname.setText(vo.getUser_nickname());
            // Loads the icon URL as a bitmap asynchronously; the portrait changes only when a
            // non-null bitmap arrives.
            Glide.with(_mActivity)
                    .load(vo.getUser_icon())
                    .asBitmap()
                    .placeholder(R.mipmap.ic_head_image_unlogin)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            if (bitmap != null) {
                                mIvUserPortrait.setImageBitmap(bitmap);
                            }
                        }
                    });

            // The file name is the username plus a fixed suffix inside the cache image directory,
            // so each account gets its own avatar file.
            targetFileAvatar = new File(CacheManager.getInstance().getImageDir(), vo.getUsername() + "_image_headPortrait.jpg");
            setFileAvatar(targetFileAvatar);
        }

        mLlUserNickname.setOnClickListener(view -> setUserNickName());

        mLlUserPortrait.setOnClickListener(view -> userPortraitPick());

    }

    private void setUserNickName(){
        // The edit text is looked up from this dialog's view, so mEtNickName is only valid after
        // the first call.
        if(nickNameDialog == null){
            View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_edit,null);
            mEtNickName = (AppCompatEditText) view.findViewById(R.id.et_nick_name);
            nickNameDialog = new AlertDialog.Builder(_mActivity)
                    .setTitle("请输入昵称")
                    .setView(view)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String nick = mEtNickName.getText().toString().trim();
                            if(TextUtils.isEmpty(nick)){
                                ToastHelper.toUserMessage(mEtNickName.getHint());
                            }else{
                                modifyNickName(nick);
                            }
                        }
                    })
                    .create();
        }
        showSoftInput(mEtNickName);
        nickNameDialog.show();
    }

    CenterDialog userPortraitPickDialog;

    private void userPortraitPick() {
        // Built once and reused. Each of the three buttons dismisses the dialog if it is showing
        // before acting, so the album or camera flow starts with the sheet closed.
        if(userPortraitPickDialog == null){
            userPortraitPickDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_user_portrait_pick,null),
                    -1,-2,Gravity.BOTTOM);

            mTvAlbum = (TextView) userPortraitPickDialog.findViewById(R.id.tv_album);
            mTvCamera = (TextView) userPortraitPickDialog.findViewById(R.id.tv_camera);
            mTvCancel = (TextView) userPortraitPickDialog.findViewById(R.id.tv_cancel);

            mTvCancel.setOnClickListener(v -> {
                if(userPortraitPickDialog!=null&& userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
            });

            mTvAlbum.setOnClickListener(v -> {
                if(userPortraitPickDialog!=null&& userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
                album();
            });

            mTvCamera.setOnClickListener(v -> {
                if(userPortraitPickDialog!=null&& userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
                camera();
            });
        }

        userPortraitPickDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked or captured image is not read from the Intent. The code only requires
        // non-null data, then compresses the file at targetFileAvatar.
        if (requestCode == 2000 && data != null) {
            String path = targetFileAvatar.getPath();
            Logger.debug("path:" + path);

            try {
                // Any exception thrown while starting the compression is caught and printed, so a
                // failure here leaves the avatar unchanged and shows no message.
                File file = new File(path);
                compressAction(file);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 200/210 covers the bind-phone, real-name, ID-card and pay-setup screens; 1911/-1 covers
        // card or Alipay binding, which also changes bank info; certification/-1 refreshes account
        // info only.
        if (requestCode == 200 && resultCode == 210) {
            getAccountInfo();
        }
        if (requestCode == 1911 && resultCode == -1) {
            getAccountInfo();
            getUserBankInfo();
        }
        if (requestCode == ACTION_CERTIFICATION && resultCode == -1) {
            getAccountInfo();
        }
    }

    /**
     * Each text item counts as set when non-empty. When set, the row shows the value, its flag is
     * true and its arrow is hidden; otherwise the row shows "未设置", the flag is false and the arrow
     * is shown. mTvUnSave is the visible warning when no phone is bound.
     */
    private void setViewValue(UserInfoBean mUserInfoBean) {
        if (mUserInfoBean == null) return;
        String mTel = mUserInfoBean.getMob();
        if (!TextUtils.isEmpty(mTel)) {
            tvBindViewPhone.setText(mTel);
            isSetBindViewPhone = true;
            mTvUnSave.setVisibility(View.GONE);
        } else {
            tvBindViewPhone.setText("未设置");
            mTvUnSave.setVisibility(View.VISIBLE);
            isSetBindViewPhone = false;
        }

        String mRealName = mUserInfoBean.getSfzname();
        if (!TextUtils.isEmpty(mRealName)) {
            tvRealName.setText(mRealName);
            isSetRealName = true;
            ivArrow1.setVisibility(View.GONE);
        } else {
            tvRealName.setText("未设置");
            isSetRealName = false;
            ivArrow1.setVisibility(View.VISIBLE);
        }

        String mCardId = mUserInfoBean.getSfzid();
        if (!TextUtils.isEmpty(mCardId)) {
            tvIdCard.setText(mCardId);
            isSetCardID = true;
            ivArrow2.setVisibility(View.GONE);
        } else {
            tvIdCard.setText("未设置");
            isSetCardID = false;
            ivArrow2.setVisibility(View.VISIBLE);
        }

        // Only has_pay_pwd == 0 means "no pay password"; any other value, negative numbers
        // included, shows the modify label.
        if (mUserInfoBean.getHas_pay_pwd() == 0) {
            tvPay.setText("未设置");
            isSetPayPassword = false;
        } else {
            tvPay.setText("修改");
            isSetPayPassword = true;
        }

        // Both name and ID must be present for the masked "name,id" summary, which also removes
        // the row's click handler. If only one is present, tapping opens CertificationFragment
        // prefilled with the partial values; for example, name "X" with an empty ID passes "X" and
        // the empty ID.
        if (!TextUtils.isEmpty(mRealName) && !TextUtils.isEmpty(mCardId)) {
            String mRealNameText = DateUtils.maskName(mRealName);
            String mCardIdText = DateUtils.maskId(mCardId);
            mTvRealNameSystem.setText(mRealNameText + "," + mCardIdText);
            mIvArrowRealNameSystem.setVisibility(View.GONE);
            mLlRealNameSystem.setOnClickListener(null);
        } else {
            mTvRealNameSystem.setText("未设置");
            mIvArrowRealNameSystem.setVisibility(View.VISIBLE);
            mLlRealNameSystem.setOnClickListener(v -> {
                CertificationFragment fragment = CertificationFragment.newInstance(mRealName, mCardId);
                startForResult(fragment, ACTION_CERTIFICATION);
            });
        }
    }

    /**
     * Does nothing when logged out. On success the callback reads the refreshed info back from
     * UserManager instead of receiving it as an argument; the after-request hook is intentionally
     * empty.
     */
    public void getAccountInfo() {
        UserInfoBean mUserInfoBean = UserManager.getInstance().getUserInfo();
        if (mUserInfoBean == null) return;
        getUserInfo(new BaseFragment.UserInfoCallback() {
            @Override
            public void onUserInfoReceived() {
                setViewValue(UserManager.getInstance().getUserInfo());
            }

            @Override
            public void onAfterRequest() {

            }
        });
    }

    /**
     * The loading indicator shown here spans compression and upload. It is hidden in onError on
     * failure, or in the upload's onAfter on success.
     */
    private void compressAction(File mFile) {
        if (mFile == null) {
            return;
        }

        loading("图片压缩中...");
        me.shaohui.advancedluban.Luban.compress(_mActivity, mFile)
                .putGear(3)
                .setMaxSize(200)
                .launch(new me.shaohui.advancedluban.OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logger.debug("compress start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        userPortraitUpload(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("compress error");
                        loadingComplete();
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        ToastHelper.toUserMessage("图片压缩失败,请联系客服");
                    }
                });
    }




    /**
     * Params go into TreeMaps, so keys are sorted. The "api" value selects the operation, and the
     * compressed file travels under "upload_user_icon".
     */
    private void userPortraitUpload(final File avatarFile) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "user_modify_icon");
        Map<String, File> fileParams = new TreeMap<>();
        fileParams.put("upload_user_icon", avatarFile);
        ApiClient.getInstance().upload(params, fileParams, new DataCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                loading("上传中...");
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                // Parsed as a plain BaseBean because only the status and message are needed here.
                BaseBean mBaseVo = new Gson().fromJson(data, type);
                if (mBaseVo.isStateOK()) {
                    ToastHelper.postResource(R.string.string_commit_tips);
                    // On success the compressed local file is shown right away rather than waiting
                    // for the server's icon URL, then getUserInfo refreshes the cached profile.
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getPath());
                    if (bitmap != null) {
                        mIvUserPortrait.setImageBitmap(bitmap);
                    }
                    getUserInfo();
                } else {
                    ToastHelper.toUserMessage(mBaseVo.getMsg());
                }
            }

            @Override
            public void onNoLogin() {
                super.onNoLogin();
                checkLogin();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingComplete();
                // The compressed copy is deleted here, so anything that needs its pixels, such as
                // the decode in onData, must read it before this runs.
                FileUtil.deleteFile(avatarFile);
            }
        });
    }


    private void modifyNickName(String nickname) {
        // The request needs the cached username and token, so nothing is sent when no user is
        // cached.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if(userInfoBean!=null){
            AccountApi.getInstance().userModifyNickname(this, userInfoBean.getUsername(), userInfoBean.getToken(), nickname, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = new Gson().fromJson(data,type);
                    if(baseBean.isStateOK()){

                        // AlertDialog normally closes on the button press already, so this dismiss
                        // only matters if it is still showing. Clearing the text makes the next
                        // opening start empty.
                        if(nickNameDialog!=null&&nickNameDialog.isShowing()){
                            nickNameDialog.dismiss();
                        }
                        mEtNickName.getText().clear();
                        // The row shows the submitted nickname at once; getUserInfo then refreshes
                        // the cached profile from the server.
                        mTvUserNickname.setText(nickname);
                        ToastHelper.postResource(R.string.string_commit_tips);

                        getUserInfo();
                    }else{
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_test)
    public void test(){
    }

    private TextView mTvAlipayInfo;
    private ImageView mIvArrow4;
    private LinearLayout mLlAlipayInfo;
    boolean isBindCardInfo = false;
    boolean isBindAlipay = false ;
    private void getUserBankInfo() {
        // When withdrawal is disabled no request is made: the bank row keeps its layout visibility
        // and isBindCardInfo stays false, so a tap on it would still open BankCardFragment.
        if (AppGlobals.sWithdrawDisabled) return;
        AccountApi.getInstance().intergralUserBank(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<IntegralWithdrawalBean.BankInfoBean>>() {
                }.getType();
                BaseBean<IntegralWithdrawalBean.BankInfoBean> mUserInfoResultBase = new Gson().fromJson(data, type);
                // A null parse result changes nothing. A non-OK status shows the server message
                // and also leaves the row's visibility and flag unchanged.
                if (mUserInfoResultBase != null) {
                    if (mUserInfoResultBase.isStateOK()) {
                        // The bank row is revealed only after an OK response.
                        mLlBankInfo.setVisibility(View.VISIBLE);
                            // Non-null data means a card is bound: its toString() is shown in the
                            // saved theme colors, the arrow is hidden and taps are ignored. Null
                            // data shows "未绑定" in red with the arrow, so a tap opens card binding.
                            if (mUserInfoResultBase.getData() != null) {
                                mTvBankInfo.setText(mUserInfoResultBase.getData().toString());
                                mTvBankInfo.setTextColor(mBankInfoTextColors);
                                mIvArrow3.setVisibility(View.GONE);
                                isBindCardInfo = true;
                            } else {
                                mTvBankInfo.setText("未绑定");
                                mTvBankInfo.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                                mIvArrow3.setVisibility(View.VISIBLE);
                                isBindCardInfo = false;
                            }
                    } else {
                        ToastHelper.toUserMessage(mUserInfoResultBase.getMsg());
                    }
                }
            }
        });
    }
}
