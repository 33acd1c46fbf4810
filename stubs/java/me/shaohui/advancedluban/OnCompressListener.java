// Stand-in for shaohui Advanced-Luban's OnCompressListener (not served): told when a compression starts, its result file, or its failure (all on the main thread).
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
