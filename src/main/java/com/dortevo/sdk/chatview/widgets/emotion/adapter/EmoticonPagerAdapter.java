/*
 * Base PagerAdapter that splits an EmoticonPage into pages of rows × columns emoticons, each shown
 * as a GridView. Subclasses supply the grid and its adapter through createGridView,
 * createPageAdapter and bindPageAdapter. The constructor derives the page size, the page count and
 * a cell width of screen width divided by columns. instantiateItem builds or reuses a page, binds
 * that page's data and registers this adapter as the item click listener, which forwards taps to
 * the EmoticonClickListener. destroyItem keeps the removed page in pendingHolder so the next
 * instantiateItem reuses its grid and adapter instead of creating new ones.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.data.Emoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmoticonPage;

public abstract class EmoticonPagerAdapter<T extends EmoticonPagerAdapter.BaseEmoticonAdapter> extends PagerAdapter
        implements AdapterView.OnItemClickListener {

    protected ViewPager pager;
    protected Context context;
    protected EmotionView.EmoticonClickListener listener;
    protected EmoticonPage data;
    protected int columnCount;
    protected int rowCount;
    protected int pageCount;
    protected int pageSize;
    protected int itemSpacing;

    protected class PageHolder {
        GridView gridView;
        T adapter;
    }

    protected int screenWidth;

    /**
     * Holds at most one detached page; a second destroyItem before the next instantiateItem
     * replaces it, and the earlier page is not reused.
     */
    protected EmoticonPagerAdapter<T>.PageHolder pendingHolder;

    public void setListener(EmotionView.EmoticonClickListener listener) {
        this.listener = listener;
    }

    public EmoticonPagerAdapter(Context context, ViewPager pager, EmoticonPage data, EmotionView.EmoticonClickListener listener) {
        this.context = context;
        this.pager = pager;
        this.data = data;
        this.listener = listener;

        // Runs inside the constructor, so overrides of computePageSize and computePageCount
        // execute before subclass fields are assigned and may rely only on their arguments.
        initFromData(data);
    }

    private void initFromData(EmoticonPage data) {

        rowCount = data.getRows();
        columnCount = data.getColumns();
        pageSize = computePageSize(data);
        pageCount = computePageCount(data, pageSize);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemSpacing = computeColumnWidth(screenWidth);

    }

    protected int computePageSize(EmoticonPage data) {
        return data.getRows() * data.getColumns();
    }


    /**
     * Rounds up: 25 emoticons at 3 × 7 = 21 per page give 25 / 21 = 1 plus one for the remainder,
     * so 2 pages, and 42 give exactly 2; a page size of 0 throws ArithmeticException.
     */
    protected int computePageCount(EmoticonPage data, int pageSize) {

        int dataSize = data.getEmoticons().size();
        int res;

        if (dataSize % pageSize > 0) {
            res = (dataSize / pageSize) + 1;
        } else {
            res = (dataSize / pageSize);
        }

        return res;
    }


    /**
     * Stored as itemSpacing and used as the cell size: a screen 1080 px wide with 7 columns gives
     * 154 px per cell; zero columns throw ArithmeticException.
     */
    protected int computeColumnWidth(int screenWidth) {

        return screenWidth / columnCount;

    }


    @Override
    public int getCount() {

        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view == ((PageHolder) o).gridView;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        GridView gridView;
        T adapter;
        PageHolder pageHolder;

        if (pendingHolder == null) { //该页面第一次加载

            //创建一个 GridView
            gridView = createGridView();
            if (gridView == null) {
                throw new NullPointerException("gridView 必须被实例化");
            }

            //setupGridView
            gridView.setNumColumns(columnCount);
            // The spacing and minimum height are computed only when a grid is first created, not
            // when a reused page is bound again.
            int pagerHeight = getPagerHeight();
            gridView = setGridHeight(gridView, pagerHeight);
            configureSpacing(gridView, pagerHeight, screenWidth);

            //创建一个适合该 GridView 的 Adapter
            adapter = createPageAdapter(position);
            if (adapter == null) {
                throw new NullPointerException("adapter 必须被实例化");
            }

            //存起来备用
            pageHolder = new PageHolder();
            pageHolder.gridView = gridView;
            pageHolder.adapter = adapter;


        } else {//该页面被回收重复利用过

            gridView = pendingHolder.gridView;
            adapter = pendingHolder.adapter;

            pageHolder = pendingHolder;
            pendingHolder = null;
        }


        //加载数据
        bindPageAdapter(adapter, position);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        container.addView(gridView);

        return pageHolder;
    }

    @NonNull
    public abstract GridView createGridView();

    @NonNull
    public abstract T createPageAdapter(int position);

    public abstract T bindPageAdapter(T adapter, int position);

    /**
     * 设置 GridView 的高度
     */
    protected GridView setGridHeight(GridView gridView, int pagerHeight) {
        gridView.setMinimumHeight(pagerHeight);
        return gridView;
    }


    /**
     * 设置 GridView 上下 Item 之间的间距
     */
    protected void configureSpacing(GridView gridView, int pagerHeight, int screenWidth) {
        // Whatever each row's share of the pager height leaves beyond one cell width becomes the
        // vertical spacing: 600 px over 3 rows with 154 px cells gives 200 − 154 = 46. Before the
        // pager is measured its height is 0, so the result is negative and is clamped to 0.
        int spacing = (pagerHeight / rowCount) - itemSpacing;

        if (spacing < 0)
            spacing = 0;

        gridView.setVerticalSpacing(spacing);
    }

    //实时获取 ViewPager 的高度
    private int getPagerHeight() {
        int measuredHeight = pager.getMeasuredHeight();
        return View.MeasureSpec.getSize(measuredHeight);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (listener == null)
            return;

        //获取点击的表情
        Emoticon emoticon = (Emoticon) parent.getItemAtPosition(position);
        if (emoticon == null)
            return;

        //如果是删除按钮
        if (emoticon.getEmoticonType() == Emoticon.EmoticonType.UNIQUE) {
            // A UNIQUE emoticon is reported through onEmoticonLongClick with the page's delete
            // button rather than the tapped item; every other type goes to onEmoticonClick, and
            // both then reach the onEmoticonClicked hook.
            listener.onEmoticonLongClick(data.getDeleteButton(), view, data.getType());
        } else {
            listener.onEmoticonClick(emoticon, view, data.getType());
        }

        onEmoticonClicked(emoticon, view);

    }

    //模板方法以便子类覆写此方法
    protected void onEmoticonClicked(Emoticon emoticon, View view) {

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //存起来以便复用
        pendingHolder = (PageHolder) object;
        container.removeView(pendingHolder.gridView);
    }


    public abstract class BaseEmoticonAdapter extends BaseAdapter {

        /**
         * Final, so the grid's item lookup in onItemClick always goes through getEmoticon.
         */
        @Override
        public final Object getItem(int position) {
            return getEmoticon(position);
        }

        public abstract Emoticon getEmoticon(int position);

    }

}
