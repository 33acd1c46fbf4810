// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentation, not served): launch modes, result codes, result hooks.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** Launch modes of start(fragment, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Result codes of setFragmentResult (same values as Activity's). */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
