// Stand-in for android.support.v7.widget.RecyclerView (Android Support Library recyclerview-v7):
// the framework's hidden com.android.internal.widget.RecyclerView does the work, and its
// Adapter, ViewHolder and LayoutManager are reached through this class.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
