/*
 * Builds and drives a chat input bar: a text field, voice/emoji/tool toggle slots, an emoji panel,
 * a child voice-record panel and a knowledge-base suggestion list. onInitializeView inflates the
 * layout, fills the emoji view and calls initViews, which looks up controls, wires listeners and
 * applies custom images. onViewCreated then adds the voice panel. Each edit goes through two
 * watchers: one forwards the text to SdkRunningClient, and the other debounces a question search
 * by 300 ms and swaps the send and tool buttons. The host must report keyboard changes through
 * onKeyboardShown and onKeyboardHidden, which release actions deferred by runAfterKeyboardHide,
 * and content leaves through the InputListener.
 */
package com.dortevo.sdk.chatview.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevo.sdk.EventBusBean.PermissionBean;
import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseViewAdapter;
import com.dortevo.sdk.base.ViewHolder;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.chatview.touch.ResourceUtil;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.data.Emoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmojiEmoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.EmoticonPage;
import com.dortevo.sdk.chatview.widgets.emotion.data.GifSpan;
import com.dortevo.sdk.chatview.widgets.emotion.data.TextEmoticon;
import com.dortevo.sdk.chatview.widgets.emotion.data.UniqueEmoticon;
import com.dortevo.sdk.compts.ImageSelectorActivity;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import org.greenrobot.eventbus.EventBus;
import com.dortevo.sdk.thirdParty.gif.GifDrawable;
import com.dortevo.sdk.util.DImenUtil;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.util.Util;
import com.dortevo.sdk.views.ShieldLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The host should set an InputListener before a voice recording can finish, because the record
 * callback calls the listener without a null check, unlike the send and activity-result paths.
 */
public class ChatInputFragment extends ChatBaseFragment {

    /**
     * Receives everything the bar produces: typed text from the send button, recordings from the
     * voice panel, and activity results routed by request code 1, 2 or 3.
     */
    public interface InputListener {

        /**
         * Receives the plain string of the edit text, so spans are dropped and an inserted emoji
         * arrives as its description text.
         */
        void onSendMessage(String msg);

        /**
         * All three values are passed on unchanged from VoiceRecordPanel.RecordCallback.
         */
        void onSendVoiceMessage(String filePath, int duration, String time);

        /**
         * Called for request code 2, the code openImageSelector starts with.
         */
        void onPickPhotoMessage(final Intent data);

        /**
         * Called for request code 1.
         */
        void onTakePhotoMessage(final Intent data);

        /**
         * Called for request code 3.
         */
        void onPickLocMessage(final Intent data);
    }

    /************************* views object ***************************/
    // 表情按钮
    private ImageButton emojiButton;
    // 键盘按钮
    private ImageButton keyboardButton;
    // 语音按钮
    private ImageButton voiceButton;

    // 工具按钮
    private ImageButton sendToToolButton;
    /**
     * Its visibility is checked when the emoji panel opens, and applyCustomOptions gives it the
     * same image as sendToToolButton.
     */
    private ImageButton sendToToolOnButton;

    // 键盘与语音切换按钮
    private OnlyView voiceSwitchView;
    // 表情按钮与键盘切换
    private OnlyView emojiSwitchView;
    /**
     * Third slot: holds sendButton when there is text or voiceMode is on, otherwise
     * sendToToolButton.
     */
    private OnlyView toolSwitchView;
    // 按键试图与按住讲话切换
    private OnlyView voiceView;

    /**
     * Its click sends the current text and then clears the field.
     */
    private Button sendButton;

    // 语音
    protected View voicePressView;

    // 表情/工具盒
    protected OnlyView boxView;
    // 表情box
    private EmotionView emotionView;
    // 工具box
    protected ChatToolBox toolBox;

    // 语音录制
    protected VoiceRecordPanel voiceFragment;
    // 输入框
    private EditText inputEdit;
    // input
    protected LinearLayout rootLayout;
    // buttons
    protected LinearLayout buttonLayout;
    /**
     * Suggestion dropdown under the input, shown only when the latest query has matches.
     */
    private ListView knowledgeList;
    /**
     * Bound to knowledgeItems by reference, so it needs notifyDataSetChanged after that list is
     * changed in place.
     */
    private BaseViewAdapter knowledgeAdapter;
    /**
     * Highlighted matches for the current query; cleared before every new search.
     */
    private List<SpannableString> knowledgeItems=new ArrayList<>();
    /**
     * 隐藏语音与表情切换按钮的模式
     */
    private boolean voiceMode;

    /************************* listener ******************/
    protected InputListener inputListener = null;

    /**
     * Must finish with initViews, because findViews reads buttonLayout and the views assigned
     * above.
     */
    @Override
    protected View onInitializeView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // attachToRoot is false, so the container attaches the returned root itself.
        rootLayout = (LinearLayout) paramLayoutInflater.inflate(R.layout.qysn_sdk_inputchat_new, paramViewGroup, false);
        buttonLayout = (LinearLayout) rootLayout.findViewById(R.id.chat_button);
        // tool
        toolBox = (ChatToolBox) rootLayout.findViewById(R.id.chat_tool_box);
        boxView = (OnlyView) rootLayout.findViewById(R.id.box_view);
        //知识库联想

        knowledgeList= (ListView) rootLayout.findViewById(R.id.knowlageList);
        // The adapter is bound while knowledgeItems is still empty; later searches fill it.
        initKnowledgeList();

        emotionView = (EmotionView) rootLayout.findViewById(R.id.emotion_view);
        List<EmoticonPage> emoticonsList = new ArrayList<>();
        //获取表情
        TypedArray emotionArr = getContext().getResources().obtainTypedArray(R.array.qysn_emotion_array);
        List<Emoticon> emotionList = new ArrayList<>();
        // Read in parallel with emotionArr by index, so it needs at least as many entries as the
        // typed array or the loop throws.
        String[] desc = getContext().getResources().getStringArray(R.array.qysn_emotion_dec);
        for (int i = 0; i < emotionArr.length(); i++) {
            // getResourceId returns 0 for an entry that is not a resource reference.
            emotionList.add(new EmojiEmoticon(emotionArr.getResourceId(i, 0), desc[i]));
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        emotionArr.recycle();
        // The grid uses 7 columns in portrait and 11 when SdkConfig.isLandMode is set.
        int columns = 7;//竖屏
        if (SdkConfig.isLandMode) {
            columns = 11;//横屏
        }

        // The emoji page uses the delete icon as its unique item and passes 3 together with the
        // column count chosen above.
        EmoticonPage emotionPage = new EmoticonPage(
                emotionList, ResourceUtil.getResourcePath(getContext(), R.drawable.qysn_emoji_01),
                EmoticonPage.PageType.emoji, new UniqueEmoticon(R.drawable.qysn_bx_emotion_delete), 3, columns);
        emoticonsList.add(emotionPage);

        // Resource path of the launcher icon, used for every entry of the image page.
        String iconUrl = ResourceUtil.getResourcePath(getContext(), R.mipmap.qysn_ic_launcher);
        //Image Page
        List<Emoticon> imgList = new ArrayList<>();
        imgList.add(new TextEmoticon(iconUrl));
        imgList.add(new TextEmoticon(iconUrl));
        imgList.add(new TextEmoticon(iconUrl));

        EmoticonPage imgePage = new EmoticonPage(
                imgList, ResourceUtil.getResourcePath(getContext(), R.mipmap.qysn_ic_launcher),
                EmoticonPage.PageType.image, new UniqueEmoticon(iconUrl), 2, 4);


        // The data is set before the click listener, so the listener only ever sees populated
        // pages.
        emotionView.setEmotionDataList(emoticonsList);
        emotionView.setEmotionClickListener(new EmotionView.EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Emoticon emoticonBean, View actionView, EmoticonPage.PageType emojiType) {
                switch (emojiType) {
                    case emoji:
                        try {
                            // Decodes the emoji resource as a GIF and stops it, so the span starts
                            // as a still image.
                            GifDrawable gifDrawable = new GifDrawable(getAppContext().getResources(), emoticonBean.getResourceId());
                            gifDrawable.stop();
                            GifSpan gifSpan = new GifSpan(getAppContext(), gifDrawable, 25);
                            // The span covers the whole description, so the field shows the image
                            // while its text stays the description, and that text is what gets
                            // sent.
                            SpannableString spannableString = new SpannableString(emoticonBean.getDesc());
                            spannableString.setSpan(gifSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Appends at the end of the text rather than at the cursor.
                            inputEdit.append(spannableString);
                        } catch (Exception e) {

                        }
                        break;

                    case image:
                        Toast.makeText(getContext(), "path:" + emoticonBean.getDesc(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onEmoticonLongClick(Emoticon emoticonBean, View actionView, EmoticonPage.PageType emojiType) {
                switch (emojiType) {
                    case emoji:
                        // A long press on an emoji sends a DEL down/up pair, the same as pressing
                        // backspace once.
                        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                        break;

                    case image:
                        Toast.makeText(getContext(), "uniqueItem: path:" + emoticonBean.getDesc(), Toast.LENGTH_SHORT).show();
                        String more = ResourceUtil.getResourcePath(getContext(), R.mipmap.qysn_ic_launcher);
                        List<Emoticon> List = emotionView.getEmotionDataList().get(1).getEmoticons();
                        List.add(new TextEmoticon(more));
                        EmoticonPage emoPage = new EmoticonPage(
                                List, ResourceUtil.getResourcePath(getContext(), R.mipmap.qysn_ic_launcher),
                                EmoticonPage.PageType.image, new UniqueEmoticon(more), 2, 4);
                        emotionView.updatePage(emoPage, 1);
                        break;
                }
            }
        });
        initViews();
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view already exists here, so the voice panel can go into voice_press_view.
        super.onViewCreated(view, savedInstanceState);

        // 加载语音录制面板
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A new panel is made each time the view is created, and replace removes any panel already
        // in the container.
        voiceFragment = new VoiceRecordPanel();
        voiceFragment.setCallback(new VoiceRecordPanel.RecordCallback() {
            @Override
            public void onRecordFinished(String filePath, int duration, String time) {
                inputListener.onSendVoiceMessage(filePath, duration, time);
            }
        });
        ft.replace(R.id.voice_press_view, voiceFragment);
        // Commits even after state has been saved; such a transaction may be lost if the activity
        // is restored.
        ft.commitAllowingStateLoss();

        // voice pressed
        voicePressView = rootLayout.findViewById(R.id.voice_press_view);

        // enableVoiceMode has to be called before this point for these changes to show, since
        // enableVoiceMode only sets the flag.
        if (voiceMode) {
            voiceSwitchView.setVisibility(View.GONE);
            emojiSwitchView.setVisibility(View.GONE);
            toolSwitchView.setChildView(sendButton);
        }
    }

    /**
     * Undoes the voice-mode layout; findViews must have run first, since this uses the switch
     * views directly.
     */
    public void disableVoiceMode() {
        voiceMode = false;
        voiceSwitchView.setVisibility(View.VISIBLE);
        emojiSwitchView.setVisibility(View.VISIBLE);
        toolSwitchView.setChildView(sendToToolButton);
    }

    /**
     * Changes nothing on screen by itself: onViewCreated, the text watcher, onKeyboardShown and
     * restoreInputState read the flag later.
     */
    public void enableVoiceMode() {
        voiceMode = true;
    }

    /**
     * Message code that marks a debounced search request.
     */
    private final int searchWhat = 4;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * searches run on that thread.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            if (paramMessage.what == searchWhat) {
                Editable editable = (Editable) paramMessage.obj;
            // obj is the live Editable, so the text read here is the content at delivery time, not
            // at scheduling time.
            onSearchInput(editable);
            }
        }
    };

    /**
     * Set by runAfterKeyboardHide while the keyboard is up, then run once and cleared by
     * onKeyboardHidden.
     */
    Runnable pendingAction;
    /**
     * Forwarding watcher, registered in findViews.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also fires for programmatic edits, such as clearInput and suggestion clicks.
            SdkRunningClient.getInstance().sendUserInputMessage(s);
        }
    };

    // 工具盒数据
    private List<ChatToolBox.ToolItem> toolItems = new ArrayList<>();

    /**
     * The no-argument constructor lets the framework recreate the fragment; the listener starts
     * null and the tool list empty.
     */
    public ChatInputFragment() {
        this.inputListener = null;
        toolItems = new ArrayList<>();

    }

    /**
     * Lookups and listeners come first, then the tool box is filled.
     */
    public void initViews() {
        findViews();
        setupToolBox();
    }

    /**
     * Turns on interception in the input layout and then collapses the emoji panel or the
     * keyboard.
     */
    public void prepareInput() {
        ShieldLinearLayout layoutInput = (ShieldLinearLayout) rootLayout.findViewById(R.id.layout_input);
        layoutInput.setNeedIntercept(true);

        // collapse panels
        collapsePanels();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    private void setupToolBox() {
        // Hands over toolItems, which this class leaves empty.
        toolBox.setData(toolItems);
    }

    /**
     * Height of the soft keyboard in pixels; 0 means it is not known yet.
     */
    private int keyboardHeight;
    private boolean keyboardVisible = false;

    /**
     * Fallback order: the cached field, then the value saved in the "sys_variable" preferences by
     * onKeyboardShown, then 230dp, and 460px only when there is no activity. The first nonzero
     * value found is cached.
     */
    private int getKeyboardHeight() {
        if (0 == keyboardHeight) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences rSharedPreferences = getActivity().getSharedPreferences("sys_variable", 0);
            keyboardHeight = rSharedPreferences.getInt("virtual_keyboard_height", 0);
            if (0 == keyboardHeight) {
                if (null != getActivity()) {
                    keyboardHeight = DImenUtil.dip2px(getActivity(), 230);
                } else {
                    keyboardHeight = 460;
                }
            }
        }
        return keyboardHeight;
    }


    //知识库联想
    private void initKnowledgeList() {
        knowledgeAdapter=new BaseViewAdapter<SpannableString>(mContext,knowledgeItems,R.layout.qysn_sdk_knowledge_item) {
            @Override
            public void bindView(ViewHolder holder, final SpannableString obj, int pos) {
                // Each row shows one highlighted question, and clicking it copies the question
                // into the input.
                final TextView textView=(TextView) holder.getView(R.id.itemLayout);
                textView.setText(obj);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before setText so the second watcher sees the matching text, clears
                        // this field and skips a new search, which keeps the list closed.
                        selectedText=obj.toString();
                        inputEdit.setText(obj.toString());
                        // Places the cursor after the copied question.
                        inputEdit.setSelection(obj.toString().length());
                        knowledgeList.setVisibility(View.GONE);
                    }
                });
            }
        };
        knowledgeList.setAdapter(knowledgeAdapter);
    }

    /**
     * 初始化界面控件
     */
    private void findViews() {
        // button_1, button_2 and button_3 are the three switch slots: voice/keyboard, emoji, and
        // tool/send.
        voiceSwitchView = (OnlyView) buttonLayout.findViewById(R.id.button_1);
        voiceButton = (ImageButton) buttonLayout.findViewById(R.id.voice_button);
        keyboardButton = (ImageButton) buttonLayout.findViewById(R.id.voice2chat_button);

        emojiSwitchView = (OnlyView) buttonLayout.findViewById(R.id.button_2);
        emojiButton = (ImageButton) buttonLayout.findViewById(R.id.emoji_button);

        toolSwitchView = (OnlyView) buttonLayout.findViewById(R.id.button_3);
        sendButton = (Button) buttonLayout.findViewById(R.id.send_button);
        sendToToolButton = (ImageButton) buttonLayout.findViewById(R.id.send2tool_button);
        sendToToolOnButton = (ImageButton) buttonLayout.findViewById(R.id.send2toolOn_button);

        voiceView = (OnlyView) buttonLayout.findViewById(R.id.voice_view);
        inputEdit = (EditText) buttonLayout.findViewById(R.id.id_edit);
        inputEdit.setCursorVisible(true);
        // Registered before setupListeners adds the search watcher, so both watchers see every
        // edit.
        inputEdit.addTextChangedListener(inputWatcher);

        // Listeners and custom images need the lookups above to be done.
        setupListeners();
        applyCustomOptions();
    }

    /**
     * Each nonzero resource id in the options replaces the layout default, and 0 keeps the
     * default. With no options, nothing changes.
     */
    private void applyCustomOptions() {
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if (null == options) {
            return;
        }

        if (options.voiceBtnImage != 0) {
            voiceButton.setImageResource(options.voiceBtnImage);

        }
        if (options.emojiBtnImage != 0) {
            emojiButton.setImageResource(options.emojiBtnImage);

        }
        if (options.photoBtnImage != 0) {
            // The photo image goes on both states of the tool button, so they look the same.
            sendToToolButton.setImageResource(options.photoBtnImage);
            sendToToolOnButton.setImageResource(options.photoBtnImage);
        }
        if (options.keybordBtnImage != 0) {
            keyboardButton.setImageResource(options.keybordBtnImage);
        }

        if (options.sendBtnBackground != 0) {
            sendButton.setBackgroundResource(options.sendBtnBackground);
        }
    }

    /**
     * Puts every switch back to its default child; voicePressView is assigned in onViewCreated, so
     * it is still null if this runs earlier.
     */
    public void resetButtonBindings() {
        // voice-keyboard switches
        voiceSwitchView.setChildView(keyboardButton);
        // emotion-keyboard switches
        emojiSwitchView.setChildView(emojiButton);
        // Tool/Send switchs
        toolSwitchView.setChildView(sendToToolButton);
        // voice pressed switch
        voiceView.setChildView(voicePressView);
    }

    /**
     * 输入部分各种控件的事件监听
     */
    private void setupListeners() {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps no views itself: it only collapses panels and posts a PermissionBean on
                // the EventBus for whoever handles the record permission.
                collapsePanels();
                //打开麦克风权限
                EventBus.getDefault().post(new PermissionBean(mContext.getString(R.string.qysn_sdk_open_record)));
            }
        });

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleKeyboard does nothing when the keyboard is already up, so this only ever
                // opens it.
                toggleKeyboard();
                voiceSwitchView.setChildView(voiceButton);
                emojiSwitchView.setChildView(emojiButton);
                voiceView.setChildView(inputEdit);
                inputEdit.requestFocus();
            }
        });


        // Works as a toggle: an open emoji panel gives way to the keyboard; otherwise the keyboard
        // is hidden first and the panel is opened after it.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionPanelShown()) {
                    toggleKeyboard();
                    voiceSwitchView.setChildView(voiceButton);
                    emojiSwitchView.setChildView(emojiButton);
                    voiceView.setChildView(inputEdit);
                    inputEdit.requestFocus();
                }else{
                    // While the keyboard is visible, the panel is deferred until onKeyboardHidden,
                    // so the two never show at once.
                    runAfterKeyboardHide(new Runnable() {
                        @Override
                        public void run() {
                            showEmotionPanel();
                        }
                    });

                    voiceSwitchView.setChildView(voiceButton);
                    // Puts the tool button back if the "on" variant is showing.
                    if (sendToToolOnButton.getVisibility() == View.VISIBLE) {
                        toolSwitchView.setChildView(sendToToolButton);
                    }
                    voiceView.setChildView(inputEdit);
                    // The box gets the emotion view now, even when showing it is deferred.
                    boxView.setChildView(emotionView);
                }
            }
        });



        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != inputListener) {
                    // The text is sent as a plain string, so spans are lost.
                    inputListener.onSendMessage(inputEdit.getEditableText().toString());
                }
                // Clearing fires both watchers; unless voiceMode is on, the empty text brings the
                // tool button back.
                clearInput();
            }
        });

        sendToToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The runnable is empty, so the only effect is hiding a visible keyboard.
                runAfterKeyboardHide(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
                //打开相机权限
                EventBus.getDefault().post(new PermissionBean(mContext.getString(R.string.qysn_sdk_open_camara)));
            }
        });

        // Second watcher: it handles suggestion searches and the send/tool swap.
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //知识库联想

                if (s.toString().equals(selectedText)){
                    selectedText=null;
                }else{
                    scheduleSearch(s);
                }

                // For example, typing "a" shows the send button and deleting it brings the tool
                // button back; in voiceMode the send button stays.
                if (TextUtils.isEmpty(s.toString()) && !voiceMode) {
                    toolSwitchView.setChildView(sendToToolButton);
                } else {
                    toolSwitchView.setChildView(sendButton);
                }
                buttonLayout.postInvalidate();
            }

        });
    }

    private String selectedText=null;
    /**
     * Debounce: any queued search is dropped and a new one is posted 300 ms later, so typing "abc"
     * quickly triggers one search for "abc".
     */
    private void scheduleSearch(Editable s){
        if(searchHandler.hasMessages(searchWhat)){
            searchHandler.removeMessages(searchWhat);
        }
        // Message.obtain takes a pooled Message instead of allocating one.
        Message msg = Message.obtain();
        msg.what = searchWhat;
        msg.obj = s;
        searchHandler.sendMessageDelayed(msg, 300);//延时300ms处理
    }

    /**
     * Empty text hides the list; otherwise old matches are cleared and shown as cleared, and a new
     * query starts.
     */
    private void onSearchInput(Editable s){
        if(TextUtils.isEmpty(s.toString())) {
            knowledgeItems.clear();
            knowledgeList.setVisibility(View.GONE);
        }else {
            knowledgeItems.clear();
            knowledgeAdapter.notifyDataSetChanged();
            queryKnowledge(s.toString());
        }
    }

    /**
     * Keeps only questions that contain the query literally (String.contains is case-sensitive)
     * and highlights it. With more than 3 matches the list is fixed at 120dp and scrolls; with 1
     * to 3 it wraps its content.
     */
    private void showMatches(String query,List<String> matches){
        int color=getResources().getColor(R.color.qysn_question_color);
        for (int i = 0; i < matches.size(); i++) {
            if(matches.get(i).contains(query)){
                knowledgeItems.add(Util.matcherSearchKey(color, matches.get(i), query));
            }
        }
        if(knowledgeItems.size()>0){
            if(knowledgeItems.size()>3){
                ViewGroup.LayoutParams layoutParams = knowledgeList.getLayoutParams();
                layoutParams.height = DImenUtil.dip2px(mContext, 120);
                knowledgeList.setLayoutParams(layoutParams);
            }else{
                ViewGroup.LayoutParams layoutParams = knowledgeList.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                knowledgeList.setLayoutParams(layoutParams);
            }
            knowledgeList.setVisibility(View.VISIBLE);
            knowledgeAdapter.notifyDataSetChanged();
        }else{
            knowledgeList.setVisibility(View.GONE);
        }
    }
    private void queryKnowledge(final String query){
        // The lookup is asynchronous, so both callbacks compare against the current text to drop
        // stale replies.
        SdkRunningClient.getInstance().findMatchQuestions(query, new ChatCallBack() {
            @Override
            public void onCallBackSuccess(Object info) {
                onKnowledgeLoaded((KnowledgeEntity) info);
            }

            @Override
            public void onCallBackFail(Throwable msg) {
                // The list is hidden only when the failure message equals the text now in the
                // field.
                if(msg.getMessage().equals(inputEdit.getText().toString())){
                    knowledgeList.setVisibility(View.GONE);
                }
            }

            // A reply whose tag is not the current text is dropped, so a slow reply for "ab"
            // cannot replace results for "abc".
            public void onKnowledgeLoaded(KnowledgeEntity info) {
                if(info.getTag().equals(inputEdit.getText().toString())){
                    showMatches(query,info.getQuestions());
                }
            }

        });
    }

    /**
     * The box is given the keyboard's height so the panel takes the keyboard's space. Nothing
     * happens when the box is missing or already shown.
     */
    private void showEmotionPanel() {
        if (null == boxView) {
            return;
        }

        if (isEmotionPanelShown()) {
            return;
        }

        // adjust box
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boxView.getLayoutParams();
        layoutParams.height = getKeyboardHeight();
        boxView.setLayoutParams(layoutParams);

        // show box
        boxView.setVisibility(View.VISIBLE);
    }


    /**
     * The host must call this when the keyboard closes. It runs the deferred action, if any, once.
     */
    public void onKeyboardHidden() {
        keyboardVisible = false;
        if (null != pendingAction) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * The host must call this with the keyboard height in pixels. The height is saved for
     * getKeyboardHeight in later sessions, the emoji panel is closed and the default buttons come
     * back.
     */
    public void onKeyboardShown(int heightH) {
        // save height
        SharedPreferences rSharedPreferences = getActivity().getSharedPreferences("sys_variable", 0);
        rSharedPreferences.edit().putInt("virtual_keyboard_height", heightH).apply();
        keyboardHeight = heightH;
        keyboardVisible = true;

        // close emoji panel
        hideEmotionPanel();

        //keyboard
        voiceSwitchView.setChildView(voiceButton);
        emojiSwitchView.setChildView(emojiButton);
        if (inputEdit.getText().toString().equals("") && !voiceMode) {
        	toolSwitchView.setChildView(sendToToolButton);
        }else{
        	toolSwitchView.setChildView(sendButton);
        }
    }

    /**
     * Returns true when the keyboard was visible, a hide was requested and the action deferred.
     * Otherwise it runs the action now, or nothing for null, and returns false. Only the last
     * deferred action is kept.
     */
    protected boolean runAfterKeyboardHide(Runnable runnable) {
        if (keyboardVisible) {
            pendingAction = runnable;
            super.hideSoftKeyboard();
            return true;
        } else {
            if (null != runnable) {
                runnable.run();
            }
        }
        // On the immediate path, any older deferred action is dropped.
        pendingAction = null;
        return false;
    }

    /**
     * Returns early when the view was never inflated.
     */
    public void restoreInputState() {
        if (null == rootLayout) {
            return;
        }

        // collapse panel
        collapsePanels();

        // buttons
        voiceSwitchView.setChildView(voiceButton);
        emojiSwitchView.setChildView(emojiButton);
        // Picks the slot from voiceMode alone, ignoring any text left in the field.
        if (!voiceMode) {
            toolSwitchView.setChildView(sendToToolButton);
        } else {
            toolSwitchView.setChildView(sendButton);
        }
        voiceView.setChildView(inputEdit);
    }

    /**
     * Short-circuits: an open emoji panel is hidden without touching the keyboard; otherwise a
     * visible keyboard is hidden. Returns true if either was closed.
     */
    public boolean collapsePanels() {
        return hideEmotionPanel() || runAfterKeyboardHide(null);
    }

    public boolean hideEmotionPanel() {
        if (isEmotionPanelShown()) {
            boxView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * toggleSoftInput flips the keyboard, so the guard above means this can only open it.
     */
    private void toggleKeyboard() {
        // keyboard already shown
        if (keyboardVisible)
            return;

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, 0);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    private boolean isEmotionPanelShown() {
        if (null == boxView) {
            return false;
        }

        return View.VISIBLE == boxView.getVisibility();
    }


    public void clearInput() {
        // Fires both text watchers with empty text.
        inputEdit.setText("");
    }

	/**
	 * Starts the image selector with request code 2, which onActivityResult sends to
	 * onPickPhotoMessage. The extras allow up to 9 images, the camera, preview and crop.
	 */
	public void openImageSelector(){
		FragmentActivity activity = getActivity();
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		// 设置最大选择数量为9
		intent.putExtra("MaxSelectNum", 9);
		// 选择模式
		intent.putExtra("SelectMode", 1);
		// 显示拍摄
		intent.putExtra("ShowCamera", true);
		// 允许预览
		intent.putExtra("EnablePreview", true);
		// 允许裁剪
		intent.putExtra("EnableCrop", true);
		// 启动
		startActivityForResult(intent, 2);
	}

    /**
     * Sends the result to the listener method chosen by request code 1, 2 or 3, then always
     * restores the input bar whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || null != data) {

            if (1 == requestCode) {
                if (null != inputListener) {
                    inputListener.onTakePhotoMessage(data);
                }
            } else if (2 == requestCode) {
                if (null != inputListener) {
                    inputListener.onPickPhotoMessage(data);
                }
            } else if (3 == requestCode) {
                if (null != inputListener) {
                    inputListener.onPickLocMessage(data);
                }
            }
        }

        // restore
        restoreInputState();
    }

    @Override
    public void onDestroy() {
        // Drops queued debounced searches so none runs after the fragment is destroyed.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
