/*
 * Shows a shareable profile card and lets the user share a screenshot of it or save one to the
 * gallery. bindView reads a UserMineInfoBean from the arguments. It fills the nickname, avatar,
 * VIP frame, four badge images and label chips from that bean, then asks AccountApi for the
 * journey texts and the QR code URL. The share button opens a bottom dialog whose buttons capture
 * mScrollView and hand the image to QQ, Qzone or one of two WeChat scenes, or save it locally. The
 * QR footer is visible only while that dialog is open. QQ results come back through IUiListener
 * callbacks, while WeChat results arrive later as ResponseWrapper events in onEvent.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.holder.ResponseWrapper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.UserShareInfoBean;
import com.quavizo.btgame.model.bean.user.UserMineInfoBean;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.MD5Utils;
import com.quavizo.btgame.util.QrCodeUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @desc 个人主页截屏分享页
 **/
public class MinePageShareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "UserMineInfoBean" argument in bindView. It stays null when the fragment has
     * no arguments, and then setLayoutView leaves every profile view at its layout default.
     */
    private UserMineInfoBean userMineInfoBean;

    private ScrollView mScrollView;
    private LinearLayout mLlBg;
    private LinearLayout mLlShareMainPage;
    private TextView mTvUserNickname;
    private FrameLayout mLlUserLabels;
    private FrameLayout mFlMedalMoney;
    private FrameLayout mFlMedalSignIn;
    private FrameLayout mFlMedalComment;
    private FrameLayout mFlMedalAnswer;
    private CircleImageView mProfileImage;
    private TextView mTvMainPageConditions1;
    private TextView mTvMainPageConditions2;
    private TextView mTvMainPageConditions3;
    private TextView mTvMainPageConditions4;
    private ImageView mIvBadgeType1;
    private ImageView mIvBadgeType2;
    private ImageView mIvBadgeType3;
    private ImageView mIvBadgeType4;
    private FlexboxLayout mFlexboxLayout;
    private ImageView mIvQrCode;
    private ImageView mIvShareSlogan;
    private TextView mTvShare;
    private ImageView mIvClose;

    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;

    /**
     * Footer holding the QR code. showMinePageShareDialog makes it VISIBLE and the dialog's
     * dismiss listener sets it back to GONE, so it appears only in captures taken while the dialog
     * is open.
     */
    private LinearLayout mLlBottomQrCode;

    /**
     * Built lazily on the first share tap and reused afterwards. The five button fields below stay
     * null until that first build.
     */
    private CenterDialog minePageShareDialog;
    private TextView mBtnShareCircle;
    private TextView mBtnShareWechat;
    private TextView mBtnShareQq;
    private TextView mBtnShareQzone;
    private TextView mBtnShareCopy;


    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_mine_page_share;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        if (getArguments() != null) {
            userMineInfoBean = (UserMineInfoBean) getArguments().getSerializable("UserMineInfoBean");
        }
        initViews();
        initData();
    }

    /**
     * Looks up every view field and wires only the close and share clicks; the dialog buttons are
     * wired later in showMinePageShareDialog.
     */
    private void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLlBg = (LinearLayout) findViewById(R.id.ll_bg);
        mLlShareMainPage = (LinearLayout) findViewById(R.id.ll_share_main_page);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mLlUserLabels = (FrameLayout) findViewById(R.id.ll_user_labels);
        mFlMedalMoney = (FrameLayout) findViewById(R.id.fl_medal_money);
        mFlMedalSignIn = (FrameLayout) findViewById(R.id.fl_medal_sign_in);
        mFlMedalComment = (FrameLayout) findViewById(R.id.fl_medal_comment);
        mFlMedalAnswer = (FrameLayout) findViewById(R.id.fl_medal_answer);
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image);
        mTvMainPageConditions1 = (TextView) findViewById(R.id.tv_main_page_conditions_1);
        mTvMainPageConditions2 = (TextView) findViewById(R.id.tv_main_page_conditions_2);
        mTvMainPageConditions3 = (TextView) findViewById(R.id.tv_main_page_conditions_3);
        mTvMainPageConditions4 = (TextView) findViewById(R.id.tv_main_page_conditions_4);
        mIvBadgeType1 = (ImageView) findViewById(R.id.iv_badge_type_1);
        mIvBadgeType2 = (ImageView) findViewById(R.id.iv_badge_type_2);
        mIvBadgeType3 = (ImageView) findViewById(R.id.iv_badge_type_3);
        mIvBadgeType4 = (ImageView) findViewById(R.id.iv_badge_type_4);
        mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        mIvShareSlogan = (ImageView) findViewById(R.id.iv_share_slogan);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);
        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);

        mLlBottomQrCode = (LinearLayout) findViewById(R.id.ll_bottom_qr_code);

        mIvClose.setOnClickListener(this);
        mTvShare.setOnClickListener(this);

        // Must follow all the findViewById calls above, because setLayoutView writes into those
        // fields.
        setLayoutView();
        GradientDrawable bgDrawable = new GradientDrawable();
        // The corner radius scales with density, so a density of 3.0 gives 24 * 2 * 3 = 144 px.
        bgDrawable.setCornerRadius(24 * 2 * density);
        bgDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvShare.setBackground(bgDrawable);
    }

    private void setLayoutView() {
        // Everything in this method depends on the bean; with no bean the card keeps its layout
        // defaults.
        if (userMineInfoBean != null) {
            mTvUserNickname.setText(userMineInfoBean.getUser_nickname());
            // The avatar loads asynchronously into a SimpleTarget rather than straight into the
            // view. It is applied only when a non-null bitmap arrives, so on a failed load the
            // view keeps whatever the layout set.
            Glide.with(this)
                    .load(userMineInfoBean.getUser_icon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) mProfileImage.setImageBitmap(bitmap);
                        }
                    });
            //VIP标识   0=非VIP
            if (userMineInfoBean.getUser_level() == 0) {
                // Any nonzero level shows the frame with text from getUserLevelTxt; only 0 hides
                // it.
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(userMineInfoBean.getUser_level()));
            }
            //充值金额达标
            mIvBadgeType1.setImageResource(getUserPayLevelRes(userMineInfoBean.getPay_level()));
            //签到达标
            mIvBadgeType2.setImageResource(getUserSignLevelRes(userMineInfoBean.getSign_level()));
            //评论达标
            mIvBadgeType3.setImageResource(getUserCommentLevelRes(userMineInfoBean.getComment_level()));
            //答题达标
            mIvBadgeType4.setImageResource(getUserAnswerLevelRes(userMineInfoBean.getAnswer_level()));

            // Clearing first means a second call rebuilds the chips instead of appending
            // duplicates.
            mFlexboxLayout.removeAllViews();
            // A null label list leaves the flexbox empty; an empty list has the same effect.
            if (userMineInfoBean.getLabels() != null) {
                for (String str : userMineInfoBean.getLabels()) {
                    // Each label becomes a chip built in code. Its text is 12
                    // (TextView.setTextSize defaults to sp), its height is 25 * density, and its
                    // padding is 8 * density on each side. Margins are 3 * density horizontally
                    // and 5 * density vertically. With density 2.0 that gives a 50 px tall chip,
                    // 16 px side padding, and 6 px / 10 px margins.
                    TextView textView = new TextView(_mActivity);
                    textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(8 * 2 * density);
                    // The background is white with an alpha byte of 0x75, so the card behind shows
                    // through the chip.
                    gradientDrawable.setColor(Color.parseColor("#75FFFFFF"));
                    textView.setBackground(gradientDrawable);
                    textView.setText(str);
                    textView.setPadding((int) (density * 8), 0, (int) (8 * density), 0);
                    int marginStart = (int) (3 * density);
                    int marginEnd = (int) (3 * density);
                    int marginTop = (int) (5 * density);
                    int marginBottom = (int) (5 * density);
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (25 * density));
                    layoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom);
                    mFlexboxLayout.addView(textView, layoutParams);
                }
            }

        }
    }


    @Override
    public void onClick(View view) {
        // Only the share and close views are registered to this listener in initViews, so these
        // two cases are the only ones that occur.
        switch (view.getId()) {
            case R.id.tv_share:
                showMinePageShareDialog();
                //分享弹窗
                break;
            case R.id.iv_close:
                pop();
                break;
        }
    }

    private void setViewData(UserShareInfoBean data) {
        // A null payload leaves the four condition texts and the QR image untouched.
        if (data != null) {
            mTvMainPageConditions1.setText(data.getReg_info());
            mTvMainPageConditions2.setText(data.getUser_level_info());
            mTvMainPageConditions3.setText(data.getMedal_info());
            mTvMainPageConditions4.setText(data.getCount_info());

            // The QR bitmap is sized from the image view's measured width and height at the moment
            // the response is handled, not from fixed values.
            Bitmap bitmap = QrCodeUtils.createQrCode(
                    _mActivity,
                    data.getUrl(),
                    mIvQrCode.getMeasuredWidth(),
                    mIvQrCode.getMeasuredHeight());
            mIvQrCode.setImageBitmap(bitmap);
        }
    }

    private void initData() {
        // Passes this fragment to the API call and parses the raw response string itself in the
        // callback.
        AccountApi.getInstance().communityUserJourney(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // An anonymous TypeToken subclass keeps the full generic type
                // BaseBean<UserShareInfoBean>, which a plain class literal would lose to erasure.
                Type type = new TypeToken<BaseBean<UserShareInfoBean>>() {
                }.getType();
                BaseBean<UserShareInfoBean> bean = new Gson().fromJson(data, type);

                // A null parse result is ignored silently, with no toast.
                if (bean != null) {
                    // When the state is not OK, the server's message is shown and the views keep
                    // their defaults.
                    if (bean.isStateOK()) {
                        setViewData(bean.getData());
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }
        });
    }

    private void showMinePageShareDialog() {
        if (minePageShareDialog == null) {
            // The dialog spans the full width, wraps its content height and is anchored to the
            // bottom gravity.
            minePageShareDialog = new CenterDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_share_mine_page, null),
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            mBtnShareCircle = (TextView) minePageShareDialog.findViewById(R.id.btn_share_circle);
            mBtnShareWechat = (TextView) minePageShareDialog.findViewById(R.id.btn_share_wechat);
            mBtnShareQq = (TextView) minePageShareDialog.findViewById(R.id.btn_share_qq);
            mBtnShareQzone = (TextView) minePageShareDialog.findViewById(R.id.btn_share_qzone);
            mBtnShareCopy = (TextView) minePageShareDialog.findViewById(R.id.btn_share_copy);
            mBtnShareCircle.setOnClickListener(shareItemListener);
            mBtnShareWechat.setOnClickListener(shareItemListener);
            mBtnShareQq.setOnClickListener(shareItemListener);
            mBtnShareQzone.setOnClickListener(shareItemListener);
            mBtnShareCopy.setOnClickListener(shareItemListener);
            // Registered only once, when the dialog is built. It fires on every dismissal,
            // including the one made by shareItemListener.
            minePageShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLlBottomQrCode.setVisibility(View.GONE);
                }
            });
        }
        // Set on every show, not only on the first build, because each dismissal hides the footer
        // again.
        mLlBottomQrCode.setVisibility(View.VISIBLE);
        minePageShareDialog.show();
    }


    /**
     * The four share targets first capture mScrollView into a file path through
     * getShootBitmapPath. The copy button instead saves a bitmap of the same view through
     * saveMineSharePage. Every branch runs while the dialog is still showing, so the QR footer is
     * part of the capture.
     */
    View.OnClickListener shareItemListener = view -> {
        switch (view.getId()) {
            case R.id.btn_share_circle:
                String urlImage2 = getShootBitmapPath(mScrollView);
                sharePicToWechatCircle(urlImage2);
                break;
            case R.id.btn_share_wechat:
                String urlImage = getShootBitmapPath(mScrollView);
                sharePicToWechat(urlImage);
                break;
            case R.id.btn_share_qq:
                String urlImage3 = getShootBitmapPath(mScrollView);
                sharePicToQQ(urlImage3);
                break;
            case R.id.btn_share_qzone:
                String urlImage4 = getShootBitmapPath(mScrollView);
                sharePicToQzone(urlImage4);
                break;
            case R.id.btn_share_copy:
                saveMineSharePage();
                break;
        }
        // The dismissal comes after the capture on purpose. Dismissing first would run the
        // listener that hides the QR footer before the screenshot is taken.
        if (minePageShareDialog != null && minePageShareDialog.isShowing()) {
            minePageShareDialog.dismiss();
        }
    };


    /**
     * Puts the local file path under "imageLocalUrl" and calls shareToQQ on the shared static
     * Tencent instance. onShareSuccess runs only from onComplete; errors and cancels just log and
     * toast.
     */
    private void sharePicToQQ(String urlImage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 5);

            bundle.putString("imageLocalUrl", urlImage);

            SampleApplicationLike.mTencent.shareToQQ(_mActivity, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Logger.log("shareToQQ------分享成功");
                    ToastHelper.toUserMessage("分享成功");

                    onShareSuccess();

                }

                @Override
                public void onError(UiError uiError) {
                    Logger.log("shareToQQ------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + uiError.errorCode
                            + "\nerrorMessage=" + uiError.errorMessage
                            + "\nerrorDetail=" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQQ------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sharePicToQQ, the image path goes in as a single-element list under "imageUrl", and a
     * fixed summary text is added before calling publishToQzone.
     */
    private void sharePicToQzone(String urlImage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 3);

            bundle.putString("summary", "说点什么把");

            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(urlImage);
            bundle.putStringArrayList("imageUrl", urlList);

            SampleApplicationLike.mTencent.publishToQzone(_mActivity, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Logger.log("shareToQzone------分享成功");
                    ToastHelper.toUserMessage("分享成功");

                    onShareSuccess();

                }

                @Override
                public void onError(UiError uiError) {
                    Logger.log("shareToQzone------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + uiError.errorCode
                            + "\nerrorMessage=" + uiError.errorMessage
                            + "\nerrorDetail=" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQzone------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the captured file back into a Bitmap; BitmapFactory.decodeFile returns null when the
     * file cannot be decoded. The two WeChat methods differ only in the int passed to
     * sharePicOnly, here 2.
     */
    private void sharePicToWechatCircle(String pathImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
        sharePicOnly(_mActivity, 2, bitmap);
    }

    /**
     * Same steps as sharePicToWechatCircle, but passes 1 as the scene argument.
     */
    private void sharePicToWechat(String pathImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
        sharePicOnly(_mActivity, 1, bitmap);
    }


    /**
     * Forwards every activity result to Tencent.onActivityResultData together with iUiListener,
     * which lets the SDK deliver results from the QQ and Qzone screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    /**
     * WeChat share results reach this fragment as ResponseWrapper events rather than as callbacks.
     * A null event or a null response is ignored.
     */
    @Override
    public void onEvent(ResponseWrapper event) {
        super.onEvent(event);
        if (event == null) return;
        BaseResp resp = event.getResponse();
        if (resp == null) return;

        int errorCode = resp.errCode;
        Logger.log("errorCode = " + errorCode);
        // Only sent-failed, user-cancel and OK produce a toast. Any other error code is only
        // logged, and only ERR_OK calls onShareSuccess.
        switch (errorCode) {
            case BaseResp.ErrCode.ERR_SENT_FAILED://-3
                Logger.log("分享到微信------分享失败");
                ToastHelper.toUserMessage("分享失败");
                Logger.log("errorCode=" + errorCode
                        + "\nerrorStr=" + resp.errStr);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                Logger.log("分享到微信------分享取消");
                ToastHelper.toUserMessage("分享取消");

                break;

            case BaseResp.ErrCode.ERR_OK:
                Logger.log("分享到微信------分享成功");
                ToastHelper.toUserMessage("分享成功");

                onShareSuccess();
                break;
        }
    }

    /**
     * 保存我的分享页面截图
     *
     * @return 是否保存成功
     */
    private boolean saveMineSharePage() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) return false;

        Bitmap bitmap = getViewGroupBitmap(mScrollView);
        if (bitmap == null) return false;
        String sname = MD5Utils.md5(userInfo.getUid() + "_" + "mine_page_share");

        String fileName = sname + ".png";

        String savePath = CacheManager.getInstance().getImageDir().getPath();
        String path = FileUtil.saveBitmap(bitmap, savePath, fileName);

        // An empty path from saveBitmap counts as failure. On success the gallery is notified so
        // the image shows up there.
        if (!TextUtils.isEmpty(path)) {
            FileUtil.notifyGallery(_mActivity, path, fileName);
            //保存成功
            ToastHelper.toUserMessage("保存成功");
            // Both result branches release the scroll view's drawing cache before returning.
            mScrollView.destroyDrawingCache();
            return true;
        } else {
            //保存失败
            ToastHelper.toUserMessage("保存失败");
            mScrollView.destroyDrawingCache();
            return false;
        }
    }

}
