/*
 * Shows the detail screen for one question: a header with the game, the asker and the question
 * text, a paged list of answers below it, and a bottom bar whose look depends on the server's
 * can-answer code. bindView reads the question id, builds the views and the list, then asks for
 * page 1 through initData. The reply goes to setViewData, which fills the header, stores
 * isCanAnswer, redraws the bar and replaces the list. Load-more appends later pages through
 * getMoreAnswerList, with page == -1 meaning no more. Answers are typed in a bottom dialog that is
 * built once; a successful post reloads page 1.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.quavizo.btgame.model.bean.innerbean.question.QuestionDetailBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 回答详情
 */
public class QuestionAnswerInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh list that also holds mHeaderView as its header; its refresh and load-more
     * callbacks drive page.
     */
    private XRecyclerView mXrecyclerViewAnswer;
    private FrameLayout mFlAnswerAction;
    private ImageView mIvAnswerIcon;
    private TextView mTvAnswerHint;
    private LinearLayout mLlAnswerAction;
    private ImageView mIvQuestion;
    /**
     * Inflated apart from the fragment layout and added as the list header, so its child views are
     * found through mHeaderView rather than findViewById.
     */
    private View mHeaderView;
    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private TextView mTvTotalQuestions;
    private FrameLayout mFlBtnGameDetail;
    private TextView mTvTime;
    private TextView mTvCountAnswerTotal;

    private CircleImageView mProfileImage;
    private TextView mTvUserNickname;
    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;
    private ImageView mIvBadge1;
    private ImageView mIvBadge2;
    private ImageView mIvBadge3;
    private ImageView mIvBadge4;
    private TextView mTvGameQuestionTitle;

    /**
     * Views from 85 to 88 live inside the answer dialog and stay null until showAskQuestionDialog
     * first builds it; onClick reads mEtAnswerCommit only for the dialog's confirm button, so it
     * is set by then.
     */
    private TextView mTvTitle;
    private TextView mTvBtnConfirm;
    private EditText mEtAnswerCommit;
    private TextView mTvDialogQuestion;

    /**
     * Created in initList and reused for the whole life of the screen; setViewData clears and
     * refills it, and getMoreAnswerList appends to it.
     */
    QuestionAnswerInfoFragment.InnerAnswerAdapter mInnerAnswerAdapter;

    //问题id
    private String qid;
    //问题内容
    private String questionContent;

    private String userNickname;

    //当前页
    private int page = 1;
    //请求数
    private int pageCount = 12;

    //是否可回答
    private int isCanAnswer = 0;

    /**
     * Stores the question id under "qid", the key that bindView reads back before the first
     * request.
     */
    public static QuestionAnswerInfoFragment newInstance(String qid) {
        QuestionAnswerInfoFragment fragment = new QuestionAnswerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_question_answer_info;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * Order matters: qid must be read before initData sends it, and initViews runs before initList
     * because initHeaderView creates mHeaderView, which initList adds to the list.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            qid = getArguments().getString("qid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("问答详情");

        initViews();
        initList();

        initData();

        // If this runs before the detail reply has set isCanAnswer, the value is still 0, so it
        // only disables the bottom action and leaves its text and visibility as they are.
        // setViewData calls it again with the server's code.
        setBottomAnswerView();
    }

    private void initViews() {
        mXrecyclerViewAnswer = (XRecyclerView) findViewById(R.id.xrecyclerView_answer);
        mFlAnswerAction = (FrameLayout) findViewById(R.id.fl_answer_action);
        mTvAnswerHint = (TextView) findViewById(R.id.tv_answer_hint);
        mIvAnswerIcon = (ImageView) findViewById(R.id.iv_answer_icon);
        mLlAnswerAction = (LinearLayout) findViewById(R.id.ll_answer_action);
        mIvQuestion = (ImageView) findViewById(R.id.iv_question);

        mFlAnswerAction.setOnClickListener(this);
        mIvQuestion.setOnClickListener(this);

        initHeaderView();

        // Rounded pill background for the input-like bar; the 24 radius is multiplied by the
        // density field to scale it to the screen.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(24 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_e7e7e7));
        mLlAnswerAction.setBackground(gd);
    }

    /**
     * Inflated with a null parent, so the header's root layout params from XML are not applied.
     */
    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_answer_info_header, null);
        mIvGameIcon = (ImageView) mHeaderView.findViewById(R.id.iv_game_icon);
        mTvGameName = (TextView) mHeaderView.findViewById(R.id.tv_game_name);
        mTvTotalQuestions = (TextView) mHeaderView.findViewById(R.id.tv_total_questions);
        mFlBtnGameDetail = (FrameLayout) mHeaderView.findViewById(R.id.fl_btn_game_detail);

        mProfileImage = (CircleImageView) mHeaderView.findViewById(R.id.profile_image);
        mTvUserNickname = (TextView) mHeaderView.findViewById(R.id.tv_user_nickname);
        mFlUserLevel = (FrameLayout) mHeaderView.findViewById(R.id.fl_user_level);
        mTvUserLevel = (TextView) mHeaderView.findViewById(R.id.tv_user_level);
        mIvBadge1 = (ImageView) mHeaderView.findViewById(R.id.iv_badge_1);
        mIvBadge2 = (ImageView) mHeaderView.findViewById(R.id.iv_badge_2);
        mIvBadge3 = (ImageView) mHeaderView.findViewById(R.id.iv_badge_3);
        mIvBadge4 = (ImageView) mHeaderView.findViewById(R.id.iv_badge_4);
        mTvGameQuestionTitle = (TextView) mHeaderView.findViewById(R.id.tv_game_question_title);
        mTvTime = (TextView) mHeaderView.findViewById(R.id.tv_time);
        mTvCountAnswerTotal = (TextView) mHeaderView.findViewById(R.id.tv_count_answer_total);

        GradientDrawable gd = new GradientDrawable();
        // Marks the game-detail button as an oval with a translucent colour; the radius is
        // overridden by the OVAL shape.
        gd.setCornerRadius(250 * density);
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_2eff8419));
        mFlBtnGameDetail.setBackground(gd);
    }

    /**
     * The adapter starts with an empty list. The header is added after setAdapter, so the list
     * shows the header above an empty body until the first reply arrives.
     */
    private void initList() {
        final LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewAnswer.setLayoutManager(manager);

        List<ItemListBean> itemData = new ArrayList<>();
        mInnerAnswerAdapter = new InnerAnswerAdapter(_mActivity, itemData);
        mXrecyclerViewAnswer.setAdapter(mInnerAnswerAdapter);
        mXrecyclerViewAnswer.addHeaderView(mHeaderView);

        mXrecyclerViewAnswer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 and reloads the full detail, which also
                // clears the -1 no-more marker that getMoreAnswerList may have set.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 once the server has returned no data for a page. Load-more then does
                // nothing until a refresh or a posted answer resets page to 1.
                if (page < 0) {
                    return;
                }
                // page is raised before the request so getMoreAnswerList asks for the next page;
                // for example, after the first load page 1 becomes 2. The request's onAfter lowers
                // it again if that page fails to load.
                page++;
                getMoreAnswerList();
            }
        });
    }

    /**
     * Handles three views: the rule icon, the bottom bar and the dialog's confirm button. The
     * confirm button gets this listener only when the dialog is built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question:
                showAnswerRuleDialog();
                break;
            case R.id.fl_answer_action:
                // The dialog opens only when checkLogin returns true; otherwise nothing more
                // happens here.
                if (checkLogin()) {
                    showAskQuestionDialog();
                }
                break;
            case R.id.tv_btn_confirm:
                if (checkLogin()) {
                    // The text is trimmed before it is checked, so input made only of spaces
                    // counts as empty and is not sent.
                    String commit = mEtAnswerCommit.getText().toString().trim();
                    if (TextUtils.isEmpty(commit)) {
                        ToastHelper.toUserMessage("请输入内容");
                        return;
                    } else if (commit.length() > 100) {
                        ToastHelper.toUserMessage("亲，字数超过了~");
                        return;
                    }
                    uploadUserAnswer(commit);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 1：可回答
     * -1：不可回答
     * -2：已回答
     * -3：近期未玩过该游戏
     * -4：今日回答数已达上限
     * -5：已被采纳
     */
    private void setBottomAnswerView() {
        //可回答
        if (isCanAnswer == 1) {
            mFlAnswerAction.setVisibility(View.VISIBLE);
            mFlAnswerAction.setEnabled(true);
            mIvAnswerIcon.setImageResource(R.mipmap.ic_user_answer_write_gray);
            mTvAnswerHint.setText("这游戏我玩过，我来说说");
        } else {
            // Every code other than 1 disables the bar's click. The cases below only choose its
            // icon and text, and -1 hides the bar entirely.
            mFlAnswerAction.setEnabled(false);
            switch (isCanAnswer) {
                //回答过了
                case -2:
                    mFlAnswerAction.setVisibility(View.VISIBLE);
                    mIvAnswerIcon.setImageResource(R.mipmap.ic_user_answer_question);
                    mTvAnswerHint.setText("你已经回答过了，再去帮帮其他人吧！");
                    break;
                //超过当日可回答答题数
                case -4:
                    mFlAnswerAction.setVisibility(View.VISIBLE);
                    mIvAnswerIcon.setImageResource(R.mipmap.ic_user_answer_question);
                    mTvAnswerHint.setText("今日已回答的够多了，明日再来呢~");
                    break;
                //此问题已被采纳
                case -5:
                    mFlAnswerAction.setVisibility(View.VISIBLE);
                    mIvAnswerIcon.setImageResource(R.mipmap.ic_user_answer_question);
                    mTvAnswerHint.setText("该问题已经得到解决，请去帮帮其他人吧！");
                    break;
                //近期未玩过该游戏
                case -3:
                    mFlAnswerAction.setVisibility(View.VISIBLE);
                    mIvAnswerIcon.setImageResource(R.mipmap.ic_user_answer_question);
                    mTvAnswerHint.setText("近期玩过该游戏的玩家才可回复哦~");
                    break;
                case -1:
                    mTvAnswerHint.setText("");
                    mFlAnswerAction.setVisibility(View.GONE);
                    break;
                // 0 and any code not listed above leave the bar's visibility, icon and text as
                // they were; the bar is only disabled.
                default:
                    break;
            }
        }
    }

    /**
     * A null detail is ignored entirely, so the header, list and bottom bar keep whatever they
     * showed before.
     */
    private void setViewData(QuestionDetailBean dataBean) {
        if (dataBean == null) {
            return;
        }

        // isCanAnswer is stored before the bar is redrawn, because setBottomAnswerView reads only
        // the field.
        isCanAnswer = dataBean.getCan_answer();
        setBottomAnswerView();

        if (dataBean.getGameinfo() != null) {
            final QuestionDetailBean.GameinfoBean gameinfoBean = dataBean.getGameinfo();

            GlideHelper.getInstance().loadBitmapWithPlaceholder(gameinfoBean.getGameicon(), mIvGameIcon, R.mipmap.ic_placeholder);
            mTvGameName.setText(gameinfoBean.getGamename());
            // The question count is put into an HTML-formatted string resource, and Html.fromHtml
            // turns its markup into styled text.
            mTvTotalQuestions.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_game_question_info_count, String.valueOf(gameinfoBean.getQuestion_count()))));

            // The listeners are set again on every detail load. Each new lambda replaces the old
            // one, so clicks use the game info from the latest reply.
            mFlBtnGameDetail.setOnClickListener(v -> {
                goGameDetail(gameinfoBean.getGameid(), gameinfoBean.getGame_type());
            });

            // When this fragment has a parent and the previous fragment is already the game's
            // question list, it pops back to it instead of stacking a second copy. In every other
            // case it starts a new one.
            mTvTotalQuestions.setOnClickListener(v -> {
                if (getParentFragment() != null) {
                    if (getPreFragment() instanceof GameQuestionAnswerFragment) {
                        pop();
                        return;
                    }
                }
                start(GameQuestionAnswerFragment.newInstance(gameinfoBean.getGameid()));
            });
        }

        if (dataBean.getUserinfo() != null) {
            final QuestionDetailBean.UserinfoBean useinfoBean = dataBean.getUserinfo();
            userNickname = useinfoBean.getUser_nickname();
            GlideHelper.getInstance().loadBitmapWithPlaceholder(useinfoBean.getUser_icon(), mProfileImage, R.mipmap.ic_placeholder);
            mTvUserNickname.setText(useinfoBean.getUser_nickname());
            // Level 0 hides the level frame; any other value shows it with the text from
            // getUserLevelTxt.
            if (useinfoBean.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(useinfoBean.getUser_level()));
            }
            mIvBadge1.setImageResource(getUserPayLevelRes(useinfoBean.getPay_level()));
            mIvBadge2.setImageResource(getUserCommentLevelRes(useinfoBean.getComment_level()));
            mIvBadge3.setImageResource(getUserSignLevelRes(useinfoBean.getSign_level()));
            mIvBadge4.setImageResource(getUserAnswerLevelRes(useinfoBean.getAnswer_level()));

            // The avatar and the nickname both open the asker's profile page for the same uid.
            mProfileImage.setOnClickListener(v -> {
                start(NewMineFragment.newInstance(useinfoBean.getUid()));
            });
            mTvUserNickname.setOnClickListener(v -> {
                start(NewMineFragment.newInstance(useinfoBean.getUid()));
            });
        }

        if (dataBean.getQuestion_info() != null) {
            final QuestionDetailBean.QuestionInfoBean questionInfoBean = dataBean.getQuestion_info();
            //插入一张图片
            SpannableStringBuilder builder = new SpannableStringBuilder(" " + questionInfoBean.getContent());
            // The leading space added to the content is only a placeholder: the image span below
            // draws the ask icon over index 0 to 1 in its place.
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_game_question_ask);
            // ImageSpan draws the drawable with its bounds, so they are set to the icon's own size
            // first; bounds left at zero would draw nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvGameQuestionTitle.setText(builder);
            // Stored so showAskQuestionDialog can show the current question text each time the
            // dialog opens.
            questionContent = questionInfoBean.getContent();
            mTvCountAnswerTotal.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_game_question_info_answer_count, String.valueOf(questionInfoBean.getA_count()))));
            // The time is in seconds. Multiplying by the long literal makes the product a long, so
            // a value such as 1,700,000,000 does not overflow int when turned into milliseconds.
            mTvTime.setText(DateUtils.format(questionInfoBean.getLast_answer_time() * 1000L, "MM月dd日"));
        }

        // Every detail load clears the list first, so a refresh or a reload after posting replaces
        // the answers instead of appending to them.
        mInnerAnswerAdapter.clearItems();
        // A null answer list shows a single type-0 "no answers" item. An empty but non-null list
        // leaves the list empty with no placeholder.
        if (dataBean.getAnswer_list() != null) {
            List<ItemListBean> itemData = new ArrayList<>();
            for (QuestionDetailBean.AnswerListBean bean : dataBean.getAnswer_list()) {
                itemData.add(new ItemListBean(1, bean));
            }
            mInnerAnswerAdapter.addItems(itemData);
        } else {
            mInnerAnswerAdapter.addItem(new ItemListBean(0));
        }
        mInnerAnswerAdapter.notifyDataSetChanged();
    }

    /**
     * Called for the first load, for refresh and after a successful post; it passes no loading
     * indicator.
     */
    private void initData() {
        initData(false);
    }

    private void initData(boolean isShowLoading) {
        if (mXrecyclerViewAnswer != null) {
            // Re-enables load-more in the list in case an earlier page came back with no data and
            // set no-more.
            mXrecyclerViewAnswer.setNoMore(false);
        }
        // isShowLoading chooses whether the fragment or null is passed as the first argument;
        // every caller in this class passes false.
        AccountApi.getInstance().qasQuestionDetail(isShowLoading ? this : null, qid, page, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                // The TypeToken subclass keeps the generic type BaseBean<QuestionDetailBean> at
                // runtime so Gson can parse the nested data.
                Type type = new TypeToken<BaseBean<QuestionDetailBean>>() {
                }.getType();
                BaseBean<QuestionDetailBean> bean = new Gson().fromJson(data, type);
                // A reply that parses to null is dropped without a message. A reply whose state is
                // not OK shows the server's message and leaves the screen unchanged.
                if (bean != null) {
                    if (bean.isStateOK()) {
                        setViewData(bean.getData());
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // Ends the pull-refresh spinner whether or not the data parsed; the null check
                // covers a list view that no longer exists.
                super.onAfter();
                if (mXrecyclerViewAnswer != null) {
                    mXrecyclerViewAnswer.refreshComplete();
                }
            }
        });
    }

    private void getMoreAnswerList() {
        // Saves the page this request asks for, so onAfter can tell whether page still points at
        // it when the reply finishes.
        final int requestPage = page;
        AccountApi.getInstance().qasAnswerList(this, qid, page, pageCount, new DataCallback() {
            // Per-request flag, set only when the server state is OK; onAfter reads it to decide
            // whether to roll page back.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<QuestionDetailBean.AnswerListBean>>>() {
                }.getType();
                BaseBean<List<QuestionDetailBean.AnswerListBean>> bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        loaded = true;
                        // A null data field means there are no more pages. An empty but non-null
                        // list appends nothing and leaves paging open.
                        if (bean.getData() != null) {
                            List<QuestionDetailBean.AnswerListBean> dataList = bean.getData();
                            List<ItemListBean> itemData = new ArrayList<>();
                            for (QuestionDetailBean.AnswerListBean dataBean : dataList) {
                                itemData.add(new ItemListBean(1, dataBean));
                            }
                            mInnerAnswerAdapter.addItems(itemData);
                            mInnerAnswerAdapter.notifyDataSetChanged();
                        } else {
                            // Marks paging as finished; onLoadMore checks for a negative page and
                            // returns until page is reset to 1.
                            page = -1;
                            if (mXrecyclerViewAnswer != null) {
                                mXrecyclerViewAnswer.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerViewAnswer != null) {
                    mXrecyclerViewAnswer.loadMoreComplete();
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // For example, if page 3 fails, page goes back to 2, so the next load-more
                    // raises it to 3 again. If a refresh has already set page to 1, page no longer
                    // equals requestPage and is left alone.
                    page = requestPage - 1;
                }
            }
        });
    }


    /**
     * Posts the answer for qid. On success it reloads the detail from page 1, so the answer list
     * and the can-answer code come from the server again, then closes and empties the dialog.
     */
    private void uploadUserAnswer(String commit) {
        AccountApi.getInstance().qasAnswer(this, qid, commit, new DataCallback() {
            @Override
            public void onData(String data) {
                // Parsed into the raw BaseBean type because only the state flag and the message
                // are read.
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        page = 1;
                        initData();

                        if (askQuestionDialog != null && askQuestionDialog.isShowing()) {
                            askQuestionDialog.dismiss();
                        }

                        if (mEtAnswerCommit != null) {
                            mEtAnswerCommit.getText().clear();
                        }
                        ToastHelper.toUserMessage("回答成功，感谢您的热心快肠！");
                        // Passes result code -1 with no data to whoever started this fragment.
                        setFragmentResult(-1, null);
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }
        });
    }


    //输入回答内容dialog
    private CenterDialog askQuestionDialog;

    /**
     * The dialog and its views are built once and reused. That makes showDialogInit, and so the
     * text watcher, run only once; a second watcher on the same field would run the same check
     * twice.
     */
    private void showAskQuestionDialog() {
        if (askQuestionDialog == null) {
            View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question, null);
            askQuestionDialog = new CenterDialog(_mActivity, dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            mTvTitle = (TextView) askQuestionDialog.findViewById(R.id.tv_title);
            mTvBtnConfirm = (TextView) askQuestionDialog.findViewById(R.id.tv_btn_confirm);
            mEtAnswerCommit = (EditText) askQuestionDialog.findViewById(R.id.et_answer_commit);
            mTvDialogQuestion = (TextView) askQuestionDialog.findViewById(R.id.tv_dialog_question);

            askQuestionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Hides the keyboard whenever the dialog closes, whether by the confirm path
                    // in uploadUserAnswer or by the user.
                    hideSoftInput();
                }
            });

            mTvBtnConfirm.setOnClickListener(this);

            showDialogInit();
        }
        showSoftInput(mEtAnswerCommit);
        // Set on every show, not just when the dialog is built, because a reload can change
        // questionContent.
        mTvDialogQuestion.setText(questionContent);
        askQuestionDialog.show();
    }

    private void showDialogInit() {
        mTvTitle.setText("乐于助人的人，运气都不会太差哦！");
        mTvBtnConfirm.setText("发布");
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(16 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvBtnConfirm.setBackground(gd);

        mEtAnswerCommit.setHint("我玩过，我来答");
        mEtAnswerCommit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims first, then cuts the text to its first 100 characters. Setting the text
                // fires this watcher again, but the new text is at most 100 characters long, so it
                // does not loop. Pasting 120 characters leaves 100, with the cursor moved to the
                // end.
                String commit = mEtAnswerCommit.getText().toString().trim();
                if (commit.length() > 100) {
                    mEtAnswerCommit.setText(commit.substring(0, 100));
                    mEtAnswerCommit.setSelection(mEtAnswerCommit.getText().toString().length());
                    ToastHelper.toUserMessage("亲，字数超过啦~");
                }
            }
        });
    }


    /**
     * Holds ItemListBean rows whose view type tells the binder what is inside: type 0 is the
     * no-answers placeholder and any other type is an answer.
     */
    class InnerAnswerAdapter extends BaseRecyclerAdapter {

        public InnerAnswerAdapter(Context context, List<ItemListBean> data) {
            super(context, data);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterHelper.from(mContext).inflate(R.layout.item_game_answer, null);
            // The row is inflated with a null parent, which drops its XML layout params, so its
            // width is set to the screen width in code.
            view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // type 0 is the empty placeholder item
            if (type == 0) {
                // A type-0 row is bound as a NoDataViewHolder with the empty-answers icon and
                // 48-density bottom padding.
                NoDataViewHolder vh = (NoDataViewHolder) holder;
                vh.setIconResource(R.mipmap.ic_no_game_question_answer);
                vh.iconView.setPadding(0, 0, 0, (int) (48 * mDensity));
            } else {
                AnswerViewHolder vh = (AnswerViewHolder) holder;
                // The row's payload is cast to AnswerListBean, which holds because setViewData and
                // getMoreAnswerList store only such beans in the answer rows they create.
                QuestionDetailBean.AnswerListBean bean = (QuestionDetailBean.AnswerListBean) mDataList.get(position).getData();
                vh.bindData(bean);
            }
        }
    }

    /**
     * Declared as an inner class so it can use the fragment's density, level helpers and start()
     * to open profiles.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView nicknameText;
        private ImageView payLevelBadge;
        private ImageView commentLevelBadge;
        private ImageView signLevelBadge;
        private ImageView answerLevelBadge;
        private TextView answerContentText;
        private TextView answerTimeText;

        private FrameLayout levelLayout;
        private TextView levelText;

        private TextView integralGainText;
        private LinearLayout integralGainLayout;


        public AnswerViewHolder(View itemView) {
            super(itemView);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_user_nickname);
            payLevelBadge = (ImageView) itemView.findViewById(R.id.iv_badge_1);
            commentLevelBadge = (ImageView) itemView.findViewById(R.id.iv_badge_2);
            signLevelBadge = (ImageView) itemView.findViewById(R.id.iv_badge_3);
            answerLevelBadge = (ImageView) itemView.findViewById(R.id.iv_badge_4);
            answerContentText = (TextView) itemView.findViewById(R.id.tv_game_user_answer);
            answerTimeText = (TextView) itemView.findViewById(R.id.tv_answer_time);

            levelLayout = (FrameLayout) itemView.findViewById(R.id.fl_user_level);
            levelText = (TextView) itemView.findViewById(R.id.tv_user_level);

            integralGainText = (TextView) itemView.findViewById(R.id.tv_integral_gain);
            integralGainLayout = (LinearLayout) itemView.findViewById(R.id.ll_integral_gain);

            // Rounded left-to-right gradient behind the reward text, built once per holder because
            // it does not depend on the bound answer.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(16 * density);
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setColors(
                    new int[]{Color.parseColor("#ff8a19"), Color.parseColor("#ff6119")}
            );
            integralGainText.setBackground(gd);

        }

        /**
         * Every view is set on each bind, with both branches of each visibility choice, because
         * holders are recycled and would otherwise keep values from an earlier answer.
         */
        public void bindData(final QuestionDetailBean.AnswerListBean bean) {
            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getUser_icon(), profileImage, R.mipmap.ic_placeholder);
            nicknameText.setText(bean.getUser_nickname());

            if (bean.getUser_level() == 0) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelText.setText(getUserLevelTxt(bean.getUser_level()));
            }
            payLevelBadge.setImageResource(getUserPayLevelRes(bean.getPay_level()));
            commentLevelBadge.setImageResource(getUserCommentLevelRes(bean.getComment_level()));
            signLevelBadge.setImageResource(getUserSignLevelRes(bean.getSign_level()));
            answerLevelBadge.setImageResource(getUserAnswerLevelRes(bean.getAnswer_level()));
            answerContentText.setText(bean.getContent());
            // Turns seconds into milliseconds with long arithmetic, the same way as the header's
            // time.
            answerTimeText.setText(DateUtils.format(bean.getAdd_time() * 1000L, "MM月dd日"));


            // A reward of 0 hides the reward badge; any other value shows it with a leading plus,
            // for example 5 becomes "+5".
            if (bean.getReward_intergral() == 0) {
                integralGainLayout.setVisibility(View.GONE);
            } else {
                integralGainLayout.setVisibility(View.VISIBLE);
                integralGainText.setText("+" + String.valueOf(bean.getReward_intergral()));
            }

            // The click listeners are set again on each bind so a recycled row opens the profile
            // of the answer it now shows.
            profileImage.setOnClickListener(v -> {
                start(NewMineFragment.newInstance(bean.getUid()));
            });
            nicknameText.setOnClickListener(v -> {
                start(NewMineFragment.newInstance(bean.getUid()));
            });
        }
    }
}
