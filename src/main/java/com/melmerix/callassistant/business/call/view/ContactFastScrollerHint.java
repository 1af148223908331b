/*
 * Draws the pop-up hint beside a contact fast scroller: a large current letter above a short list
 * of secondary letters that can be tapped. showLetter swaps in a new letter, typeface and
 * secondary list. The adapter reports each tap, as the pair of current letter and tapped entry, to
 * the listener given in the latest showLetter call. On Lollipop and later, the view clips its
 * outline to a rounded rectangle inset from its edges.
 */
package com.melmerix.callassistant.business.call.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.caller_show.R;
import com.melmerix.callassistant.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactFastScrollerHint extends LinearLayout {
    private static final String TAG = "ContactFastScrollerHint";

    private LetterAdapter adapter;
    private TextView letterView;
    private RecyclerView letterList;

    public ContactFastScrollerHint(Context context) {
        super(context);

        init(context);
    }

    public ContactFastScrollerHint(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ContactFastScrollerHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        //必须先加载才能findViewById
        inflate(context, R.layout.contact_fast_scroll_indicator, this);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, DensityUtil.dpToPx(10));
        setBackgroundResource(R.drawable.contact_fast_scroll_indicator_bg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    float density = getResources().getDisplayMetrics().density;
                    // Example at density 2 with a 100 by 200 pixel view: angleLength is 10 and the
                    // radius is (100 - 30) / 2 = 35. The rect runs from x 10 to 80 and y 0 to 170,
                    // and being 70 wide with radius 35, its left and right ends are full
                    // semicircles.
                    int angleLength = (int) (5 * density);
                    int cornerRadius = (width - angleLength * 3) / 2;

                    outline.setRoundRect(angleLength, 0, width - angleLength * 2, height - (int) (15 * density), cornerRadius);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // showLetter uses the letter view and adapter set here, so it must not run before this
        // method.
        letterView = findViewById(R.id.indicator_letter);
        letterList = findViewById(R.id.indicator_letter_list);
        // An empty click listener still marks the letter view clickable, so taps on it are
        // consumed here.
        letterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new LetterAdapter();
        letterList.setAdapter(adapter);
        letterList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void showLetter(String letter, Typeface typeface, List<String> latters, LetterSelectListener listener) {
        // Text, typeface and list are refreshed only when the letter changes. For example, a
        // second call with B and a new list keeps the old list, though the listener below is still
        // replaced.
        if (!TextUtils.equals(letter, letterView.getText())) {
            letterView.setText(letter);
            if (typeface != null) {
                letterView.setTypeface(typeface);
            } else {
                letterView.setTypeface(Typeface.DEFAULT);
            }
            adapter.updateItems(letter, latters);

            requestLayout();
        }

        adapter.setListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through unchanged; height is whatever the content needs, up to 280dp,
        // whatever the parent's height spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(280), MeasureSpec.AT_MOST));
    }

    private class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The current primary letter, sent back with every tap on a secondary entry.
         */
        private String letter;
        private List<String> items = new ArrayList<>();
        private LetterSelectListener listener;

        public void updateItems(String letter, List<String> items) {
            this.letter = letter;
            this.items.clear();
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list do not show up here.
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setListener(LetterSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secondary_letter, parent, false);
            return new LetterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String text = items.get(position);
            ((LetterViewHolder) holder).bind(text, listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class LetterViewHolder extends RecyclerView.ViewHolder {
            private TextView letterText;

            public LetterViewHolder(View itemView) {
                super(itemView);

                letterText = itemView.findViewById(R.id.cs_secondary_letter_tv);

            }

            /**
             * The listener is captured when a row is bound, while the letter is read at click
             * time, so a new listener reaches a row only when that row is rebound.
             */
            public void bind(String text, LetterSelectListener listener) {
                letterText.setText(text);
                letterText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLetterSelected(letter, text);
                        }
                    }
                });
            }
        }
    }

    public interface LetterSelectListener {
        /**
         * letter is the primary letter shown in the hint; secondLetter is the text of the tapped
         * entry.
         */
        void onLetterSelected(String letter, String secondLetter);
    }
}
