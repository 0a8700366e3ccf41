/*
 * Builds the collage templates for a given photo count from digit specs: one row-wise template per
 * spec, plus a column-wise one for each spec that is not a grid. They are served by position or by
 * name. For a single non-square photo, a fitted template goes first.
 */
package com.miribex.libbecollage.manager.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The templates for a number of photos (1 to 9). Each spec lists how many cells each row holds,
 * e.g. "12" = one cell above two; it gives a row-wise template and, unless it is a square grid, the
 * same turned column-wise.
 */
public class TemplateManager implements WBManager {
    /**
     * Row i lists the specs for i photos, and the digits of each spec add up to i; a count with no
     * row, such as 0, gives an empty list.
     */
    private static final String[][] SPECS = {
            {},
            {"1"},
            {"2"},
            {"3", "12", "21"},
            {"22", "4", "13", "31"},
            {"23", "32", "122", "212"},
            {"33", "222", "24", "42"},
            {"34", "43", "223", "322"},
            {"44", "233", "332", "323"},
            {"333", "234", "432"},
    };
    private final List<TemplateRes> resList = new ArrayList<TemplateRes>();

    public TemplateManager(Context context, int imageCount) {
        String[] specs = imageCount < SPECS.length ? SPECS[imageCount] : SPECS[0];
        for (String spec : specs) {
            add(context, spec, false);
            // A spec is a grid when every digit equals the number of rows, as in "22" or "333";
            // "4" is not (digit 4, one row), so it also gets a column version, while "1" gets only
            // one.
            boolean grid = true;
            for (char c : spec.toCharArray()) {
                grid &= c - '0' == spec.length();
            }
            if (!grid) {
                add(context, spec, true);
            }
        }
    }

    /** A single photo of imageWidth x imageHeight: first its own shape fitted in the canvas, then the square fill. */
    public TemplateManager(Context context, int imageCount, int imageWidth, int imageHeight) {
        this(context, imageCount);
        if (imageCount == 1 && imageWidth != imageHeight) {
            // a is the short side over the long side; 400x300 gives a = 0.75 and a margin of
            // 0.125, so the cell {0, 0.125, 1, 0.875} spans the full width and the middle 75% of
            // the height, and the list reads t1_fit, t1_1r.
            float a = imageWidth > imageHeight ? (float) imageHeight / imageWidth : (float) imageWidth / imageHeight;
            float m = (1 - a) / 2;
            float[] cell = imageWidth > imageHeight ? new float[]{0, m, 1, 1 - m} : new float[]{m, 0, 1 - m, 1};
            TemplateRes res = new TemplateRes("t1_fit", new float[][]{cell});
            res.setContext(context);
            resList.add(0, res);
        }
    }

    private void add(Context context, String spec, boolean columns) {
        int rows = spec.length();
        List<float[]> cells = new ArrayList<float[]>();
        for (int r = 0; r < rows; r++) {
            int n = spec.charAt(r) - '0';
            for (int i = 0; i < n; i++) {
                // Row r takes the slice from r/rows to (r+1)/rows and cell i the slice from i/n to
                // (i+1)/n; with columns the axes swap, and "12" gives {0,0,1,0.5}, {0,0.5,0.5,1},
                // {0.5,0.5,1,1}, named t3_12r.
                float a0 = (float) r / rows, a1 = (float) (r + 1) / rows;
                float b0 = (float) i / n, b1 = (float) (i + 1) / n;
                cells.add(columns ? new float[]{a0, b0, a1, b1} : new float[]{b0, a0, b1, a1});
            }
        }
        TemplateRes res = new TemplateRes("t" + cells.size() + "_" + spec + (columns ? "c" : "r"), cells.toArray(new float[0][]));
        res.setContext(context);
        resList.add(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public TemplateRes getRes(int pos) {
        return pos >= 0 && pos < resList.size() ? resList.get(pos) : null;
    }

    @Override
    public WBRes getRes(String name) {
        for (TemplateRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
