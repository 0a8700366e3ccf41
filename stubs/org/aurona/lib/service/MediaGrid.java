// Part of the stand-in for the maker's base library (org.aurona.lib), shared by the selector screens:
// lists the device's images or videos from MediaStore in the screen's GridView, with a folder switcher
// (BUCKET_DISPLAY_NAME) and thumbnails decoded small off the main thread.
package org.aurona.lib.service;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aurona.lib.R;

public class MediaGrid extends BaseAdapter {
    public interface OnPick {
        void onPick(MediaItem item);
    }

    private static final int THUMB = 200;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final LruCache<Long, Bitmap> cache = new LruCache<Long, Bitmap>(8 << 20) {
        @Override
        protected int sizeOf(Long key, Bitmap b) {
            return b.getByteCount();
        }
    };
    private final Activity act;
    private final boolean video;
    private final ListView dirList;
    private final View dirHide;
    private boolean hideIconVisible;
    private List<MediaItem> shown = new ArrayList<>();

    public MediaGrid(final Activity act, boolean video, final OnPick pick) {
        this.act = act;
        this.video = video;
        final TextView dir = act.findViewById(R.id.aurona_selector_dir);
        dirList = act.findViewById(R.id.aurona_selector_dirs);
        dirHide = act.findViewById(R.id.aurona_selector_dir_hide);
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Map<String, List<MediaItem>> folders = new LinkedHashMap<>();
        Cursor c = act.getContentResolver().query(base,
                new String[]{"_id", "_data", "bucket_display_name", video ? "duration" : "orientation"},
                null, null, "date_added DESC");
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                MediaItem it = new MediaItem(id, ContentUris.withAppendedId(base, id), c.getString(1), c.getString(2),
                        video ? 0 : c.getInt(3), video ? c.getLong(3) : 0);
                shown.add(it);
                List<MediaItem> f = folders.get(it.bucket);
                if (f == null)
                    folders.put(it.bucket, f = new ArrayList<>());
                f.add(it);
            }
            c.close();
        }
        final List<String> names = new ArrayList<>();
        final List<List<MediaItem>> lists = new ArrayList<>();
        names.add(act.getString(R.string.aurona_selector_all));
        lists.add(shown);
        names.addAll(folders.keySet());
        lists.addAll(folders.values());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < names.size(); i++)
            labels.add(names.get(i) + " (" + lists.get(i).size() + ")");
        dirList.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, labels));
        dirList.setOnItemClickListener((p, v, pos, id) -> {
            shown = lists.get(pos);
            dir.setText(names.get(pos));
            notifyDataSetChanged();
            showDirs(false);
        });
        dir.setText(names.get(0));
        dir.setOnClickListener(v -> toggleDirs());
        dirHide.setOnClickListener(v -> showDirs(false));
        act.findViewById(R.id.aurona_selector_back).setOnClickListener(v -> act.finish());
        GridView grid = act.findViewById(R.id.aurona_selector_grid);
        grid.setAdapter(this);
        grid.setOnItemClickListener((p, v, pos, id) -> pick.onPick(shown.get(pos)));
    }

    public void toggleDirs() {
        showDirs(dirList.getVisibility() != View.VISIBLE);
    }

    public void setHideIconVisible(boolean visible) {
        hideIconVisible = visible;
        showDirs(dirList.getVisibility() == View.VISIBLE);
    }

    private void showDirs(boolean open) {
        dirList.setVisibility(open ? View.VISIBLE : View.GONE);
        dirHide.setVisibility(open && hideIconVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int pos) {
        return shown.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return shown.get(pos).id;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        if (v == null) {
            FrameLayout cell = new FrameLayout(act) {
                @Override
                protected void onMeasure(int w, int h) {
                    super.onMeasure(w, w);
                }
            };
            ImageView img = new ImageView(act);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundColor(Color.LTGRAY);
            cell.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView t = new TextView(act);
            t.setTextColor(Color.WHITE);
            t.setShadowLayer(2, 0, 0, Color.BLACK);
            cell.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT));
            v = cell;
        }
        MediaItem it = shown.get(pos);
        bind((ImageView) ((ViewGroup) v).getChildAt(0), it);
        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(video
                ? String.format(Locale.US, "%d:%02d", it.duration / 60000, it.duration / 1000 % 60) : "");
        return v;
    }

    /** Shows the item's thumbnail in v, decoding it on a worker thread when not cached. */
    public void bind(final ImageView v, final MediaItem it) {
        v.setTag(it);
        Bitmap b = cache.get(it.id);
        v.setImageBitmap(b);
        if (b != null)
            return;
        POOL.execute(() -> {
            final Bitmap bm = decode(it);
            MAIN.post(() -> {
                if (bm == null)
                    return;
                cache.put(it.id, bm);
                if (v.getTag() == it)
                    v.setImageBitmap(bm);
            });
        });
    }

    private Bitmap decode(MediaItem it) {
        if (it.path == null)
            return null;
        Bitmap b;
        if (video) {
            b = ThumbnailUtils.createVideoThumbnail(it.path, MediaStore.Video.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(it.path, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= THUMB)
                o.inSampleSize *= 2;
            b = BitmapFactory.decodeFile(it.path, o);
        }
        if (b == null)
            return null;
        float s = Math.min(1f, THUMB / (float) Math.min(b.getWidth(), b.getHeight()));
        if (s == 1f && it.orientation == 0)
            return b;
        Matrix m = new Matrix();
        m.postScale(s, s);
        m.postRotate(it.orientation);
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        if (r != b)
            b.recycle();
        return r;
    }
}
