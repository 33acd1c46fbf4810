/*
 * Shows the detail of one listed account and leads to its purchase. newInstance packs gid, gameid
 * and the list's cover into arguments; bindView reads them, shows the cover and requests the
 * detail by gid. setViewValue keeps the parsed bean in goodDetail and lets it replace gameid and
 * the cover when it has them. It then fills the texts and screenshots and finally sets the buy
 * button. goodDetail stays null until that reply arrives, so before then the game-name link and
 * buying do nothing.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.ui.fragment.transaction.buy.TransactionBuyFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情: one account on sale (trade_goods_info). A buyer goes on to TransactionBuyFragment; after a
 * purchase the caller (my trades, a game's trades tab or the trading home) gets RESULT_OK.
 */
public class TransactionGoodDetailFragment extends BaseFragment {

    /**
     * The listing as trade_goods_info answers it: the list fields plus what only the detail shows.
     */
    public static class GoodDetailBean extends TradeGoodInfoBean {
        /**
         * Filled by Gson from the JSON keys of the same names; each stays null when the reply
         * leaves it out.
         */
        private String server_info;
        private String goods_description;
        private String xh_showname;
        private String xh_pay_total;
        /**
         * Screenshot URLs in display order; null or empty gives no screenshot views.
         */
        private List<String> pic_list;

        public String getServer_info() {
            return server_info;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public String getXh_pay_total() {
            return xh_pay_total;
        }

        public List<String> getPic_list() {
            return pic_list;
        }
    }

    /**
     * Request code for TransactionBuyFragment; onFragmentResult only reacts to results carrying
     * this code.
     */
    private final int action_buy_good = 2320;

    /**
     * Read from the arguments; gameid and goods_pic are later replaced by non-empty values from
     * the detail, while gid stays as passed.
     */
    private String gid;
    private String gameid;
    private String goods_pic;

    /**
     * Null until a successful detail reply; buyGood and the game-name click check it first.
     */
    private GoodDetailBean goodDetail;

    private ImageView mIvGoodsPic;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsPrice;
    private TextView mTvGameName;
    private TextView mTvServerInfo;
    private TextView mTvXhInfo;
    private TextView mTvGoodsDescription;
    private LinearLayout mLlGoodsPics;
    private Button mBtnBuy;

    public static TransactionGoodDetailFragment newInstance(String gid, String gameid, String goods_pic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("gameid", gameid);
        bundle.putString("goods_pic", goods_pic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "商品详情";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_good_detail;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments all three stay null, and getGoodInfo then sends nothing.
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            gameid = getArguments().getString("gameid");
            goods_pic = getArguments().getString("goods_pic");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("商品详情");
        initViews();
        // The cover from the list shows at once; the rest waits for the detail.
        GlideHelper.getInstance().loadBitmapWithPlaceholder(goods_pic, mIvGoodsPic, R.mipmap.ic_placeholder_horizontal_1_2);
        getGoodInfo();
    }

    private void initViews() {
        mIvGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvServerInfo = (TextView) findViewById(R.id.tv_server_info);
        mTvXhInfo = (TextView) findViewById(R.id.tv_xh_info);
        mTvGoodsDescription = (TextView) findViewById(R.id.tv_goods_description);
        mLlGoodsPics = (LinearLayout) findViewById(R.id.ll_goods_pics);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);

        findViewById(R.id.tv_transaction_notice).setOnClickListener(v -> start(new TransactionNoticeFragment()));
        mTvGameName.setOnClickListener(v -> {
            if (goodDetail != null) {
                goGameDetail(gameid, goodDetail.getGame_type());
            }
        });
        mBtnBuy.setOnClickListener(v -> buyGood());
        // Hidden until setBuyButton has a detail to judge by, so nothing can be bought from a
        // half-loaded page.
        mBtnBuy.setVisibility(View.GONE);
    }

    private void getGoodInfo() {
        // An empty gid sends no request, leaving only the cover passed from the list.
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        AccountApi.getInstance().tradeGoodsInfo(this, gid, null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GoodDetailBean>>() {
                }.getType();
                BaseBean<GoodDetailBean> baseBean = new Gson().fromJson(data, type);
                // A null parse, such as Gson returns for an empty reply, ends without a message.
                if (baseBean == null) {
                    return;
                }
                // An OK state without data is handled like a failure and shows the server message.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    setViewValue(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void setViewValue(GoodDetailBean bean) {
        goodDetail = bean;
        // Blank values from the detail keep what the caller passed, so the game link and a later
        // purchase still have a game id and cover.
        if (!TextUtils.isEmpty(bean.getGameid())) {
            gameid = bean.getGameid();
        }
        if (!TextUtils.isEmpty(bean.getGoods_pic())) {
            goods_pic = bean.getGoods_pic();
            GlideHelper.getInstance().loadBitmapWithPlaceholder(goods_pic, mIvGoodsPic, R.mipmap.ic_placeholder_horizontal_1_2);
        }
        mTvGoodsTitle.setText(bean.getGoods_title());
        mTvGoodsPrice.setText("￥" + bean.getGoods_price());
        mTvGameName.setText(bean.getGamename());
        // A null server_info leaves just the label instead of printing "null".
        mTvServerInfo.setText("区服：" + (bean.getServer_info() == null ? "" : bean.getServer_info()));
        // Built from the optional parts, e.g. showname abc with pay_total 100 gives
        // 小号：abc（累计充值100元）, and no pay_total gives 小号：abc.
        StringBuilder xhInfo = new StringBuilder("小号：");
        if (bean.getXh_showname() != null) {
            xhInfo.append(bean.getXh_showname());
        }
        if (!TextUtils.isEmpty(bean.getXh_pay_total())) {
            xhInfo.append("（累计充值").append(bean.getXh_pay_total()).append("元）");
        }
        mTvXhInfo.setText(xhInfo);
        mTvGoodsDescription.setText(bean.getGoods_description());

        setPics(bean.getPic_list());
        setBuyButton(bean);
    }

    private void setPics(List<String> picList) {
        // Cleared on every load, so the reload after a purchase does not duplicate the
        // screenshots.
        mLlGoodsPics.removeAllViews();
        if (picList == null || picList.isEmpty()) {
            return;
        }
        // One shared list of Image entries for the previewer, built before the views so every
        // click listener can open it at its own index.
        ArrayList<Image> images = new ArrayList<>();
        for (String path : picList) {
            Image image = new Image();
            image.setType(1);
            image.setPath(path);
            images.add(image);
        }
        for (int i = 0; i < picList.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(_mActivity);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // An 8 dp top margin converted with the inherited density, e.g. 16 px at density 2.0.
            params.setMargins(0, (int) (8 * density), 0, 0);
            mLlGoodsPics.addView(imageView, params);
            GlideHelper.getInstance().loadBitmapWithPlaceholder(picList.get(i), imageView, R.mipmap.ic_placeholder_horizontal_1_2);
            // position is a final copy of i, so each listener keeps its own index, e.g. the third
            // screenshot opens the previewer at index 2.
            imageView.setOnClickListener(v -> PreviewActivity.openActivity(_mActivity, images, true, position, true));
        }
    }

    /**
     * Only goods on sale (status 3) can be bought, and not by their seller nor while the game is
     * closed to trading.
     */
    private void setBuyButton(GoodDetailBean bean) {
        // The checks run in a fixed order: closed game, then own listing, then status, so a
        // seller's own listing with status 3 still reads as theirs and stays disabled.
        mBtnBuy.setVisibility(View.VISIBLE);
        if (bean.getGame_is_close() == 1) {
            mBtnBuy.setText("该游戏暂不支持账号交易");
            mBtnBuy.setEnabled(false);
        } else if (bean.getIs_seller() == 1) {
            mBtnBuy.setText("这是您出售的商品");
            mBtnBuy.setEnabled(false);
        } else if (bean.getGoods_status() == 3) {
            mBtnBuy.setText("立即购买");
            mBtnBuy.setEnabled(true);
        } else if (bean.getGoods_status() == 4) {
            mBtnBuy.setText("交易中");
            mBtnBuy.setEnabled(false);
        } else if (bean.getGoods_status() == 10 || bean.getGoods_status() == 5) {
            mBtnBuy.setText("已出售");
            mBtnBuy.setEnabled(false);
        } else {
            mBtnBuy.setText("暂不可购买");
            mBtnBuy.setEnabled(false);
        }
    }

    private void buyGood() {
        // Before the detail arrives, or without a login, the tap does nothing.
        if (goodDetail == null || !checkLogin()) {
            return;
        }
        // Type 0 marks a purchase from a listing; title, game name, price and game type come from
        // the detail, while gid, cover and gameid come from this screen's fields.
        startForResult(TransactionBuyFragment.newInstance(gid, goods_pic, goodDetail.getGoods_title(), goodDetail.getGamename(),
                goodDetail.getGoods_price(), gameid, goodDetail.getGame_type(), 0), action_buy_good);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == action_buy_good && resultCode == RESULT_OK) {
            // Tell whoever opened this screen that the goods changed hands, then show the new state.
            if (getPreFragment() == null) {
                _mActivity.setResult(RESULT_OK);
            } else {
                setFragmentResult(RESULT_OK, null);
            }
            getGoodInfo();
        }
    }
}
