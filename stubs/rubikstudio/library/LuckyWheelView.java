// Stand-in for the lucky wheel widget, which can't be had here: it draws one slice per item in the
// item's colour with its icon and text, and turns to a target slot.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the set number of full rounds plus the angle that brings 1-based slot index to the
     * top, then hands index to the listener.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        setRotation(0);
        animate().rotation(round * 360f + 360f - (index - 0.5f) * sweep)
                .setDuration(round * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float sweep = 360f / items.size();
        int iconHalf = (int) (radius / 12);
        oval.set(0, 0, 2 * radius, 2 * radius);
        paint.setTextSize(radius / 8);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            float start = -90 + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(item.text, radius + (float) Math.cos(middle) * radius * 0.75f,
                    radius + (float) Math.sin(middle) * radius * 0.75f, paint);
            int x = (int) (radius + Math.cos(middle) * radius * 0.45);
            int y = (int) (radius + Math.sin(middle) * radius * 0.45);
            Drawable icon = getContext().getDrawable(item.icon);
            icon.setBounds(x - iconHalf, y - iconHalf, x + iconHalf, y + iconHalf);
            icon.draw(canvas);
        }
    }
}
