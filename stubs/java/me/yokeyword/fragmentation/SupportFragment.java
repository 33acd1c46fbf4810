// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served): a fragment stack on the support FragmentManager.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Each started fragment is added to its starter's container, the starter is hidden, and the
 * transaction goes on the back stack under the new fragment's tag; pop() reverses the top one.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_REQUESTER_TAG = "fragmentation_arg_requester_tag";

    protected FragmentActivity _mActivity;

    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;
    private SupportFragment requester;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        startInternal((SupportFragment) toFragment, launchMode, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        startInternal((SupportFragment) toFragment, STANDARD, requestCode);
    }

    private void startInternal(SupportFragment to, int launchMode, Integer requestCode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (launchMode == SINGLETOP) {
            ISupportFragment top = topOf(fm);
            if (top != null && top.getClass() == to.getClass()) {
                // The top fragment is left as it is here, unlike Fragmentation, which passes the
                // new fragment's arguments to it through onNewBundle.
                return;
            }
        } else if (launchMode == SINGLETASK) {
            for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
                String name = fm.getBackStackEntryAt(i).getName();
                Fragment f = fm.findFragmentByTag(name);
                if (f != null && f.getClass() == to.getClass()) {
                    // Bring the existing instance back to the top by popping everything above it.
                    fm.popBackStackImmediate(name, 0);
                    // The instance brought back gets nothing from the new fragment here, unlike
                    // Fragmentation, which passes it the new fragment's arguments through
                    // onNewBundle.
                    return;
                }
            }
        }
        if (requestCode != null) {
            Bundle args = to.getArguments();
            if (args == null) {
                args = new Bundle();
                to.setArguments(args);
            }
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putString(ARG_REQUESTER_TAG, getTag());
            to.requester = this;
        }
        String tag = newTag(to);
        FragmentTransaction ft = fm.beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag);
        commit(fm, ft);
    }

    /** Pops the top fragment of this fragment's stack, handing its result to the fragment that started it. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            popTop(fm);
        }
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The SupportFragment added to the same FragmentManager just before this one, or null when this is the first. */
    public ISupportFragment getPreFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    public void hideSoftInput() {
        View focus = _mActivity != null ? _mActivity.getCurrentFocus() : null;
        View target = focus != null ? focus : getView();
        if (target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // The window may not have focus yet right after a transaction, so ask a moment later.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private void deliverResult() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        int requestCode = args.getInt(ARG_REQUEST_CODE);
        String requesterTag = args.getString(ARG_REQUESTER_TAG);
        args.remove(ARG_REQUEST_CODE);
        args.remove(ARG_REQUESTER_TAG);
        SupportFragment target = requester;
        if (target == null && requesterTag != null && _mActivity != null) {
            target = findByTag(_mActivity.getSupportFragmentManager(), requesterTag);
        }
        requester = null;
        if (target != null) {
            target.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    // ---- helpers shared with SupportActivity ----

    static String newTag(Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // Already executing transactions (called from a lifecycle callback): it runs right after.
        }
    }

    static void popTop(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            return;
        }
        Fragment top = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
        try {
            fm.popBackStackImmediate();
        } catch (IllegalStateException busy) {
            fm.popBackStack();
        }
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).deliverResult();
        }
    }

    static ISupportFragment topOf(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            Fragment f = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
            if (f instanceof ISupportFragment) {
                return (ISupportFragment) f;
            }
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    private static SupportFragment findByTag(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof SupportFragment) {
            return (SupportFragment) f;
        }
        for (Fragment child : fm.getFragments()) {
            if (child != null && child.isAdded()) {
                SupportFragment found = findByTag(child.getChildFragmentManager(), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
