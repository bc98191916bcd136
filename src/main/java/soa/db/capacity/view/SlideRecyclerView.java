/*
 * Lets a row be dragged left by scrolling the row view's own content, up to the width of its last
 * child. onInterceptTouchEvent records the down point, closes any other open row and measures that
 * row's menu. Once a move is mostly sideways and past the touch slop, it takes over the gesture.
 * onTouchEvent then scrolls the row and, on release, snaps it fully open or shut. openItem holds
 * the one open row; closeMenu shuts it, and it also runs when the adapter's data changes or the
 * adapter is replaced.
 */
package soa.db.capacity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose rows slide left to reveal a button. A row's layout is a horizontal
 * LinearLayout: the content first (match_parent) and the button last (fixed width), which sits
 * just past the right edge until the row is dragged. Only one row stays open; touching another
 * row or changing the data closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;
    private View touchItem;
    private View openItem;
    /**
     * Width of the touched row's last child, measured on each down; 0 means the row has no menu
     * and never slides.
     */
    private int menuWidth;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            closeMenu();
        }
    };

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Moving the observer to the new adapter stops the old adapter's changes from closing rows
        // here.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        closeMenu();
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                sliding = false;
                touchItem = findChildViewUnder(x, y);
                if (openItem != null && openItem != touchItem) {
                    closeMenu();
                }
                menuWidth = menuWidth(touchItem);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                // With a touch slop of 8, a move of 12 across and 5 down starts sliding. A move of
                // 6 across does not, and neither does 12 across with 20 down.
                if (menuWidth > 0 && dx > touchSlop && dx > Math.abs(y - downY)) {
                    sliding = true;
                    lastX = x;
                    // Returning true takes the rest of the gesture from the child. Resetting lastX
                    // here keeps the row from jumping by the distance already moved.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX, which reveals the button. For example,
                // scrollX 40, lastX 300 and the finger now at 280 give 60, which is then kept
                // between 0 and menuWidth.
                int scroll = (int) (touchItem.getScrollX() + lastX - e.getX());
                touchItem.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // With a menu 120 wide, a scrollX of 61 snaps open and 60 snaps shut.
                if (touchItem.getScrollX() > menuWidth / 2) {
                    touchItem.scrollTo(menuWidth, 0);
                    openItem = touchItem;
                } else {
                    touchItem.scrollTo(0, 0);
                    // Clearing openItem when this row closes keeps closeMenu from acting on a row
                    // that is already shut.
                    if (openItem == touchItem) {
                        openItem = null;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    private static int menuWidth(View item) {
        // A row that is not a group, or that has only one child, has no menu, so it gets 0.
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }
}
