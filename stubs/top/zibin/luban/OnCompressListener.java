// Stand-in for the Luban image compression library, which no registry here serves: the listener
// that Luban.Builder.launch() reports to.
package top.zibin.luban;

import java.io.File;

/**
 * Told when a compression starts, and then either of its output file or of its failure.
 */
public interface OnCompressListener {

    void onStart();

    /**
     * @param file the compressed copy, or the source itself when it was not compressed
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
