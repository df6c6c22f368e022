/*
 * Keeps an activity's content sized to the part of the window left visible when the soft keyboard
 * opens. A global layout listener on the first child of the content frame calls
 * possiblyResizeChildOfContent on each layout pass. That method compares the visible frame height
 * with the root view height, writes the result into the child's FrameLayout params and requests a
 * new layout. previousUsableHeight limits the work to passes where the visible height changed.
 */
package com.torvevia.quyhe.utlis;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The instance stays reachable through the listener it registers, so the caller need not
        // keep it.
        new AndroidBug5497Workaround(activity);
    }

    public View contentView;
    public int previousUsableHeight;
    public FrameLayout.LayoutParams frameLayoutParams;

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // setContentView must already have run; otherwise there is no child and the calls below
        // fail.
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The listener reads these params on later layout passes; they come from the same child
        // the listener is attached to.
        frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        if (usableHeight != previousUsableHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();

            // Example: root height 2000 and visible height 1200 give 800, which is above 2000/4 =
            // 500, so the child is set to 1200. A visible height of 1950 gives 50, and the child
            // is set back to 2000.
            int keyboardHeightRaw = usableHeightSansKeyboard - usableHeight;
            if (keyboardHeightRaw > (usableHeightSansKeyboard/4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - keyboardHeightRaw;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            // This starts at 0, so the first layout pass always applies a height.
            previousUsableHeight = usableHeight;
        }
    }

    public final int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height in pixels of the window area not covered by system decor such as the keyboard.
        return (r.bottom - r.top);
    }


}
