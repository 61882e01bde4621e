/*
 * Shows a leave-a-message form, fetches its settings from SdkRunningClient, and sends the entered
 * message back through the same client. onInitializeView inflates the layout and wires the fields,
 * and onViewCreated then requests the settings. refreshUiByInfor uses the reply to show optional
 * fields and tags each one as required or not. A click on submit runs verifyInput, which reads
 * those tags through checkedSuccess, and only then does submitLeave build a LeaveMsgItem for
 * doSubmit. The host must be an InfoSubmitActivity, because mContext is cast to it both here and
 * on submit success.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.DelayType;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.NetResponse;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;
import com.dortevo.sdk.views.CustomTextWatcher;

/**
 * 留言信息
 */
public class LeaveMsgFragment extends ChatBaseFragment implements View.OnClickListener {

    private ScrollView rootLayout;

    private TextView leave_tips_msg;//留言提示

    private EditText leave_msg_phone;

    private EditText leave_msg_content;//留言内容

    private EditText leave_msg_name;

    private EditText leave_msg_email;

    private TextView leaveSubmit;

    public static LeaveMsgFragment newInstance() {
        return new LeaveMsgFragment();
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qysn_sdk_activity_new_leave_msg, container, false);
        initView(view);
        ((InfoSubmitActivity) mContext).hideChatElemt();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings are requested after the view is built, because the callbacks write straight
        // into the views found in initView.
        doRequestLeaveSettings();
    }

    private void initView(View rootView) {
        rootLayout = (ScrollView) rootView.findViewById(R.id.rootLayout);
        leave_tips_msg = (TextView) rootView.findViewById(R.id.leave_tips_msg);
        leave_msg_content = (EditText) rootView.findViewById(R.id.leave_msg_content);
        // Each field gets a CustomTextWatcher with its own number: 1000 for content, 50 for email,
        // 11 for phone and 64 for name. The phone's 11 equals the only length the phone pattern in
        // checkedSuccess accepts.
        leave_msg_content.addTextChangedListener(new CustomTextWatcher(leave_msg_content, 1000));
        leave_msg_email = (EditText) rootView.findViewById(R.id.leave_msg_email);
        leave_msg_email.addTextChangedListener(new CustomTextWatcher(leave_msg_email, 50));
        leave_msg_phone = (EditText) rootView.findViewById(R.id.leave_msg_phone);
        leave_msg_phone.addTextChangedListener(new CustomTextWatcher(leave_msg_phone, 11));
        leave_msg_name = (EditText) rootView.findViewById(R.id.leave_msg_name);
        leave_msg_name.addTextChangedListener(new CustomTextWatcher(leave_msg_name, 64));
        leaveSubmit = (TextView) rootView.findViewById(R.id.leaveSubmit);
        leaveSubmit.setOnClickListener(this);

        //设置留言提示文字颜色和按钮背景
        initCustomUi();
    }

    /*
     * 初始化自定义文字样式
     */
    private void initCustomUi() {
        // A null options object or a zero resource id leaves the layout's own color and background
        // in place.
        UiCustomOptions uiCustomOptions = SdkRunningClient.getInstance().getOptions();
        if (null == uiCustomOptions) return;

        if (0 != uiCustomOptions.leave_tipsTextColor) {
            // leave_tipsTextColor is a color resource id, so it is resolved through the context's
            // resources rather than used as a raw color value.
            leave_tips_msg.setTextColor(mContext.getResources().getColor(uiCustomOptions.leave_tipsTextColor));
        }

        if (0 != uiCustomOptions.leave_submitBtnBackground) {
            leaveSubmit.setBackgroundResource(uiCustomOptions.leave_submitBtnBackground);
        }
    }

    /*
     * 获取留言 配置信息
     */
    private void doRequestLeaveSettings() {
        showLoadingDialog();
        // Each network call is bracketed by setEspressoTestIdle calls: one with false before the
        // request and ones with true inside each callback, so both callback paths keep their
        // calls.
        SdkRunningClient.getInstance().setEspressoTestIdle(null, 4, false);
        SdkRunningClient.getInstance().getLeaveMsgInfor(new ChatCallBack<BaseResponseItem<LeaveMsgInfo>>() {
            @Override
            public void onCallBackSuccess(BaseResponseItem<LeaveMsgInfo> response) {
                hideLoadingDialog();
                // response.getData() is passed straight through, and refreshUiByInfor dereferences
                // it.
                refreshUiByInfor(response.getData());
                SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_LEAVE_MSG, 1, true);
                SdkRunningClient.getInstance().setEspressoTestIdle(NetResponse.REQ_SUCCESS, 4, true);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                hideLoadingDialog();
                // The form is shown on failure too, so the user can still type. The fields then
                // have no tag, and checkedSuccess treats them as optional.
                rootLayout.setVisibility(View.VISIBLE);
                ToastUtil.showTips(mContext, getString(R.string.qysn_request_failure));
                SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_LEAVE_MSG, 1, true);
                SdkRunningClient.getInstance().setEspressoTestIdle(NetResponse.REQ_FAILED, 4, true);
            }
        });
    }

    /*
     * 根据获取到的信息,刷新显示
     */
    private void refreshUiByInfor(LeaveMsgInfo leaveMsgInfo) {
        leave_tips_msg.setText(leaveMsgInfo.getCue_content());
        leave_msg_content.setHint(leaveMsgInfo.getContent_guide());

        // Only fields the settings mark as shown are made visible here; a field that is not shown
        // keeps a false tag, so it may be left empty.
        setViewVisible(leave_msg_email, leaveMsgInfo.IsShowEmail(), leaveMsgInfo.isEmailNotNull());
        setViewVisible(leave_msg_phone, leaveMsgInfo.IsShowPhone(), leaveMsgInfo.isPhoneNotNull());
        setViewVisible(leave_msg_name, leaveMsgInfo.IsShowName(), leaveMsgInfo.isNameNotNull());
        rootLayout.setVisibility(View.VISIBLE);
    }

    private void setViewVisible(EditText editView, boolean visible, boolean notNull) {
        // The tag is the required flag that checkedSuccess reads. It is reset to false first and
        // set to true only for a field that is both shown and required; that field's hint also
        // gets the must-input suffix appended, while other shown fields get the may-leave-empty
        // suffix.
        editView.setTag(false);
        if (visible) {
            editView.setVisibility(View.VISIBLE);
            if (notNull) {
                editView.setTag(true);
                editView.setHint(editView.getHint() + getString(R.string.qysn_must_input));
            } else {
                editView.setHint(editView.getHint() + getString(R.string.qysn_can_not_input));
            }
        }
    }

    //校验输入合法性
    private boolean verifyInput() {

        // Message content is always required, whatever the settings say. It is checked first, so
        // its error takes focus before any other field's.
        if (TextUtils.isEmpty(leave_msg_content.getText().toString())) {
            leave_msg_content.setError(getString(R.string.qysn_msg_content_not_null));
            leave_msg_content.requestFocus();
            return false;
        }

        // The checks stop at the first failing field, so only one error is shown and focused at a
        // time, in the order email, phone, name.
        if (!checkedSuccess(leave_msg_email, getString(R.string.qysn_email_not_null)))
            return false;

        if (!checkedSuccess(leave_msg_phone, getString(R.string.qysn_phone_not_null)))
            return false;

        if (!checkedSuccess(leave_msg_name, getString(R.string.qysn_name_not_null)))
            return false;

        return true;
    }

    private boolean checkedSuccess(EditText editView, String errorInfor) {

        // Empty content passes unless the tag is true. A non-empty value falls through to the
        // format checks below even when the field is optional: an optional email left blank
        // returns true, while an optional email "abc" still fails Util.isEmailValid.
        String content = editView.getText().toString();
        Object tagObj = editView.getTag();
        if (null == tagObj) {
            if (TextUtils.isEmpty(content)) {
                return true;
            }
        } else {
            // setViewVisible stores the tag as a Boolean, so this unboxing cast holds.
            boolean needCheck = (boolean) tagObj;
            if (needCheck) {
                if (TextUtils.isEmpty(content)) {
                    editView.setError(errorInfor);
                    editView.requestFocus();
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(content)) {
                    return true;
                }
            }
        }

        // Format is checked only for email and phone. The name field has no format rule and passes
        // once the emptiness rule is met.
        if (editView == leave_msg_email) {
            boolean emailValid = Util.isEmailValid(content);
            if (!emailValid) {
                editView.setError(getString(R.string.qysn_please_input_corrent_emial));
                editView.requestFocus();
                return false;
            }
        } else if (editView == leave_msg_phone) {
            // The number must be 11 characters: a leading 1, one character from the bracketed
            // class, then nine digits. For example, 13812345678 matches, while 12345678901 fails
            // on its second character.
            boolean phoneValid = content.matches("^1[3|4|5|6|7|8|9]\\d{9}$");
            if (!phoneValid) {
                editView.setError(getString(R.string.qysn_please_input_corrent_phone));
                editView.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * 发送留言信息
     */
    private void submitLeave() {
        LeaveMsgItem leaveMsg = new LeaveMsgItem();
        // Company code, address, IP and topic are filled only when user extra info is available;
        // otherwise the item carries just the typed fields.
        UserExtraInfo afterGuestInfo = SdkRunningClient.getInstance().getUserExtraInfo();

        if (null != afterGuestInfo) {

            String companyCode = SdkRunningClient.getInstance().getCompanyCode();
            leaveMsg.setCompanyCode(companyCode);
            leaveMsg.setAddress(afterGuestInfo.getAddress());
            leaveMsg.setIp(afterGuestInfo.getIp());
            leaveMsg.setTopicId(afterGuestInfo.getTopicId());

        }
        leaveMsg.setContent(leave_msg_content.getText().toString());
        // Fields that are hidden or left blank are still sent, as empty strings.
        leaveMsg.setEmail(leave_msg_email.getText().toString());
        leaveMsg.setName(leave_msg_name.getText().toString());
        leaveMsg.setTelephone(leave_msg_phone.getText().toString());
        leaveMsg.setReason("0");

        doSubmit(leaveMsg);
    }

    private void doSubmit(LeaveMsgItem leaveMsg) {
        showLoadingDialog();
        SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 9, false);
        SdkRunningClient.getInstance().submitLeaveInfor(leaveMsg, new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                hideLoadingDialog();
                // The context may be gone by the time the reply arrives, so the loading dialog is
                // hidden first and nothing that needs mContext runs past this check.
                if (null == mContext) return;
                ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_leave_msg_success));
                // After the success toast the host's intentBack is called. The failure path
                // instead leaves the form and its text in place, so the user can submit again.
                SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 9, true);
                ((InfoSubmitActivity) mContext).intentBack();
            }

            @Override
            public void onCallBackFail(Throwable error) {
                hideLoadingDialog();
                if (null == mContext) return;
                SdkRunningClient.getInstance().setEspressoTestIdle(NetResponse.REQ_FAILED, 9, true);
                ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_leave_msg_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A message is sent only when the click came from the submit view and every field passes
        // verifyInput.
        if (v.getId() == R.id.leaveSubmit && verifyInput()) {
            submitLeave();
        }
    }


}
