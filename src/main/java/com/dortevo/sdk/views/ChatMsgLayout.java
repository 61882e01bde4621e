/*
 * Renders one chat message into a vertical layout holding four children: a text view, a voice
 * icon, an image view and a knowledge panel. buildViewWithData picks which child is visible from
 * the message's itp code and fills it. Clickable spans and a click listener turn parts of the
 * content into actions: opening the rating dialog, asking the running client to switch away from
 * the robot, or sending a suggested question as a new text message. These actions go through the
 * SdkRunningClient singleton and reach the screen only when the view's context is an
 * InfoSubmitActivity.
 */
package com.dortevo.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.touch.TouchLock;
import com.dortevo.sdk.chatview.widgets.CustomTextView;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.evaluate.EvaluateDialog;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.pictureselector.util.DisplayUtil;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortevo.sdk.util.DImenUtil;
import com.dortevo.sdk.util.JsonHelper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息View
 *
 */

public class ChatMsgLayout extends LinearLayout {

	/**
	 * These are the four children created in initViews; each bind shows some of them and hides the
	 * rest.
	 */
	CustomTextView tv_content;
	ImageView iv_image;
	ImageView iv_voice;
	/**
	 * Fetched once from the running client when the view is built. When it is null, resource
	 * defaults are used, and any option left at 0 also falls back to its default.
	 */
	UiCustomOptions uiOptions = null;

	LinearLayout layout_knowledge;
	private LayoutParams imageParams;
	/**
	 * Holds the chat id of the last customer-side type-5 message bound here; it is read when the
	 * rating dialog's right button is pressed, not when the link is built.
	 */
	private String evaluateChatId;

	/**
	 * This is the rating link. It does nothing once the session has ended or when the tagged
	 * message is a history message, and it shows the dialog only if the client has not already
	 * sent a rating.
	 */
	protected ClickableSpan evaluateClickSpan = new ClickableSpan(){
		public void onClick(final View widget) {
			if(SdkRunningClient.getInstance().isSessionEnd()){
				return;
			}

			// The tag is the message set on the text view when the link was built, which lets the
			// span tell which message was tapped.
			if (null != widget.getTag() && widget.getTag() instanceof ChatMessage) {
				ChatMessage ct = (ChatMessage) widget.getTag();
				if(ct.getIsHistoryMsg()){
					return ;
				}
			}

			EvaluateDialog mutiTypeDialog = null;
			mutiTypeDialog = new EvaluateDialog(widget.getContext(), true, false);
			mutiTypeDialog.setCallback(new EvaluateDialog.ButtonCallback() {
				@Override
				public void onButtonLeftCallback(Dialog dialog, boolean important, boolean difficulty, int reviewGrade) {

				}

				@Override
				public void onButtonRightCallback(Dialog dialog, boolean important, boolean difficulty, int reviewGrade) {
					// Sends the rating for evaluateChatId through the client and hands the result
					// to the activity; clicks in any other context are ignored.
					Context context =getContext();
					if(null != context && context instanceof InfoSubmitActivity){
						InfoSubmitActivity activity = (InfoSubmitActivity)context;

						//请帮评价聊天ID
						activity.sendEvalut(reviewGrade,SdkRunningClient.getInstance().sendEvaluateMessage(reviewGrade,evaluateChatId));
					}
				}
			});
			if(!SdkRunningClient.getInstance().isEvaluteSended()) {
				mutiTypeDialog.show();
			}
		}
		// The link colour comes from evaluate_TextColor when that is set, otherwise from the
		// default resource, and the link is underlined.
		public void updateDrawState(TextPaint ds){
			if(null != uiOptions && uiOptions.evaluate_TextColor != 0) {
				ds.setColor(getResources().getColor(uiOptions.evaluate_TextColor));
			}else{
				ds.setColor(getResources().getColor(R.color.qysn_sdk_process_evalute_color));
			}
			ds.setUnderlineText(true);
		}
	};


	/**
	 * This is the transfer link built from the #...# part of a knowledge answer. It proceeds only
	 * while the session is live, the client is in robot status, no transfer request is pending and
	 * the message is not from history.
	 */
	protected ClickableSpan evaluateClickSpan2 = new ClickableSpan(){
		public void onClick(final View widget) {
			if(SdkRunningClient.getInstance().isSessionEnd()){
				return;
			}

			if(!SdkRunningClient.getInstance().isRobotStatus()){
				return;
			}

			if(SdkRunningClient.getInstance().isTransferRequsting()){
				return ;
			}
			if (null != widget.getTag() && widget.getTag() instanceof ChatMessage) {
				ChatMessage ct = (ChatMessage) widget.getTag();
				if(ct.getIsHistoryMsg()){
					return ;
				}
			}

			Context context =getContext();
			if(null != context && context instanceof InfoSubmitActivity){
				// The pending flag is raised before the asynchronous request and cleared in its
				// callback, so extra taps in between stop at the check above.
				SdkRunningClient.getInstance().setTransferRequsting(true);
				final InfoSubmitActivity activity = (InfoSubmitActivity)context;
				SdkRunningClient.getInstance().changeToLeaveOrVisitor(new JumpCallBack() {
					@Override
					public void sdkJumpCallBack(FrgType frgType) {
						SdkRunningClient.getInstance().setTransferRequsting(false);
						// The callback can arrive after the activity is finishing; its result is
						// then dropped.
						if(null == activity || activity.isFinishing()){
							return ;
						}

						// The client's answer picks the next screen: the visitor info form, the
						// leave-message form, or back to chat with the input shown.
						switch (frgType){
							case TYPE_VISITOR:{
								activity.jumpToInfoFragmentByHidden();
								break;
							}
							case TYPE_LEAVE_MSG:{
								activity.jumpToLeaveFragmentByHidden();
								break;
							}
							case TYPE_CHAT:{
								activity.chatFragShowInput();
								break;
							}
							default:
								break;
						}

					}
				});
			}
		}

		public void updateDrawState(TextPaint ds){
			if(null != uiOptions && uiOptions.transfer_TextColor != 0) {
				ds.setColor(getResources().getColor(uiOptions.transfer_TextColor));
			}else{
				ds.setColor(getResources().getColor(R.color.qysn_sdk_transfer_customer));
			}
			ds.setUnderlineText(true);
		}
	};

	public ImageView getVoiceImage(){
		return iv_voice;
	}

	/**
	 * 聊天消息View的构造函数，初始化View
	 * @param context 上下文
	 */
	public ChatMsgLayout(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 聊天消息View的构造函数，初始化View
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public ChatMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	/**
	 * These Glide options are shared by all image loads: centre crop, and results are not written
	 * to the disk cache.
	 */
	RequestOptions options ;

	/**
	 * 初始化View ，构造必须调用
	 */
	private void initViews() {
		options = new RequestOptions()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		// The children are inflated without a parent, so addView below gives each one this
		// LinearLayout's default layout parameters, which the later casts to LayoutParams rely on.
		tv_content = (CustomTextView) LayoutInflater.from(getContext()).inflate(R.layout.qysn_chat_item_text, null, false);
		iv_voice =(ImageView) LayoutInflater.from(getContext()).inflate(R.layout.qysn_chat_item_voice, null, false);
		iv_image =(ImageView) LayoutInflater.from(getContext()).inflate(R.layout.qysn_chat_item_image, null, false);

		layout_knowledge =(LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.qysn_item_knowledge_selectable, null, false);

		// Sets a fixed 70 x 100 dp frame that is reused for every image message.
		imageParams = new LayoutParams(DImenUtil.dip2px(getContext(),70), DImenUtil.dip2px(getContext(),100));


		uiOptions = SdkRunningClient.getInstance().getOptions();

		addView(tv_content);
		addView(iv_voice);
		addView(iv_image);
		addView(layout_knowledge);

		setOrientation(VERTICAL);
	}
	private TouchLock scollListener;
	private Long idetify;

	/**
	 * Stores the values the next plain-text bind passes to CustomTextView.setContent; both stay
	 * null until this is called, so call it before buildViewWithData.
	 */
	public void setData(TouchLock scollListener2,Long idetify2){
		scollListener = scollListener2;
		idetify = idetify2;
	}

	/**
	 * 根据数据源的当前项的值不同，设置不同的View的显示
	 */
	public void buildViewWithData(ChatMessage msg) {
		if(null == msg){
			return;
		}
		int type = msg.getItp();

		// The remote src is used when there is no local file or the message is from the customer;
		// otherwise the local file is loaded. thumbnail(0.6f) first shows the same image at 60% of
		// the size.
		if(1==type){
			iv_image.setVisibility(VISIBLE);
			iv_image.setLayoutParams(imageParams);
			tv_content.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);

			String url = msg.getSrc();
			String localPath = msg.getLocalFile();

			if(TextUtils.isEmpty(localPath) || msg.isFromCustomer()) {
				if (null != url) {
					if (url.contains(".gif")) {
						Glide.with(this.getContext())
								.load(url).apply(options).thumbnail(0.6f).into(iv_image);
					} else {
						Glide.with(this.getContext())
								.load(url).apply(options).thumbnail(0.6f).into(iv_image);
					}
				}
			}else{
				File file = new File(localPath);
				if(localPath.contains(".gif")) {
					Glide.with(this.getContext())
							.load(file).apply(options).thumbnail(0.6f).into(iv_image);
				}else{
					Glide.with(this.getContext())
							.load(file).apply(options).thumbnail(0.6f).into(iv_image);
				}
			}

		} else if(2==type){
			// Type 2 shows a fixed not-supported text in place of any content.
			iv_voice.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			tv_content.setVisibility(VISIBLE);
			tv_content.setText(getContext().getString(R.string.qysn_sdk_not_support));
			tv_content.setTextColor(getResources().getColor(R.color.qysn_sdk_msg_from_color));
		}else if(5==type){
			// Only customer-side messages get the clickable rating link. Tagging the text view
			// with the message lets the span skip history messages.
			if(msg.isFromCustomer()){
				evaluateChatId = msg.getChatId();
				SpannableString ss2 = new SpannableString(getContext().getString(R.string.qysn_sdk_start_evalute));
				ss2.setSpan(evaluateClickSpan, 0, ss2.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_content.setText(getContext().getString(R.string.qysn_sdk_please_check_service));
				tv_content.setTag ( msg );
				tv_content.append(ss2);
				// Without LinkMovementMethod the span would not receive taps.
				tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				tv_content.setText(getContext().getString(R.string.qysn_sdk_already_evalute));
			}
			tv_content.setTextColor(getResources().getColor(R.color.qysn_sdk_msg_from_color));

			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		}else if(4==type){
		}else if(3==type){
			tv_content.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_voice.setVisibility(VISIBLE);

			int audioLength = msg.getAudioDuration();
			// The voice icon's margin grows with duration at 3 dp per unit. A duration of 10 on a
			// non-customer message sets a 30 dp left margin; customer messages get the margin on
			// the right.
			int voiceMarginValue = DImenUtil.dip2px(getContext(),3) * audioLength;
			LayoutParams voiceparma = (LayoutParams ) iv_voice.getLayoutParams();
			if(!msg.isFromCustomer()){
				voiceparma.setMargins(voiceMarginValue, voiceparma.topMargin, voiceparma.rightMargin, voiceparma.bottomMargin);
			}else{
				voiceparma.setMargins(voiceparma.leftMargin, voiceparma.topMargin, voiceMarginValue, voiceparma.bottomMargin);
			}
			iv_voice.setLayoutParams(voiceparma);
			iv_voice.setImageResource(msg.isFromCustomer()?R.drawable.qysn_chat_msg_voice_left:R.drawable.qysn_chat_msg_voice_right);
		}else if(10==type){
			String guideMsgStr = msg.getWds();
			if(!TextUtils.isEmpty(guideMsgStr)){
				// Only the first <p> is removed before HTML parsing. Text containing <img is shown
				// as empty instead.
				guideMsgStr = guideMsgStr.replaceFirst("<p>","");
			}

			if(null == guideMsgStr || guideMsgStr.contains("<img")){
				tv_content.setText("");
			}else{
				tv_content.setText(Html.fromHtml(guideMsgStr));

			}

			if(msg.isFromCustomer()){
				tv_content.setTextColor(getResources().getColor(R.color.qysn_sdk_msg_from_color));
			}else{
				tv_content.setTextColor(getResources().getColor(R.color.qysn_theme_gray));
			}

			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		} else if(11==type){
			String originMsg = msg.getWds();
			// In a knowledge answer, the raw JSON becomes the panel's tag, content becomes the
			// title, and each related entry becomes a numbered clickable line.
			layout_knowledge.setTag(originMsg);
			JSONObject json = JsonHelper.parseObject(originMsg);
			if(null !=json){
				String content = json.getString("content");
				JSONArray related = json.getJSONArray("related");
				TextView knowledgeTitle = (TextView )layout_knowledge.findViewById(R.id.tv_content);

				if(!TextUtils.isEmpty(content) && content.contains("#")){
					String textBefore="";
					String linkText = "";
					String textAfter = "";
					// Because the first group is greedy, the last #...# pair becomes the link. For
					// "Ask #human# now", textBefore is "Ask ", linkText is "human" and textAfter
					// is " now". For "a #b# c #d#", the link is "d" and textBefore is "a #b# c ".
					Pattern p = Pattern.compile("(.*)(\\#(.*?)\\#)(.*)");
					Matcher m = p.matcher(content);
					while(m.find()){
						textBefore = m.group(1);
						linkText = m.group(3);
						textAfter = m.group(4);
					}

					if(!TextUtils.isEmpty(textBefore)){
						knowledgeTitle.setText(textBefore);
					}else{
						knowledgeTitle.setText("");
					}

					if(!TextUtils.isEmpty(linkText)){
						SpannableString ss2 = new SpannableString(linkText);
						ss2.setSpan(evaluateClickSpan2, 0, ss2.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						knowledgeTitle.setTag(msg);
						knowledgeTitle.append(ss2);
					}

					if(!TextUtils.isEmpty(textAfter)){
						knowledgeTitle.append(textAfter);
					}

					knowledgeTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else{
					knowledgeTitle.setText(content);
				}


				LayoutParams yparams = (LayoutParams)knowledgeTitle.getLayoutParams();
				yparams.height = LayoutParams.WRAP_CONTENT;
				knowledgeTitle.setLayoutParams(yparams);
				knowledgeTitle.setVisibility(VISIBLE);
				// The title colour defaults to the from-colour and can be overridden by options;
				// the same colour is reused for the maybe-ask line below.
				int titleColor = getResources().getColor(R.color.qysn_sdk_msg_from_color);

				if(null != uiOptions){
					if(uiOptions.msgItem_knowlege_titleColor != 0) {
						titleColor = getResources().getColor(uiOptions.msgItem_knowlege_titleColor);
					}
					if(uiOptions.msgItem_knowlege_titleSize != 0) {
						knowledgeTitle.setTextSize(uiOptions.msgItem_knowlege_titleSize);
					}
				}

				knowledgeTitle.setTextColor(titleColor);


				//移除之前的选项
				int count = layout_knowledge.getChildCount();
				// The loop keeps child 0 and counts down so the remaining indices stay valid: 4
				// children means indices 3, 2 and 1 are removed.
				for(int i=count - 1;i>0;i--){
					layout_knowledge.removeViewAt(i);
				}

				if(null != related&&related.size()>0){
					// A non-empty content gets a coloured you-may-ask line; without content, the
					// message's guide text is appended instead.
					if(!TextUtils.isEmpty(content)) {
						knowledgeTitle.append("\n");
						String text = getContext().getString(R.string.qysn_sdk_u_maybe_ask);
						SpannableStringBuilder builder = new SpannableStringBuilder(text);
						//ForegroundColorSpan 为字体设置颜色
						ForegroundColorSpan yellowSpan = new ForegroundColorSpan(titleColor);
						builder.setSpan(yellowSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						knowledgeTitle.append(builder);
					}else if(!TextUtils.isEmpty(msg.getGuideMsg())){
						knowledgeTitle.append(msg.getGuideMsg());
					}

					int tvColor = getResources().getColor(R.color.qysn_sdk_knowledge_color);
					float textSize = 0;
					if(null != uiOptions){
						if(uiOptions.msgItem_knowlege_textColor != 0) {
							tvColor = getResources().getColor(uiOptions.msgItem_knowlege_textColor);
						}
						if(uiOptions.msgItem_knowlege_textSize != 0) {
							textSize = uiOptions.msgItem_knowlege_textSize;
						}
					}

					int length = related.size();

					// Numbering uses the array index, so empty entries are skipped but still use
					// up a number. For instance ["a", "", "b"] shows "1. a" and "3. b".
					for(int i=0;i<length ;i++){
						if(!TextUtils.isEmpty(related.getString(i))) {
							TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.qysn_chat_item_text, null, false);
							LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.topMargin = DisplayUtil.dip2px(getContext(), 6);
							item.setLayoutParams(params);
							//设置不同的样式
							item.setTextColor(tvColor);
							if (textSize != 0) {
								item.setTextSize(textSize);
							}
							item.setVisibility(VISIBLE);
							item.setText(String.format("%d. %s", i + 1, related.getString(i)));
							// The tag pairs the message with the question text for
							// knowledgeClickListener, which unpacks it in the same order.
							item.setTag(new Object[]{msg, related.getString(i)});
							item.setClickable(true);
							item.setOnClickListener(knowledgeClickListener);
							layout_knowledge.addView(item);
						}
					}
				}

				layout_knowledge.setVisibility(VISIBLE);
				tv_content.setVisibility(GONE);
				iv_voice.setVisibility(GONE);
				iv_image.setVisibility(GONE);
				iv_image.setTag(null);
			}

		} else if (0==type || 12 == type ) {
			// Types 0 and 12 are plain text. The text is flattened by getExpressionString and
			// handed to the CustomTextView with the listener and id from setData.
			LayoutParams yparams = (LayoutParams) tv_content.getLayoutParams();
			yparams.width = LayoutParams.WRAP_CONTENT;
			yparams.height = LayoutParams.WRAP_CONTENT;

			tv_content.setContent(scollListener,getExpressionString(getContext(),msg.getWds()), idetify);
			tv_content.setLayoutParams(yparams);

			// Colour and size default per side and are overridden only by non-zero option values.
			if (msg.isFromCustomer()){
				tv_content.setTextColor(getResources().getColor(R.color.qysn_sdk_msg_from_color));
				if(null!= uiOptions){
					if (uiOptions.msgItem_accept_textSize!=0){
						tv_content.setTextSize(uiOptions.msgItem_accept_textSize);
					}
					if(uiOptions.msgItem_accept_textColor != 0){
						tv_content.setTextColor(getContext().getResources().getColor(uiOptions.msgItem_accept_textColor));
					}

				}
			}else{
				tv_content.setTextColor(getResources().getColor(R.color.qysn_sdk_msg_to_color));
				if(null!= uiOptions){
					if (uiOptions.msgItem_send_textSize!=0){
						tv_content.setTextSize(uiOptions.msgItem_send_textSize);
					}
					if(uiOptions.msgItem_send_textColor != 0){
						tv_content.setTextColor(getContext().getResources().getColor(uiOptions.msgItem_send_textColor));
					}

				}
			}
			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		}
	}





	/**
	 * Tapping a suggested question sends it as a new text message. Nothing happens if the session
	 * has ended, the view has no tag or the message is from history.
	 */
	private OnClickListener knowledgeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(SdkRunningClient.getInstance().isSessionEnd()){
				return;
			}

			if(null == v.getTag()){
				return;
			}
			try{
				Object[] objarray = (Object[])v.getTag();
				ChatMessage msg = (ChatMessage)objarray[0];
				if(msg.getIsHistoryMsg()){
					return ;
				}

				String relatedItem = (String)objarray[1];
				Context context =getContext();
				if(context instanceof InfoSubmitActivity){
					InfoSubmitActivity activity = (InfoSubmitActivity)context;
					// Builds the same wds-array shape that getExpressionString reads, with the
					// question as its only entry, then shows the sent message via refreshChatUI.
					JSONObject param= new JSONObject();
					JSONObject style=new JSONObject();
					style.put("F", "微软雅黑");
					style.put("S", "13");
					JSONArray textArray = new JSONArray();
					param.put("C", "0x000000");
					param.put("style", style);
					param.put("wds", textArray);
					textArray.add(relatedItem);
					String msgStr = param.toString();


					activity.refreshChatUI( SdkRunningClient.getInstance().sendTextMessage(msgStr));
				}
			}catch (Exception e){

			}

		}
	} ;



	/**
	 * Turns stored message text into plain text. A value that does not parse as JSON is read as
	 * HTML and stripped. JSON has each wds entry stripped and joined with newlines, so
	 * {"wds":["<b>hi</b>","there"]} gives hi and there on two lines. Any error is printed and the
	 * text built so far is returned. Spans are lost because the result is a String.
	 */
	private String getExpressionString(Context context, String origin) {
		SpannableStringBuilder spannableString2 = new SpannableStringBuilder();


		JSONObject json = JsonHelper.parseObject2(origin);
		try {
			if (null == json && null != origin) {
				String textStr = Html.fromHtml(origin).toString();
				if (null != textStr) {
					spannableString2.append(textStr);
				}
			} else {


				JSONArray jsonArr = json.getJSONArray("wds");
				if (null != jsonArr) {
					JSONObject jsontxt = null;
					int length = jsonArr.size();
					for (int i = 0; i < length; i++) {
						String textStr = Html.fromHtml(jsonArr.getString(i)).toString();
						if (null != textStr) {
							spannableString2.append(textStr);
						}
						// A newline is placed between entries but not after the last one.
						if (i != length - 1) {
							spannableString2.append("\n");
						}
					}
				}
			}


		}catch(Throwable e){
			e.printStackTrace();
		}

		return spannableString2.toString();
	}
}
