/*
 * Feeds a Spinner a list of topics, each shown as its name plus an online or offline label derived
 * from its service count. The list only grows, through addTopics. Observer registration does
 * nothing, so no change is pushed to the spinner. Dropdown and closed views share one layout and
 * one holder.
 */
package com.dortevo.sdk.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.model.CompanyConfig.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicSpinnerAdapter implements SpinnerAdapter 
{
    /**
     * Null results are skipped, and duplicate topics are kept.
     */
    private List<Topic> topics = new ArrayList<Topic>();
    
    public void addTopics(List<Topic> results) {
        if (null != results) {
            this.topics.addAll(results);
        }
    }
    
    public TopicSpinnerAdapter(List<Topic> results) {
        addTopics(results);
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getOrCreateView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }
    
    public Topic getTopic(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOrCreateView(position, convertView, parent);
    }

    @NonNull
    private final View getOrCreateView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        
        // A holder is built only for new views; recycled views reuse the one in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qysn_sdk_topics_item, null, false);
            
            TopicViewHolder holder = new TopicViewHolder();
            convertView.setTag(holder);
            
            holder.topicNameView = (TextView) convertView.findViewById(R.id.tv_topic_name);
            holder.serviceNumView = (TextView) convertView.findViewById(R.id.tv_service_num);
        }
        
        TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
        Topic item = getTopic(position);
        
        holder.topicNameView.setText(item.getTopicName());
        // Any service count above 0 shows online, and 0 or below shows offline.
        holder.serviceNumView.setText(item.getServiceNum() > 0 ? context.getString(R.string.qysn_sdk_online) : context.getString(R.string.qysn_sdk_offline));
       
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return topics.isEmpty();
    }

    private final static class TopicViewHolder {
        TextView topicNameView;
        TextView serviceNumView;
    }
}
