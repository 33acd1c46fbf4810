/*
 * Abstract fragment adding nothing to BaseFragment; concrete subclasses supply all behaviour.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.BaseFragment;

public abstract class CpsServerFragment extends BaseFragment {

}
