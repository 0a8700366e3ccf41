// Stand-in for the maker's base library class org.aurona.lib.resource.WBRes, written from its
// callers: a named resource with a label and an icon read from assets or a file on each call.
package org.aurona.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBRes {
    public enum LocationType { RES, ASSERT, CACHE, ONLINE }

    protected Context context;
    private String name;
    private String showText;
    private boolean isShowText;
    private String iconFileName;
    private LocationType iconType;
    private String managerName;

    public void setContext(Context context) { this.context = context; }
    public Context getContext() { return context; }
    public Resources getResources() { return context.getResources(); }

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }

    public void setShowText(String showText) { this.showText = showText; }
    public String getShowText() { return showText != null ? showText : name; }
    public void setIsShowText(boolean isShowText) { this.isShowText = isShowText; }

    public void setIconFileName(String iconFileName) { this.iconFileName = iconFileName; }
    public String getIconFileName() { return iconFileName; }
    public void setIconType(LocationType iconType) { this.iconType = iconType; }
    public void setManagerName(String managerName) { this.managerName = managerName; }

    /** A new bitmap decoded from the icon's asset or file, or null. */
    public Bitmap getIconBitmap() {
        return decode(context, iconType, iconFileName);
    }

    public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
        listener.postIcon(getIconBitmap());
    }

    static Bitmap decode(Context ctx, LocationType type, String file) {
        if (file == null || file.length() == 0) return null;
        if (type == LocationType.CACHE) return BitmapFactory.decodeFile(file);
        return BitmapUtil.getImageFromAssetsFile(ctx.getResources(), file);
    }
}
