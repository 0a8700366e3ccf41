/*
 * Lays out one child view per photo in the fractional rectangles of a TemplateRes, insetting each
 * by the inner and outer gaps, and stacks a frame view and a sticker layer above them. Taps and
 * long presses on cells go through onCellTap and onCellLongPress. These share the selected and
 * exchange marks and the single open filter bar with resetPopupWindow. Backgrounds pass through
 * setBg, which tracks the one bitmap the view owns and recycles it when replaced. Cells own
 * filtered copies of their photos and recycle them in setShown, never the caller's source bitmap.
 */
package com.miribex.libbecollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.filter.FilterBarView;
import com.miribex.libbecollage.frame.res.FrameBorderRes;
import com.miribex.libbecollage.manager.resource.TemplateRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.border.res.WBBorderRes;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * The collage canvas. Photo i sits in cell i of the template, centre-cropped and movable with a
 * finger; a tap opens a filter bar for that photo, a long press marks it so the next tap on another
 * cell swaps the two. Gaps (inner between cells, outer at the edges), corners, shadow and rotation
 * apply to every cell. Behind the cells is the background, above them the frame, then the sticker
 * canvas holding image stickers and texts. getOutputImage draws all of it at the asked width.
 */
public class TemplateView extends FrameLayout {
    public interface onFilterClickListener {
        void addFilterBar(RelativeLayout layout);

        void removeFilterBar(RelativeLayout layout);
    }

    public interface OnItemClickListener {
        void ItemClick(View vw, String strfilename);
    }

    public interface OnItemLongClickListener {
        void ItemLongClick(View vw, int mode, String strfilename);
    }

    public interface onOutputImageListener {
        void onOutputImageFinish(Bitmap bmp);
    }

    public int imagecount;
    /**
     * The caller's photo list is never drawn from, but its entries are swapped along with a cell
     * exchange when its size matches the cell count.
     */
    public List<Bitmap> bmps;
    public OnItemClickListener mItemlistener;
    public OnItemLongClickListener mItemLonglistener;

    private TemplateRes template;
    /**
     * Cells are inserted at child indices 0..n-1, so they draw below frameView and sfcView.
     */
    private final List<Cell> cells = new ArrayList<Cell>();
    private final FrameView frameView;
    private final FrameLayout sfcView;
    private final List<ImageView> stickers = new ArrayList<ImageView>();
    /**
     * These stay zero until setCollageStyle; they size the output, place new stickers and feed
     * addFrame(res), but are not used to measure the view.
     */
    private int canvasW, canvasH;
    /**
     * The value fields hold slider positions for the getters; the px fields hold the pixel widths
     * used by layoutCells.
     */
    private int innerValue = 4, outerValue = 4, innerPx = 8, outerPx = 8, radiusPx;
    private int rotation;
    private boolean shadow;
    private int shadowColor = 0x99000000;
    private int shadowValue = 2;
    private float hue;
    /**
     * Kept only so updateGradientBackground can re-apply the gradient; any later setBg clears it.
     */
    private GradientDrawable gradientBg;
    /**
     * The bitmap behind the current background when this view owns it; setBg or
     * restCollageViewAndClearBitmap recycles it.
     */
    private Bitmap bgBitmap;
    private FrameBorderRes frameRes;
    private int filterBarHeight;
    private onFilterClickListener filterListener;
    private FilterBarView filterBar;
    private Bitmap filterThumb;
    /**
     * selected has the filter bar open; exchange was long-pressed and waits for a tap on another
     * cell to swap with.
     */
    private Cell selected, exchange;
    /**
     * True only while getOutputImage draws, so selection outlines stay out of the exported bitmap.
     */
    private boolean drawingOutput;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the view draw even when it has no background.
        setWillNotDraw(false);
        // The View method is called directly, so the white default does not go through setBg.
        super.setBackgroundColor(Color.WHITE);
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sfcView = new FrameLayout(context);
        // Added after frameView, so stickers draw above the frame.
        addView(sfcView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFilterOnClickListener(onFilterClickListener l) {
        filterListener = l;
    }

    public void setFilterBarHeight(int px) {
        filterBarHeight = px;
    }

    public FrameLayout getSfcView_faces() {
        return sfcView;
    }

    /** Image stickers here are plain views with no select/edit state to pass on. */
    public void addStickerStateCallSpreader(Object spreader) {
    }

    public void clearStickerStateCallSpreader() {
    }

    /** res null keeps the template; the canvas is height x width. */
    public void setCollageStyle(TemplateRes res, int height, int width) {
        if (res != null) {
            template = res;
        }
        canvasW = width;
        canvasH = height;
        // The new layout re-runs layoutCells with the new template.
        requestLayout();
        invalidate();
    }

    public void setBitmapList(List<Bitmap> list) {
        bmps = list;
    }

    public void setCollageImages(List<Bitmap> list, boolean first) {
        // clearCells recycles any filtered copies left from the previous photos before the new
        // cells come in.
        clearCells();
        for (int i = 0; i < list.size(); i++) {
            Cell cell = new Cell(getContext(), list.get(i));
            cell.setRotation(rotation);
            cells.add(cell);
            // Index i keeps the new cells below the frame and sticker layer; a cell beyond the
            // template's rect count is never laid out, so it keeps zero size and draws nothing.
            addView(cell, i);
        }
        requestLayout();
    }

    /** Replaces photo index, keeping where it was moved to; the old bitmap is let go at once. */
    public void setViewBitmapWithKeepStat(int index, Bitmap bmp) {
        Cell cell = cells.get(index);
        // setShown runs while src is still the old photo, so a filtered copy is recycled but the
        // old source is not. The pan offset and filterPos carry over. A pending filter result for
        // the old source is dropped by the src check in onCellTap.
        cell.setShown(bmp);
        cell.src = bmp;
    }

    public void resetPopupWindow() {
        exchange = null;
        selected = null;
        // The bar is removed straight from its parent here; filterListener.removeFilterBar is not
        // called.
        if (filterBar != null) {
            filterBar.dispose();
            if (filterBar.getParent() != null) {
                ((ViewGroup) filterBar.getParent()).removeView(filterBar);
            }
            filterBar = null;
        }
        if (filterThumb != null) {
            filterThumb.recycle();
            filterThumb = null;
        }
        // Redraws the cells so the selection and exchange outlines disappear.
        invalidateCells();
    }

    /** -1 keeps a width; value is the slider value given back by getInnerWidth/getOuterWidth. */
    public void Changelayout(int value, int innerWidth, int outerWidth) {
        // When both widths are given they share the one slider value; Changelayout(5, 10, -1) sets
        // the inner gap to 10 px, remembered as 5, and leaves the outer gap alone.
        if (innerWidth >= 0) {
            innerPx = innerWidth;
            innerValue = value;
        }
        if (outerWidth >= 0) {
            outerPx = outerWidth;
            outerValue = value;
        }
        requestLayout();
    }

    public float getOuterWidth() {
        return outerValue;
    }

    public float getInnerWidth() {
        return innerValue;
    }

    public void changeCornerRadius(int px) {
        radiusPx = px;
        invalidateCells();
    }

    /** The corner radius in dp, as the slider set it. */
    public float getRadius() {
        // For example, 24 px at density 3 gives 8.
        return Math.round(radiusPx / getResources().getDisplayMetrics().density);
    }

    public void setRotationDegree(int deg) {
        rotation = deg;
        for (Cell cell : cells) {
            // View rotation turns each cell about its own centre; dispatchDraw rotates the shadows
            // about the same point.
            cell.setRotation(deg);
        }
        invalidate();
    }

    public int getRotaitonDegree() {
        return rotation;
    }

    public void setShadow(boolean on) {
        shadow = on;
        invalidate();
    }

    public void setShadow(boolean on, int color) {
        // The colour is stored first, so the invalidate inside setShadow(on) draws with it.
        shadowColor = color;
        setShadow(on);
    }

    public void setShadowValue(int v) {
        shadowValue = v;
        invalidate();
    }

    public int getShadowValue() {
        return shadowValue;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Goes through setBg, so an owned background bitmap is recycled and any kept gradient is
        // forgotten.
        setBg(new ColorDrawable(color), null);
    }

    public void setViewGradientBackground(Drawable d) {
        setBg(d, null);
        // Assigned after setBg, which clears gradientBg; d must be a GradientDrawable or the cast
        // throws.
        gradientBg = (GradientDrawable) d;
    }

    public void updateGradientBackground() {
        // This does nothing once any other background has replaced the gradient, because setBg
        // cleared the field.
        if (gradientBg != null) {
            setBackground(gradientBg);
        }
    }

    /** An image background: tiled for FitType.TITLE, else stretched over the collage. */
    public void setBackground(int mode, WBImageRes res) {
        Bitmap bmp = res.getLocalImageBitmap();
        // A resource with no loadable bitmap leaves the current background unchanged.
        if (bmp == null) {
            return;
        }
        BitmapDrawable d = new BitmapDrawable(getResources(), bmp);
        // Without tiling, the BitmapDrawable is stretched to the view bounds.
        if (res.getFitType() == WBImageRes.FitType.TITLE) {
            d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setBg(d, bmp);
    }

    public void setBackgroundBitmapDrawable(BitmapDrawable d, Bitmap bmp) {
        // Passing bmp hands its ownership to this view.
        setBg(d, bmp);
    }

    private void setBg(Drawable d, Bitmap owned) {
        Bitmap old = bgBitmap;
        bgBitmap = owned;
        gradientBg = null;
        // The new background is installed before the old bitmap is recycled, so nothing draws a
        // recycled bitmap; reusing the same bitmap skips the recycle.
        setBackground(d);
        if (old != null && old != owned) {
            old.recycle();
        }
    }

    /** Hue shift in degrees, applied to the background by handleImage. */
    public void setHueValue(float v) {
        hue = v;
    }

    public void handleImage() {
        Drawable bg = getBackground();
        if (bg == null) {
            return;
        }
        // Builds a hue-rotation matrix over the luminance weights 0.213, 0.715 and 0.072. At hue
        // 0, c is 1 and s is 0, so each row reduces to the identity; the first row gives lr + (1 -
        // lr) = 1, lg - lg = 0 and lb - lb = 0.
        double a = Math.toRadians(hue);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        ColorMatrix m = new ColorMatrix(new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
        // mutate keeps the filter off other drawables that share the same state. The new filter
        // replaces the old one, so the hue is absolute rather than cumulative. A background set
        // later starts without it until handleImage runs again.
        bg.mutate().setColorFilter(new ColorMatrixColorFilter(m));
        invalidate();
    }

    public void addFrame(FrameBorderRes res) {
        addFrame(res, canvasW, canvasH);
    }

    /** A new frame also brings its background; the same frame again is only redrawn. */
    public void addFrame(FrameBorderRes res, int width, int height) {
        // Frames are compared by identity, so passing the same object only triggers a redraw and
        // keeps whatever background was chosen since.
        if (res != frameRes) {
            frameRes = res;
            frameView.load(res);
            if (res.getBackgroundType() == FrameBorderRes.BackgroundType.NORMAL) {
                setBackgroundColor(res.getDefaultColor());
            } else if (res.getBackgroundType() == FrameBorderRes.BackgroundType.GRADIENT && res.getGradientColorArray().size() > 1) {
                // Only the first two colours are used; with fewer than two colours the background
                // stays as it was.
                List<Integer> cs = res.getGradientColorArray();
                setViewGradientBackground(new GradientDrawable(res.getOrientation(), new int[]{cs.get(0), cs.get(1)}));
            } else if (res.getBackgroundType() == FrameBorderRes.BackgroundType.BGIMAGE) {
                // setBackground tiles this asset when the resource reports FitType.TITLE.
                WBImageRes bg = new WBImageRes();
                bg.setContext(getContext());
                bg.setImageType(WBRes.LocationType.ASSERT);
                bg.setImageFileName(res.getBgAssetPath());
                bg.setScaleType(WBImageRes.FitType.TITLE);
                setBackground(1, bg);
            }
        }
        frameView.invalidate();
    }

    public void addSticker(Bitmap bmp) {
        final ImageView v = new ImageView(getContext());
        v.setImageBitmap(bmp);
        // The side is a third of the shorter canvas side, at least 1 px, and the sticker starts
        // centred.
        int side = Math.max(1, Math.min(canvasW, canvasH) / 3);
        sfcView.addView(v, new LayoutParams(side, side));
        v.setTranslationX((canvasW - side) / 2f);
        v.setTranslationY((canvasH - side) / 2f);
        v.setOnTouchListener(new OnTouchListener() {
            float lastX, lastY;

            @Override
            public boolean onTouch(View view, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would skew view-local ones.
                    v.setTranslationX(v.getTranslationX() + e.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + e.getRawY() - lastY);
                }
                // lastX and lastY update on every event, so the first move measures from the down
                // point; returning true keeps the whole gesture on this sticker.
                lastX = e.getRawX();
                lastY = e.getRawY();
                return true;
            }
        });
        stickers.add(v);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** A new bitmap of the whole collage, size wide, handed to l; the caller owns it. */
    public void getOutputImage(int size, onOutputImageListener l) {
        int w = canvasW > 0 ? canvasW : getWidth();
        int h = canvasH > 0 ? canvasH : getHeight();
        // The view is measured and laid out at canvas size, and layoutCells also runs directly, so
        // cell bounds are current before drawing. The view keeps that layout afterwards.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + w, getTop() + h);
        layoutCells();
        // The height keeps the canvas ratio, and one scale covers both axes: a 1000x750 canvas
        // asked for 2000 gives 2000x1500, drawn at 2x.
        Bitmap out = Bitmap.createBitmap(size, Math.max(1, Math.round(size * (float) h / w)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale((float) size / w, (float) size / w);
        drawingOutput = true;
        draw(canvas);
        drawingOutput = false;
        // Runs synchronously, before getOutputImage returns.
        l.onOutputImageFinish(out);
    }

    public void restCollageViewAndClearBitmap() {
        resetPopupWindow();
        clearCells();
        for (ImageView v : stickers) {
            // Each sticker holds the BitmapDrawable that addSticker set, and the drawable is
            // cleared before its bitmap is recycled.
            Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
            v.setImageBitmap(null);
            b.recycle();
        }
        stickers.clear();
        sfcView.removeAllViews();
        // The background is detached before its bitmap is recycled.
        setBackground(null);
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        // Recycles the frame bitmaps.
        frameView.load(null);
    }

    private void clearCells() {
        for (Cell cell : cells) {
            // setShown(null) recycles a filtered copy but never the source photo.
            cell.setShown(null);
            removeView(cell);
        }
        cells.clear();
    }

    private void invalidateCells() {
        for (Cell cell : cells) {
            cell.invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out every child, cells included, at full size first; layoutCells must run
        // after it to move the cells into their rects.
        super.onLayout(changed, l, t, r, b);
        layoutCells();
    }

    private void layoutCells() {
        int w = getWidth(), h = getHeight();
        if (template == null || w == 0) {
            return;
        }
        float[][] rects = template.getCells();
        for (int i = 0; i < cells.size() && i < rects.length; i++) {
            float[] f = rects[i];
            // Edges at 0 or 1 get outerPx, and inner edges get half of innerPx, so two neighbours
            // leave innerPx between them: at width 1000 with both gaps 8, {0,0,0.5,1} spans 8 to
            // 496 and its neighbour starts at 504.
            cells.get(i).layout(Math.round(f[0] * w + gap(f[0], false)), Math.round(f[1] * h + gap(f[1], false)),
                    Math.round(f[2] * w - gap(f[2], true)), Math.round(f[3] * h - gap(f[3], true)));
        }
    }

    private float gap(float edge, boolean far) {
        // The 0.001 tolerance lets float edges such as 0.9999 count as the outer border.
        return (far ? edge >= 0.999f : edge <= 0.001f) ? outerPx : innerPx / 2f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadow) {
            // Shadows are drawn before the children so they sit under the cells; the default
            // shadowValue of 2 gives a blur of 8 and a 4 px offset down and right.
            float d = 4 + 2 * shadowValue;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(shadowColor);
            p.setMaskFilter(new BlurMaskFilter(d, BlurMaskFilter.Blur.NORMAL));
            for (Cell cell : cells) {
                canvas.save();
                canvas.rotate(rotation, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f);
                canvas.drawRoundRect(new RectF(cell.getLeft() + d / 2, cell.getTop() + d / 2, cell.getRight() + d / 2, cell.getBottom() + d / 2), radiusPx, radiusPx, p);
                canvas.restore();
            }
        }
        super.dispatchDraw(canvas);
    }

    private void onCellTap(final Cell cell) {
        // The contains check ignores a mark left on a cell that is no longer in the list.
        if (exchange != null && exchange != cell && cells.contains(exchange)) {
            Cell a = exchange;
            // Only bitmaps and filter positions swap; pan offsets stay with the cell positions,
            // and resetPopupWindow then redraws both cells.
            Bitmap src = a.src, shown = a.shown;
            int pos = a.filterPos;
            a.src = cell.src;
            a.shown = cell.shown;
            a.filterPos = cell.filterPos;
            cell.src = src;
            cell.shown = shown;
            cell.filterPos = pos;
            if (bmps != null && bmps.size() == cells.size()) {
                Collections.swap(bmps, cells.indexOf(a), cells.indexOf(cell));
            }
            resetPopupWindow();
            if (mItemlistener != null) {
                mItemlistener.ItemClick(cell, null);
            }
            return;
        }
        if (mItemlistener != null) {
            mItemlistener.ItemClick(cell, null);
        }
        if (filterListener == null || cell.src == null) {
            return;
        }
        // An open bar is first handed back to the listener for removal, then resetPopupWindow
        // disposes of it.
        if (filterBar != null) {
            filterListener.removeFilterBar(filterBar);
        }
        resetPopupWindow();
        selected = cell;
        cell.invalidate();
        // The thumbnail's longer side is 160 px: 1600x1200 gives k = 0.1 and a 160x120 thumbnail.
        float k = 160f / Math.max(cell.src.getWidth(), cell.src.getHeight());
        filterThumb = Bitmap.createScaledBitmap(cell.src, Math.max(1, (int) (cell.src.getWidth() * k)), Math.max(1, (int) (cell.src.getHeight() * k)), true);
        final FilterBarView bar = new FilterBarView(getContext(), cell.filterPos, filterBarHeight, filterThumb);
        bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void onFilterBarDisappear() {
                filterListener.removeFilterBar(bar);
            }

            @Override
            public void resourceFilterChanged(WBRes res, int pos) {
                cell.filterPos = pos;
                final Bitmap src = cell.src;
                // The full-size source is filtered, not the thumbnail; the bar's items must be
                // GPUFilterRes for this cast.
                GPUFilter.asyncFilterForType(getContext(), src, ((GPUFilterRes) res).getFilterType(), new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap result) {
                        // A result that arrives after the cell was swapped, given a new photo or
                        // cleared is not shown; it is recycled unless the filter returned the
                        // source itself.
                        if (cell.src == src && cells.contains(cell)) {
                            cell.setShown(result);
                        } else if (result != src) {
                            result.recycle();
                        }
                    }
                });
            }
        });
        filterBar = bar;
        filterListener.addFilterBar(bar);
    }

    private void onCellLongPress(Cell cell) {
        // Closes any open bar and clears an earlier mark before marking this cell.
        resetPopupWindow();
        exchange = cell;
        cell.invalidate();
        if (mItemLonglistener != null) {
            mItemLonglistener.ItemLongClick(cell, 0, null);
        }
    }

    /** One photo cell: src is the caller's photo, shown is what is drawn (a filtered copy is owned here). */
    private class Cell extends View {
        /**
         * The pan offset dx/dy is kept across bitmap changes and clamped on each draw.
         */
        Bitmap src, shown;
        int filterPos;
        float dx, dy, lastX, lastY;
        boolean panning;
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        Cell(Context context, Bitmap bmp) {
            super(context);
            src = shown = bmp;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellTap(Cell.this);
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onCellLongPress(Cell.this);
                    return true;
                }
            });
        }

        void setShown(Bitmap bmp) {
            Bitmap old = shown;
            shown = bmp;
            // Only a copy owned by the cell is recycled, never src and never the bitmap being set.
            if (old != null && old != src && old != bmp) {
                old.recycle();
            }
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = e.getX();
                lastY = e.getY();
                // Falls through to super so click and long-press detection starts on the down
                // event.
                panning = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float mx = e.getX() - lastX, my = e.getY() - lastY;
                // Until the touch slop is passed, lastX stays at the down point, so the first pan
                // step includes the whole distance moved.
                if (panning || Math.hypot(mx, my) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (!panning) {
                        panning = true;
                        // Cancelling the long press and the pressed state keeps a drag from
                        // turning into a tap or an exchange mark.
                        cancelLongPress();
                        setPressed(false);
                    }
                    dx += mx;
                    dy += my;
                    lastX = e.getX();
                    lastY = e.getY();
                    invalidate();
                }
                return true;
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP && panning) {
                // Consuming the up event after a pan keeps super from firing a click.
                return true;
            }
            return super.onTouchEvent(e);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (shown == null || shown.isRecycled() || w == 0 || h == 0) {
                return;
            }
            // The larger of the two ratios makes the bitmap cover the cell, and mw and mh are half
            // the overflow; a 1000x500 bitmap in a 500x500 cell draws at scale 1, so dx may range
            // over ±250 and dy is fixed at 0.
            float s = Math.max((float) w / shown.getWidth(), (float) h / shown.getHeight());
            float mw = (shown.getWidth() * s - w) / 2, mh = (shown.getHeight() * s - h) / 2;
            // Writing the clamped value back stops a drag past the edge from piling up.
            dx = Math.max(-mw, Math.min(mw, dx));
            dy = Math.max(-mh, Math.min(mh, dy));
            RectF dst = new RectF(-mw + dx, -mh + dy, w + mw + dx, h + mh + dy);
            canvas.save();
            if (radiusPx > 0) {
                Path clip = new Path();
                clip.addRoundRect(new RectF(0, 0, w, h), radiusPx, radiusPx, Path.Direction.CW);
                canvas.clipPath(clip);
            }
            canvas.drawBitmap(shown, null, dst, paint);
            canvas.restore();
            if (!drawingOutput && (this == selected || this == exchange)) {
                Paint p = new Paint();
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(6);
                p.setColor(getResources().getColor(R.color.selected_color));
                canvas.drawRect(3, 3, w - 3, h - 3, p);
            }
        }
    }

    /** Draws the frame: one picture over the whole collage, or the nine pieces along the edges. */
    private class FrameView extends View {
        Bitmap image;
        final Bitmap[] pieces = new Bitmap[8];

        FrameView(Context context) {
            super(context);
        }

        /**
         * Previous frame bitmaps are recycled before the new ones load; null just clears them.
         */
        void load(FrameBorderRes res) {
            if (image != null) {
                image.recycle();
                image = null;
            }
            for (int i = 0; i < 8; i++) {
                if (pieces[i] != null) {
                    pieces[i].recycle();
                    pieces[i] = null;
                }
            }
            if (res != null && res.getBorderType() == WBBorderRes.BorderType.IMAGE) {
                image = res.getLocalImageBitmap();
            } else if (res != null) {
                // The slot order is left, right, top, bottom, then the corners left-top,
                // left-bottom, right-top and right-bottom, and onDraw relies on this order.
                String[] paths = {res.getLeftUri(), res.getRightUri(), res.getTopUri(), res.getBottomUri(),
                        res.getLeftTopCornorUri(), res.getLeftBottomCornorUri(), res.getRightTopCornorUri(), res.getRightBottomCornorUri()};
                for (int i = 0; i < 8; i++) {
                    WBImageRes piece = new WBImageRes();
                    piece.setContext(getContext());
                    piece.setImageType(WBRes.LocationType.ASSERT);
                    piece.setImageFileName(paths[i]);
                    pieces[i] = piece.getLocalImageBitmap();
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (image != null) {
                canvas.drawBitmap(image, null, new Rect(0, 0, w, h), null);
                return;
            }
            Bitmap l = pieces[0], r = pieces[1], t = pieces[2], b = pieces[3];
            Bitmap lt = pieces[4], lb = pieces[5], rt = pieces[6], rb = pieces[7];
            // Nothing is drawn unless all eight pieces loaded.
            if (l == null || r == null || t == null || b == null || lt == null || lb == null || rt == null || rb == null) {
                return;
            }
            // The edges stretch between the corner pieces, and the corners are drawn last, over
            // the edge ends.
            canvas.drawBitmap(l, null, new Rect(0, lt.getHeight(), l.getWidth(), h - lb.getHeight()), null);
            canvas.drawBitmap(r, null, new Rect(w - r.getWidth(), rt.getHeight(), w, h - rb.getHeight()), null);
            canvas.drawBitmap(t, null, new Rect(lt.getWidth(), 0, w - rt.getWidth(), t.getHeight()), null);
            canvas.drawBitmap(b, null, new Rect(lb.getWidth(), h - b.getHeight(), w - rb.getWidth(), h), null);
            canvas.drawBitmap(lt, 0, 0, null);
            canvas.drawBitmap(lb, 0, h - lb.getHeight(), null);
            canvas.drawBitmap(rt, w - rt.getWidth(), 0, null);
            canvas.drawBitmap(rb, w - rb.getWidth(), h - rb.getHeight(), null);
        }
    }
}
