// Stand-in for android.support.v4.view.PagerAdapter (Android Support Library support-core-ui):
// the framework's hidden com.android.internal.widget.PagerAdapter does the work.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
