// Stand-in for the maker's base library class org.aurona.photoeditor.manager.FilterArtManager,
// written from its callers: the list of filter looks, item 0 the original.
package org.aurona.photoeditor.manager;

import android.content.Context;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

public class FilterArtManager {
    private static final String[] LABELS = {"Original", "Sepia", "Gray", "Noir", "Vintage", "Warm",
            "Cool", "Vivid", "Fade", "Lomo", "Rose"};
    private final List<GPUFilterRes> resList = new ArrayList<>();

    public FilterArtManager(Context context) {
        GPUFilterType[] types = GPUFilterType.values();
        for (int i = 0; i < types.length; i++) {
            GPUFilterRes res = new GPUFilterRes();
            res.setContext(context);
            res.setName(types[i].name().toLowerCase());
            res.setShowText(LABELS[i]);
            res.setFilterType(types[i]);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("filter/filter_icon_base.png");
            resList.add(res);
        }
    }

    public int getCount() { return resList.size(); }

    public WBRes getRes(int pos) { return resList.get(pos); }
}
