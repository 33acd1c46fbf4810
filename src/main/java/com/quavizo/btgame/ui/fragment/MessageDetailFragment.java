/*
 * Shows a single message, with the title in the action bar and the body in one TextView.
 * newInstance puts both strings into the arguments, and bindView reads them back and fills the
 * view.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class MessageDetailFragment extends BaseFragment {
    private TextView mTvTxt;

    public static MessageDetailFragment newInstance(String title, String txt) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("txt", txt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        String title = getArguments().getString("title");
        String txt = getArguments().getString("txt");
        initActionBackBarAndTitle(title);

        // The body view is found after the title is set up and receives the text exactly as passed
        // in.
        mTvTxt = (TextView) findViewById(R.id.tv_txt);
        mTvTxt.setText(txt);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message_detail;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "消息详情";
    }
}
