// Stands in for the pull-to-refresh list of the library version the screens were written for. In the served 2.1.1
// apklib, setRefreshing() -> setState(MANUAL_REFRESHING) -> onRefreshing() only shows the header and scrolls; the
// refresh listener is called nowhere but on the release of a touch pull (onTouchEvent), and a list set refreshing
// with setDisableScrollingWhileRefreshing(true) takes no pull. Later versions of the library call the listener
// (callRefreshListener) once setRefreshing has scrolled; this list does so, so a screen's first load runs.
package standin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RefreshingListView extends PullToRefreshListView {

    public RefreshingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() != State.MANUAL_REFRESHING) return;
        try {
            java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            f.setAccessible(true);
            OnRefreshListener<ListView> listener = (OnRefreshListener<ListView>) f.get(this);
            if (listener != null) listener.onRefresh(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
