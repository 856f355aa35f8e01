/*
 * Static helpers that tests use to read and drive a ListView as a user would: counting data rows
 * without the header and footer, reaching a row, and sending synthetic touch drags through
 * dispatchTouchEvent.
 */
package cn.melvoto.zlshop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

/** What a user sees of and does to a list (with its header and footer) on screen. */
public final class Lists {

    private Lists() {
    }

    public static int rows(ListView list) {
        // Idling the main looper for 50 ms lets a pending adapter change and layout run before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The i-th data row, scrolled to. */
    public static View row(ListView list, int i) {
        // setSelection scrolls the row into view, and the child index is taken relative to the
        // first visible position because getChildAt covers only visible rows.
        list.setSelection(i + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drawn down the list (from above to) or up it, then the requests it starts. */
    public static void drag(ListView list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // x stays at 10 throughout. The drag moves in ten equal steps 10 ms apart, then lifts at
        // 200 ms; for example, from 100 to 600 moves 50px per step.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, to, 0));
        // Settling runs any request the drag started, such as a refresh or load-more, along with
        // its results.
        ShopTestCase.settle();
    }
}
