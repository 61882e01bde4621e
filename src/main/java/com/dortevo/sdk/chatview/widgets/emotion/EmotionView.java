/*
 * Builds a vertical panel in code: a ViewPager that fills the spare height, with a fixed-height
 * tab strip under it. setEmotionDataList builds one image tab per page. selectPage, the only place
 * that picks a page, then installs a fresh adapter for that page and highlights its tab. The
 * listener and the selected index are shared state: each new adapter receives the listener current
 * at that moment, and selected survives a new list while it is still in range.
 */
package com.dortevo.sdk.chatview.widgets.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.EmoticonPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.EmoticonPagerAdapter2;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.UniqueEmoticonPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.data.Emoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmoticonPage;
import com.dortevo.sdk.util.DImenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon panel: the grids of the selected page in a ViewPager, and below them one tab per page,
 * showing the page's title icon.
 */
public class EmotionView extends LinearLayout {

    public interface EmoticonClickListener {
        void onEmoticonClick(Emoticon emoticon, View actionView, EmoticonPage.PageType type);

        void onEmoticonLongClick(Emoticon emoticon, View actionView, EmoticonPage.PageType type);
    }

    private ViewPager pager;
    private LinearLayout tabs;
    private List<EmoticonPage> pages = new ArrayList<>();
    private EmoticonClickListener listener;
    /**
     * Index into pages of the page on screen.
     */
    private int selected = 0;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // Height 0 with weight 1: the pager takes whatever height the tab strip leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, DImenUtil.dip2px(context, 40)));
    }

    public void setEmotionDataList(List<EmoticonPage> pages) {
        // The list is kept, not copied, so updatePage's set writes into the caller's list.
        this.pages = pages;
        tabs.removeAllViews();
        int size = DImenUtil.dip2px(getContext(), 40);
        int padding = DImenUtil.dip2px(getContext(), 8);
        for (int i = 0; i < pages.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(index);
                }
            });
            Glide.with(getContext()).load(pages.get(i).getTitle()).into(tab);
            tabs.addView(tab, new LayoutParams(size, size));
        }
        // Keeps the current page when the new list is long enough. For example, selected 2 stays 2
        // with three pages but falls back to 0 with two. An empty list ends in selectPage clearing
        // the pager.
        selectPage(selected < pages.size() ? selected : 0);
    }

    public List<EmoticonPage> getEmotionDataList() {
        return pages;
    }

    public void setEmotionClickListener(EmoticonClickListener listener) {
        this.listener = listener;
        // Only an adapter already installed is updated here; adapters made later in selectPage
        // take the listener field directly.
        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof EmoticonPagerAdapter) {
            ((EmoticonPagerAdapter) adapter).setListener(listener);
        }
    }

    /**
     * Replaces page index, and shows it again if it is the page on screen.
     */
    public void updatePage(EmoticonPage page, int index) {
        // List.set throws IndexOutOfBoundsException for an index outside the list.
        pages.set(index, page);
        if (index == selected) {
            selectPage(index);
        }
    }

    private void selectPage(int index) {
        // With no pages the pager is emptied and selected is left unchanged.
        if (pages.isEmpty()) {
            pager.setAdapter(null);
            return;
        }
        selected = index;
        EmoticonPage page = pages.get(index);
        // emoji pages get EmoticonPagerAdapter2 and every other type gets
        // UniqueEmoticonPagerAdapter. A new adapter is built on each call, so a replaced page
        // shows its new content.
        if (page.getType() == EmoticonPage.PageType.emoji) {
            pager.setAdapter(new EmoticonPagerAdapter2(getContext(), pager, page, listener));
        } else {
            pager.setAdapter(new UniqueEmoticonPagerAdapter(getContext(), pager, page, listener));
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundResource(i == index ? R.color.qysn_chat_bg : R.color.qysn_white);
        }
    }
}
