package com.miribex.libbecollage.resource.background;

import org.aurona.lib.resource.WBImageRes;

/**
 * An image background of the collage (asset or file, tiled or scaled).
 */
public class BgRes extends WBImageRes {
}
