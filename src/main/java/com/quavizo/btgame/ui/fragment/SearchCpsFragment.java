/*
 * Declares an empty abstract fragment type that extends BaseFragment and adds no members.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.BaseFragment;

public abstract class SearchCpsFragment extends BaseFragment {
    
}
