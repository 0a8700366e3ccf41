/*
 * Builds a fixed list of image resources from asset paths: countPerGroup for each group, in group
 * order, numbered from 1. Whether the files exist is not checked here. Example: groups {"emoji"}
 * with 8 give the names emoji1 to emoji8, with the same file used for icon and image.
 */
package com.miribex.bestsquare.sticker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * Stickers of one or more asset groups: sticker/&lt;group&gt;/&lt;n&gt;.png serves as both icon and image.
 */
public class BestStickerManager {
	private final List<WBImageRes> resList = new ArrayList<WBImageRes>();

	public BestStickerManager(Context context, String[] groups, int countPerGroup) {
		for (String group : groups) {
			for (int i = 1; i <= countPerGroup; i++) {
				String path = "sticker/" + group + "/" + i + ".png";
				WBImageRes res = new WBImageRes();
				res.setContext(context);
				res.setName(group + i);
				res.setIconFileName(path);
				res.setIconType(WBRes.LocationType.ASSERT);
				res.setImageFileName(path);
				res.setImageType(WBRes.LocationType.ASSERT);
				resList.add(res);
			}
		}
	}

	public int getCount() {
		return resList.size();
	}

	/**
	 * Throws for a pos outside 0 to getCount() - 1, as List.get does.
	 */
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}
}
