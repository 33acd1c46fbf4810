package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

/**
 * 返利申请明细 as the top-level reward screens open it: the rebate records screen of
 * ui.fragment.rebate (jianglishenqing_list, a row opens rebate.GameRewardDetailFragment), reached
 * under this package's name. Its views are bound by rebate.RewardRecordFragment_ViewBinding.
 */
public class RewardRecordFragment extends com.quavizo.btgame.ui.fragment.rebate.RewardRecordFragment {

    public static RewardRecordFragment newInstance(String game_type) {
        RewardRecordFragment fragment = new RewardRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
