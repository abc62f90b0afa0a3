// Stand-in for me.shaohui.advancedluban.OnCompressListener (AdvancedLuban image compression
// library): the callbacks Luban.launch delivers on the main thread.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
