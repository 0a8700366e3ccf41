/*
 * Serves emoji icons to a grid and, as its own click listener, turns a tapped emoji into an
 * ImageSpan inserted into the target EditText. Icons are decoded the first time each position is
 * shown and cached until dispose recycles them. Each tap decodes the full image again and scales
 * it to the text size. The scaled bitmap then belongs to the span.
 */
package com.miribex.bestsquare.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.miribex.bestsquare.sticker.BestStickerManager;

import org.aurona.lib.resource.WBImageRes;

/**
 * Emoji grid of the caption bar. A tap inserts the emoji at the cursor of the caption's EditText
 * as an image the size of the text.
 */
public class BestEmojiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context mContext;
	private final EditText mEditText;
	private final BestStickerManager mManager;
	private Bitmap[] icons;

	public BestEmojiAdapter(Context context, EditText target, BestStickerManager manager) {
		mContext = context;
		mEditText = target;
		mManager = manager;
		icons = new Bitmap[manager.getCount()];
	}

	@Override
	public int getCount() {
		return mManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mManager.getRes(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell only when it is an ImageView, otherwise creates a new one.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		int side = (int) (48 * mContext.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new AbsListView.LayoutParams(side, side));
		// Decoded once per position; later calls reuse the cached icon.
		if (icons[position] == null)
			icons[position] = mManager.getRes(position).getIconBitmap();
		iv.setImageBitmap(icons[position]);
		return iv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bitmap bmp = ((WBImageRes) mManager.getRes(position)).getLocalImageBitmap();
		if (bmp == null)
			return;
		// Example: a text size of 54 px gives a 54 x 54 image. The floor of 1 keeps
		// createScaledBitmap from getting a zero size.
		int size = Math.max(1, (int) mEditText.getTextSize());
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, size, size, true);
		// createScaledBitmap can return its input when the size already matches, so the decoded
		// bitmap is recycled only when a new one was made.
		if (scaled != bmp)
			bmp.recycle();
		// A single object replacement character that the image span covers.
		SpannableString emoji = new SpannableString("\uFFFC");
		emoji.setSpan(new ImageSpan(mContext, scaled), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// getSelectionStart is -1 when the field has no cursor, and then the emoji goes in at
		// position 0.
		mEditText.getText().insert(Math.max(mEditText.getSelectionStart(), 0), emoji);
	}

	public void dispose() {
		for (Bitmap b : icons)
			if (b != null)
				b.recycle();
		// A fresh array of the same length, so later getView calls decode the icons again and the
		// adapter stays usable.
		icons = new Bitmap[icons.length];
	}
}
