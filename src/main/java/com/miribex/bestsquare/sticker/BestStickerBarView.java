/*
 * Builds its whole UI in code: a vertical column holding a row of text tabs above a four-column
 * grid. show replaces the grid's manager and adapter for a mode. Icons are decoded the first time
 * a cell is shown and cached in an array, which is recycled when the mode changes or on dispose. A
 * tap on a cell sends the manager's resource at that position to the listener, and the Close tab
 * calls onStickerClose. The constructor opens the emoji tab.
 */
package com.miribex.bestsquare.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.resource.WBRes;

/**
 * Full-screen sticker picker: a header with Close and one tab per category, and a grid of the
 * category's stickers. A tap on a sticker reports it to the listener.
 */
public class BestStickerBarView extends FrameLayout {

	public interface OnStickerChooseListener {
		void onStickerChoose(WBRes res);

		void onStickerClose();
	}

	private OnStickerChooseListener mListener;
	private final GridView grid;
	private BestStickerManager manager;
	/**
	 * One slot per sticker of the current manager, null until its cell is first shown.
	 */
	private Bitmap[] icons = new Bitmap[0];

	public BestStickerBarView(Context context) {
		super(context);
		setBackgroundColor(0xEE222222);
		// Clickable, so taps on empty parts of the panel are consumed by this view instead of
		// reaching views behind it.
		setClickable(true);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.addView(tab("Close", null));
		header.addView(tab("Emoji", BestStickerModeManager.StickerMode.EMOJI));
		header.addView(tab("Shapes", BestStickerModeManager.StickerMode.SHAPE));
		column.addView(header);
		grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// manager is the one the current adapter was built from, so position names the
				// same sticker the cell shows.
				if (mListener != null)
					mListener.onStickerChoose(manager.getRes(position));
			}
		});
		// A height of 0 with weight 1 makes the grid fill the height left under the header.
		column.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		addView(column);
		show(BestStickerModeManager.StickerMode.EMOJI);
	}

	public void setOnStickerChooseListener(OnStickerChooseListener listener) {
		mListener = listener;
	}

	private TextView tab(String label, final BestStickerModeManager.StickerMode mode) {
		TextView tv = new TextView(getContext());
		tv.setText(label);
		tv.setTextColor(Color.WHITE);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null mode marks the Close tab.
				if (mode != null)
					show(mode);
				else if (mListener != null)
					mListener.onStickerClose();
			}
		});
		return tv;
	}

	private void show(BestStickerModeManager.StickerMode mode) {
		// The old icons are recycled only after the new adapter is set, so the grid no longer
		// draws them.
		Bitmap[] old = icons;
		// A new manager is built on every tab switch, and its icons are decoded again.
		manager = BestStickerModeManager.getStickerImageManager(getContext(), mode);
		icons = new Bitmap[manager.getCount()];
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return icons.length;
			}

			@Override
			public Object getItem(int position) {
				return manager.getRes(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				int side = (int) (72 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Decoded once per position; scrolling back to a cell reuses the cached bitmap.
				if (icons[position] == null)
					icons[position] = manager.getRes(position).getIconBitmap();
				iv.setImageBitmap(icons[position]);
				return iv;
			}
		});
		recycle(old);
	}

	private static void recycle(Bitmap[] bitmaps) {
		for (Bitmap b : bitmaps)
			if (b != null)
				b.recycle();
	}

	public void dispose() {
		// The adapter is removed before the icons are recycled, so the grid cannot draw a recycled
		// bitmap.
		grid.setAdapter(null);
		recycle(icons);
		icons = new Bitmap[0];
	}
}
