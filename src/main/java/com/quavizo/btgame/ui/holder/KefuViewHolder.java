package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

import java.util.List;

/**
 * Holds the root, icon, graded and name views looked up in b(). Binding is left to d_2.
 */
public class KefuViewHolder extends com.jcodecraeer.xrecyclerview.a.d_2{
    public KefuViewHolder(View itemView) {
        super(itemView);
    }

    private LinearLayout llRootview;
    private ImageView ivKefu;
    private TextView tvGraded;
    private TextView tvKefuName;

    @Override
    public void b() {
        super.b();
        llRootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        ivKefu = (ImageView) itemView.findViewById(R.id.iv_kefu);
        tvGraded = (TextView) itemView.findViewById(R.id.tv_graded);
        tvKefuName = (TextView) itemView.findViewById(R.id.tv_kefu_name);
    }

    @Override
    public void a(List list, int position) {
        super.a(list, position);
    }
}
