/*
 * Hosts one fragment chosen at launch time. The static start helpers pack a fragment's class and
 * argument bundle into an Intent. On a fresh start, bindView creates that class through its no-arg
 * constructor, puts the bundle back as its arguments and loads it as the root fragment in
 * R.id.content. Only the class and the arguments travel, so any other state set on the fragment
 * instance given to a helper is lost. Activity results go to the top fragment, and keyboard hiding
 * on touch is off while a CommentDetailFragment is on top.
 */
package com.quavizo.btgame.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;
import com.quavizo.btgame.util.log.Logger;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentHolderActivity extends BaseActivity {
    /**
     * Key for the Bundle that becomes the new fragment's arguments.
     */
    public static final String EXTRA_FRAGMENT_EXTRA = "FRAGMENTEXTRA";
    /**
     * Key for the fragment's Class object, which can be stored as a Serializable extra.
     */
    public static final String EXTRA_FRAGMENT_CLASS = "FRAGMENTCLASS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isHideKeyboardOnTouch() {
        // Touches do not hide the keyboard on the comment detail screen; every other top fragment
        // uses the base behaviour.
        if (getTopFragment() != null && getTopFragment() instanceof CommentDetailFragment) {
            return false;
        }

        return super.isHideKeyboardOnTouch();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // On recreation, savedInstanceState is non-null and the fragment stack is restored, so the
        // root is only created on a first start.
        if (savedInstanceState == null && getIntent() != null) {
            Class<?> fragment = (Class) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
            if (fragment == null) {
                return;
            }
            try {
                // Needs an accessible no-arg constructor; a class that is not a SupportFragment
                // fails this cast with ClassCastException.
                SupportFragment targetFragment = (SupportFragment) fragment.newInstance();
                // A missing bundle, for example from startFragmentByClass with a null extra,
                // leaves the fragment without arguments.
                if (getIntent().getBundleExtra(EXTRA_FRAGMENT_EXTRA) != null) {
                    targetFragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_EXTRA));
                }
                loadRootFragment(R.id.content, targetFragment);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
                Logger.log(e.getMessage());
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
                Logger.log(e.getMessage());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.log(e.getMessage());
            }

        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public static void startFragment(Activity activity, SupportFragment fragment) {
        // Passing false means no launch flag is added.
        startFragmentSingleTop(activity, fragment, false);
    }

    public static void startFragmentSingleTop(Activity activity, SupportFragment fragment, boolean isNewTask) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        // When isNewTask is true, the flag added is FLAG_ACTIVITY_SINGLE_TOP, so a holder already
        // on top of the stack gets the intent instead of a new instance being created.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS, fragment.getClass());
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA, fragment.getArguments());
        activity.startActivity(intent);
    }

    public static void startFragmentInNewTask(Context context, SupportFragment fragment) {
        Intent intent = new Intent(context, FragmentHolderActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
        // context, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_CLASS, fragment.getClass());
        intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_EXTRA, fragment.getArguments());
        context.startActivity(intent);
    }


    public static void startFragmentForResult(Activity activity, SupportFragment fragment, int requestCode) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragment.getClass());
        intent.putExtra(EXTRA_FRAGMENT_EXTRA, fragment.getArguments());
        // The result reaches the calling activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startFragmentByClass(Activity activity, Class fragment, Bundle extra) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragment);
        intent.putExtra(EXTRA_FRAGMENT_EXTRA, extra);
        activity.startActivity(intent);
    }

    public static void startFragmentByClassName(Activity activity, String className, Bundle extra) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        Class<?> fragment;
        try {
            // The name must be a fully qualified class name; if it cannot be found, only a stack
            // trace is printed and nothing starts.
            fragment = Class.forName(className);
            intent.putExtra(EXTRA_FRAGMENT_CLASS, fragment);
            intent.putExtra(EXTRA_FRAGMENT_EXTRA, extra);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * The top fragment is cast to BaseFragment without a check, so this assumes every fragment
     * hosted here extends it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((BaseFragment) getTopFragment()).onActivityResult(requestCode, resultCode, data);
    }
}
