/*
 * Shows a grid of tool items, each drawn as an icon over a label, and runs the tapped item's own
 * onClick action. Items arrive through setData, which hands the list to the private adapter and
 * tells the grid to rebuild its cells. Until a list is set, the adapter reports zero cells and
 * returns null for any tool. The column count is fixed once at construction from the screen width
 * and an 80dp cell width, and columns are then stretched to fill the row.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.screen.ScreenUtil;
import com.dortevo.sdk.util.DImenUtil;

import java.util.List;

public class ChatToolBox extends GridView {
    private ToolBoxAdapter adapter;

    public ChatToolBox(Context context) {
        this(context, null);
    }

    public ChatToolBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        adapter = new ToolBoxAdapter(getContext());
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getTool returns null only while no list has been set, so the null check skips
                // the click then; an out-of-range position would throw from List.get instead.
                ToolItem toolItem = ((ToolBoxAdapter) parent.getAdapter()).getTool(position);
                if (null != toolItem) {
                    toolItem.onClick();
                }
            }
        });
        setSelector(R.color.qysn_transparent);
        int width = ScreenUtil.getScreenWidth(getContext());
        int toolWidth = DImenUtil.dip2px(getContext(), 80.0F);
        int toolHeight = DImenUtil.dip2px(getContext(), 60.0F);
        // Integer division floors the count: a 1080 px screen at density 3 gives toolWidth 240 and
        // col 4, with the leftover 120 px spread by the stretch mode.
        int col = width / toolWidth;
        int horizontal = (width - (col * toolHeight)) / (2 * col + 2);
        setNumColumns(col);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }

    public void setData(List<ToolItem> items) {
        // The adapter keeps the caller's list by reference, so later edits to that list show up on
        // the next rebuild or notify.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private static class ToolBoxAdapter extends BaseAdapter {
        Context context;
        List<ToolItem> items;

        public ToolBoxAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<ToolItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (null != items) {
                return items.size();
            } else return 0;
        }

        public ToolItem getTool(int position) {
            if (null != items) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public Object getItem(int position) {
            return getTool(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // A cell is inflated and given a ViewHolder only when no recycled view is passed
                // in; recycled cells reuse the holder stored in their tag.
                convertView = View.inflate(context, R.layout.qysn_item_tool_box, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tool_text);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.tool_img);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ToolItem item = getTool(position);
            // A recycled view without a holder tag, or a missing item, is returned as it came,
            // without binding.
            if (null == holder || null == item) {
                return convertView;
            }
            holder.icon.setBackgroundResource(item.getIconRes());
            holder.label.setText(item.getTitle());
            return convertView;
        }

        static class ViewHolder {
            ImageView icon;
            TextView label;
        }

    }

    /**
     * Each tool supplies its label, an icon resource id used as the cell background, and the
     * action run on tap.
     */
    public interface ToolItem {
        public String getTitle();

        public int getIconRes();

        public void onClick();
    }


}
