/*
 * One screen reused for entering either the real name or the ID card number, chosen by the type
 * argument passed to newInstance. bindView reads that argument and sets the title, label and hint
 * for the chosen mode. confirm rejects empty input, and setBind sends the text under sfzname or
 * sfzid through the account API. Success hands result code 210 back and closes the screen; a
 * failed response shows the server's message.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.AccountUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 姓名设置、身份证号码设置
 */
public class SimpleFragment extends BaseFragment {

    private TextView tvText;
    private EditText etText;
    private Button btnConfirm;

    public static final int REAL_NAME = 1;
    public static final int ID_CARD = 2;
    /**
     * Stays 0 until bindView copies it from the arguments. With any value other than REAL_NAME or
     * ID_CARD, the views keep their layout texts and setBind sends an empty parameter map.
     */
    private int type = 0;

    /**
     * Stores the mode in the arguments bundle, which Android restores when the fragment is
     * recreated.
     */
    public static SimpleFragment newInstance(int type) {
        SimpleFragment fragment = new SimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "姓名/身份证设置";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_simple;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        initViews();

        type = getArguments().getInt("type");
        if (type == REAL_NAME) {
            initActionBackBarAndTitle("姓名");
            tvText.setText("姓名");
            etText.setHint("请填写真实姓名");
            etText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (type == ID_CARD) {
            initActionBackBarAndTitle("身份证号码");
            tvText.setText("身份证号码");
            etText.setHint("请填写身份证号码");
            etText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void initViews() {
        tvText = (TextView) findViewById(R.id.tv_text);
        etText = (EditText) findViewById(R.id.et_text);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        String text = etText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            // The text is trimmed first, so spaces alone count as empty. The hint doubles as the
            // error text: for example, empty input in REAL_NAME mode shows 请填写真实姓名.
            ToastHelper.postMessage(etText.getHint());
            return;
        }

        setBind(text);
    }

    public void setBind(final String text) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        Map<String, String> mParamsMap = new TreeMap<>();
        if(type==REAL_NAME){
            // Names must pass AccountUtils.isChineseName before anything is sent; ID numbers are
            // sent without any local check.
            if(!AccountUtils.isChineseName(text)){
                ToastHelper.postMessage("请输入中文");
                return;
            }
            mParamsMap.put("sfzname", text);
        }else if(type==ID_CARD){
            mParamsMap.put("sfzid", text);
        }

        AccountApi.getInstance().userInfoAdd(this, userInfo.getUsername(), userInfo.getToken(), mParamsMap, new DataCallback() {
            @Override
            public void onData(String data) {
                // Inside the callback, this local Type hides the fragment's int type field, so the
                // mode cannot be reached by that name here.
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean resp = new Gson().fromJson(data, type);
                if (resp.isStateOK()) {
                    ToastHelper.postMessage("绑定成功");
                    setFragmentResult(210, null);
                    pop();
                }else{
                    ToastHelper.postMessage(resp.getMsg());
                }
            }
        });
    }
}
