/*
 * Shows the real-name verification form: a name field and an ID-number field, either pre-filled
 * and locked when both values arrive in the arguments, or empty with a commit button. bindView
 * reads the arguments into name, id_card_number and tips before initViews runs, because initViews
 * fills and locks the widgets from those fields. A commit click is checked in onClick and passed
 * to userCertification, which sends the values through AccountApi. On a successful reply it saves
 * them in UserManager, sets a result and pops back.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

/**
 * @Description 实名认证
 */
public class CertificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used for a first-time entry: only tips is stored, so name and id_card_number stay null and
     * both fields remain editable.
     */
    public static CertificationFragment newInstance(String tips) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used to show a recorded identity; no tips entry is stored, so bindView falls back to the
     * string resource for the tip text.
     */
    public static CertificationFragment newInstance(String name, String id_card_number) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id_card_number", id_card_number);
        fragment.setArguments(bundle);
        return fragment;
    }

    String name;
    String id_card_number;
    String tips;

    private TextView mTvTips;
    private EditText mEditRealName;
    private EditText mEditIdCardNumber;
    private Button mBtnCommit;
    private TextView mTvTips2;

    @Override
    public void bindView(Bundle bundle) {
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id_card_number = getArguments().getString("id_card_number");
            tips = getArguments().getString("tips", _mActivity.getResources().getString(R.string.string_certification_tip));
        }

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("实名认证");

        initViews();
    }

    private void initViews(){
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mEditRealName =  (EditText)findViewById(R.id.edit_real_name);
        mEditIdCardNumber =(EditText) findViewById(R.id.edit_id_card_number);
        mBtnCommit = (Button)findViewById(R.id.btn_commit);

        mTvTips2 = (TextView) findViewById(R.id.tv_tips_2);

        mTvTips.setText(tips);

        mBtnCommit.setOnClickListener(this);

        // Each pre-filled field is locked on its own with the cursor at its end, so with only a
        // name supplied the ID field stays editable and the commit button stays visible.
        if (!TextUtils.isEmpty(name)){
            mEditRealName.setText(name);
            mEditRealName.setSelection(name.length());
            mEditRealName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(id_card_number)){
            mEditIdCardNumber.setText(id_card_number);
            mEditIdCardNumber.setSelection(id_card_number.length());
            mEditIdCardNumber.setEnabled(false);
        }

        // Only with both values present is the form read-only, so the tips and the commit button
        // are hidden.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id_card_number)){
            mTvTips.setVisibility(View.GONE);
            mTvTips2.setVisibility(View.GONE);

            mBtnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // Input is trimmed first, so whitespace-only input counts as empty; the field's hint
            // is shown as the message and nothing is sent.
            String real_name = mEditRealName.getText().toString().trim();
            if(TextUtils.isEmpty(real_name)){
                ToastHelper.postMessage(mEditRealName.getHint());
                return;
            }

            String id_card_number = mEditIdCardNumber.getText().toString().trim();
            if(TextUtils.isEmpty(id_card_number)){
                ToastHelper.postMessage(mEditIdCardNumber.getHint());
                return;
            }
            userCertification(real_name, id_card_number);
        }
    }


    private void userCertification(String real_name,String id_card_number){
        AccountApi.getInstance().userCertification(this, real_name, id_card_number, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                // A null parse result is dropped without a message; a non-OK state shows the
                // server's message and leaves the form open for another try.
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        ToastHelper.toUserMessage("实名认证成功");
                        // Identity is stored locally only after the server reports success, so a
                        // failed request leaves UserManager unchanged.
                        UserManager.getInstance().setIdentity(real_name,id_card_number);
                        // -1 equals Activity.RESULT_OK; the result is set before pop() so it is in
                        // place when this fragment leaves the stack.
                        setFragmentResult(-1, null);
                        pop();
                    }else{
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_certification;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
