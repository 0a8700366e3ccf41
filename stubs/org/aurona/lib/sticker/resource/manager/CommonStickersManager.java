// Stand-in for the maker's base library class
// org.aurona.lib.sticker.resource.manager.CommonStickersManager, written from its callers: the
// stickers of one type are the images in the asset folder sticker/<type>; a sticker's name is its
// file name without extension, and the image serves as its icon too.
package org.aurona.lib.sticker.resource.manager;

import android.content.Context;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sticker.enumoperations.StickerTypeOperation.StickerType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CommonStickersManager {
    private final StickerType type;
    private Context context;
    private final List<WBImageRes> resList = new ArrayList<WBImageRes>();

    public CommonStickersManager(StickerType type) {
        this.type = type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        resList.clear();
        String dir = "sticker/" + type.name().toLowerCase(Locale.US);
        String[] files;
        try {
            files = context.getAssets().list(dir);
        } catch (IOException e) {
            return;
        }
        Arrays.sort(files);
        for (String f : files) {
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            int dot = f.lastIndexOf('.');
            res.setName(dot > 0 ? f.substring(0, dot) : f);
            res.setIconFileName(dir + "/" + f);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName(dir + "/" + f);
            res.setImageType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
    }

    public int getCount() {
        return resList.size();
    }

    public WBImageRes getRes(int pos) {
        return resList.get(pos);
    }

    public WBImageRes getRes(String name) {
        for (WBImageRes res : resList) if (res.getName().equals(name)) return res;
        return null;
    }
}
