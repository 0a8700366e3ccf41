/*
 * Shows a horizontal strip of background-option icons built from BestCommonIconManager and turns
 * each tap into a mode code for OnCommonClickedListener. The constructor inflates the layout,
 * creates the manager, copies its resources into a WBScrollBarArrayAdapter and registers itself as
 * the strip's click handler. On a tap, resetMode first restores the plain blur, mosaic and
 * double-blur icons. The tapped entry is then matched by type or name and may swap its own icon,
 * so those icon names and isShowTofill are state carried across taps. Entries matching no known
 * name go to resourceListener instead.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.bestsquare.manager.BestCommonIconManager;
import com.miribex.libbestsquare.R;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.view.WBOnResourceChangedListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class BestCommonBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {

    /**
     * Mode codes passed as the first argument of CommonClicked, telling the listener which kind of
     * entry was tapped.
     */
    public static final int COMMON_SCALETYPE = 1;
    public static final int COMMON_PURE_COLOR = 2;
    public static final int COMMON_BLUR = 3;
    public static final int COMMON_MOSAIC = 4;
    public static final int COMMON_PUZZLE = 5;
    public static final int COMMON_GRADIENT_COLOR = 6;
    public static final int COMMON_IMAGE = 7;
    public static final int COMMON_DOUBLE_BLUR = 8;
    BestCommonIconManager commonIconManager = null;
    protected WBScrollBarArrayAdapter scrollBarAdapter;
    private WBHorizontalListView toolView;

    // Toggles the "tofill" icon between fill and back states
    private boolean isShowTofill = true;

    public BestCommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_size_common, this, true);

        commonIconManager = new BestCommonIconManager(context);
        // Gives the blur entry its adjust icon before the adapter is built from the manager's
        // resources; the first tap on any other entry calls resetMode and changes it back to the
        // plain icon.
        commonIconManager.getRes("blur").setIconFileName("bg/img_common_blur_adjust.png");

        toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);

        // toolView must be looked up first, because setAdapter installs the adapter and the click
        // listener on it.
        setAdapter(commonIconManager);
    }

    /**
     * Receives mode codes for recognised entries; while it is null, taps on them still move the
     * selection and reset icons but notify nobody and leave the tofill icon unchanged.
     */
    public OnCommonClickedListener commonListener;
    public void setOnCommonClickedListener(
            OnCommonClickedListener listener) {
        commonListener = listener;
    }

    public interface OnCommonClickedListener {
        void CommonClicked(int mode, WBRes res);
    }

    /**
     * Copies the manager's resources by index in manager order, so adapter position i holds
     * getRes(i).
     */
    private void setAdapter(WBManager commonIconManager) {
        int count = commonIconManager.getCount();
        WBRes[] arrayColors = new WBRes[count];
        for (int i = 0; i < count; i++) {
            arrayColors[i] = commonIconManager.getRes(i);
        }

        scrollBarAdapter = null;
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), arrayColors);
        scrollBarAdapter.setViewWidthDp(70);
        scrollBarAdapter.setImageBorderViewLayout(70, 62, 62);
        // Preselects position 3 before any tap; onItemClick later moves the selection to whichever
        // position is tapped.
        scrollBarAdapter.setSelectPosition(3);
        toolView.setAdapter(scrollBarAdapter);
        toolView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The selection moves before any branch runs, so it changes even when no listener is
        // registered.
        scrollBarAdapter.setSelectPosition(pos);
        final WBScrollBarArrayAdapter adp = (WBScrollBarArrayAdapter) toolView.getAdapter();
        final WBRes res = adp.getItem(pos);
        // Running resetMode before the branch means that afterwards at most one of blur, mosaic
        // and doubleblur shows its adjust icon, namely the one just tapped.
        this.resetMode();
        // Colour resources are matched by type first, so they are reported as COMMON_PURE_COLOR
        // whatever their name.
        if (res instanceof WBColorRes) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_PURE_COLOR, res);
            }
        } else if (res.getName().compareTo("tofill") == 0) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_SCALETYPE, res);
                // The tofill icon flips on each notified tap: the first sets the toback icon and
                // clears isShowTofill, the next restores the tofill icon. resetMode does not touch
                // it, so the toggle survives taps on other entries.
                WBRes tofillRes = commonIconManager.getRes("tofill");
                Log.e("xx", tofillRes.getName());
                Log.e("xx", tofillRes.getIconFileName());
                if (isShowTofill) {
                    tofillRes.setIconFileName("bg/img_common_toback.png");
                    isShowTofill = false;
                } else {
                    tofillRes.setIconFileName("bg/img_common_tofill.png");
                    isShowTofill = true;
                }
            }
        } else if (res.getName().compareTo("puzzle") == 0) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_PUZZLE, res);
            }
        } else if (res.getName().compareTo("blur") == 0) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_BLUR, res);
                commonIconManager.getRes("blur").setIconFileName("bg/img_common_blur_adjust.png");

            }
        } else if (res.getName().compareTo("mosaic") == 0) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_MOSAIC, res);
                commonIconManager.getRes("mosaic").setIconFileName("bg/img_common_mosaic_adjust.png");

            }
        } else if (res.getName().compareTo("doubleblur") == 0) {
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_DOUBLE_BLUR, res);
                commonIconManager.getRes("doubleblur").setIconFileName("bg/img_common_double_blur_adjust.png");

            }
        } else if (resourceListener != null) {
            resourceListener.resourceChanged(res, "ImageRes", adp.getCount(), pos);
        }
    }

    /**
     * Restores the plain icons of the three adjustable entries; the tofill icon and isShowTofill
     * are left as they are.
     */
    public void resetMode() {
        commonIconManager.getRes("blur").setIconFileName("bg/img_common_blur.png");
        commonIconManager.getRes("mosaic").setIconFileName("bg/img_common_mosaic.png");
        commonIconManager.getRes("doubleblur").setIconFileName("bg/img_common_double_blur.png");
    }

    /**
     * Detaches the adapter from the list before disposing it, then nulls both fields; onItemClick
     * and setAdapter read these fields, so neither should run after this.
     */
    public void dispose() {
        if (toolView != null) {
            toolView.setAdapter(null);
            toolView = null;
        }
        if (scrollBarAdapter!=null){
            scrollBarAdapter.dispose();
            scrollBarAdapter=null;
        }

    }

    /**
     * Gets taps on entries that onItemClick does not map to a mode code.
     */
    public WBOnResourceChangedListener resourceListener;
}
