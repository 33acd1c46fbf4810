/*
 * Shows one FAQ entry: the generated binding supplies the title and content views, and bindData
 * writes the bean's title as plain text and its content parsed as HTML.
 */
package com.quavizo.btgame.ui.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.FAQInfoBean;

import java.util.List;

public class FAQHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<FAQInfoBean> {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    FAQInfoBean bean;

    public FAQHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(List<FAQInfoBean> datas, int pos) {
        super.bindData(datas, pos);

        bean = datas.get(pos);

        tvTitle.setText(bean.getTitle());
        // Content is HTML, so tags such as <b> render as styling rather than appearing as text.
        tvContent.setText(Html.fromHtml(bean.getContent()));
    }
}
