/*
 * Shows one platform account row: the generated binding fills tvAccount, and each bindData call
 * keeps the row's bean and writes its plat_username into that view.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.CpsPlatAccountBean;

import java.util.List;

public class CpsPlatAccountHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsPlatAccountBean> {

    @BindView(R.id.tv_account)
    TextView tvAccount;

    CpsPlatAccountBean bean;

    public CpsPlatAccountHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(List<CpsPlatAccountBean> datas, int pos) {
        super.bindData(datas, pos);
        // Keeps the bean for this position; pos must be a valid index into datas.
        bean = datas.get(pos);
        tvAccount.setText(bean.getPlat_username());
    }
}
