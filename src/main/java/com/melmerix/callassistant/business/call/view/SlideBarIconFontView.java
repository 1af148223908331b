/*
 * Draws a vertical index bar of text entries, each with its own typeface and size, and turns
 * touches on it into flip events naming the entry under the finger. onMeasure fits the rows into
 * the measured height. onDraw and onTouchEvent both place rows at a pitch of item height plus gap,
 * starting from topOffset. A listener receives onFlip on press and drag, and onFlipEnd on any
 * other touch action.
 */
package com.melmerix.callassistant.business.call.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideBarIconFontView extends View {
    private static final String TAG = "SlideBarIconFontView";

    private FlipListener flipListener = null;
    private List<IndexItem> indexes = new ArrayList<>();
    private Paint paint = null;
    private int viewHeight;
    private int viewWidth;
    private float topOffset = 0;
    private float itemGap;
    private float itemHeight;

    public SlideBarIconFontView(Context context) {
        super(context);

        initPaint();
    }

    public SlideBarIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public SlideBarIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#D81B60"));
        paint.setAntiAlias(true);

        // A 16dp row height and an 8dp gap are the defaults; onMeasure may lower the gap.
        itemHeight = DensityUtil.dpToPx(16);
        itemGap = DensityUtil.dpToPx(8);
    }


    public void setFlipListener(FlipListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setIndexs(List<IndexItem> indexes) {
        LogUtil.log("setIndexes");
        // IndexItem does not override equals, so the lists match only when they hold the same item
        // objects in the same order; new objects with the same text still trigger a relayout.
        if (!this.indexes.equals(indexes)) {
            this.indexes.clear();
            this.indexes.addAll(indexes);
            LogUtil.log("setIndexes:letters size:" + this.indexes.size());
            requestLayout();
        }
    }

    public List<IndexItem> getIndexs() {
        return indexes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // starts again from the full gap, so a shorter list or a taller bar spreads out again
        itemGap = DensityUtil.dpToPx(8);
        // shrink the gap when the items don't fit, otherwise center them vertically
        if (itemHeight * indexes.size() + itemGap * (indexes.size() - 1) > viewHeight) {
            // Example at density 1 with 20 items in a 400px bar: 16*20 + 8*19 = 472 exceeds 400,
            // so the gap becomes (400 - 320) / 19, about 4.2px.
            itemGap = (viewHeight - indexes.size() * itemHeight) / (indexes.size() - 1);
            topOffset = 0;
        } else {
            // With 10 items in the same bar, 160 + 72 = 232 fits, so topOffset is (400 - 232) / 2
            // = 84.
            topOffset = (viewHeight - indexes.size() * itemHeight - itemGap * (indexes.size() - 1)) / 2F;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexes.size(); i++) {
            IndexItem index = indexes.get(i);
            if (index.getTypeface() != null) {
                paint.setTypeface(index.getTypeface());
            } else {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }

            paint.setTextSize(index.getTextSize());
            Rect bounds = new Rect();
            paint.getTextBounds(indexes.get(i).getText(), 0, indexes.get(i).getText().length(), bounds);
            // Horizontal center of the padded content area, using integer division. For example,
            // width 40 with left padding 4 and right padding 0 gives (40 + 4) / 2 = 22.
            float textXPos = (getRight() - getLeft() - getPaddingRight() + getPaddingLeft()) / 2;

            // The baseline is the row top plus half the row height plus half the text bounds
            // height, which centers the glyphs in the row. For example, row 2 with 16px rows, an
            // 8px gap, 10px-tall text and offset 84 gives 48 + 13 + 84 = 145.
            float yPos = (itemHeight + itemGap) * i + (int) (itemHeight / 2F + bounds.height() / 2) + topOffset;
            LogUtil.log("index : " + i + ",yPos: " + yPos);
            canvas.drawText(indexes.get(i).getText(), textXPos, yPos, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.log("onTouchEvent happened");
        float y = event.getY();

        // Counts a gap after every item, one more than is drawn, so the accepted area extends one
        // gap below the last row.
        float realHeight = itemHeight * indexes.size() + itemGap * indexes.size();

        // Touches more than one gap above the first item, or below the bar's extent, are not
        // handled, nor any touch while the bar has no items.
        if (indexes.isEmpty() || y < topOffset - itemGap || y > topOffset + realHeight) {
            return false;
        }

        // For example, with offset 84 and a 24px pitch, y 110 gives floor(26 / 24) = 1. Touches in
        // the gap above the first row give -1, which is clamped to 0 below.
        int index = (int) Math.floor((y - topOffset) / (itemHeight + itemGap));

        if (index < 0) {
            index = 0;
        }

        if (index > indexes.size() - 1) {
            index = indexes.size() - 1;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (flipListener != null) {
                IndexItem item = indexes.get(index);
                // The y passed on is the touch y plus the view height divided by the item count,
                // using integer division.
                flipListener.onFlip(index, item.getText(), item.getTypeface(), event.getY() + getHeight() / indexes.size());
            }
        } else {
            if (flipListener != null) {
                flipListener.onFlipEnd();
            }
            return true;
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public interface FlipListener {
        void onFlip(int index, String word, Typeface typeface, float y);

        void onFlipEnd();
    }

    public static class IndexItem {
        private String text;
        private Typeface typeface;
        private int textSize;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }
}
