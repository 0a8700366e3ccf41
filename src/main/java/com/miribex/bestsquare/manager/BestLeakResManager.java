/*
 * Holds the list of leak image entries behind the WBManager interface: one ORI entry with no
 * image, plus eighteen entries L01 to L18 backed by asset images. The constructor only stores the
 * context. The list stays empty until initResource runs, so before that call getCount returns 0
 * and getRes(int) throws. initResource builds each entry through initRes, which also sets its
 * label via getDisplayString. isRes here scans the list and reports whether a name exists.
 */
package com.miribex.bestsquare.manager;

import android.content.Context;

import com.miribex.bestsquare.res.BestLeakRes;
import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class BestLeakResManager implements WBManager{
    List<WBRes> resList = new ArrayList<WBRes>();
    private Context mContext;

    /**
     * Leaves resList empty; callers must call initResource once before reading entries.
     */
    public BestLeakResManager(Context context){
        mContext = context;
        }
    /**
     * Appends without clearing, so a second call duplicates all nineteen entries and doubles
     * getCount to 38.
     */
    public void initResource(){
        WBRes res ;

        // ORI has empty icon and image paths; its label comes from the crop_nofilter string rather
        // than from its name.
        res = initRes(mContext,"ORI","", WBRes.LocationType.ASSERT,"",WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L01","", WBRes.LocationType.ASSERT,"leak/img_leak01.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L02","", WBRes.LocationType.ASSERT,"leak/img_leak02.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L03","", WBRes.LocationType.ASSERT,"leak/img_leak03.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L04","", WBRes.LocationType.ASSERT,"leak/img_leak04.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        // From here the entry numbers stop matching file numbers. L05 uses img_leak07, and L14 to
        // L18 use files 05, 06, 08, 12 and 13, so a position or name does not reveal the file.
        res = initRes(mContext,"L05","", WBRes.LocationType.ASSERT,"leak/img_leak07.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L06","", WBRes.LocationType.ASSERT,"leak/img_leak09.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L07","", WBRes.LocationType.ASSERT,"leak/img_leak10.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L08","", WBRes.LocationType.ASSERT,"leak/img_leak11.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L09","", WBRes.LocationType.ASSERT,"leak/img_leak14.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L10","", WBRes.LocationType.ASSERT,"leak/img_leak15.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L11","", WBRes.LocationType.ASSERT,"leak/img_leak16.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L12","", WBRes.LocationType.ASSERT,"leak/img_leak17.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L13","", WBRes.LocationType.ASSERT,"leak/img_leak18.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L14","", WBRes.LocationType.ASSERT,"leak/img_leak05.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L15","", WBRes.LocationType.ASSERT,"leak/img_leak06.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L16","", WBRes.LocationType.ASSERT,"leak/img_leak08.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L17","", WBRes.LocationType.ASSERT,"leak/img_leak12.png", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext,"L18","", WBRes.LocationType.ASSERT,"leak/img_leak13.png", WBRes.LocationType.ASSERT);
        resList.add(res);

    }
    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Calls compareTo on the argument, so a null name throws NullPointerException; the first
        // exact match wins and null means no match.
        WBRes res = null;
        for(int i =0;i<resList.size();i++){
            if(name.compareTo(resList.get(i).getName())==0){
                res = resList.get(i);
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Same scan as getRes(String), returning true on the first exact match and false when the
        // list is empty.
        boolean isres = false;
        for(int i =0;i<resList.size();i++){
            if(name.compareTo(resList.get(i).getName())==0){
                isres = true;
                break;
            }
        }
        return isres;
    }
    /**
     * Builds a BestLeakRes and returns it as a WBImageRes, setting the name before the show text
     * because getDisplayString reads the name.
     */
    protected WBImageRes initRes(Context context, String name, String icon, WBRes.LocationType iconType, String image, WBRes.LocationType imageType) {
        BestLeakRes res = new BestLeakRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(iconType);
        res.setImageFileName(image);
        res.setImageType(imageType);
        res.setIsShowText(true);
        res.setShowText(getDisplayString(res));
        return res;
    }

    /**
     * Needs the entry's name to be non-null, since equals is called on it.
     */
    private String getDisplayString(WBRes res){
        String str ="";
        // The entry named "ORI" gets the localized no-filter string; L01 to L18 show their own
        // names.
        if(res.getName().equals("ORI"))
        {
            // The label is read from resources once, when the entry is built, and stored through
            // setShowText.
            str= mContext.getResources().getString(R.string.crop_nofilter);
        }else
        {
            str = res.getName();
        }
        return str;
    }
}
