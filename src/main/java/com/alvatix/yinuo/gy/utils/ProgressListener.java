/*
 * Callback through which a task reports its progress as an int.
 */
package com.alvatix.yinuo.gy.utils;

public interface ProgressListener {

    void onProgress(int progress);

}
