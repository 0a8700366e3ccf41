// Stand-in for the maker's base library class
// org.aurona.lib.sticker.enumoperations.StickerTypeOperation, written from its callers: gives the
// sticker manager of a sticker type.
package org.aurona.lib.sticker.enumoperations;

import android.content.Context;

import org.aurona.lib.sticker.resource.manager.CommonStickersManager;

public class StickerTypeOperation {
    public enum StickerType { EMOJI, HEART, CUTE }

    private final Context context;

    public StickerTypeOperation(Context context) {
        this.context = context;
    }

    public CommonStickersManager getCommonStickerManagerByStickType(StickerType type) {
        CommonStickersManager manager = new CommonStickersManager(type);
        manager.setContext(context);
        return manager;
    }
}
