/*
 * Builds a fixed list of four adjust modes (inner, corner, shadow and scale), each named from a
 * string resource, and serves them by index or by name through WBManager. The list is filled once
 * in the constructor and not changed afterwards.
 */
package com.miribex.libbecollage.resource.background;

import android.content.Context;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.widget.collage.ViewTemplateAdjust;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.manager.WBManager;

public class AdjustModeManager implements WBManager {
    List<AdjustModeRes> modeResList = new ArrayList<AdjustModeRes>();
    Context mContext;
    public AdjustModeManager(Context context){
        this.mContext =context ;
        init() ;
    }

    private void init() {
        // Insertion order fixes each mode's index in the adapter: 0 inner, 1 corner, 2 shadow, 3
        // scale.
        AdjustModeRes res = initRes(mContext.getString(R.string.bordersbar_inner),ViewTemplateAdjust.ADJUST_MODE.INNER);
        modeResList.add(res) ;
        res = initRes(mContext.getString(R.string.bordersbar_corner),ViewTemplateAdjust.ADJUST_MODE.CORNER);
        modeResList.add(res) ;
        res = initRes(mContext.getString(R.string.basic_shadow),ViewTemplateAdjust.ADJUST_MODE.SHADOW);
        modeResList.add(res) ;
        res = initRes(mContext.getString(R.string.common_scale),ViewTemplateAdjust.ADJUST_MODE.SCALE);
        modeResList.add(res) ;
    }
    private AdjustModeRes initRes(String name, ViewTemplateAdjust.ADJUST_MODE mode){
        AdjustModeRes res = new AdjustModeRes();
        res.setName(name);
        res.setMode(mode);
        return res ;
    }
    @Override
    public int getCount() {
        return modeResList!=null?modeResList.size():0;
    }

    @Override
    public AdjustModeRes getRes(String name) {
        AdjustModeRes res =null ;
        if (modeResList != null && modeResList.size()>0 ){
            for (AdjustModeRes pRes : modeResList){
                // Exact, case-sensitive match; the first entry with that name is returned, and
                // null when none matches.
                if (pRes.getName().compareTo(name) == 0){
                    res = pRes ;
                    break ;
                }
            }

        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Answers false for every name, even ones getRes(String) finds.
        return false;
    }

    @Override
    public AdjustModeRes getRes(int pos) {
        // An empty list gives null; otherwise an index outside 0 to 3 throws from List.get.
        return modeResList!=null&&modeResList.size()>0?modeResList.get(pos):null;
    }
}
