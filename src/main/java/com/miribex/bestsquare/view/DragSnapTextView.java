/*
 * A TextView that applies a text color and a background color once at construction and keeps both
 * values for later reading.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.widget.TextView;

public class DragSnapTextView extends TextView {
   private int mTextColor;
   private int mBackgroundColor;
   
   /**
    * Only updates the stored value; the displayed text color is not changed by this setter.
    */
   public void setDragSnapTextViewTextColor(int color){
        mTextColor = color;
    }
    
    public int getDragSnapTextViewTextColor(){
        return mTextColor;
    }
    
    /**
     * Likewise stores the value without repainting the background.
     */
    public void setDragSnapTextViewTextBackgroundColor(int color){
        mBackgroundColor= color;
    }
    
    public int getDragSnapTextViewTextBackgroundColor(){
        return mBackgroundColor;
    }
    
    public DragSnapTextView(Context context, int textColor, int backgroundColor){
    	super(context);
        mTextColor= textColor;
        mBackgroundColor = backgroundColor;
    	
        this.setTextColor(mTextColor);
        this.setBackgroundColor(mBackgroundColor);
    }

}
