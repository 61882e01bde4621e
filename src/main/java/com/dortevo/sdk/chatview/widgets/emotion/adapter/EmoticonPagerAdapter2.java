/*
 * Lays out one emoticon page's items as a series of grids, one grid per pager page, and draws each
 * cell as a stopped GIF. The constructor splits the page data into fixed-size arrays and derives
 * the cell spacing from the screen width. The base adapter then asks for a grid view and a page
 * adapter for each position, and bindPageAdapter hands each inner adapter its slice. When the page
 * data has a delete button, each page gives up one cell, and the last cell shows that button.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.data.Emoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmoticonPage;
import com.dortevo.sdk.thirdParty.gif.GifDrawable;
import com.dortevo.sdk.thirdParty.gif.GifImageView;

import java.util.List;

public class EmoticonPagerAdapter2 extends EmoticonPagerAdapter {
    /**
     * Holds one array per pager page, each rowCount*columnCount long; slots past pageSize or past
     * the end of the list stay null.
     */
    private Emoticon[][] pages;
    private int itemSize;
    public int spacing;

    public EmoticonPagerAdapter2(Context context, ViewPager parent, EmoticonPage data, EmotionView.EmoticonClickListener listener) {
        super(context, parent, data, listener);
        initFromData(data);
    }

    @Override
    protected int computePageSize(EmoticonPage data) {
        int page = super.computePageSize(data);
        // With a delete button, one cell on each page is reserved for it, so the page holds one
        // emoticon fewer than the base count.
        if(data.getDeleteButton() != null) {
            page = page-1;
        }
        return page;
    }

    /**
     * Reads pageCount, pageSize, rowCount, columnCount and screenWidth inherited from the base
     * adapter, so it runs only after the super constructor.
     */
    private void initFromData(EmoticonPage data) {
        List<Emoticon> emoticons = data.getEmoticons();
        pages = new Emoticon[pageCount][rowCount * columnCount];
        for(int page = 0; page < pageCount; page++) {
            for(int i = 0; i < pageSize; i++) {
                // Guards the final page: with 10 emoticons and pageSize 6, page 1 fills slots 0 to
                // 3 and leaves slots 4 and 5 null.
                if(page*pageSize +i < emoticons.size()) {
                    Emoticon emoticon = emoticons.get(page*pageSize + i);
                    pages[page][i] = emoticon;
                }

            }
        }
        // Splits the width into columnCount*10+3 units, one unit for spacing and nine for each
        // item: a 1080 px screen with 7 columns gives 1080/73 = 14 spacing and 126 itemSize.
        spacing = screenWidth / (columnCount * 10 + 3);
        itemSize = spacing*9;
    }

    class EmoticonPageAdapter extends BaseEmoticonAdapter {
        private Emoticon[] emoticons;

        public void setEmoticons(Emoticon[] emoticons) {
            this.emoticons = emoticons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(emoticons != null) {
                return emoticons.length;
            }
                return 0;
        }

        @Override
        public Emoticon getEmoticon(int pos) {
            // The last position returns the page data's delete button rather than the array slot.
            if (pos == emoticons.length-1){
                return data.getDeleteButton();
            }
            return emoticons[pos];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GifImageView view = new GifImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            view.setPadding(spacing, spacing, spacing, spacing);
            // Stays invisible unless a branch below completes, so a thrown exception or an
            // unmatched slot leaves a blank cell.
            view.setVisibility(View.INVISIBLE);
            try {
                // Without a delete button, every slot is treated as an emoticon; a resource id of
                // 0 is logged and the cell is shown without an image.
                if (data.getDeleteButton()==null){
                    if(emoticons[position].getResourceId() != 0) {
                        GifDrawable gifDrawable = new GifDrawable(context.getResources(), emoticons[position].getResourceId());
                        gifDrawable.stop();
                        view.setImageDrawable(gifDrawable);
                    } else {
                        Log.e("emotion_adapter", "Emoticon的getResourceId必须被实现");
                    }
                    view.setVisibility(View.VISIBLE);
                }else if (emoticons[position]!=null){
                    GifDrawable gifDrawable = new GifDrawable(context.getResources(), emoticons[position].getResourceId());
                    gifDrawable.stop();
                    view.setImageDrawable(gifDrawable);
                    view.setVisibility(View.VISIBLE);
                }else if (position==emoticons.length-1){
                    if(data.getDeleteButton().getResourceId() != 0) {
                        view.setImageResource(data.getDeleteButton().getResourceId());
                    } else {
                        Log.e("emotion_adapter", "Emoticon的getResourceId必须被实现");
                    }
                    view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            return view;
        }

    }

    @NonNull
    public EmoticonPageAdapter newPageAdapter(int position) {
        return new EmoticonPageAdapter();
    }

    /**
     * Gives the inner adapter this position's emoticon array, which also refreshes its grid.
     */
    public EmoticonPageAdapter bindPageAdapter(EmoticonPageAdapter adapter, int position) {
        adapter.setEmoticons(pages[position]);
        return adapter;
    }

    @NonNull
    @Override
    public GridView createGridView() {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.qysn_bx_emotion, null);
        gridView.setScrollContainer(false);
        gridView.setPadding(spacing*2 , spacing*2, spacing*2, 0);
        return gridView;
    }

    @Override
    protected void configureSpacing(GridView gridView, int item, int position) {
        super.configureSpacing(gridView, item, position);
        gridView.setHorizontalSpacing(spacing);
    }

    @NonNull
    @Override
    public BaseEmoticonAdapter createPageAdapter(int position) {
        return newPageAdapter(position);
    }

    /**
     * Bridges the base class's generic signatures to the typed methods above; the cast relies on
     * adapters coming from createPageAdapter.
     */
    @Override
    public BaseEmoticonAdapter bindPageAdapter(BaseEmoticonAdapter adapter, int position) {
        return bindPageAdapter((EmoticonPageAdapter) adapter, position);
    }
}
