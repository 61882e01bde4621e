/*
 * Concrete emoticon pager that, when the page has a delete button, places it first in the list and
 * counts it in the page count, then fills each page's EmoticonGridAdapter with a slice of that
 * list. Because it extends the raw EmoticonPagerAdapter, the abstract createPageAdapter and
 * bindPageAdapter are implemented with BaseEmoticonAdapter signatures that delegate to the
 * EmoticonGridAdapter-typed createPageAdapter2 and bindPageAdapter. Each grid cell is a square
 * itemSpacing wide holding an image loaded with Glide.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.data.Emoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmoticonPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class UniqueEmoticonPagerAdapter extends EmoticonPagerAdapter {


    private List<Emoticon> emoticons;
    private List<EmoticonGridAdapter> pageAdatpers = new ArrayList<>();
    RequestOptions glideOptions = new RequestOptions().centerCrop();
    public UniqueEmoticonPagerAdapter(Context context, ViewPager pager, EmoticonPage data, EmotionView.EmoticonClickListener listener) {
        super(context, pager, data, listener);
        // Called after the superclass constructor has already computed the page count from data;
        // this private method only builds the emoticons list that bindPageAdapter slices.
        initFromData(data);
    }

    private void initFromData(EmoticonPage data) {
        if (data.getDeleteButton() != null) {

            emoticons = new ArrayList<>(data.getEmoticons());
            // The delete button takes index 0, so it is the first cell of the first page.
            emoticons.add(0, data.getDeleteButton());

        } else {
            emoticons = data.getEmoticons();
        }
    }


    @Override
    protected int computePageCount(EmoticonPage data, int pageSize) {

        int dataSize = data.getEmoticons().size();

        //删除按钮
        if (data.getDeleteButton() != null) {
            // Counts the delete button that initFromData adds; this override runs from the
            // superclass constructor, before emoticons exists, so it reads data directly. For
            // example, 20 emoticons plus the button at 21 per page fill exactly 1 page.
            dataSize++;
        }


        int res;
        if (dataSize % pageSize > 0) {
            res = (dataSize / pageSize) + 1;
        } else {
            res = (dataSize / pageSize);
        }

        return res;
    }


    @NonNull
    @Override
    public GridView createGridView() {

        //实例化 item
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.qysn_bx_emotion, null);

        gridView.setScrollContainer(false);

        //去除点击的框框
        gridView.setSelector(new ColorDrawable(0));

        return gridView;
    }

    @NonNull
    public EmoticonGridAdapter createPageAdapter2(int position) {
        EmoticonGridAdapter gridAdapter = new EmoticonGridAdapter();
        // Every adapter created is also kept in pageAdatpers.
        pageAdatpers.add(gridAdapter);
        return gridAdapter;
    }

    public EmoticonGridAdapter bindPageAdapter(EmoticonGridAdapter adapter, int position) {

        // Slices the range from position × pageSize up to min((position + 1) × pageSize, size):
        // with 26 entries and 21 per page, page 0 gets 0–21 and page 1 gets 21–26, which is five
        // cells.
        int startPos = position * pageSize;
        int endPos = emoticons.size();
        if ((position + 1) * pageSize <= emoticons.size()) {
            endPos = (position + 1) * pageSize;
        }
        //获得这一页应该展示的数据
        List<Emoticon> emoticons = this.emoticons.subList(startPos, endPos);
        // The slice is copied into an array sized endPos − startPos, so the adapter holds its own
        // array rather than a view of the list.
        adapter.setEmoticons(emoticons.toArray(new Emoticon[endPos - startPos]));

        return adapter;

    }

    @Override
    @NonNull
    public BaseEmoticonAdapter createPageAdapter(int position) {
        return createPageAdapter2(position);
    }

    @Override
    public BaseEmoticonAdapter bindPageAdapter(BaseEmoticonAdapter adapter, int position) {

        return bindPageAdapter((EmoticonGridAdapter) adapter, position);
    }

    class EmoticonGridAdapter extends EmoticonPagerAdapter.BaseEmoticonAdapter {

        private Emoticon[] emoticons;

        EmoticonGridAdapter() {
        }


        public void setEmoticons(Emoticon[] emoticons) {
            this.emoticons = emoticons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return emoticons == null ? 0 : emoticons.length;
        }

        @Override
        public Emoticon getEmoticon(int position) {
            return emoticons == null ? null : emoticons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is built on every call; convertView is not reused.
            RelativeLayout linearLayout = new RelativeLayout(context);

            if (emoticons == null) {
                return linearLayout;
            }

            Emoticon emoticon = emoticons[position];


            // A null entry skips the image and the square size, returning the bare layout.
            if (emoticon != null) {
                ImageView emotionView = new ImageView(context);
                emotionView.setBackgroundResource(R.drawable.qysn_sticker_style);
                // Cells are itemSpacing square, and the image is inset by a ninth of that on each
                // side: 154 px cells give a 17 px margin.
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(itemSpacing, itemSpacing));
                linearLayout.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams relLay_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                relLay_param.setMargins(itemSpacing / 9, itemSpacing / 9, itemSpacing / 9, itemSpacing / 9);
                emotionView.setLayoutParams(relLay_param);
                // Without an image path, only the sticker background is shown and an error is
                // logged.
                if(emoticons[position].getImagePath()!=null){
                    Glide.with(context).load(emoticons[position].getImagePath()).apply(glideOptions).into(emotionView);
                }else{
                    Log.e("emotion_adapter","Emoticon 的 getUri 必须被实现");
                }
                linearLayout.addView(emotionView);
            }

            return linearLayout;
        }
    }
}
