/*
 * Lets the user pick three different security questions. Tapping one of three question slots opens
 * a dropdown list built from the question_list string array. Choosing an entry stores its index
 * for that slot, shows the entry text before the first '@' in the slot, and highlights all chosen
 * entries in the list. The popup and its adapter are built on first use and reused, and the list's
 * click handler is replaced on every opening so that it knows which slot was tapped.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.QuestionListAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.util.Arrays;

/**
 * 设置密保问题 页面
 */

public class SecurityQuestionFragment extends BaseFragment {

    private PopupWindow questionPop;

    private FrameLayout flQuestion1;
    private FrameLayout flQuestion2;
    private FrameLayout flQuestion3;

    private TextView tvQuestion1, tvQuestion2, tvQuestion3;

    private ImageView ivQuestion1, ivQuestion2, ivQuestion3;

    private EditText etAnswer1, etAnswer2, etAnswer3;

    private Button btnConfirm;

    /**
     * All three slots share this handler; the clicked view later decides which slot receives the
     * chosen index.
     */
    @OnClick({R.id.fl_question_1, R.id.fl_question_2, R.id.fl_question_3})
    public void showQuestion(View view) {
        showFilterQuestionPop(view);
    }


    @Override
    protected String getBaseFragmentTag() {
        return "密保设置";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_security_question;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("密保设置");

        initViews();
    }

    private void initViews() {
        flQuestion1 = (FrameLayout) findViewById(R.id.fl_question_1);
        flQuestion2 = (FrameLayout) findViewById(R.id.fl_question_2);
        flQuestion3 = (FrameLayout) findViewById(R.id.fl_question_3);

        tvQuestion1 = (TextView) findViewById(R.id.tv_question_1);
        tvQuestion2 = (TextView) findViewById(R.id.tv_question_2);
        tvQuestion3 = (TextView) findViewById(R.id.tv_question_3);

        ivQuestion1 = (ImageView) findViewById(R.id.iv_question_1);
        etAnswer1 = (EditText) findViewById(R.id.et_answer_1);

        ivQuestion2 = (ImageView) findViewById(R.id.iv_question_2);
        etAnswer2 = (EditText) findViewById(R.id.et_answer_2);

        ivQuestion3 = (ImageView) findViewById(R.id.iv_question_3);
        etAnswer3 = (EditText) findViewById(R.id.et_answer_3);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }


    /**
     * Chosen index into question_list for each slot, or -1 while that slot has no question.
     */
    private int selectedPosition1 = -1;
    private int selectedPosition2 = -1;
    private int selectedPosition3 = -1;

    private QuestionListAdapter questionAdapter;
    private RecyclerView questionRecyclerView = null;

    private void showFilterQuestionPop(View v) {
        String[] strings = getActivity().getResources().getStringArray(R.array.question_list);
        // The popup is built only once; later calls just show it again, anchored under the newly
        // tapped slot.
        if (questionPop == null) {
            View inflate = LayoutInflaterHelper.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (questionRecyclerView == null) {
                questionRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                questionRecyclerView.setLayoutManager(linearLayoutManager);

                questionRecyclerView.setBackgroundResource(R.drawable.bg_shape_stroke_gray_1);

                questionAdapter = new QuestionListAdapter(getActivity(), Arrays.asList(strings));
                questionRecyclerView.setAdapter(questionAdapter);
            }

            // A click on id_blank in the popup layout dismisses the popup.
            inflate.findViewById(R.id.id_blank).setOnClickListener(v1 -> {
                questionPop.dismiss();
            });

            // Width is the screen width minus 36 dp on each side; passing true makes the popup
            // focusable.
            questionPop = new PopupWindow(inflate, ScreenUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(_mActivity, 36) * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            questionPop.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置弹出窗体的背景
            questionPop.setBackgroundDrawable(dw);
        }

        questionPop.showAsDropDown(v);

        // Set after each show so that the lambda captures this call's anchor v; a listener from an
        // earlier opening would write to the slot tapped then.
        questionAdapter.setOnItemClickListener((itemView, position) -> {
            // 已被选中的问题不能重复选择
            if (position == selectedPosition1 || position == selectedPosition2 || position == selectedPosition3) {
                return;
            }

            switch (v.getId()) {
                case R.id.fl_question_1:
                    selectedPosition1 = position;
                    break;
                case R.id.fl_question_2:
                    selectedPosition2 = position;
                    break;
                case R.id.fl_question_3:
                    selectedPosition3 = position;
                    break;
            }
            setQuestion(strings);

            questionPop.dismiss();
        });
    }

    /**
     * Refreshes the text of every chosen slot, not only the one just changed, and passes all three
     * indexes, -1 included, to the adapter's highlight setters.
     */
    private void setQuestion(String[] strings) {
        if (selectedPosition1 != -1) {
            // Only the part before the first '@' is shown; an entry "A@B" shows "A".
            tvQuestion1.setText(strings[selectedPosition1].split("@")[0]);
        }
        if (selectedPosition2 != -1) {
            tvQuestion2.setText(strings[selectedPosition2].split("@")[0]);
        }
        if (selectedPosition3 != -1) {
            tvQuestion3.setText(strings[selectedPosition3].split("@")[0]);
        }
        questionAdapter.setFirstHighlight(selectedPosition1);
        questionAdapter.setSecondHighlight(selectedPosition2);
        questionAdapter.setThirdHighlight(selectedPosition3);

        questionAdapter.notifyDataSetChanged();
    }
}
