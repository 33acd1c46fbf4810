// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served): hosts the SupportFragment stack.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds the first fragment of the stack into the container view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment fragment = (SupportFragment) toFragment;
        FragmentManager fm = getSupportFragmentManager();
        String tag = SupportFragment.newTag(fragment);
        SupportFragment.commit(fm, fm.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag));
    }

    /** The fragment on top of the stack (or the last shown one when nothing is stacked). */
    public ISupportFragment getTopFragment() {
        return SupportFragment.topOf(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Back pops the top fragment while more than one is stacked, else closes the activity. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            ISupportFragment top = getTopFragment();
            if (top instanceof SupportFragment) {
                ((SupportFragment) top).pop();
            } else {
                SupportFragment.popTop(fm);
            }
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
