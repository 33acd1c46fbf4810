/*
 * Binds MainActivity's bottom tab bar to its fields through ButterKnife's Unbinder contract. The
 * constructor looks up each of ten views in the given root by id and stores it in the matching
 * field of the activity. unbind() sets those same fields back to null and then drops the activity
 * reference. A binding can be unbound only once.
 */
package com.quavizo.btgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * View binding for MainActivity. It fills the bottom tab bar fields.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until unbind(), and unbind() uses null
   * here to detect a second call.
   */
  protected T target;


  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails with an exception when the id is missing from
    // source or the view is not of the given class; the quoted field name goes into that message.
    target.tabHomePage = Utils.findRequiredViewAsType(source, R.id.tab_home_page, "field 'tabHomePage'", RadioButton.class);
    target.tabServerPage = Utils.findRequiredViewAsType(source, R.id.tab_server_page, "field 'tabServerPage'", RadioButton.class);
    target.tabMessagePage = Utils.findRequiredViewAsType(source, R.id.tab_message_page, "field 'tabMessagePage'", RadioButton.class);
    target.llTabMessage = Utils.findRequiredViewAsType(source, R.id.ll_tab_message, "field 'llTabMessage'", RelativeLayout.class);
    target.tabMinePage = Utils.findRequiredViewAsType(source, R.id.tab_mine_page, "field 'tabMinePage'", RadioButton.class);
    // Looked up as a plain View without a type check, so any view type with this id is accepted.
    target.viewDownloadTips = Utils.findRequiredView(source, R.id.view_download_tip, "field 'viewDownloadTips'");
    target.mFlMessageTips = Utils.findRequiredViewAsType(source, R.id.fl_message_tips, "field 'mFlMessageTips'", FrameLayout.class);
    target.mIvCenterButton = Utils.findRequiredViewAsType(source, R.id.iv_center_button, "field 'mIvCenterButton'", ImageView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mTabViewCenter = Utils.findRequiredView(source, R.id.tab_view_center, "field 'mTabViewCenter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHomePage = null;
    target.tabServerPage = null;
    target.tabMessagePage = null;
    target.llTabMessage = null;
    target.tabMinePage = null;
    target.viewDownloadTips = null;
    target.mFlMessageTips = null;
    target.mIvCenterButton = null;
    target.mRadioGroup = null;
    target.mTabViewCenter = null;


    // Clearing the reference lets the activity be released and makes any later unbind() throw.
    this.target = null;
  }
}
