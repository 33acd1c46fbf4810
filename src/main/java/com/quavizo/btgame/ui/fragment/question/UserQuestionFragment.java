/*
 * Shows one user's question-and-answer center: a collapsing profile header above two tabbed
 * XRecyclerView lists, one for answers and one for questions, each backed by an inner
 * UserQuestionAdapter. bindView reads the uid argument, finds the views, builds both lists and
 * then loads data. getQAListData fetches the first page, setViewData rebuilds the lists from it,
 * and getAListData and getQListData append later pages. The fields pageAnswer and pageQuestion
 * track paging per tab, with -1 meaning no more pages, and tabType decides which list a refresh
 * rebuilds once isInited is true. getUserQuestionCount fills the count badges on the tabs, and
 * item clicks open detail fragments whose result triggers a reload.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.question.QuestionCountBean;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter returns null, so the fragment calls AccountApi and GameApiService itself; it
 * implements OnClickListener only for the two tab containers.
 */
public class UserQuestionFragment extends BaseFragment<BasePresenter<PresenterView>> implements View.OnClickListener {

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvGameBg;
    private CircleImageView mProfileImage;
    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;
    private TextView mTvUserNickname;
    private TextView mTvAnswerQuestionCount;
    private ImageView mIvQuestion;

    private RelativeLayout mFlUserQuestionTabAnswer;
    private TextView mTvUserQuestionTabAnswer;
    private View mLineUserQuestionTabAnswer;
    private RelativeLayout mFlUserQuestionTabQuestion;
    private TextView mTvUserQuestionTabQuestion;
    private View mLineUserQuestionTabQuestion;

    private XRecyclerView mXrecyclerViewAnswer;
    private UserQuestionAdapter mAnswerAdapter;
    private XRecyclerView mXrecyclerViewQuestion;
    private UserQuestionAdapter mQuestionAdapter;

    private LinearLayout mLlGameTitle;
    private TextView mTvCountAnswer;
    private TextView mTvCountQuestion;
    private ImageView mIcActionbarBack;

    /**
     * Id of the user whose center is shown; bindView reads it from the "uid" argument, and it is
     * sent with every list request and passed on when opening the games list.
     */
    private String uid;

    /**
     * Both are filled from userinfo in setViewData: nickName becomes the collapsed title and
     * user_icon is what a tap on the avatar passes on. Both stay null until the first successful
     * load.
     */
    private String nickName;
    private String user_icon;

    /**
     * Page counters for the answer and question lists start at 1 and are sent with pageCount, 12
     * items per request. A counter set to -1 means the server had no more pages, and onLoadMore
     * then returns without a request.
     */
    private int pageAnswer = 1, pageQuestion = 1, pageCount = 12;
    /**
     * 1 while the answer tab is showing, 2 for the question tab; only TabAnswerClick and
     * TabQuestionClick set it.
     */
    private int tabType = 1;
    /**
     * False until the first successful getQAListData response; before that setViewData builds both
     * lists, afterwards only the list chosen by tabType.
     */
    private boolean isInited = false;

    /**
     * Stores uid under the "uid" key, the same key bindView reads back.
     */
    public static UserQuestionFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        UserQuestionFragment fragment = new UserQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_question;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        initActionBackBarAndTitle("");
        initViews();

        initList();

        initData();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Looks up every view, wires the clicks and sets the start state: answer tab selected,
     * expanded title bar, and a count line showing zero for both totals until setViewData replaces
     * it.
     */
    private void initViews() {
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsing = findViewById(R.id.collapsing);

        mIvGameBg = findViewById(R.id.iv_game_bg);
        mProfileImage = findViewById(R.id.profile_image);
        mFlUserLevel = findViewById(R.id.fl_user_level);
        mTvUserLevel = findViewById(R.id.tv_user_level);
        mTvUserNickname = findViewById(R.id.tv_user_nickname);
        mTvAnswerQuestionCount = findViewById(R.id.tv_answer_question_count);
        mIvQuestion = findViewById(R.id.iv_question);

        mFlUserQuestionTabAnswer = findViewById(R.id.fl_user_question_tab_answer);
        mTvUserQuestionTabAnswer = findViewById(R.id.tv_user_question_tab_answer);
        mLineUserQuestionTabAnswer = findViewById(R.id.line_user_question_tab_answer);
        mFlUserQuestionTabQuestion = findViewById(R.id.fl_user_question_tab_question);
        mTvUserQuestionTabQuestion = findViewById(R.id.tv_user_question_tab_question);
        mLineUserQuestionTabQuestion = findViewById(R.id.line_user_question_tab_question);

        mXrecyclerViewAnswer = findViewById(R.id.xrecyclerView_answer);
        mXrecyclerViewQuestion = findViewById(R.id.xrecyclerView_question);

        mLlGameTitle = findViewById(R.id.ll_game_title);
        mIcActionbarBack = findViewById(R.id.ic_actionbar_back);
        mTvCountAnswer = findViewById(R.id.tv_count_answer);
        mTvCountQuestion = findViewById(R.id.tv_count_question);

        // The avatar click passes user_icon to ShowOnePicDetail, so before the first load it
        // passes null.
        mIvQuestion.setOnClickListener(v -> {
            showAnswerRule();
        });
        mProfileImage.setOnClickListener(v ->
                ShowOnePicDetail(1,user_icon));
        mFlUserQuestionTabAnswer.setOnClickListener(this);
        mFlUserQuestionTabQuestion.setOnClickListener(this);

        setCollapsingListener();
        // This runs before initList, so the adapters are still null here; TabAnswerClick checks
        // for that before notifying.
        TabAnswerClick();
        // The count line is a string resource with HTML markup, rendered through Html.fromHtml
        // with two numbers filled in.
        mTvAnswerQuestionCount.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_user_question_answer_count,
                String.valueOf(0), String.valueOf(0))));

        // isLoginedUid decides whether the labels name the viewer's own answers and questions or
        // another user's.
        if (isLoginedUid(uid)) {
            mTvUserQuestionTabAnswer.setText("我来回答");
            mTvUserQuestionTabQuestion.setText("我的提问");
        } else {
            mTvUserQuestionTabAnswer.setText("Ta的回答");
            mTvUserQuestionTabQuestion.setText("Ta的提问");
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.fl_user_question_tab_answer) {
            TabAnswerClick();
        } else if (vId == R.id.fl_user_question_tab_question) {
            TabQuestionClick();
        }
    }

    /**
     * Puts both tabs back to the unselected look, grey text and hidden underline, so the caller
     * can then highlight just one.
     */
    private void restoreTabs() {
        if (mFlUserQuestionTabAnswer != null && mFlUserQuestionTabQuestion != null) {
            mTvUserQuestionTabAnswer.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_333333));
            mLineUserQuestionTabAnswer.setVisibility(View.GONE);

            mTvUserQuestionTabQuestion.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_333333));
            mLineUserQuestionTabQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the answer tab: highlights its label and underline, shows the answer list, hides the
     * question list and sets tabType to 1, which refresh and load-more later read. Returns early
     * if the tab views were not found.
     */
    private void TabAnswerClick() {
        if (mLineUserQuestionTabAnswer == null || mTvUserQuestionTabAnswer == null
                || mFlUserQuestionTabAnswer == null) return;

        restoreTabs();

        mTvUserQuestionTabAnswer.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_ff5501));
        mLineUserQuestionTabAnswer.setVisibility(View.VISIBLE);

        mXrecyclerViewAnswer.setVisibility(View.VISIBLE);
        mXrecyclerViewQuestion.setVisibility(View.GONE);
        tabType = 1;

        if (mAnswerAdapter != null) {
            mAnswerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as TabAnswerClick for the question tab, setting tabType to 2.
     */
    private void TabQuestionClick() {
        if (mLineUserQuestionTabQuestion == null || mTvUserQuestionTabQuestion == null
                || mFlUserQuestionTabQuestion == null) return;

        restoreTabs();

        mTvUserQuestionTabQuestion.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_ff5501));
        mLineUserQuestionTabQuestion.setVisibility(View.VISIBLE);

        mXrecyclerViewAnswer.setVisibility(View.GONE);
        mXrecyclerViewQuestion.setVisibility(View.VISIBLE);
        tabType = 2;

        if (mQuestionAdapter != null) {
            mQuestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds both lists, each with its own LinearLayoutManager and an adapter over an empty list;
     * the listType 1 or 2 given to each adapter decides how its items are bound.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewAnswer.setLayoutManager(linearLayoutManager);
        List<ItemListBean> itemListAnswer = new ArrayList<>();
        mAnswerAdapter = new UserQuestionAdapter(_mActivity, itemListAnswer, 1);
        mXrecyclerViewAnswer.setAdapter(mAnswerAdapter);
        mXrecyclerViewAnswer.setLoadingMoreEnabled(true);
        mXrecyclerViewAnswer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads the first page through initData, which shows the loading
                // view and also refreshes the count badges.
                pageAnswer =1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // -1 was set when a response had no list, so no further page is requested.
                if (pageAnswer < 0) {
                    return;
                }
                // The counter is raised before the request; getAListData lowers it again if that
                // page fails, so the next load-more asks for the same page. Example: on page 2 a
                // failed request for page 3 sets the counter back to 2.
                pageAnswer++;
                getAListData();
            }
        });
        addTab1HeaderView();

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(_mActivity);
        mXrecyclerViewQuestion.setLayoutManager(linearLayoutManager2);
        List<ItemListBean> itemListQuestion = new ArrayList<>();
        mQuestionAdapter = new UserQuestionAdapter(_mActivity, itemListQuestion, 2);
        mXrecyclerViewQuestion.setAdapter(mQuestionAdapter);
        mXrecyclerViewQuestion.setLoadingMoreEnabled(true);
        mXrecyclerViewQuestion.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageQuestion = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Same -1 stop and raise-before-request rule as the answer list, with getQListData
                // stepping pageQuestion back on failure.
                if (pageQuestion < 0) {
                    return;
                }
                pageQuestion++;
                getQListData();
            }
        });
    }

    /**
     * Ties the title bar to the AppBarLayout scroll: state changes switch between the expanded and
     * collapsed looks, and each offset change fades the title background from clear to white.
     */
    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;

                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;

                    case IDLE:
                        setTitle("");
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha follows the scrolled fraction. Example: a range of 200 and an offset of
                // -100 give 0.5, 127.5 rounds to 128, hex "80", so the color is #80FFFFFF. A value
                // below 16 gives one hex digit, which the padding turns into two, for example 5 to
                // "05".
                float scale = appBarLayout.getTotalScrollRange();
                float fmi = Math.abs(verticalOffset) / scale;
                float color = fmi * 255;

                String hexString = Integer.toHexString(Math.round(color));
                hexString = hexString.toUpperCase();
                int length = hexString.length();
                if (length == 1) {
                    hexString = "0" + hexString;
                }
                String colorStr = "#" + hexString + "FFFFFF";
                // Color.parseColor throws on a string it cannot read; the catch only prints the
                // trace so scrolling goes on.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(colorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Passes the offset on to AppBarStateListener's own handling after the background
                // is set.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        // Applies the expanded look at once, so the title bar starts transparent before any scroll
        // event arrives.
        setExpandedTitleView();
    }

    /**
     * Transparent bar, light back icon and empty title, used at start and whenever the header is
     * fully expanded.
     */
    private void setExpandedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        setStatusBar(0xCCCCCC);
        setTitle("");
    }

    /**
     * White bar, dark back icon and the nickname as title once the header is fully collapsed;
     * nickName is still null if setViewData has not run.
     */
    private void setCollapsedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
        setTitle(nickName);
    }

    /**
     * Applies a first-page response: fills the profile header from userinfo, then rebuilds one or
     * both lists from scratch. A null response leaves everything as it was.
     */
    private void setViewData(UserQuestionAnswerBean data) {
        if (data == null) {
            return;
        }
        if (data.getUserinfo() != null) {
            UserQuestionAnswerBean.UserinfoBean userinfo = data.getUserinfo();
            mTvUserNickname.setText(userinfo.getUser_nickname());
            nickName = userinfo.getUser_nickname();
            user_icon = userinfo.getUser_icon();
            // Glide hands the avatar bitmap to a SimpleTarget, which sets it only when the bitmap
            // is non-null.
            Glide.with(this).load(userinfo.getUser_icon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                    if (resource != null) {
                        mProfileImage.setImageBitmap(resource);
                    }
                }
            });
            // A level of 0 hides the level badge; any other value shows it with the text from
            // getUserLevelTxt.
            if (userinfo.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(userinfo.getUser_level()));
            }
            // Fills the count line with the verified question count first and the verified answer
            // count second.
            mTvAnswerQuestionCount.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_user_question_answer_count,
                    String.valueOf(userinfo.getQuestion_verify_count()), String.valueOf(userinfo.getAnswer_verify_count()))));
        }

        // On the first load both lists are built; on later refreshes only the selected tab's list
        // is cleared and rebuilt, so the hidden tab keeps the pages it already has.
        if (!isInited || tabType == 1) {
            List<UserQuestionAnswerBean.QuestionAnswerInfoBean> user_answer_question_list = data.getUser_answer_question_list();
            List<UserQuestionAnswerBean.GameInfoBean> can_answer_game_list = data.getCan_answer_game_list();
            // Clearing first makes a refresh replace items rather than append them. Item types:
            // 1000 is the game header holding the whole response, 1001 a second header, 1 a
            // question entry and 0 the empty placeholder.
            mAnswerAdapter.clearData();
            if (can_answer_game_list != null) {
                mAnswerAdapter.addData(new ItemListBean(1000, data));
            }
            if (user_answer_question_list != null) {
                mAnswerAdapter.addData(new ItemListBean(1001));
                List<ItemListBean> itemListUncomplete = new ArrayList<>();
                List<ItemListBean> itemListComplete = new ArrayList<>();

                // Entries are split by is_answered and added with the unfinished ones first, each
                // group in server order. Example: flags 1, 0, 1, 0 put the two 0 entries first,
                // then the two 1 entries.
                for (UserQuestionAnswerBean.QuestionAnswerInfoBean answerInfoBean : user_answer_question_list) {
                    if (answerInfoBean.getIs_answered() == 1) {
                        //已完成
                        itemListComplete.add(new ItemListBean(1, answerInfoBean));
                    }else {
                        //进行中
                        itemListUncomplete.add(new ItemListBean(1, answerInfoBean));
                    }
                }
                //进行中 -》已完成
                mAnswerAdapter.addAllData(itemListUncomplete);
                mAnswerAdapter.addAllData(itemListComplete);
            } else {
                // With no answer list the placeholder is added only when there are no games to
                // show either; paging for this tab stops in both cases.
                if (can_answer_game_list == null || can_answer_game_list.size() == 0) {
                    mAnswerAdapter.addData(new ItemListBean(0));
                }
                pageAnswer = -1;
                mXrecyclerViewAnswer.setNoMore(true);
            }
            mAnswerAdapter.notifyDataSetChanged();
        }
        // Question list: each entry becomes a type 1 item; a null list shows the placeholder and
        // stops paging, while an empty non-null list adds nothing.
        if (!isInited || tabType == 2) {
            List<UserQuestionAnswerBean.QuestionAnswerInfoBean> user_question_list = data.getUser_question_list();
            mQuestionAdapter.clearData();
            if (user_question_list != null) {
                List<ItemListBean> itemListBeans = new ArrayList<>();
                for (UserQuestionAnswerBean.QuestionAnswerInfoBean answerInfoBean : user_question_list) {
                    itemListBeans.add(new ItemListBean(1, answerInfoBean));
                }
                mQuestionAdapter.addAllData(itemListBeans);
            } else {
                mQuestionAdapter.addData(new ItemListBean(0));
                pageQuestion = -1;
                mXrecyclerViewQuestion.setNoMore(true);
            }
            mQuestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one page to the answer list without clearing it; a null list stops paging by setting
     * pageAnswer to -1 and marking the list as having no more.
     */
    private void setMoreAnswerList(UserQuestionAnswerBean data) {
        if (data == null) {
            return;
        }
        if (data.getUser_answer_question_list() != null) {
            List<ItemListBean> itemListBeans = new ArrayList<>();
            for (UserQuestionAnswerBean.QuestionAnswerInfoBean answerInfoBean : data.getUser_answer_question_list()) {
                itemListBeans.add(new ItemListBean(1, answerInfoBean));
            }
            mAnswerAdapter.addAllData(itemListBeans);
            mAnswerAdapter.notifyDataSetChanged();
        } else {
            pageAnswer = -1;
            mXrecyclerViewAnswer.setNoMore(true);
        }
    }

    /**
     * Appends one page to the question list; a null list stops paging through pageQuestion -1 and
     * the no-more flag.
     */
    private void setMoreQuestionList(UserQuestionAnswerBean data) {
        if (data == null) {
            return;
        }
        if (data.getUser_question_list() != null) {
            List<ItemListBean> itemListBeans = new ArrayList<>();
            for (UserQuestionAnswerBean.QuestionAnswerInfoBean answerInfoBean : data.getUser_question_list()) {
                itemListBeans.add(new ItemListBean(1, answerInfoBean));
            }
            mQuestionAdapter.addAllData(itemListBeans);
            mQuestionAdapter.notifyDataSetChanged();
        } else {
            pageQuestion = -1;
            mXrecyclerViewQuestion.setNoMore(true);
        }
    }

    private void initData() {
        initData(true);
    }

    /**
     * Resets the counter and no-more flag of the selected tab only, then always asks getQAListData
     * for page 1 and refreshes the badges. isfirst chooses whether the loading view is shown;
     * onFragmentResult passes false.
     */
    private void initData(boolean isfirst) {

        int page = 1;
        if (tabType == 1) {
            pageAnswer = 1;
            mXrecyclerViewAnswer.setNoMore(false);
        } else if (tabType == 2){
            pageQuestion = 1;
            mXrecyclerViewQuestion.setNoMore(false);
        }
        getQAListData(isfirst,page);

        getUserQuestionCount();
    }

    /**
     * Requests the selected tab's current page with tabType as the type and appends the parsed
     * result to that tab's list, or shows the server message on an error state. onAfter ends the
     * load-more indicator on both lists.
     */
    private void getMoreData() {

        int page = 1;
        if (tabType == 1) {
            page = pageAnswer;
        } else if (tabType == 2){
            page = pageQuestion;
        }

        AccountApi.getInstance().qasQuestionAnswerCenterByType(this, uid, page, pageCount, tabType, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<UserQuestionAnswerBean>>() {
                }.getType();
                BaseBean<UserQuestionAnswerBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        if (tabType == 1) {
                            setMoreAnswerList(baseBean.getData());
                        } else if (tabType == 2){
                            setMoreQuestionList(baseBean.getData());
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerViewAnswer != null) {
                    mXrecyclerViewAnswer.loadMoreComplete();
                }
                if (mXrecyclerViewQuestion != null) {
                    mXrecyclerViewQuestion.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 1110) {
            if (resultCode == Activity.RESULT_OK) {
                // 提问回答后刷新
                initData(false);
            }
        }
    }

    /**
     * Fetches the badge counts for the two tabs. It sends the request_time stored in preferences,
     * 1 before any response has been stored, and saves the request_time the server returns for the
     * next call.
     */
    private void getUserQuestionCount() {
        PreferenceStore preferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
        int requestTime = preferenceStore.getInt("User_Answer_Count_Request_Time", 1);
        AccountApi.getInstance().qasGetCount(null,requestTime, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<QuestionCountBean>>(){}.getType();
                BaseBean<QuestionCountBean> baseBean = new Gson().fromJson(data,type);
                if (baseBean!=null && baseBean.isStateOK() && baseBean.getData()!=null){
                    QuestionCountBean questionCountBean = baseBean.getData();

                    preferenceStore.putInt("User_Answer_Count_Request_Time",questionCountBean.getRequest_time());
                    // Zero hides the answer badge; counts from 1 to 99 are shown as they are and
                    // 100 or more as "99+". A new red rounded background is made on each response.
                    if (questionCountBean.getCan_answer_count()>0){
                        GradientDrawable drawable = new GradientDrawable();
                        //shape为矩形
                        drawable.setCornerRadius(20*density);
                        //无边线  无渐变，只设置Solid内部填充
                        drawable.setColor(Color.parseColor("#FF0000"));//填充色
                        mTvCountAnswer.setBackground(drawable);
                        mTvCountAnswer.setVisibility(View.VISIBLE);

                        if (questionCountBean.getCan_answer_count()<100){
                            mTvCountAnswer.setText(String.valueOf(questionCountBean.getCan_answer_count()));
                        }else {
                            mTvCountAnswer.setText("99+");
                        }

                    }else {
                        mTvCountAnswer.setVisibility(View.GONE);
                    }

                    // Same rule for the question badge using get_answer_count, so 150 shows as
                    // "99+" and 0 hides it.
                    if (questionCountBean.getGet_answer_count()>0){
                        GradientDrawable drawable = new GradientDrawable();
                        //shape为矩形
                        drawable.setCornerRadius(20*density);
                        //无边线  无渐变，只设置Solid内部填充
                        drawable.setColor(Color.parseColor("#FF0000"));//填充色
                        mTvCountQuestion.setBackground(drawable);
                        mTvCountQuestion.setVisibility(View.VISIBLE);

                        if (questionCountBean.getGet_answer_count()<100){
                            mTvCountQuestion.setText(String.valueOf(questionCountBean.getGet_answer_count()));
                        }else {
                            mTvCountQuestion.setText("99+");
                        }

                    }else {
                        mTvCountQuestion.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Loads the combined first page for uid. The loading view appears on subscription only when
     * isfirst is true; results are observed on the main thread, where the loading view and both
     * refresh indicators are ended before the result is handled.
     */
    private void getQAListData(boolean isfirst,int page) {
        addDisposable(GameApiService.getInstance()
                .getQuestionCenter(uid, page, pageCount)
                .doOnSubscribe((Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                    if (isfirst){
                        loading();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((Consumer<BaseBean<UserQuestionAnswerBean>>) listBaseBean -> {
                    loadingComplete();
                    AQRefresh();
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {

                    @Override
                    public void onSuccess(Object data) {
                        handleBean((BaseBean<UserQuestionAnswerBean>) data);
                    }

                    public void handleBean(BaseBean<UserQuestionAnswerBean> baseBean) {
                        AQRefresh();
                        if (baseBean != null) {
                            if (baseBean.isStateOK()) {
                                // isInited turns true only after a successful response was
                                // applied, so if the first load fails the next one still builds
                                // both lists.
                                setViewData(baseBean.getData());
                                isInited = true;
                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        loadingComplete();
                        AQRefresh();
                    }
                }));
    }

    /**
     * Stops the pull-to-refresh indicator on both lists, because a refresh from either tab goes
     * through the same request.
     */
    private void AQRefresh() {
        if (mXrecyclerViewAnswer != null) {
            mXrecyclerViewAnswer.refreshComplete();
        }
        if (mXrecyclerViewQuestion != null) {
            mXrecyclerViewQuestion.refreshComplete();
        }
    }

    /**
     * Loads page pageAnswer of the answer list, which arrives as a plain list, and appends its
     * entries as type 1 items. A null list stops paging; a server error shows its message and,
     * like a network error, steps the counter back one page if it is above 1.
     */
    private void getAListData() {
        addDisposable(GameApiService.getInstance()
                .getAnsweredQuestions(uid, pageAnswer, pageCount)
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object data) {
                        handleBean((BaseBean<List<UserQuestionAnswerBean.QuestionAnswerInfoBean>>) data);
                    }

                    public void handleBean(BaseBean<List<UserQuestionAnswerBean.QuestionAnswerInfoBean>> baseBean) {
                        ALoadMore();
                        if (baseBean.isStateOK()) {
                            List<UserQuestionAnswerBean.QuestionAnswerInfoBean> data = baseBean.getData();
                            if (data != null) {
                                List<ItemListBean> itemListBeans = new ArrayList<>();
                                for (UserQuestionAnswerBean.QuestionAnswerInfoBean infoBean:data){
                                    itemListBeans.add(new ItemListBean(1,infoBean));
                                }
                                mAnswerAdapter.addAllData(itemListBeans);
                                mAnswerAdapter.notifyDataSetChanged();
                            }else {
                                pageAnswer = -1;
                                mXrecyclerViewAnswer.setNoMore(true);
                            }
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                            if (pageAnswer > 1) {
                                pageAnswer--;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        if (pageAnswer > 1) {
                            pageAnswer--;
                        }
                        ALoadMore();
                    }
                }));
    }

    /**
     * Ends the answer list's load-more indicator, on success and on error alike.
     */
    private void ALoadMore(){
        if (mXrecyclerViewAnswer != null) {
            mXrecyclerViewAnswer.loadMoreComplete();
        }
    }

    /**
     * Loads page pageQuestion for the question list from a response whose user_question_list holds
     * the entries. It appends them, stops paging on a null list and steps the counter back one
     * page on any failure above page 1; a null data object appends nothing and leaves paging open.
     */
    private void getQListData() {
        addDisposable(GameApiService.getInstance()
                .getAnswerableQuestions(uid, pageQuestion, pageCount)
                .subscribe(new LoginRequiredConsumer(_mActivity) {

                    @Override
                    public void onSuccess(Object data) {
                        handleBean((BaseBean<UserQuestionAnswerBean>) data);
                    }

                    public void handleBean(BaseBean<UserQuestionAnswerBean> baseBean) {
                        QLoadMore();
                        if (baseBean.isStateOK()) {
                            if (baseBean.getData() != null) {
                                if (baseBean.getData().getUser_question_list() != null) {
                                    List<ItemListBean> itemListBeans = new ArrayList<>();
                                    for (UserQuestionAnswerBean.QuestionAnswerInfoBean infoBean:baseBean.getData().getUser_question_list()){
                                        itemListBeans.add(new ItemListBean(1,infoBean));
                                    }
                                    mQuestionAdapter.addAllData(itemListBeans);
                                    mQuestionAdapter.notifyDataSetChanged();
                                } else {
                                    pageQuestion = -1;
                                    mXrecyclerViewQuestion.setNoMore(true);
                                }
                            }
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                            if (pageQuestion > 1) {
                                pageQuestion--;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        super.onErrorHandled();
                        if (pageQuestion > 1) {
                            pageQuestion--;
                        }
                        QLoadMore();
                    }
                }));
    }

    /**
     * Ends the question list's load-more indicator, on success and on error alike.
     */
    private void QLoadMore() {
        if (mXrecyclerViewQuestion != null) {
            mXrecyclerViewQuestion.loadMoreComplete();
        }
    }

    private void addTab1HeaderView() {
    }

    /**
     * Inflates one tile of the game strip. A gameid of "-1" marks the extra tile added by
     * bindGames, which shows a fixed icon in mFlOtherIcon and opens the games list for uid; any
     * other game shows its icon, name and question count and opens that game's Q&A page.
     */
    private View createGameInfoView(UserQuestionAnswerBean.GameInfoBean bean) {
        View mRootView = LayoutInflater.from(_mActivity).inflate(R.layout.item_user_qa_game_list, null);
        LinearLayout mLlRootview = mRootView.findViewById(R.id.ll_rootview);
        ImageView mIvGameIcon = mRootView.findViewById(R.id.iv_game_icon);
        TextView mTvTxt = mRootView.findViewById(R.id.tv_txt);
        TextView mTvSubTxt = mRootView.findViewById(R.id.tv_sub_txt);
        TextView mTvBtn = mRootView.findViewById(R.id.tv_btn);
        FrameLayout mFlOtherIcon = mRootView.findViewById(R.id.fl_other_icon);//这时不显示，更多问答时显示。

        boolean more = false;
        if ("-1".equals(bean.getGameid())) {
            more = true;
        }
        if (!more) {
            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getGameicon(), mIvGameIcon, R.mipmap.ic_placeholder);
            mTvTxt.setText(bean.getGamename());

            // Counts above 99 are shown as "99+".
            String questionCount = String.valueOf(bean.getQuestion_count());
            if (bean.getQuestion_count() > 99) {
                questionCount = "99+";
            }
            mTvSubTxt.setTextColor(Color.parseColor("#999999"));
            String subTxt = "有" + questionCount + "条求助";
            SpannableString spannableString = new SpannableString(subTxt);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#11A8FF"));
            // The span colors only the count, which starts after the first character. Example: a
            // count of 5 colors index 1 to 2, while "99+" colors index 1 to 4.
            spannableString.setSpan(foregroundColorSpan, 1, questionCount.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvSubTxt.setText(spannableString);

            mTvBtn.setText("帮帮TA");
            GradientDrawable drawable = new GradientDrawable();
            //shape为矩形
            drawable.setCornerRadius(24 * density);
            drawable.setColor(Color.parseColor("#ff8f19"));//填充色
            mTvBtn.setBackground(drawable);
            mTvBtn.setTextColor(Color.parseColor("#ffffff"));

        } else {
            mIvGameIcon.setVisibility(View.GONE);
            mFlOtherIcon.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(_mActivity);
            imageView.setImageResource(R.mipmap.ic_user_qa_more);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mFlOtherIcon.addView(imageView, params);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(5 * density);
            drawable.setColor(Color.parseColor("#DBDBDB"));//填充色
            mFlOtherIcon.setBackground(drawable);

            mTvTxt.setText("更多问答");

            mTvSubTxt.setText("快去帮助TA");
            mTvSubTxt.setTextColor(Color.parseColor("#878787"));

            mTvBtn.setText("查看");
            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(24 * density);
            drawable2.setColor(Color.parseColor("#ffeddb"));//填充色
            mTvBtn.setBackground(drawable2);
            mTvBtn.setTextColor(Color.parseColor("#ff8f19"));
        }
        // The click lambda needs an effectively final copy of more.
        boolean finalMore = more;
        mLlRootview.setOnClickListener(v -> {
            if (finalMore) {
                start(GameListWithAnswerFragment.newInstance(uid));
            } else {
                start(GameQuestionAnswerFragment.newInstance(bean.getGameid()));
            }
        });
        return mRootView;
    }

    /**
     * Adapter used by both tabs; listType, 1 for answers and 2 for questions, is handed to each
     * QuestionAnswerViewHolder so the same item layout binds differently per tab.
     */
    class UserQuestionAdapter extends BaseRecyclerAdapter {

        private int listType;

        public UserQuestionAdapter(Context context, List<ItemListBean> list, int listType) {
            super(context, list);
            this.listType = listType;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View v = LayoutInflaterHelper.from(mContext).inflate(R.layout.item_user_answer, null);
                v.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new QuestionAnswerViewHolder(v);
            } else if (viewType == 1000) {
                View v = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_header_user_aq, null);
                v.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext),ViewGroup.LayoutParams.WRAP_CONTENT));
                return new GameListViewHolder(v);
            } else if (viewType == 1001){
                View v = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_header_user_aq_2, null);
                v.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext),ViewGroup.LayoutParams.WRAP_CONTENT));
                return new GameListViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                noDataViewHolder.iconView.setVisibility(View.VISIBLE);
                noDataViewHolder.setIconResource(R.mipmap.ic_no_record);
                noDataViewHolder.iconView.setPadding(0, 0, 0, (int) (72 * mDensity));
            } else if (itemViewType == 1) {
                QuestionAnswerViewHolder questionAnswerViewHolder = (QuestionAnswerViewHolder) holder;
                UserQuestionAnswerBean.QuestionAnswerInfoBean bean = (UserQuestionAnswerBean.QuestionAnswerInfoBean) mList.get(position).getData();
                questionAnswerViewHolder.setListType(listType);
                questionAnswerViewHolder.bindData(bean);
            }else if (itemViewType == 1000){
                GameListViewHolder viewHolder = (GameListViewHolder) holder;
                viewHolder.bindGames((UserQuestionAnswerBean) mList.get(position).getData());
            }
        }

        /**
         * Holds the horizontal game strip shown at the top of the answer tab.
         */
        class GameListViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout llRootview;
            private HorizontalScrollView gameBoutiqueList;
            private LinearLayout llBoutiqueGamesList;

            public GameListViewHolder(View itemView) {
                super(itemView);
                llRootview = itemView.findViewById(R.id.ll_rootview);
                gameBoutiqueList = itemView.findViewById(R.id.game_boutique_list);
                llBoutiqueGamesList = itemView.findViewById(R.id.ll_boutique_games_list);
            }

            /**
             * Rebuilds the strip on every bind, since a recycled holder still has the previous
             * children. Each game gets a tile with a 10dp right margin, the first also a 5dp left
             * one; when more_answer_game_list is 1 a tile with gameid "-1" is appended. A null or
             * empty list hides the whole header.
             */
            private void bindGames(UserQuestionAnswerBean data) {

                final List<UserQuestionAnswerBean.GameInfoBean> canAnswerList = data.getCan_answer_game_list();

                llBoutiqueGamesList.removeAllViews();
                if (canAnswerList != null && canAnswerList.size() > 0) {
                    llRootview.setVisibility(View.VISIBLE);
                    for (int i = 0; i < canAnswerList.size(); i++) {
                        UserQuestionAnswerBean.GameInfoBean gameBean = canAnswerList.get(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(i == 0 ? (int) (5 * mDensity) : 0, 0, (int) (10 * mDensity), 0);
                        View childView = createGameInfoView(gameBean);
                        llBoutiqueGamesList.addView(childView, params);
                    }

                    if (data.getMore_answer_game_list() == 1) {
                        UserQuestionAnswerBean.GameInfoBean gameBean = new UserQuestionAnswerBean.GameInfoBean();
                        gameBean.setGameid("-1");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, (int) (10 * mDensity), 0);
                        View childView = createGameInfoView(gameBean);
                        llBoutiqueGamesList.addView(childView, params);
                    }
                } else {
                    llRootview.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds one question entry for either tab; listType must be set before bindData, as
     * UserQuestionAdapter does.
     */
    class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivGameIcon;
        private TextView tvGameName;
        private ImageView ivQuestionComplete;
        private TextView tvIntegralGain;
        private LinearLayout flUserIntegral;
        private TextView tvGameQuestionTitle;
        private TextView tvDate;
        private TextView tvAllAnswer;
        private FrameLayout flNotApprovedMaskLayer;
        private LinearLayout llNeedAnswer;
        private FrameLayout flWriteAnswer;

        private int listType;

        public void setListType(int listType) {
            this.listType = listType;
        }

        /**
         * Backgrounds are made once per holder: a left-to-right orange gradient pill behind the
         * reward text and an outlined rounded frame for the write-answer button.
         */
        public QuestionAnswerViewHolder(View itemView) {
            super(itemView);
            ivGameIcon = itemView.findViewById(R.id.iv_game_icon);
            ivQuestionComplete = itemView.findViewById(R.id.iv_question_complete);
            tvGameName = itemView.findViewById(R.id.tv_game_name);
            tvIntegralGain = itemView.findViewById(R.id.tv_integral_gain);
            tvGameQuestionTitle = itemView.findViewById(R.id.tv_game_question_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAllAnswer = itemView.findViewById(R.id.tv_all_answer);
            flNotApprovedMaskLayer = itemView.findViewById(R.id.fl_not_approved_mask_layer);
            llNeedAnswer = itemView.findViewById(R.id.ll_need_answer);
            flWriteAnswer = itemView.findViewById(R.id.fl_write_answer);
            flUserIntegral = itemView.findViewById(R.id.fl_user_integral);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(16 * density);
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{Color.parseColor("#ff8a19"), Color.parseColor("#ff6119")});
            tvIntegralGain.setBackground(drawable);

            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(16 * density);
            // The cast truncates to whole pixels: 0.8 times a density of 3 gives 2.4, so 2.
            int strokeWidth = (int) (0.8 * density);
            drawable2.setStroke(strokeWidth, ContextCompat.getColor(_mActivity,R.color.color_ff8f19));//描边
            flWriteAnswer.setBackground(drawable2);
        }

        public void bindData(UserQuestionAnswerBean.QuestionAnswerInfoBean data) {
            // Enabled is restored first because a recycled holder may have been disabled by an
            // unapproved question in the question tab.
            itemView.setEnabled(true);
            GlideHelper.getInstance().loadBitmapWithPlaceholder(data.getGameicon(), ivGameIcon, com.quavizo.btgame.R.mipmap.ic_placeholder);
            tvGameName.setText(data.getGamename());

            // The leading space is a placeholder that the ImageSpan over index 0 to 1 draws as the
            // question icon.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(" " + data.getContent());
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_game_question_ask);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            spanBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGameQuestionTitle.setText(spanBuilder);

            // A reward of 0 hides the reward badge; otherwise it reads "+" and the amount, for
            // example "+5".
            if (data.getReward_intergral() == 0) {
                flUserIntegral.setVisibility(View.GONE);
            } else {
                flUserIntegral.setVisibility(View.VISIBLE);
                tvIntegralGain.setText("+" + data.getReward_intergral());
            }
            // The 1000L factor turns seconds into milliseconds and makes the product a long, so
            // large times do not overflow int.
            tvDate.setText(DateUtils.format(data.getAdd_time() * 1000L, "MM月dd日"));
            tvAllAnswer.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_game_answer_info_count,
                    String.valueOf(data.getA_count()))));

            ivQuestionComplete.setVisibility(View.GONE);
            llNeedAnswer.setVisibility(View.GONE);
            // The answer tab shows the last answer time instead of the add time. In the question
            // tab a verify_status of -1 shows the not-approved mask, hides the answer count and
            // disables the item.
            if (listType == 1) {
                tvDate.setText(DateUtils.format(data.getLast_answer_time() * 1000L, "MM月dd日"));
            } else if (listType == 2) {
                if (data.getVerify_status() == -1) {
                    flNotApprovedMaskLayer.setVisibility(View.VISIBLE);
                    tvAllAnswer.setVisibility(View.GONE);
                    itemView.setEnabled(false);
                } else {
                    flNotApprovedMaskLayer.setVisibility(View.GONE);
                    tvAllAnswer.setVisibility(View.VISIBLE);
                }
            }
            // Opens the question detail with request code 1110, which onFragmentResult checks to
            // reload the lists after a change.
            itemView.setOnClickListener(v -> {
                startForResult(QuestionAnswerInfoFragment.newInstance(data.getQid()), 1110);
            });
        }
    }
}
