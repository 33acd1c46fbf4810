/*
 * Builds a sale listing for one sub-account and sends it with tradeGoodsSave. bindView reads gid.
 * With a gid the screen is in edit mode: it loads the listing through getGoodInfo and keeps the
 * game and sub-account fixed. Without one, checkCanSell runs and the user picks a game
 * (getUserGames) and then one of its sub-accounts (getUserXhList). The chosen gameid and xhAccount
 * are fragment state shared by the pickers and submit, so a sub-account can only be picked after a
 * game. Every price edit refreshes the expected-payout line through showGetPrice, and submit
 * validates the form, builds a key-sorted parameter map and pops with RESULT_OK once the server
 * accepts it.
 */
package com.quavizo.btgame.ui.fragment.transaction.sell;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.transfer.XhAccount;
import com.quavizo.btgame.ui.fragment.transaction.TransactionGoodDetailFragment;
import com.quavizo.btgame.ui.fragment.transaction.TransactionNoticeFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我要卖号: puts a sub-account (小号) of one of the user's games up for sale (trade_goods_add), or,
 * opened with a gid from my trades, edits that listing (trade_goods_edit). A new listing first passes
 * trade_add_check; the game comes from trade_user_game and the sub-account from trade_user_xhlist.
 * A saved listing reports RESULT_OK.
 */
public class TransactionSellFragment extends BaseFragment {

    /**
     * Listing id from the arguments; a non-empty value means edit mode (isEdit), and in that mode
     * it is the only identifier sent to the server.
     */
    private String gid;

    /**
     * Game of the listing, set by the game picker or, in edit mode, by getGoodInfo; the
     * sub-account picker refuses to open while it is empty.
     */
    private String gameid;
    /**
     * Picked sub-account: null until chosen and reset when another game is picked. It stays null
     * in edit mode, where submit does not read it.
     */
    private XhAccount xhAccount;

    private TextView mTvChooseGame;
    private TextView mTvChooseXh;
    private EditText mEtServerInfo;
    private EditText mEtGoodsTitle;
    private EditText mEtGoodsPrice;
    private TextView mTvGetPrice;
    private EditText mEtGoodsDescription;
    private Button mBtnSubmit;

    /**
     * A null or empty gid opens a new listing; any other value edits that listing.
     */
    public static TransactionSellFragment newInstance(String gid) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isEdit() {
        return !TextUtils.isEmpty(gid);
    }

    @Override
    protected String getBaseFragmentTag() {
        return "我要卖号";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_sell;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // gid must be read before the title and initViews, because both branch on isEdit.
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle(isEdit() ? "修改商品" : "我要卖号");
        initViews();
        // Edit mode loads the existing listing instead of running the sell check, which only a new
        // listing goes through.
        if (isEdit()) {
            getGoodInfo();
        } else {
            checkCanSell();
        }
    }

    private void initViews() {
        mTvChooseGame = (TextView) findViewById(R.id.tv_choose_game);
        mTvChooseXh = (TextView) findViewById(R.id.tv_choose_xh);
        mEtServerInfo = (EditText) findViewById(R.id.et_server_info);
        mEtGoodsTitle = (EditText) findViewById(R.id.et_goods_title);
        mEtGoodsPrice = (EditText) findViewById(R.id.et_goods_price);
        mTvGetPrice = (TextView) findViewById(R.id.tv_get_price);
        mEtGoodsDescription = (EditText) findViewById(R.id.et_goods_description);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.tv_transaction_notice).setOnClickListener(v -> start(new TransactionNoticeFragment()));

        // The game and the sub-account of a listing are fixed once it exists.
        if (!isEdit()) {
            mTvChooseGame.setOnClickListener(v -> getUserGames());
            mTvChooseXh.setOnClickListener(v -> {
                if (TextUtils.isEmpty(gameid)) {
                    ToastHelper.toUserMessage("请先选择游戏");
                    return;
                }
                getUserXhList(gameid);
            });
        }

        // Recomputes the expected payout after every change to the price, including the setText
        // done by getGoodInfo.
        mEtGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showGetPrice();
            }
        });
        // Fills the payout line once for the empty field, so it reads 0 before any typing.
        showGetPrice();

        mBtnSubmit.setOnClickListener(v -> submit());
    }

    /**
     * The seller receives the price minus a 5% fee of at least 5, as the price change in my trades
     * shows it.
     */
    private void showGetPrice() {
        // Only whole numbers count: an input like "12.5", or a value past the int range, throws
        // and shows 0, like an empty field. Example: 100 gives a fee of 5 and a payout of 95; 200
        // gives a fee of 10 and 190; 6 gives a fee of 5 and 1; 3 gives 3 - 5, clamped to 0.
        String priceStr = mEtGoodsPrice.getText().toString().trim();
        float price = 0;
        try {
            if (!TextUtils.isEmpty(priceStr)) {
                float amount = Integer.parseInt(priceStr);
                float fee = Math.max(amount * 0.05F, 5);
                price = Math.max(amount - fee, 0);
            }
        } catch (NumberFormatException e) {
            price = 0;
        }
        mTvGetPrice.setText("预计到账：" + DateUtils.formatDecimal(price, 2, 1) + "元");
    }

    /**
     * Asks the server whether the user may list now. A refusal shows the server's message and
     * closes the screen, while a reply that does not parse leaves the screen open.
     */
    private void checkCanSell() {
        AccountApi.getInstance().tradeAddCheck(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // Only the state and the message are read, so the untyped BaseBean is enough.
                BaseBean baseBean = new Gson().fromJson(data, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean != null && !baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    pop();
                }
            }
        });
    }

    /**
     * Loads the listing with tradeGoodsInfo and fills every field; setting the price also
     * refreshes the payout line through the watcher. Only gameid is restored, so xhAccount stays
     * null and submit identifies the listing by gid.
     */
    private void getGoodInfo() {
        AccountApi.getInstance().tradeGoodsInfo(this, gid, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TransactionGoodDetailFragment.GoodDetailBean>>() {
                }.getType();
                BaseBean<TransactionGoodDetailFragment.GoodDetailBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    TransactionGoodDetailFragment.GoodDetailBean bean = baseBean.getData();
                    gameid = bean.getGameid();
                    mTvChooseGame.setText(bean.getGamename());
                    mTvChooseXh.setText(bean.getXh_showname());
                    mEtServerInfo.setText(bean.getServer_info());
                    mEtGoodsTitle.setText(bean.getGoods_title());
                    mEtGoodsPrice.setText(bean.getGoods_price());
                    mEtGoodsDescription.setText(bean.getGoods_description());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Lists the user's games in a dialog. An error or an empty list shows a message and opens no
     * dialog.
     */
    private void getUserGames() {
        AccountApi.getInstance().tradeUserGame(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    return;
                }
                List<GameInfoBean> games = baseBean.getData();
                if (games == null || games.isEmpty()) {
                    ToastHelper.toUserMessage("暂无可出售的游戏");
                    return;
                }
                // Dialog rows follow the list order, so the clicked index maps straight back into
                // games.
                String[] names = new String[games.size()];
                for (int i = 0; i < games.size(); i++) {
                    names[i] = games.get(i).getGamename();
                }
                new AlertDialog.Builder(_mActivity)
                        .setTitle("选择游戏")
                        .setItems(names, (dialog, which) -> {
                            // Picking the same game again keeps the sub-account already chosen.
                            GameInfoBean game = games.get(which);
                            // A new game clears the sub-account chosen for the old one.
                            if (!TextUtils.equals(gameid, game.getGameid())) {
                                xhAccount = null;
                                mTvChooseXh.setText("");
                            }
                            gameid = game.getGameid();
                            mTvChooseGame.setText(game.getGamename());
                        })
                        .show();
            }
        });
    }

    /**
     * Lists the sub-accounts the user has in gameId, and stores the picked one in xhAccount
     * together with its shown name.
     */
    private void getUserXhList(String gameId) {
        AccountApi.getInstance().tradeUserXhList(this, gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<XhAccount>>>() {
                }.getType();
                BaseBean<List<XhAccount>> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    return;
                }
                List<XhAccount> accounts = baseBean.getData();
                if (accounts == null || accounts.isEmpty()) {
                    ToastHelper.toUserMessage("该游戏暂无可出售的小号");
                    return;
                }
                String[] names = new String[accounts.size()];
                for (int i = 0; i < accounts.size(); i++) {
                    names[i] = accounts.get(i).getXh_showname();
                }
                new AlertDialog.Builder(_mActivity)
                        .setTitle("选择小号")
                        .setItems(names, (dialog, which) -> {
                            xhAccount = accounts.get(which);
                            mTvChooseXh.setText(xhAccount.getXh_showname());
                        })
                        .show();
            }
        });
    }

    /**
     * Checks the form in screen order and stops at the first problem with one message: game and
     * sub-account (new listings only), then server, title and price.
     */
    private void submit() {
        String serverInfo = mEtServerInfo.getText().toString().trim();
        String title = mEtGoodsTitle.getText().toString().trim();
        String priceStr = mEtGoodsPrice.getText().toString().trim();
        String description = mEtGoodsDescription.getText().toString().trim();

        if (!isEdit()) {
            if (TextUtils.isEmpty(gameid)) {
                ToastHelper.toUserMessage("请选择游戏");
                return;
            }
            if (xhAccount == null) {
                ToastHelper.toUserMessage("请选择小号");
                return;
            }
        }
        if (TextUtils.isEmpty(serverInfo)) {
            ToastHelper.toUserMessage("请填写区服");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastHelper.toUserMessage("请填写商品标题");
            return;
        }
        // An empty, decimal or out-of-range price fails to parse and is reported as missing.
        int price;
        try {
            price = Integer.parseInt(priceStr);
        } catch (NumberFormatException e) {
            ToastHelper.toUserMessage("请填写出售价");
            return;
        }
        // Prices below 6 are refused; at 6 the payout shown is 1, after the minimum fee of 5.
        if (price < 6) {
            ToastHelper.toUserMessage("出售价不低于6元");
            return;
        }

        // TreeMap keeps the parameters sorted by key. An edit sends gid in place of the game and
        // sub-account, which cannot change.
        Map<String, String> map = new TreeMap<>();
        if (isEdit()) {
            map.put("gid", gid);
        } else {
            map.put("gameid", gameid);
            map.put("xh_uid", xhAccount.getUid());
            map.put("xh_username", xhAccount.getUsername());
        }
        map.put("server_info", serverInfo);
        map.put("goods_title", title);
        map.put("goods_price", String.valueOf(price));
        // The description is sent even when empty, since no check covers it.
        map.put("goods_description", description);

        AccountApi.getInstance().tradeGoodsSave(this, map, new DataCallback() {
            @Override
            public void onData(String data) {
                BaseBean baseBean = new Gson().fromJson(data, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("提交成功，请等待审核");
                    // With no fragment below this one, the result goes to the activity; otherwise
                    // the previous fragment receives it. In both cases the screen then closes.
                    if (getPreFragment() == null) {
                        _mActivity.setResult(RESULT_OK);
                    } else {
                        setFragmentResult(RESULT_OK, null);
                    }
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }
}
