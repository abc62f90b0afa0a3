// Stand-in for android.support.v7.widget.LinearLayoutManager (Android Support Library
// recyclerview-v7): the framework's hidden com.android.internal.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
