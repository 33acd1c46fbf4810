/*
 * Receives a tapped transaction row's view, adapter position and bound data.
 */
package com.quavizo.btgame.ui.fragment.transaction.adapter;

import android.view.View;

public interface TransactionItemListener {
    void onItemClick(View view,int position,Object data);
}
