/*
 * Shows a form that collects a visitor's name, email, mobile and qq values and a topic, then
 * submits them and moves on to a chat or leave-message screen. onInitializeView binds the views.
 * onViewCreated either renders a CompanyConfig passed in the arguments or fetches one.
 * updateViewsWithConfig then fills the topic spinner, shows or hides each field and records the
 * required ones in notNullItems. A submit click runs verifyInput and then submit, whose callback
 * picks the next fragment by FrgType. Espresso idle slots are marked busy before each async step
 * and idle again when it ends.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.adapter.TopicSpinnerAdapter;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.pictureselector.util.DisplayUtil;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.DelayType;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.NetResponse;
import com.dortevo.sdk.sdkCallBack.SubmitCustomerCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;
import com.dortevo.sdk.views.CustomTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoSubmitFragment extends ChatBaseFragment implements View.OnClickListener {


    EditText et_email;
    EditText et_name;
    EditText et_mobile;
    EditText et_qq;
    ViewGroup layout_root;
    ViewGroup layout_topic;
    ViewGroup layout_name;
    ViewGroup layout_email;
    ViewGroup layout_mobile;
    ViewGroup layout_qq;
    TextView tv_star_name;
    TextView tv_star_qq;
    TextView tv_star_email;
    TextView tv_star_mobile;
    AppCompatSpinner spinner_topics;
    LinearLayout ll_topic;
    TextView themeText;
    TextView welComeText;
    Button btn_back;
    Button btn_submit;
    /**
     * Keyed by EditText view id; only key presence matters. updateViewsWithConfig fills it,
     * verifyInput reads it and onDestroy clears it.
     */
    private final HashMap<Integer, Boolean> notNullItems = new HashMap<>();

    /**
     * Bundle key for the Parcelable config; newInstance writes it and onViewCreated reads it back.
     */
    private static final String CONFIG = "inforConfig";
    private CompanyConfig config;
    /**
     * Created only when arguments exist. It delays the first render, and updateViewsWithConfig
     * clears its pending callbacks.
     */
    private Handler mHandler;

    /**
     * A null config leaves the arguments unset, so onViewCreated falls back to fetching the config
     * over the network.
     */
    public static InfoSubmitFragment newInstance(CompanyConfig config) {
        InfoSubmitFragment fragment = new InfoSubmitFragment();
        if (null != config) {
            Bundle argument = new Bundle();
            argument.putParcelable(CONFIG, config);
            fragment.setArguments(argument);
        }
        return fragment;
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.qysn_sdk_activity_info_submit, container, false);
        initView(contentView);
        ((InfoSubmitActivity) mContext).hideChatElemt();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        if (null == argument) {
            // With no arguments there is no config to show, so it is requested and rendered from
            // the callback.
            doRequestCompanyConfig();
        } else {
            mHandler = new Handler();
            this.config = argument.getParcelable(CONFIG);
            if (null == config) {
                doRequestCompanyConfig();
            } else {
                // The render runs 300 ms later on the thread that created mHandler.
                // updateViewsWithConfig reads ll_topic.getWidth(), which is 0 until the view has
                // been laid out.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewsWithConfig(config);
                        // Marks slot 1 idle with TYPE_VISITOR, the same signal the network path
                        // sends once it finishes.
                        SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_VISITOR, 1, true);
                    }
                }, 300);

            }

        }
    }

    private void initView(View contentView) {

        welComeText = (TextView) contentView.findViewById(R.id.welComeText);
        et_email = (EditText) contentView.findViewById(R.id.et_email);
        // Limits are 50, 64, 11 and 20. The email limit matches the 50-character check in
        // verifyInput, and the mobile limit matches its 11-character pattern.
        et_email.addTextChangedListener(new CustomTextWatcher(et_email, 50));
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        et_name.addTextChangedListener(new CustomTextWatcher(et_name, 64));
        et_mobile = (EditText) contentView.findViewById(R.id.et_mobile);
        et_mobile.addTextChangedListener(new CustomTextWatcher(et_mobile, 11));
        et_qq = (EditText) contentView.findViewById(R.id.et_qq);
        et_qq.addTextChangedListener(new CustomTextWatcher(et_qq, 20));

        tv_star_name = (TextView) contentView.findViewById(R.id.tv_star_name);
        tv_star_qq = (TextView) contentView.findViewById(R.id.tv_star_qq);
        tv_star_email = (TextView) contentView.findViewById(R.id.tv_star_email);
        tv_star_mobile = (TextView) contentView.findViewById(R.id.tv_star_mobile);

        layout_root = (ViewGroup) contentView.findViewById(R.id.layout_root);
        layout_topic = (ViewGroup) contentView.findViewById(R.id.layout_topic);
        layout_name = (ViewGroup) contentView.findViewById(R.id.layout_name);
        layout_email = (ViewGroup) contentView.findViewById(R.id.layout_email);
        layout_mobile = (ViewGroup) contentView.findViewById(R.id.layout_mobile);
        layout_qq = (ViewGroup) contentView.findViewById(R.id.layout_qq);
        spinner_topics = (AppCompatSpinner) contentView.findViewById(R.id.spinner_topics);
        ll_topic = (LinearLayout) contentView.findViewById(R.id.ll_topic);

        themeText = (TextView) contentView.findViewById(R.id.themeText);
        btn_back = (Button) contentView.findViewById(R.id.btn_back);
        btn_submit = (Button) contentView.findViewById(R.id.btn_submit);

        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Runs last, because it restyles themeText and both buttons, which must already be bound.
        initCustionUi();

    }

    private void initCustionUi() {

        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if (null == options) {
            return;
        }
        // Zero means the option was not set, so the layout's own color or background stays.
        // Nonzero values are used as resource ids.
        if (options.transfer_themeColor != 0) {
            themeText.setTextColor(mContext.getResources().getColor(options.transfer_themeColor));
        }
        if (options.transfer_btnCancleBackground != 0) {
            btn_back.setBackgroundResource(options.transfer_btnCancleBackground);
        }
        if (options.transfer_btnSureBackground != 0) {
            btn_submit.setBackgroundResource(options.transfer_btnSureBackground);

        }
    }

    /**
     * 请求配置信息的接口；
     */
    private void doRequestCompanyConfig() {
        // Slot 5 stays not idle until one of the two callbacks below marks it idle again.
        showLoadingDialog();
        SdkRunningClient.getInstance().setEspressoTestIdle(null, 5, false);
        SdkRunningClient.getInstance().findUserCompanyConfig(new ChatCallBack<CompanyConfig>() {

            @Override
            public void onCallBackSuccess(CompanyConfig config) {
                hideLoadingDialog();
                updateViewsWithConfig(config);
                SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_VISITOR, 1, true);
                // Success and failure both mark slots 1 and 5 idle; only the NetResponse value
                // differs, so tests can tell the outcomes apart.
                SdkRunningClient.getInstance().setEspressoTestIdle(NetResponse.REQ_SUCCESS, 5, true);
            }

            @Override
            public void onCallBackFail(Throwable t) {
                hideLoadingDialog();
                // layout_root is made visible only by updateViewsWithConfig, so after a failure it
                // keeps the visibility it was inflated with.
                ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_request_failure));
                SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_VISITOR, 1, true);
                SdkRunningClient.getInstance().setEspressoTestIdle(NetResponse.REQ_FAILED, 5, true);
            }
        });
    }

    /**
     * 保存本次获取到的配置，并据此更新界面；
     */
    private void updateViewsWithConfig(CompanyConfig config) {
        // Stored so that verifyInput and submit send the same config the form was built from.
        this.config = config;
        if (null != mHandler) {
            // Cancels the delayed render still pending from onViewCreated, so it cannot run after
            // this one.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Topics with a service count above zero come first, then the rest, each group keeping its
        // input order. For example, A(0), B(2), C(1) becomes B, C, A.
        List<CompanyConfig.Topic> groups = new ArrayList<>();
        List<CompanyConfig.Topic> groups_other = new ArrayList<>();
        List<CompanyConfig.Topic> topics = config.getTopics();
        if (null != topics) {
            for (CompanyConfig.Topic topic : topics) {

                if (topic.getServiceNum() > 0) {
                    groups.add(topic);
                } else {
                    groups_other.add(topic);
                }
            }
        }
        groups.addAll(groups_other);
        TopicSpinnerAdapter spinnerAdapter = new TopicSpinnerAdapter(groups);
        spinner_topics.setAdapter(spinnerAdapter);
        // 45 dp is converted to pixels for the dropdown offset. The dropdown width copies
        // ll_topic's current width.
        spinner_topics.setDropDownVerticalOffset(DisplayUtil.dp2px(mContext, 45.0F));
        spinner_topics.setDropDownWidth(ll_topic.getWidth());
        layout_root.setVisibility(View.VISIBLE);
        // With no topics, the spinner gets an empty adapter and its row is hidden. getSelectedItem
        // then returns null, and submit passes that null topic on.
        if (null == topics || topics.isEmpty()) {
            layout_topic.setVisibility(View.GONE);
        }
        // When visitorConfig is null, no field visibility is changed and nothing is marked
        // required.
        CompanyConfig.VisitorConfig visitorConfig = config.getVisitorConfig();
        if (null != visitorConfig) {
            String isShow = visitorConfig.getIsShow();
            // Acts as a master switch: if it fails, the welcome text and all four field rows are
            // hidden.
            if (visitorConfig.needShow(isShow)) {
                if (!TextUtils.isEmpty(visitorConfig.getWelcomeWord())) {
                    welComeText.setVisibility(View.VISIBLE);
                    welComeText.setText(visitorConfig.getWelcomeWord());
                }
                int userName = visitorConfig.getUserName();
                // Each field follows the same pattern: needShow decides whether its row is
                // visible, and notNull decides whether it gets a star and an entry in
                // notNullItems.
                if (visitorConfig.needShow(userName)) {
                    layout_name.setVisibility(View.VISIBLE);
                    int userNameReq = visitorConfig.getUserNameReq();
                    if (visitorConfig.notNull(userNameReq)) {
                        notNullItems.put(R.id.et_name, true);
                        tv_star_name.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_name.setVisibility(View.GONE);
                }
                int mobile = visitorConfig.getMobile();
                if (visitorConfig.needShow(mobile)) {
                    layout_mobile.setVisibility(View.VISIBLE);
                    int mobileReq = visitorConfig.getMobileReq();
                    if (visitorConfig.notNull(mobileReq)) {
                        notNullItems.put(R.id.et_mobile, true);
                        tv_star_mobile.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_mobile.setVisibility(View.GONE);
                }
                int email = visitorConfig.getEmail();
                if (visitorConfig.needShow(email)) {
                    layout_email.setVisibility(View.VISIBLE);
                    int emailReq = visitorConfig.getEmailReq();
                    if (visitorConfig.notNull(emailReq)) {
                        notNullItems.put(R.id.et_email, true);
                        tv_star_email.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_email.setVisibility(View.GONE);
                }
                int qq = visitorConfig.getQq();
                if (visitorConfig.needShow(qq)) {
                    layout_qq.setVisibility(View.VISIBLE);
                    int qqReq = visitorConfig.getQqReq();
                    if (visitorConfig.notNull(qqReq)) {
                        notNullItems.put(R.id.et_qq, true);
                        tv_star_qq.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_qq.setVisibility(View.GONE);
                }

            } else {
                welComeText.setVisibility(View.GONE);
                layout_name.setVisibility(View.GONE);
                layout_email.setVisibility(View.GONE);
                layout_mobile.setVisibility(View.GONE);
                layout_qq.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id, because this fragment is the click listener for both buttons.
        if (id == R.id.btn_back) {
            if (null != mContext) {
                mContext.processBack();
            }
        } else if (id == R.id.btn_submit) {
            // submit runs only if verifyInput returns true. verifyInput has already uploaded the
            // user info by then.
            if (verifyInput()) {
                submit(config);
            }
        }
    }

    /**
     * 验证输入框内容的合法性
     */
    private boolean verifyInput() {
        // All four values are read up front; blank fields reach upDataUserInfo as empty strings.
        String email = et_email.getText().toString();
        String phone = et_mobile.getText().toString();
        String qq = et_qq.getText().toString();
        String name = et_name.getText().toString();

        // Checks run in the order name, email, mobile, qq. The first failure sets an error on that
        // field, focuses it and returns false, so only one error shows at a time.
        if (notNullItems.containsKey(R.id.et_name) && TextUtils.isEmpty(name)) {
            et_name.setError(mContext.getString(R.string.qysn_name_not_null));
            et_name.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            if (notNullItems.containsKey(R.id.et_email)) {
                et_email.setError(mContext.getString(R.string.qysn_email_not_null));
                et_email.requestFocus();
                return false;
            }
        } else if (!Util.isEmailValid(email) || email.length() > 50) {
            et_email.setError(mContext.getString(R.string.qysn_please_input_corrent_emial));
            et_email.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            if (notNullItems.containsKey(R.id.et_mobile)) {
                et_mobile.setError(mContext.getString(R.string.qysn_phone_not_null));
                et_mobile.requestFocus();
                return false;
            }
        } else if (!phone.matches("^1[3|4|5|6|7|8|9]\\d{9}$")) {
            et_mobile.setError(mContext.getString(R.string.qysn_please_input_corrent_phone));
            et_mobile.requestFocus();
            return false;
        }

        // qq is checked only for being empty when required; there is no format check on it.
        if (TextUtils.isEmpty(qq) && notNullItems.containsKey(R.id.et_qq)) {
            et_qq.setError(mContext.getString(R.string.qysn_qq_not_null));
            et_qq.requestFocus();
            return false;
        }
        // Reached only after every check passes, so user info is uploaded once per accepted submit
        // click, before the customer request.
        SdkRunningClient.getInstance().upDataUserInfo(config, email, phone, qq, name);
        return true;
    }

    private void submit(CompanyConfig config) {
        // May be null when the spinner has no topics.
        CompanyConfig.Topic chooseTopic = (CompanyConfig.Topic) spinner_topics.getSelectedItem();
        showLoadingDialog();
        // Slot 7 is marked not idle while the submit request is in flight. Both callbacks set it
        // back.
        SdkRunningClient.getInstance().setEspressoTestIdle(null, 7, false);
        SdkRunningClient.getInstance().submitChooseCustomer(config, chooseTopic, new SubmitCustomerCallBack() {
            @Override
            public void submitFail() {
                hideLoadingDialog();
                SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 7, true);
                // Slot 7 is marked idle before this check, so tests are not left waiting if the
                // fragment has been detached.
                if (null == mContext) {
                    return;
                }
                ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_transfer_error));
            }

            @Override
            public void submitSuccess(FrgType type) {
                hideLoadingDialog();
                // Any other FrgType only hides the dialog and leaves this form on screen.
                switch (type) {
                    case TYPE_CHAT:
                        changeToChatFragment();
                        break;
                    case TYPE_LEAVE_MSG:
                        changeToLeaveMsgFragment();
                        break;
                }
                SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 7, true);
            }
        });
    }

    private void changeToChatFragment() {
        // Skips the switch when the host is gone or finishing, since the result can arrive after
        // the user has left.
        if (null == mContext || mContext.isFinishing()) {
            return;
        }
        ((InfoSubmitActivity) mContext).jumpToChatFragmentByHidden(this);
    }

    private void changeToLeaveMsgFragment() {
        if (null == mContext || mContext.isFinishing()) {
            return;
        }
        ((InfoSubmitActivity) mContext).jumpToLeaveFragmentByAdd(this);
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment as a listener and empties the required set before the base class
        // tears down.
        btn_back.setOnClickListener(null);
        btn_submit.setOnClickListener(null);
        this.notNullItems.clear();
        super.onDestroy();
    }

}
