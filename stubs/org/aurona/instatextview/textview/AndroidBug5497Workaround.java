// Stand-in for the maker's base library class org.aurona.instatextview.textview.AndroidBug5497Workaround,
// written from its callers (BeSquareActivity, TemplateCollageActivity): in a full-screen activity the
// soft keyboard does not resize the window, so the content's height is set to the visible frame while
// the keyboard is up and given back to MATCH_PARENT when it goes.
package org.aurona.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private final View child;
    private int fullHeight;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            new AndroidBug5497Workaround(content.getChildAt(0));
        }
    }

    private AndroidBug5497Workaround(View child) {
        this.child = child;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int h = r.bottom;
        if (h <= 0 || h == lastHeight) {
            return;
        }
        lastHeight = h;
        // The first frame seen, with the keyboard down, is the full height.
        if (h > fullHeight) {
            fullHeight = h;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int want = fullHeight - h > fullHeight / 4 ? h : ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp.height != want) {
            lp.height = want;
            child.requestLayout();
        }
    }
}
