package com.dortevo.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dortevo.sdk.R;

/**
 * Asks "end this session?" with a confirm and a cancel button. The listener decides what the
 * buttons do, including dismissing.
 */
public class ConfirmOrCancleDialog extends Dialog {

    public interface OnItemClickListener {
        void onConfirm(ConfirmOrCancleDialog dialog);

        void onCancle(ConfirmOrCancleDialog dialog);
    }

    private OnItemClickListener listener;

    public ConfirmOrCancleDialog(Context context) {
        super(context, R.style.Qysn_BaseDialog);
        setContentView(R.layout.qysn_sdk_dialog_confirm);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm(ConfirmOrCancleDialog.this);
                }
            }
        });
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancle(ConfirmOrCancleDialog.this);
                }
            }
        });
    }

    /**
     * true: the dialog fades in and out with the system's dialog animation.
     */
    public void isStartAinmation(boolean animate) {
        getWindow().setWindowAnimations(animate ? android.R.style.Animation_Dialog : 0);
    }

    public ConfirmOrCancleDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
