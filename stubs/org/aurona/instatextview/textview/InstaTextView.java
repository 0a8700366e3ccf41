// Stand-in for the maker's base library class org.aurona.instatextview.textview.InstaTextView,
// written from its caller TemplateCollageActivity: the text tool laid over the collage. addText()
// opens an editor (text field, a row of fonts from setTfList, a row of colours, Cancel/OK); OK places
// the text on the layer that getShowTextView() returns, where it can be dragged, or tapped to edit
// it again (an empty text removes it). Views are built in code.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.R;

import java.util.ArrayList;
import java.util.List;

public class InstaTextView extends FrameLayout {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFFEB3B,
            0xFF43A047, 0xFF00BCD4, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A};
    private static List<Typeface> tfList;

    private final ShowTextView showTextView;
    private final LinearLayout panel;
    private final EditText editText;
    private final LinearLayout fontRow;
    private final LinearLayout colorRow;
    private final List<Typeface> fonts = new ArrayList<Typeface>();
    private ShowTextView.TextItem editing;
    private int font;
    private int color;

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (tfList != null) {
            fonts.addAll(tfList);
        }
        if (fonts.isEmpty()) {
            fonts.add(Typeface.DEFAULT);
        }
        showTextView = new ShowTextView(context, this);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xC0202020);
        panel.setClickable(true);
        int pad = dp(8);
        panel.setPadding(pad, pad, pad, pad);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.instatext_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.instatext_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (text.trim().length() > 0) {
                    showTextView.place(editing, text, font, fonts.get(font), color);
                } else if (editing != null) {
                    showTextView.remove(editing);
                }
                close();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);

        editText = new EditText(context);
        editText.setHint(R.string.instatext_hint);
        editText.setBackgroundColor(0xFF9E9E9E);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        panel.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        fontRow = row(panel);
        for (int i = 0; i < fonts.size(); i++) {
            TextView v = new TextView(context);
            v.setText("Aa");
            v.setTypeface(fonts.get(i));
            v.setTextColor(Color.WHITE);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            v.setPadding(pad, pad, pad, pad);
            v.setOnClickListener(chooser(i, true));
            fontRow.addView(v);
        }
        colorRow = row(panel);
        for (int i = 0; i < COLORS.length; i++) {
            View v = new View(context);
            v.setBackgroundColor(COLORS[i]);
            v.setOnClickListener(chooser(i, false));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(32), dp(32));
            lp.setMargins(pad, pad, pad, pad);
            colorRow.addView(v, lp);
        }
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
    }

    public ShowTextView getShowTextView() {
        return showTextView;
    }

    public void addText() {
        edit(null);
    }

    /** Closes the editor if it is open; returns whether it was. */
    public boolean backKey() {
        if (panel.getVisibility() != VISIBLE) {
            return false;
        }
        close();
        return true;
    }

    void edit(ShowTextView.TextItem item) {
        editing = item;
        editText.setText(item == null ? "" : item.getText());
        editText.setSelection(editText.length());
        choose(item == null ? 0 : item.font, item == null ? Color.WHITE : item.color);
        panel.setVisibility(VISIBLE);
        editText.requestFocus();
        imm().showSoftInput(editText, 0);
    }

    private void close() {
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        panel.setVisibility(GONE);
        editing = null;
    }

    private void choose(int f, int c) {
        font = f;
        color = c;
        editText.setTypeface(fonts.get(f));
        editText.setTextColor(c);
        for (int i = 0; i < fontRow.getChildCount(); i++) {
            fontRow.getChildAt(i).setBackgroundColor(i == f ? 0xFF616161 : Color.TRANSPARENT);
        }
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            float s = COLORS[i] == c ? 1.3f : 1f;
            colorRow.getChildAt(i).setScaleX(s);
            colorRow.getChildAt(i).setScaleY(s);
        }
    }

    private OnClickListener chooser(final int i, final boolean isFont) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(isFont ? i : font, isFont ? color : COLORS[i]);
            }
        };
    }

    private LinearLayout row(LinearLayout parent) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        scroll.addView(row);
        parent.addView(scroll);
        return row;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
