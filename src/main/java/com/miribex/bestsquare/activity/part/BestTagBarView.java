/*
 * Builds the tool bar under a tag text editor, with keyboard, sticker and background tabs and a
 * done button, working on an EditText and InputMethodManager supplied by the caller. Each tab
 * click first runs invalidViews, which hides the emoji grid and the background panel, clears every
 * tab's selected state and hides the soft keyboard; it then selects that tab and shows its panel.
 * The keyboard tab instead asks the listener to raise the keyboard. The background panel offers
 * white, black and blur choices, which update their preview images through setTextBgPicSelect and
 * report a text and background colour pair to the listener; getTagMode maps such a background
 * colour back to a mode.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.bestsquare.sticker.BestStickerManager;
import com.miribex.bestsquare.sticker.BestStickerModeManager;
import com.miribex.bestsquare.tag.BestEmojiAdapter;
import com.miribex.libbestsquare.R;

import org.aurona.instatextview.utils.SelectorImageView;

public class BestTagBarView extends FrameLayout {

    /**
     * The selected state of these icons marks the active tab and also stops a repeat click on that
     * tab from redoing its work.
     */
    private SelectorImageView img_keyboard;
    private SelectorImageView img_sticker;
    private SelectorImageView img_background;

    private GridView emojiGridView;
    private EditText mEditText;
    private InputMethodManager mImm;
    Context mContext;

    /**
     * This Handler is bound to the looper of the thread that builds the view; resetLayoutParam
     * uses it to defer layout changes to a later message.
     */
    private Handler handler = new Handler();
    View btn_keyboard;

    private FrameLayout editLayout;
    private FrameLayout listLayout;
    private FrameLayout backgroundLayout;

    public OnTagNewListener mListener;

    private BestEmojiAdapter emojiAdapter;
    BestStickerManager manager;

    private ImageView imgWhite;
    private ImageView imgBlack;
    private ImageView imgBlur;

    /**
     * These background modes are shared by setTextBgPicSelect and getTagMode; the only thing the
     * code needs from their values is that they differ.
     */
    public static final int TAG_WHITE = 1;
    public static final int TAG_BLACK = 2;
    public static final int TAG_BLUR = 3;

    public interface OnTagNewListener {

        public void onTagBackgroundChanged(int textColor, int backgroundColor);

        public void onTagNewBarDoneClicked();

        public void onTagNewBarKeyboardClicked();

    }

    public void setOnTagNewListenerListener(OnTagNewListener listener) {
        mListener = listener;
    }


    /**
     * mEditText and mImm must be set before init, because init hands the EditText to the emoji
     * adapter; a null imm is allowed, since invalidViews checks it.
     */
    public BestTagBarView(Context context, AttributeSet attrs, EditText editText, InputMethodManager imm) {
        super(context, attrs);
        mContext = context;
        mEditText = editText;
        mImm = imm;
        init(context);
    }

    public BestTagBarView(Context context, EditText editText, InputMethodManager imm) {
        super(context);
        mContext = context;
        mEditText = editText;
        mImm = imm;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_tool_tag, this, true);

        View btn_sticker = findViewById(R.id.btn_sticker);
        btn_sticker.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clicking the tab that is already active does nothing, so its panel is not hidden
                // and shown again.
                if (!img_sticker.isSelected()) {
                    invalidViews();
                    img_sticker.setSelected(true);
                    emojiGridView.setVisibility(VISIBLE);
                }
            }
        });

        btn_keyboard = findViewById(R.id.btn_keyboard);
        btn_keyboard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!img_keyboard.isSelected()) {
                    invalidViews();
                    img_keyboard.setSelected(true);
                    // No panel is shown here; raising the keyboard is left to the listener.
                    if (mListener != null) {
                        mListener.onTagNewBarKeyboardClicked();
                    }
                }
            }
        });

        View btn_background = findViewById(R.id.btn_bg);
        btn_background.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!img_background.isSelected()) {
                    invalidViews();
                    img_background.setSelected(true);
                    backgroundLayout.setVisibility(VISIBLE);
                }
            }
        });

        View btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Done always resets, even when no tab is active, so every panel is closed and the
                // keyboard hidden before the listener runs.
                invalidViews();
                if (mListener != null) {
                    mListener.onTagNewBarDoneClicked();
                }
            }
        });

        View whiteBg = findViewById(R.id.tagWhite);
        whiteBg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setTextBgPicSelect(BestTagBarView.TAG_WHITE);
                if (mListener != null) {
                    // Black text on white with alpha 0x88, about half opaque; getTagMode maps this
                    // exact background colour back to TAG_WHITE.
                    mListener.onTagBackgroundChanged(Color.BLACK, Color.parseColor("#88FFFFFF"));
                }
            }
        });

        View blackBg = findViewById(R.id.tagBlack);
        blackBg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setTextBgPicSelect(BestTagBarView.TAG_BLACK);
                if (mListener != null) {
                    mListener.onTagBackgroundChanged(Color.WHITE, Color.parseColor("#88000000"));
                }
            }
        });

        View blurBg = findViewById(R.id.tagBlur);
        blurBg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setTextBgPicSelect(BestTagBarView.TAG_BLUR);
                if (mListener != null) {
                    // A fully transparent background, which getTagMode maps to TAG_BLUR.
                    mListener.onTagBackgroundChanged(Color.WHITE, Color.parseColor("#00000000"));
                }
            }
        });

        imgWhite = (ImageView) findViewById(R.id.imgWhite);
        imgBlack = (ImageView) findViewById(R.id.imgBlack);
        imgBlur = (ImageView) findViewById(R.id.imgBlur);

        img_keyboard = (SelectorImageView) findViewById(R.id.img_keyboard);
        img_keyboard.setImgPath("textui/text_key.png");
        img_keyboard.setImgPressedPath("textui/text_key_press.png");
        img_keyboard.loadImage();

        img_sticker = (SelectorImageView) findViewById(R.id.img_sticker);
        img_sticker.setImgPath("textui/text_sticker.png");
        img_sticker.setImgPressedPath("textui/text_sticker_press.png");
        img_sticker.loadImage();

        img_background = (SelectorImageView) findViewById(R.id.img_bg);
        img_background.setImgPath("textui/text_background.png");
        img_background.setImgPressedPath("textui/text_background_press.png");
        img_background.loadImage();

        emojiGridView = (GridView) findViewById(R.id.emojiGridView);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
        backgroundLayout = (FrameLayout) findViewById(R.id.background_layout);

        // The grid is filled from the STICKERALL sticker mode. The adapter is also the item click
        // listener, so a tap on a sticker reaches the adapter together with the EditText it was
        // given.
        manager = BestStickerModeManager.getStickerImageManager(mContext, BestStickerModeManager.StickerMode.STICKERALL);
        emojiAdapter = new BestEmojiAdapter(mContext, mEditText, manager);
        emojiGridView.setAdapter(emojiAdapter);
        emojiGridView.setOnItemClickListener(emojiAdapter);
    }

    private void invalidViews() {
        emojiGridView.setVisibility(GONE);
        backgroundLayout.setVisibility(GONE);
        img_keyboard.setSelected(false);
        img_sticker.setSelected(false);
        img_background.setSelected(false);

        // The keyboard is hidden only when an input method manager was supplied and reports itself
        // active; the EditText's window token names the window.
        if (mImm != null && mImm.isActive()) {
            mImm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void initBegin() {
        // Simulates a keyboard tab click, so the keyboard tab is selected and the listener is
        // asked for the keyboard; a repeat call does nothing while that tab stays selected.
        btn_keyboard.performClick();
    }

    /**
     * The change is posted, so it runs on the handler's thread after the current work. editLayout
     * gets w by h and listLayout gets w by listHeight. Each frame gets fresh
     * LinearLayout.LayoutParams, which replaces any margins or weight it had before.
     */
    public void resetLayoutParam(final int w, final int h, final int listHeight) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(w, h);
                editLayout.setLayoutParams(editParams);

                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(w, listHeight);
                listLayout.setLayoutParams(listParams);
            }
        });
    }

    /**
     * Releases the adapter and the three tab images, then clears the adapter field; a second call
     * skips the adapter but releases the images again.
     */
    public void dispose() {
        if (emojiAdapter != null) {
            emojiAdapter.dispose();
        }
        img_keyboard.releaseImage();
        img_sticker.releaseImage();
        img_background.releaseImage();

        emojiAdapter = null;
    }

    /**
     * Shows the pressed drawable only on the chosen option and the normal drawable on the other
     * two; an unknown mode leaves all three images unchanged.
     */
    public void setTextBgPicSelect(int mode) {
        switch (mode) {
            case TAG_BLACK:
                imgBlack.setImageResource(R.drawable.img_size_snap_black_press);
                imgWhite.setImageResource(R.drawable.img_size_snap_white);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case TAG_WHITE:
                imgWhite.setImageResource(R.drawable.img_size_snap_white_press);
                imgBlack.setImageResource(R.drawable.img_size_snap_black);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case TAG_BLUR:
                imgWhite.setImageResource(R.drawable.img_size_snap_white);
                imgBlack.setImageResource(R.drawable.img_size_snap_black);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur_press);
                break;
        }
    }

    /**
     * For example, 0x00000000 (TRANSPARENT) gives TAG_BLUR and 0x88FFFFFF gives TAG_WHITE. Any
     * other colour, including the black choice's 0x88000000, falls back to TAG_BLACK. The hex
     * literal is the same int that Color.parseColor returns for the white background.
     */
    public int getTagMode(int backgroundColor) {
        int mode = BestTagBarView.TAG_BLACK;
        switch (backgroundColor) {
            case Color.TRANSPARENT:
                mode = BestTagBarView.TAG_BLUR;
                break;
            case 0x88ffffff:
                mode = BestTagBarView.TAG_WHITE;
                break;
        }
        return mode;
    }

}
