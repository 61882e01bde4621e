/*
 * Backs the chat ListView. It holds ChatMessage items, picks one of three row layouts per item
 * (sent, customer side, or notice), and fills each row with its content, a time header, an avatar
 * and send-state widgets. Messages enter through addHistoryMessages, prependMessage and
 * appendMessage, which place new items relative to a remembered session-tip message (itp 999).
 * updateMessageState and markUnsentAsFailed rewrite send states in place. Row clicks open images,
 * play or download voice clips, resend messages or request a new session, and voice playback
 * drives a Timer whose ticks post icon frames to a Handler.
 */
package com.dortevo.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortevo.sdk.R;
import com.dortevo.sdk.base.ListDataAdapter;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.bean.WdsBean;
import com.dortevo.sdk.chatview.touch.TouchLock;
import com.dortevo.sdk.chatview.widgets.emotion.data.DrawableCache;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.compts.PhotoViewActivity;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.RecreateSessionCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.sdk.views.ChatMsgLayout;
import com.dortevo.sdk.views.CustomListView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageAdapter extends ListDataAdapter<ChatMessage>
{
    private Context   			context;
	private TouchLock 			chatViewData;
	
	/**
	 * Set once at construction and handed to every ChatMsgLayout through setData. It is a boxed
	 * Long so that release can null it after passing it to DrawableCache.updateFrame.
	 */
	private Long 				createTime = 0l;
	/**
	 * The current animation timer and its task. stopVoiceAnimation cancels both, so at most one
	 * voice icon animates at a time.
	 */
	private Timer 				voiceTimer;
	private TimerTask   		voiceTimerTask;
	/**
	 * Replaced each time an animation starts. It carries frames from the timer thread to the
	 * thread that created it.
	 */
	VoiceAnimHandler 			voiceHandler = null;
	/**
	 * Shared by all timer tasks and cycled 1→2→0→1 by (animFrame + 1) % 3. Frames 0 and 1 are the
	 * playing icons and 2 is the resting icon.
	 */
	private int 				animFrame = 1;
	
	UiCustomOptions  			options = null;
    /**
     * The last itp 999 message seen in history. It is found again in items by reference and
     * anchors prepend and append positions. clear does not reset it.
     */
    private ChatMessage         sessionTipMessage = null;
    /**
     * Messages waiting for a download, keyed by src. The first message cached for a src keeps the
     * slot.
     */
    private HashMap<String, ChatMessage> pendingMessages = new HashMap<String, ChatMessage>();
    
	/**
	 * Options are read once here. Every later read guards against null and falls back to built-in
	 * resources.
	 */
	public ChatMessageAdapter(Context context, TouchLock chatViewData) {
		super();
		this.context = context;
		createTime = System.currentTimeMillis();
		
		this.chatViewData = chatViewData;
        options = SdkRunningClient.getInstance().getOptions();
	}
	
	/**
	 * 历史消息，查询结果添加到adapter
	 * @param listView
	 * @param messages
	 */
	public void addHistoryMessages(CustomListView listView, List<ChatMessage> messages, boolean isLoadMore) {
	    // Paired with setSmoolPecent below; both run only for load-more pages.
	    if (isLoadMore) {
	        listView.disableListViewScrollMode();
	    }
	    
		if (null != messages) {
		    int count = messages.size();

            // Each message is inserted at index 0, so the batch ends up reversed ahead of the old
            // items: [a, b, c] becomes c, b, a, then the existing list. If several messages have
            // itp 999, the last one in the list becomes the tip.
            for (int idx = 0; idx <= count-1; idx ++) {
                ChatMessage msg = messages.get(idx);
                msg.setIsHistoryMsg(true);

                if (msg.getItp() == 999) {
                    this.sessionTipMessage = msg;
                }

                this.items.add(0, msg);
            }
		    
		    // Only reached for a non-null list; a null list changes nothing and skips the refresh.
		    notifyDataSetChanged();

		    if (isLoadMore) {
		        //按加载条数补回位置偏移
		        listView.setSmoolPecent(count);
		    }
		}
	}

    /**
     * 在数据集合前插入一条消息，存在会话提示消息时插在其后
     * @param listView
     * @param message
     */
    public void prependMessage(ListView listView, ChatMessage message) {
        if (null != message) {
            // With a tip present, the message goes directly after it. If the tip is no longer in
            // items, indexOfSessionTip returns -1 and -1 + 1 puts the message at index 0.
            if (null == this.sessionTipMessage) {
                this.items.add(0, message);
            } else {
                int prevTipIdx = indexOfSessionTip();
                this.items.add(prevTipIdx + 1, message);
            }
        }
        
        // Refreshes even when message is null.
        notifyDataSetChanged();
    }

    /**
     * 实时消息
     * @param listView
     * @param message
     */
    public void appendMessage(ListView listView, ChatMessage message) {
        if (null != message) {
            // Without a tip, a message goes to index 1 whenever the list is non-empty, behind
            // whatever sits at index 0.
            if (null == this.sessionTipMessage) {
                if (getCount() > 0) {
                    this.items.add(1, message);
                } else {
                    this.items.add(0, message);
                }
            } else {
                int tipMsgIndex            = indexOfSessionTip();
                // Normally two slots after the tip. If the tip is the last item, tipIdx + 2 would
                // exceed the list size, so it drops to tipIdx + 1, the end of the list. Example
                // with 5 items: tip at 2 gives index 4, and tip at 4 gives index 5.
                int expectAppendMessageAt  = tipMsgIndex + 2;
                
                if (tipMsgIndex == getCount() - 1) {
                    expectAppendMessageAt = tipMsgIndex + 1;
                }
                
                this.items.add(expectAppendMessageAt, message);    
            }
        }
       
        notifyDataSetChanged();
    }
	
    /**
     * Searches from the highest index and compares by reference (==), so an equal but distinct
     * ChatMessage does not match. Returns -1 when items is null or the tip is absent.
     */
    private int indexOfSessionTip() {
        final int NOT_FOUND             = -1;
        
        if (null == this.items) {
            return NOT_FOUND;
        }
        
        final int dataSize = this.items.size();
        int expected = NOT_FOUND;
        
        for (int idx = dataSize - 1; idx >= 0 ; idx--) {
            ChatMessage item = this.items.get(idx);
            
            if (item == sessionTipMessage) {
                expected = idx;
                break;
            }
        }
        
        return expected;
    }
    
    
    /**
     * 文件由url成功下载到本地后，设置本地缓存地址
     * @param src
     * @param localFile
     */
    public void setMessageLocalFile(String src, String localFile) {
        // Unknown src values are ignored. The entry stays in the map after the path is set; only
        // clear removes it.
        ChatMessage message = pendingMessages.get(src);
        
        if (null != message) {
            message.setLocalFile(localFile);
        }
    }
    
    
    public void cachePendingMessage(ChatMessage message) {
        if (null == message) {
            return;
        }
        
        // The key is getSrc even when it is null, since HashMap accepts one null key.
        if (!pendingMessages.containsKey(message.getSrc())) {
            pendingMessages.put(message.getSrc(), message);
        }
    }
    
    
    /**
     * 将仍在发送中的消息标记为失败
     */
    public void markUnsentAsFailed() {
        try {
            // Only state 1 (shown with the progress bar in getView) becomes state 3 (shown with
            // the resend status view), and each change is written to the database. An exception
            // from any item ends the loop and is discarded; items changed before it keep their new
            // state.
            for (int idx = 0; idx < getCount(); idx++) {
                ChatMessage msg = getItem(idx);
                
                if (msg.getSendState() == 1) {
                    msg.setSendState(3);
                    //更新数据库
                    ChatMsgDao.updateSendState2(context, msg.getMsgId(), msg.getSendState());
                }
            }
            
            notifyDataSetChanged();
            
        } catch (Exception e) {
            
        }
        
    }
    
    // 消息发送后刷新消息状态，并用传入消息的src和文本替换原有内容
	public void updateMessageState(ChatMessage message) {
	    String wds = "";
	    
	    // The wds text may be a JSON object with a wds field. If parsing throws, the raw string is
	    // used instead.
	    try {
            WdsBean bean = JSON.parseObject(message.getWds(), WdsBean.class);
            wds = bean.getWds();
        } catch (Exception e) {
            wds = message.getWds();
        }
	    
		if (null != message) {
            // Scans from the highest index and updates only the first item whose msgId matches,
            // refreshing once. Nothing is refreshed when no item matches.
            for (int idx = getCount() - 1; idx >= 0; --idx) {
                ChatMessage item = getItem(idx);
                
                if (null != item && message.getMsgId().equals(item.getMsgId())) {
                    item.setSendState(message.getSendState());
                    item.setSrc(message.getSrc());
                    item.setWds(wds);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder comes back through the view tag. A recycled view already carries the holder
		// for its view type.
		convertView = inflateItemView(parent.getContext(), convertView, position);
		
		ChatMessage dataItem = getItem(position);
        if (null != dataItem) {
        	ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
        	
        	int itp = dataItem.getItp();
        	
        	// Notice rows (itp 6, 7, 999) only have timeView and contentView. The recreate-session
        	// text becomes a clickable span, and LinkMovementMethod is what passes taps on the
        	// TextView through to that span.
        	if (6 == itp || 7 == itp || 999 == itp) {
        	    String wds = dataItem.getWds();
                if (null != holder.contentView) {
                    if (wds.equals(context.getString(R.string.qysn_sdk_recreate_session))) {
                        holder.contentView.setCompoundDrawables(null, null, null, null);
                        
                        SpannableString spanText = new SpannableString(wds);
                        spanText.setSpan(recreateSessionSpan, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.contentView.setText(spanText);
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        
                    } else {
                        holder.contentView.setText(wds);
                    }
                }
        	} else {
        		// Sent and customer-side rows tag layoutContent and statusView with the row
        		// position, which the click listeners turn back into an item through getItem.
        		if (null != holder.layoutContent) {
        			holder.layoutContent.buildViewWithData(dataItem);	
        			holder.layoutContent.setTag(Integer.valueOf(position));
        			
        			holder.layoutContent.setOnClickListener(photoOrVoiceClickListener);
        			
        			holder.statusView.setTag(Integer.valueOf(position));
        			holder.statusView.setOnClickListener(resendClickListener);
        		}
        		
        		// Voice messages (itp 3) show their duration. The unread drawable appears only on
        		// unread customer-side clips and is cleared on other rows, because views are
        		// recycled.
        		if (3 == itp) {
        		    holder.durationView.setVisibility(View.VISIBLE);
        		    holder.durationView.setText(dataItem.getAudioDuration() + "″");
        		    
        		    if (dataItem.isFromCustomer() && dataItem.isUnread()) {
        		        Resources res = parent.getResources();
        		        Drawable drawable = res.getDrawable(R.drawable.qysn_chat_audio_unread);
        		        
        		        holder.durationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        		    } else {
                        holder.durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        		    }
        			
        		} else {
        		    // Other types hide the duration so a recycled voice row does not keep it.
        		    if (null != holder.durationView) {
                        holder.durationView.setVisibility(View.GONE);
                    }
        		}
        		
        	}
        	
        	Date currentItemCreateTime = dataItem.getLocalCreateTime();
        	Date prevItemcreateTime = null;
        	
        	// The first row has no previous item, so formatMessageTime hides none of its time.
        	if (position != 0) {
        		ChatMessage prevDataItem = getItem(position - 1);
        		prevItemcreateTime = prevDataItem.getLocalCreateTime();
        	}
        	
        	String timeShow = formatMessageTime(prevItemcreateTime, currentItemCreateTime);
        	// 第一条消息时时间显示逻辑，第一条显示时间比较特殊
			if (position == 0 && TextUtils.isEmpty(timeShow)) {
				timeShow = "";
			}

			holder.timeView.setText(timeShow);
			
			// An empty string hides the time row. This happens within 60 s of the previous message
			// or when there is no time.
			if (TextUtils.isEmpty(timeShow)) {
			    holder.timeView.setVisibility(View.GONE);
			} else {
			    holder.timeView.setVisibility(View.VISIBLE);
			}
        	
			// 消息头像
        	if (dataItem.isFromCustomer() && null != holder.avatarView) {
        	    if (dataItem.isRobot()) {
        	        if (null !=options && options.msgItem_robot_avatar != 0) {
                        holder.avatarView.setImageResource(options.msgItem_robot_avatar);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.qysn_avatar_robot);
                    }
        	    } else {
                    if (null != options && options.msgItem_accept_avatar != 0) {
                        holder.avatarView.setImageResource(options.msgItem_accept_avatar);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.qysn_avatar_customer);
                    }
        	    } 
        	} else if (!dataItem.isFromCustomer() && null != holder.avatarView) {
                if (null != options && options.msgItem_send_avatar != 0) {
                    holder.avatarView.setImageResource(options.msgItem_send_avatar);
                } else {
                    holder.avatarView.setImageResource(R.drawable.qysn_avatar_guest);
                }
                
        	}
			
        	// Send state 1 shows the spinner and state 3 shows the status view that the resend
        	// listener is bound to; other states hide both. Notice rows have neither view, hence
        	// the null checks.
        	if (null != holder.sendProgress) {
        	    if (dataItem.getSendState() == 1) {
                    holder.sendProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.sendProgress.setVisibility(View.GONE);
                }
        	}
        	
        	if (null != holder.statusView) {
        	    if (dataItem.getSendState() == 3) {
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
        	}
        }
		
		return convertView;
	}
	

    /**
     * daygap counts calendar days from the message's date to today in the local time zone: 1
     * gives the 昨天 prefix, 2 gives 前天, 3 or more the full date. gap, in milliseconds, only hides
     * the time within 60 s of the previous message.
     */
    private String formatMessageTime(Date prevItemcreateTime, Date currentItemCreateTime) {
    	if (null == currentItemCreateTime) {
			return null;
		}
		
		// With a previous item, gap is the distance between the two messages. Otherwise it is the
		// message's age, which is never used, because the 60 s rule needs a previous item.
		long now = new Date().getTime();
		long created = currentItemCreateTime.getTime();
		long gap;
		if (prevItemcreateTime != null) {
			gap = created - prevItemcreateTime.getTime();
		} else {
			gap = now - created;
		}
		
		TimeZone zone = TimeZone.getDefault();
		// Each instant is shifted by the zone offset at that instant and split into whole days, so
		// daygap counts midnights passed rather than 24-hour spans. Example in UTC+8: a message
		// from 23:50 yesterday read at 00:30 today is 40 minutes old but gives daygap 1.
		long daygap = (now + zone.getOffset(now)) / (1000 * 60 * 60 * 24) - (created + zone.getOffset(created)) / (1000 * 60 * 60 * 24);
		long secgap = gap / 1000;
		
		String fmtStr = "HH:mm";
		if (daygap >= 3) {
			fmtStr = "yyyy-MM-dd HH:mm";
		} else if (daygap == 2) {
			fmtStr = "前天 HH:mm";
		} else if (daygap == 1) {
			fmtStr = "昨天 HH:mm";
		}
		
		String timeStr = DateFormat.format(fmtStr, currentItemCreateTime).toString();
		
		// 与上一条消息间隔不超过60s时，不显示时间
		if (secgap <= 60 && prevItemcreateTime != null) {
			timeStr = "";
		}
		
		return timeStr;
	}
	
	/**
	 * A holder is built only when convertView is null. A non-null convertView is returned as is,
	 * relying on the ListView to pass back a view of the same getItemViewType. Type 0 (null item)
	 * inflates nothing.
	 */
	private final View inflateItemView(Context context, View convertView, int position) {
		ChatMessage dataItem = getItem(position);
		
		if (null != dataItem) {
			int type = getItemViewType(position);
			
			switch (type) {
			case 1:
				if (null == convertView) {
					convertView = LayoutInflater.from(context).inflate(R.layout.qysn_chat_list_item_to, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					
					holder.avatarView    = (ImageView) convertView.findViewById(R.id.iv_avatar);
					holder.timeView      = (TextView) convertView.findViewById(R.id.tv_time);
					holder.statusView    = (TextView) convertView.findViewById(R.id.tv_stat);
					holder.sendProgress  = (ProgressBar) convertView.findViewById(R.id.pbar_loading);
					holder.durationView  = (TextView) convertView.findViewById(R.id.tv_audio_duration);
					holder.layoutContent = (ChatMsgLayout) convertView.findViewById(R.id.layout_content);
					// The touch data and creation time reach the layout once, when the row is
					// first built.
					holder.layoutContent.setData(chatViewData, createTime);
					
                    // Option backgrounds are applied only at inflation, and recycled rows keep
                    // them.
                    if(null != options && options.msgItem_send_layoutBackground != 0) {
                        holder.layoutContent.setBackgroundResource(options.msgItem_send_layoutBackground);
                    }
					
					convertView.setTag(holder);
				}
				break;
			case 2:
				if (null == convertView) {
					// Customer-side rows bind the same views as sent rows, so getView treats both
					// alike.
					convertView = LayoutInflater.from(context).inflate(R.layout.qysn_chat_list_item_from, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					
					holder.avatarView    = (ImageView) convertView.findViewById(R.id.iv_avatar);
					holder.timeView      = (TextView) convertView.findViewById(R.id.tv_time);
					holder.durationView  = (TextView) convertView.findViewById(R.id.tv_audio_duration);
					
					holder.statusView    = (TextView) convertView.findViewById(R.id.tv_stat);
					holder.sendProgress  = (ProgressBar) convertView.findViewById(R.id.pbar_loading);
					holder.layoutContent = (ChatMsgLayout) convertView.findViewById(R.id.layout_content);
					holder.layoutContent.setData(chatViewData, createTime);
					
                    if(null != options && options.msgItem_accept_layoutBackground != 0) {
                        holder.layoutContent.setBackgroundResource(options.msgItem_accept_layoutBackground);
                    }
					
					convertView.setTag(holder);
				}
				break;
			case 3:
				if (null == convertView) {
					// Notice rows bind only time and content views; the other holder fields stay
					// null.
					convertView = LayoutInflater.from(context).inflate(R.layout.qysn_chat_list_item_notice, null, false);
					ChatViewHolder holder = new ChatViewHolder();
					
					holder.timeView     = (TextView) convertView.findViewById(R.id.tv_time);
					holder.contentView  = (TextView) convertView.findViewById(R.id.tv_content);
					
					if(null != options) {
                        if(options.msgItem_tips_layoutBackground != 0) {
                            holder.contentView.setBackgroundResource(options.msgItem_tips_layoutBackground);
                        }
                        
                        if (options.msgItem_tips_textSize != 0.0f) {
                            holder.contentView.setTextSize(options.msgItem_tips_textSize);
                        }
                        
                        if (options.msgItem_tips_textColor != 0) {
                            // The option holds a color resource id, resolved through the adapter's
                            // context.
                            holder.contentView.setTextColor(this.context.getResources().getColor(options.msgItem_tips_textColor));
                        }
                    }
					
					convertView.setTag(holder);
				}
				break;
			default:
				break;
			} 
		}
		
		return convertView;
	}
	
	
	@Override
	public int getItemViewType(int position) {
        ChatMessage item = getItem(position);
        
        if (null != item) {
            int itp = item.getItp();
            if (6 == itp || 7 == itp || 999 == itp) {
                return 3;
            }
            
            if (item.isFromCustomer()) {
                return 2;
            }
            
            return 1;
        }
        
		return 0;
	}
	
	
	/**
	 * Must exceed the largest type that getItemViewType returns (3), because the ListView indexes
	 * its recycled views by type.
	 */
	public int getViewTypeCount() {
		return 4;
	}
	
	
	@Override
	public void clear() {
	    // The pending download map is dropped along with the items; sessionTipMessage is kept.
	    super.clear();
	    this.pendingMessages.clear();
	}
	
	public void release() {
		this.clear();
		
		this.chatViewData = null;
		// Receives createTime while it is still set, the same value each row got through setData.
		DrawableCache.updateFrame(createTime);
		createTime = null;
		
		this.photoOrVoiceClickListener = null;
		this.resendClickListener = null;
		this.recreateSessionSpan = null;
		
		stopVoiceAnimation();
		context = null;
	}
	
	private final static class ChatViewHolder {
		ImageView   avatarView;
		TextView    timeView;
		TextView    durationView;

		TextView    contentView;
		ChatMsgLayout layoutContent;
		
		ProgressBar sendProgress;
		TextView    statusView;
	}
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the creating thread, so timer
	 * ticks reach the ImageView only through it. what 0 and 1 are the playing frames, and 2 or any
	 * other value is the resting icon, mirrored for customer-side clips.
	 */
	class VoiceAnimHandler extends Handler {
		boolean fromCustomer;
		ImageView imageView;

		public VoiceAnimHandler(ImageView imageView, ChatMessage chatMessage) {
			this.imageView = imageView;
			this.fromCustomer = chatMessage.isFromCustomer();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				imageView.setImageResource(fromCustomer ? R.drawable.qysn_voice_playing_left_01
						: R.drawable.qysn_voice_playing_right_01);
				break;
			case 1:
				imageView.setImageResource(fromCustomer ? R.drawable.qysn_voice_playing_left_02
						: R.drawable.qysn_voice_playing_right_02);
				break;
			case 2:
				imageView.setImageResource(fromCustomer ? R.drawable.qysn_chat_msg_voice_left
						: R.drawable.qysn_chat_msg_voice_right);
				break;
			default:
				imageView.setImageResource(fromCustomer ? R.drawable.qysn_chat_msg_voice_left
						: R.drawable.qysn_chat_msg_voice_right);
				break;
			}
		}
	}
	

    /**
     * Each start cancels the previous timer and resets the previous icon with what 3, so only the
     * newest clip animates. On each tick the task reads chatMessage.isVoicePlaying: while it is
     * true it advances animFrame and posts the frame, and once it is false it posts the resting
     * icon.
     */
    private void startVoiceAnimation(ImageView imageView, ChatMessage chatMessage) {
        stopVoiceAnimation();

        voiceTimer = new Timer();
        // Captured so the task cancels its own timer, not whichever timer the field holds later.
        final Timer timer = voiceTimer;

        if (voiceHandler != null) {
            // 先将上一个语音图标复位
            Message msg = new Message();
            msg.what = 3;
            
            voiceHandler.sendMessage(msg);
        }

        voiceHandler = new VoiceAnimHandler(imageView, chatMessage);

        voiceTimerTask = new TimerTask() {
            // Starts true when the message is not playing, so a timer that only resets the icon
            // cancels itself after its first tick.
            public boolean voiceStarted = !chatMessage.isVoicePlaying();
            
            public void run() {
                if (chatMessage.isVoicePlaying()) {
                    voiceStarted = true;
                    
                    animFrame = (animFrame + 1) % 3;
                    Message msg = new Message();
                    msg.what = animFrame;
                    
                    // Reads the voiceHandler field at each tick rather than a captured handler.
                    voiceHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();                    
                    msg.what = 3;
                    voiceHandler.sendMessage(msg);
                    
                    if (voiceStarted) {
                        timer.cancel();
                    }
                }
            }
        };

        // The first tick runs at once, then one runs every 250 ms.
        voiceTimer.schedule(voiceTimerTask, 0, 250);
    }
    

	private void stopVoiceAnimation() {
		if (voiceTimer != null) {
			voiceTimer.cancel();
			voiceTimer = null;
		}

		if (voiceTimerTask != null) {
			voiceTimerTask.cancel();
			voiceTimerTask = null;
		}
	}
	

	private View.OnClickListener photoOrVoiceClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the position set in getView, so the item is read from the current list.
			Integer position = (Integer) v.getTag();
			final ChatMessage dataItem = getItem(position);
			
			if (null != dataItem) {
				int itp = dataItem.getItp();
				
				// Images (itp 1) open in PhotoViewActivity. The downloaded file, as a file URI, is
				// preferred over the src URL.
				if (1 == itp) {
					String imageUrl = dataItem.getSrc();
					
					if (null != dataItem.getLocalFile()) {
					    imageUrl = new File(dataItem.getLocalFile()).toURI().toString();
					}
					
					Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
					intent.putExtra("KEY_IMAGE_URL", imageUrl);
					v.getContext().startActivity(intent);
					
				} else if (3 == itp) {
					final ChatMsgLayout layoutContent = (ChatMsgLayout) v;
					final ImageView voiceImg = layoutContent.getVoiceImage();
					
					String audioFile = dataItem.getLocalFile();
					// The message has no local path, so look for a file already downloaded for its
					// src.
					if (null == audioFile) {
					    //按url查找已下载的语音文件
					    File file = SdkRunningClient.getInstance().getAudioFileByUrl(dataItem.getSrc());
					    if (null != file && file.exists() && file.isFile()) {
                            audioFile = file.getAbsolutePath();
                        }
					}
					
					if (null != audioFile) {
					    // Only a tap on the clip marked as playing, while the player runs, stops
					    // playback. A tap on any other clip starts that clip instead.
					    if (AudioHelper.get().isPlaying() && dataItem.isVoicePlaying()) {
					        AudioHelper.get().stopPlaying();
					        dataItem.setVoicePlaying(false);
					        
					        startVoiceAnimation(voiceImg, dataItem);
					        
					    } else {
					        // On completion the playing flag is cleared and the animation
					        // restarts. Its first tick then posts the resting icon and cancels the
					        // timer.
					        AudioHelper.get().startPlaying(new File(audioFile), 
					                new AudioHelper.OnPlayCompletionListener() {
                                        @Override
                                        public void onCompletion() {
                                            dataItem.setVoicePlaying(false);
                                            startVoiceAnimation(voiceImg, dataItem);
                                        }
                            });
					        
					        dataItem.setVoicePlaying(true);
					        startVoiceAnimation(voiceImg, dataItem);
					        
					        // The first play of an unread customer-side clip clears its unread
					        // mark in memory and in the database.
					        if (dataItem.isFromCustomer() && dataItem.isUnread()) {
		                        dataItem.setUnread(false);
		                        ChatMsgDao.updateUnread(v.getContext(), dataItem.getId(), false); 
		                        
                                notifyDataSetChanged();
		                    }
					    }
					    
					} else {
					    // With no file, the message is parked by src and a download starts.
					    // setMessageLocalFile fills in the path later, so a later tap can play it.
					    cachePendingMessage(dataItem);
					    SdkRunningClient.getInstance().startDownLoadFile(dataItem.getSrc(), false);
					}
				}
			}
		}
	};
	
	private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored once the session has ended.
            if (SdkRunningClient.getInstance().isSessionEnd()) {
                return;
            }
            
            Integer position = (Integer) v.getTag();
            final ChatMessage dataItem = getItem(position);
            
            SdkRunningClient.getInstance().reSendMsg(dataItem);
            notifyDataSetChanged();
        }
    };
	
    protected ClickableSpan    recreateSessionSpan = new ClickableSpan() {
        public void onClick(View widget) {
            if (null == context) {
                return;
            }

            // The adapter's context must be an InfoSubmitActivity, or this cast throws.
            final InfoSubmitActivity activity = (InfoSubmitActivity) context;
            
            SdkRunningClient.getInstance().doRequestRecreateSession(new RecreateSessionCallBack() {
                @Override
                public void callBack(FrgType frgType) {
                    // The request answers through a callback, so the activity may be finishing by
                    // then.
                    if (null == activity || activity.isFinishing()) {
                        return;
                    }

                    activity.recreateSession(frgType);
                }
            });
        }
        
        // Colors the span from the option color resource or the default color, and always
        // underlines it.
        public void updateDrawState(TextPaint ds) {
            if (null != options && options.recreateSession_TextColor != 0) {
                ds.setColor(context.getResources().getColor(options.recreateSession_TextColor));
            } else {
                ds.setColor(context.getResources().getColor(R.color.qysn_sdk_recreate_session_color));
            }
            
            ds.setUnderlineText(true);
        }
    };
	
}
