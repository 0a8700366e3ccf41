/*
 * Maps a StickerMode to asset groups and builds a BestStickerManager with eight stickers per
 * group.
 */
package com.miribex.bestsquare.sticker;

import android.content.Context;

/**
 * The sticker categories and their managers: emoji, shapes, or both.
 */
public class BestStickerModeManager {

	public enum StickerMode {
		STICKERALL, EMOJI, SHAPE
	}

	public static BestStickerManager getStickerImageManager(Context context, StickerMode mode) {
		// STICKERALL, and also null, fall through to both groups, giving 16 stickers.
		String[] groups = mode == StickerMode.EMOJI ? new String[]{"emoji"}
				: mode == StickerMode.SHAPE ? new String[]{"shape"} : new String[]{"emoji", "shape"};
		// The resources are given the application context, not the caller's context.
		return new BestStickerManager(context.getApplicationContext(), groups, 8);
	}
}
