/*
 * Image button for a sticker with a fixed background, scale type and padding, loaded through Glide
 * from a resource id or a path. Every constructor runs initView, which records a quarter of the
 * screen width as the item width. onMeasure then applies that width in place of the parent's
 * width.
 */
package com.dortevo.sdk.chatview.widgets.emotion.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;

public class StickerItem extends ImageButton {
    private int itemWidth = 0;

    public StickerItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * this(context) runs initView first; then an asynchronous Glide load targets the button.
     */
    public StickerItem(Context context, int id) {
        this(context);
        Glide.with(context)
                .load(id)
                .into(this);
    }

    public StickerItem(Context context, String path) {
        this(context);
        Glide.with(context)
                .load(path)
                .into(this);
    }

    public StickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.qysn_sticker_style);
        setPadding(5,5,5,5);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 px wide screen gives 270 px per item, so four stickers fit across.
        itemWidth = dm.widthPixels/4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width uses the quarter-screen value and height uses the default measured from the height
        // spec; a zero item width keeps the standard measurement.
        if(itemWidth != 0){
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
