/*
 * Lists the questions asked about one game, given by the gameid argument, page by page in an
 * XRecyclerView, and lets a signed-in user ask a new one. page tracks the next page to request and
 * is shared by pull-to-refresh, load-more, the ask flow and the detail result. Each request
 * callback keeps or rolls back that value depending on whether its response succeeded. Tapping an
 * approved question opens QuestionAnswerInfoFragment for a result, and RESULT_OK from it reloads
 * from page 1. The ask dialog is built on first use and reused; a successful question clears it,
 * closes it and reloads the list.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.question.QuestionInfoBean;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏问答：某个游戏的问题列表（qas_question_list，分页），点问题进入问题详情，底部可提问（qas_question，不超过100字）。
 */
public class GameQuestionAnswerFragment extends BaseFragment {

    /**
     * Request code for the detail screen. Only a RESULT_OK answer under this code reloads the
     * list.
     */
    private static final int ACTION_QUESTION_DETAIL = 1110;
    /**
     * The same value feeds the dialog hint and the input filter, so the two always agree.
     */
    private static final int MAX_QUESTION_LENGTH = 100;

    private String gameid;

    private XRecyclerView mXrecyclerView;
    private TextView mTvNoData;
    private TextView mTvAskQuestion;
    private BaseRecyclerAdapter<QuestionInfoBean> mAdapter;

    /**
     * Next page to request, starting at 1. The value -1 means the last page has arrived, and
     * load-more then does nothing.
     */
    private int page = 1;
    /**
     * Page size sent to the server. It is also the threshold for detecting the last page.
     */
    private final int pageCount = 12;

    private CenterDialog askQuestionDialog;
    private EditText mEtQuestion;

    public static GameQuestionAnswerFragment newInstance(String gameid) {
        GameQuestionAnswerFragment fragment = new GameQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏问答";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_question_answer;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
        }
        initActionBackBarAndTitle("游戏问答");
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mTvAskQuestion = (TextView) findViewById(R.id.tv_ask_questions);

        mXrecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new BaseRecyclerAdapter<>(new ArrayList<>(), android.R.layout.simple_list_item_2, QuestionHolder.class);
        mAdapter.setOnItemClickListener((view, position, data) -> {
            if (data instanceof QuestionInfoBean) {
                QuestionInfoBean question = (QuestionInfoBean) data;
                // Rows with verify status "-1" or no qid ignore taps, because there is no detail
                // screen to open for them.
                if ("-1".equals(question.getVerify_status()) || TextUtils.isEmpty(question.getQid())) {
                    return;
                }
                startForResult(QuestionAnswerInfoFragment.newInstance(question.getQid()), ACTION_QUESTION_DETAIL);
            }
        });
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, even after the end marker -1 was set.
                page = 1;
                getQuestionList();
            }

            @Override
            public void onLoadMore() {
                if (page < 0) {
                    return;
                }
                // page is incremented before the request. onAfter moves it back if this page
                // fails.
                page++;
                getQuestionList();
            }
        });
        mTvAskQuestion.setOnClickListener(v -> {
            if (checkLogin()) {
                showAskQuestionDialog();
            }
        });
        getQuestionList();
    }

    private void getQuestionList() {
        // Page 1 clears the no-more flag, so a refresh after reaching the end can page further
        // again.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }
        AccountApi.getInstance().qasQuestionList(this, gameid, page, pageCount, new DataCallback() {
            // Each request gets its own callback, so this flag tells onAfter only whether its own
            // response succeeded.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<QuestionInfoBean>>>() {
                }.getType();
                BaseBean<List<QuestionInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    loaded = true;
                    // Only page 1 replaces the list. Later pages append to it.
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    List<QuestionInfoBean> list = baseBean.getData();
                    if (list != null && !list.isEmpty()) {
                        mAdapter.addAll(list);
                    }
                    // A page shorter than pageCount ends the list. With 12 per page, a page of 5
                    // sets page to -1 and shows no-more. A full page of 12 keeps paging, and a
                    // following empty page then ends it.
                    if (list == null || list.size() < pageCount) {
                        page = -1;
                        mXrecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
                // The empty view follows the adapter, so a failed refresh keeps showing the
                // earlier items.
                mTvNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A failed load-more is rolled back here. For example, a failure on page 3 returns
                // page to 2, so the next pull asks for page 3 again. Page 1 and the end marker -1
                // are left unchanged.
                if (!loaded && page > 1) {
                    page--;
                }
                // Both calls are made because either indicator may have started this request.
                mXrecyclerView.refreshComplete();
                mXrecyclerView.loadMoreComplete();
            }
        });
    }

    private void showAskQuestionDialog() {
        // The dialog and its views are built once and reused. mEtQuestion belongs to this dialog
        // and stays null until the first show.
        if (askQuestionDialog == null) {
            View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question, null);
            askQuestionDialog = new CenterDialog(_mActivity, dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            TextView tvTitle = (TextView) askQuestionDialog.findViewById(R.id.tv_title);
            TextView tvBtnConfirm = (TextView) askQuestionDialog.findViewById(R.id.tv_btn_confirm);
            TextView tvDialogQuestion = (TextView) askQuestionDialog.findViewById(R.id.tv_dialog_question);
            mEtQuestion = (EditText) askQuestionDialog.findViewById(R.id.et_answer_commit);

            tvTitle.setText("向玩过这个游戏的玩家提问");
            tvDialogQuestion.setVisibility(View.GONE);
            tvBtnConfirm.setText("提问");
            mEtQuestion.setHint("说说你遇到的问题（不超过" + MAX_QUESTION_LENGTH + "字）");
            // The filter stops input at 100 chars, so the send handler only has to check for empty
            // text.
            mEtQuestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_QUESTION_LENGTH)});
            tvBtnConfirm.setOnClickListener(v -> {
                String content = mEtQuestion.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.toUserMessage("请输入您的问题");
                    return;
                }
                askQuestion(content);
            });
            // The keyboard is hidden on every dismissal, whether by send or by the user.
            askQuestionDialog.setOnDismissListener(dialog -> KeyboardUtils.hideSoftInput(_mActivity, mEtQuestion));
        }
        askQuestionDialog.show();
        KeyboardUtils.showSoftInput(_mActivity, mEtQuestion);
    }

    private void askQuestion(String content) {
        AccountApi.getInstance().qasQuestion(this, gameid, content, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // A non-empty server message is preferred over the fixed success text.
                    ToastHelper.toUserMessage(TextUtils.isEmpty(baseBean.getMsg()) ? "提问成功" : baseBean.getMsg());
                    // The text is cleared because the dialog is reused and would otherwise show
                    // the sent question on the next open.
                    mEtQuestion.getText().clear();
                    if (askQuestionDialog != null && askQuestionDialog.isShowing()) {
                        askQuestionDialog.dismiss();
                    }
                    // Reloading from page 1 clears the list first, so the new question appears
                    // without leftover pages.
                    page = 1;
                    getQuestionList();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any other request code or result leaves the list as it is.
        if (requestCode == ACTION_QUESTION_DETAIL && resultCode == RESULT_OK) {
            page = 1;
            getQuestionList();
        }
    }

    /**
     * A question row: the question, then its answer count and first answer.
     */
    static class QuestionHolder extends BaseViewHolder<QuestionInfoBean> {
        private TextView tvQuestion;
        private TextView tvAnswer;

        public QuestionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            tvQuestion = itemView.findViewById(android.R.id.text1);
            tvAnswer = itemView.findViewById(android.R.id.text2);
        }

        @Override
        public void bindData(List<QuestionInfoBean> data, int position) {
            super.bindData(data, position);
            QuestionInfoBean question = data.get(position);
            // Rejected questions show only the fixed notice, with no content or answers.
            if ("-1".equals(question.getVerify_status())) {
                tvQuestion.setText("该问题审核未通过");
                tvAnswer.setText("");
                return;
            }
            tvQuestion.setText("问：" + question.getContent());
            StringBuilder sb = new StringBuilder();
            // For example, 3 answers with a first answer "B" produce "3个回答  答：B". With no answer
            // list, only the count is shown.
            sb.append(question.getA_count()).append("个回答");
            List<String> answers = question.getAnswer_list();
            if (answers != null && !answers.isEmpty()) {
                sb.append("  答：").append(answers.get(0));
            }
            tvAnswer.setText(sb.toString());
        }
    }
}
