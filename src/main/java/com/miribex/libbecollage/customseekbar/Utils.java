/*
 * Helpers that convert dp to pixels and compute a view's offset within the activity content area.
 */
package com.miribex.libbecollage.customseekbar;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(float dp, Resources resources){
        // The float result is truncated toward zero by the int cast, not rounded.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }
    
    
    
    /**
     * Adds each ancestor's top offset, including the content view's own, while climbing parents
     * until it reaches the view with id android.R.id.content; every view passed in must sit inside
     * that content view.
     */
    public static int getRelativeTop(View myView) {
    	int gettop = 0;
    	
        if (myView.getId() == android.R.id.content)
        	gettop = myView.getTop();
        else
        	gettop = myView.getTop() + getRelativeTop((View) myView.getParent());
        
        return gettop;
    }
    
    
    public static int getRelativeLeft(View myView) {
    	int getleft = 0;
    	
        if (myView.getId() == android.R.id.content)
        	getleft = myView.getLeft();
        else
        	getleft = myView.getLeft() + getRelativeLeft((View) myView.getParent());
        
        return getleft;
    }
    
    
    
}
