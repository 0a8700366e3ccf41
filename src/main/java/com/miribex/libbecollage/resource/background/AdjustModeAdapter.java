/*
 * Shows each AdjustModeManager entry as a text cell in a list and highlights the selected one.
 * getView inflates or recycles cells, colors the cell at currentSelectedPos with the selected
 * color and the rest white, and records each position's TextView in posViewMap. setSelectedPos
 * later uses that map to recolor the old and new cells directly, without rebinding the list. With
 * a null manager the list is empty.
 */
package com.miribex.libbecollage.resource.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miribex.libbecollage.R;

import java.util.HashMap;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class AdjustModeAdapter extends BaseAdapter {
    Context mContext;
    AdjustModeManager manager;
    int currentSelectedPos = 0;
    /**
     * Last TextView bound to each position; because cells are recycled, several positions can end
     * up mapped to the same TextView.
     */
    HashMap<Integer ,View> posViewMap = new HashMap<Integer,View>() ;
    private LayoutInflater mInflater;
    private int viewHeight ;
    private TextView mCurSelectedItem;
    public AdjustModeAdapter(Context context, AdjustModeManager manager ,int viewHeight){
        this.mContext = context ;
        this.manager =manager ;
        this.viewHeight = viewHeight ;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setSelectedPos(int pos){
        currentSelectedPos = pos ;
        // If the cell for pos has not been bound yet, only the stored position changes and getView
        // applies the color when it binds that cell.
        View sel_View = posViewMap.get(pos) ;
        if(sel_View != null ){
            TextView txt = (TextView) sel_View;
            // Resetting the previous cell to white must happen before mCurSelectedItem is
            // replaced, or the old highlight would stay.
            if(txt !=  mCurSelectedItem){
                if(mCurSelectedItem !=null)
                    mCurSelectedItem.setTextColor(mContext.getResources().getColor(R.color.white));
                mCurSelectedItem = txt ;
            }
            if(mCurSelectedItem !=null)
                mCurSelectedItem.setTextColor(mContext.getResources().getColor(R.color.selected_color));
        }
    }
    @Override
    public int getCount() {
        return manager!=null?manager.getCount():0;
    }

    @Override
    public Object getItem(int position) {
        return manager!=null?manager.getRes(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text ;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adjust_item,parent,false);
            View ly_main = convertView.findViewById(R.id.ly_main) ;
            ViewGroup.LayoutParams lf = ly_main.getLayoutParams() ;
            lf.height = viewHeight ;
            // Each cell is a quarter of the screen width, so four fit across; a 1080 px wide
            // screen gives 270 px cells.
            lf.width = ScreenInfoUtil.screenWidth(mContext)/4;
            text  = (TextView) convertView.findViewById(R.id.txt_main) ;
            // The tag caches the TextView so recycled views skip findViewById.
            convertView.setTag(text);
        }else {
            text = (TextView)convertView.getTag();
        }

        if(manager!=null) {
            AdjustModeRes res = manager.getRes(position);
            text.setText(res.getName());
            text.setTextSize(18);
            if (currentSelectedPos == position){
                text.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                // Remembered so a later setSelectedPos can turn this cell back to white.
                mCurSelectedItem = text;
            }
            else
                text.setTextColor(mContext.getResources().getColor(R.color.white));
            posViewMap.put(position,text) ;
        }
        return convertView;
    }
}
