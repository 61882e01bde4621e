package com.dortevo.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The chat list. It follows the newest row while the user is at the bottom, keeps the reading
 * position while older rows are prepended, and counts the rows that arrive while the user reads
 * further up.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface IScrollListener {
        void onScrollChange(int scrollState);

        void onTouchDown();

        void onMoveBottom();
    }

    private IScrollListener iscrollListener;
    private int unReadCount = 0;
    // first row and its top while older rows are prepended
    private int keptPosition;
    private int keptTop;

    public CustomListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setIscrollListener(IScrollListener listener) {
        this.iscrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && null != iscrollListener) {
            iscrollListener.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != iscrollListener) {
            iscrollListener.onScrollChange(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            unReadCount = 0;
            // back at the newest row: follow new rows again
            if (getTranscriptMode() == TRANSCRIPT_MODE_DISABLED) {
                setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
            }
            if (null != iscrollListener) {
                iscrollListener.onMoveBottom();
            }
        }
    }

    /**
     * Call after a row was added: counts it and shows the count, unless the row before it was on
     * screen, in which case the list follows it.
     */
    public void showUnReadMsgCount(TextView textView) {
        if (getLastVisiblePosition() >= getCount() - 2) {
            hideTextViewCount(textView);
            return;
        }
        unReadCount++;
        textView.setText(String.valueOf(unReadCount));
        textView.setVisibility(View.VISIBLE);
    }

    public void hideTextViewCount(TextView textView) {
        unReadCount = 0;
        textView.setVisibility(View.GONE);
    }

    /**
     * Follows the newest row, and goes to it once the rows being added now are in.
     */
    public void openListViewScrollMode() {
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(getCount() - 1);
            }
        });
    }

    /**
     * Stops following new rows and keeps the reading position, before older rows are prepended.
     */
    public void disableListViewScrollMode() {
        setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
        keptPosition = getFirstVisiblePosition();
        View first = getChildAt(0);
        keptTop = null == first ? 0 : first.getTop();
    }

    /**
     * After count rows were prepended, shows the row that was first before.
     */
    public void setSmoolPecent(int count) {
        setSelectionFromTop(keptPosition + count, keptTop);
    }
}
