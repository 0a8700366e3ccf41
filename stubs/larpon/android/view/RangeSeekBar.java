// Stand-in for the outside view larpon.android.view.RangeSeekBar, written from its callers:
// a bar with two thumbs (id 0 left, 1 right) whose values are percents 0..100; thumbs never cross.
package larpon.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final float[] values = {0, 100};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumb;
    private RangeSeekBarListener listener;
    private int active = -1;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = 12 * getResources().getDisplayMetrics().density;
    }

    public void setInitValue(int left, int right) {
        values[0] = left;
        values[1] = right;
        invalidate();
    }

    public void setListener(RangeSeekBarListener l) {
        listener = l;
        for (int i = 0; i < 2; i++)
            l.onCreate(this, i, values[i]);
    }

    private float toX(float value) {
        return thumb + value / 100 * (getWidth() - 2 * thumb);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (3 * thumb), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumb / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(toX(0), cy, toX(100), cy, paint);
        paint.setColor(Color.rgb(0xff, 0x98, 0x00));
        canvas.drawLine(toX(values[0]), cy, toX(values[1]), cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(values[0]), cy, thumb, paint);
        canvas.drawCircle(toX(values[1]), cy, thumb, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float v = (e.getX() - thumb) * 100 / Math.max(1, getWidth() - 2 * thumb);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = Math.abs(v - values[0]) <= Math.abs(v - values[1]) && v <= values[1] ? 0 : 1;
                if (listener != null)
                    listener.onSeekStart(this, active, values[active]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active < 0)
                    break;
                values[active] = active == 0 ? Math.max(0, Math.min(v, values[1])) : Math.min(100, Math.max(v, values[0]));
                invalidate();
                if (listener != null)
                    listener.onSeek(this, active, values[active]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active >= 0 && listener != null)
                    listener.onSeekStop(this, active, values[active]);
                active = -1;
                break;
        }
        return true;
    }

    public interface RangeSeekBarListener {
        void onCreate(RangeSeekBar seekBar, int id, float value);

        void onSeek(RangeSeekBar seekBar, int id, float value);

        void onSeekStart(RangeSeekBar seekBar, int id, float value);

        void onSeekStop(RangeSeekBar seekBar, int id, float value);
    }
}
