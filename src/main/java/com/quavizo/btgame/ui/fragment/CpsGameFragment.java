/*
 * Abstract fragment whose concrete subclasses must implement onClick and Observer's update.
 */
package com.quavizo.btgame.ui.fragment;

import android.view.View;

import com.quavizo.btgame.base.BaseFragment;

import java.util.Observer;

public abstract class CpsGameFragment extends BaseFragment implements View.OnClickListener, Observer {

}
