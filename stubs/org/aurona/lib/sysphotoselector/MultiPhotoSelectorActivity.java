// Stand-in for the maker's base library class org.aurona.lib.sysphotoselector.MultiPhotoSelectorActivity,
// written from its callers CollagePhotoSelector and TemplateMultiPhotoSelectorActivity: grid of the device's
// photos by folder; a tap adds a photo to the picked strip (a tap there removes it), up to setMaxPickPhotos;
// Done hands the picked Uris in pick order to choosedClick.
package org.aurona.lib.sysphotoselector;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.R;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.service.MediaGrid;
import org.aurona.lib.service.MediaItem;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public abstract class MultiPhotoSelectorActivity extends FragmentActivityTemplate {
    private final List<MediaItem> picked = new ArrayList<>();
    private int maxPick = 9;
    private MediaGrid grid;
    private LinearLayout strip;
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aurona_selector_screen);
        grid = new MediaGrid(this, false, this::pick);
        findViewById(R.id.aurona_selector_gallery).setVisibility(View.GONE);
        findViewById(R.id.aurona_selector_camera).setVisibility(View.GONE);
        findViewById(R.id.aurona_selector_pick_bar).setVisibility(View.VISIBLE);
        strip = findViewById(R.id.aurona_selector_picked);
        count = findViewById(R.id.aurona_selector_count);
        findViewById(R.id.aurona_selector_done).setOnClickListener(v -> {
            if (picked.isEmpty()) {
                Toast.makeText(this, R.string.aurona_selector_none, Toast.LENGTH_SHORT).show();
                return;
            }
            List<Uri> uris = new ArrayList<>();
            for (MediaItem it : picked)
                uris.add(it.uri);
            choosedClick(uris);
        });
        showPicked();
    }

    public void setMaxPickPhotos(int max) {
        maxPick = max;
        showPicked();
    }

    public abstract void choosedClick(List<Uri> uris);

    private void pick(MediaItem item) {
        if (picked.size() >= maxPick) {
            Toast.makeText(this, getString(R.string.aurona_selector_max, maxPick), Toast.LENGTH_SHORT).show();
            return;
        }
        picked.add(item);
        showPicked();
    }

    private void showPicked() {
        strip.removeAllViews();
        int side = ScreenInfoUtil.dip2px(this, 56);
        for (final MediaItem it : picked) {
            ImageView v = new ImageView(this);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setPadding(2, 2, 2, 2);
            grid.bind(v, it);
            v.setOnClickListener(x -> {
                picked.remove(it);
                showPicked();
            });
            strip.addView(v, new LinearLayout.LayoutParams(side, side));
        }
        count.setText(picked.size() + "/" + maxPick);
    }
}
