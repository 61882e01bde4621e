/*
 * Dialog that either asks the user to rate a session or asks whether to end it, chosen by
 * evaluateMode, with a variant that swaps the stars for satisfied and dissatisfied buttons. The
 * constructor builds the whole view, so setDialogTexts and setTitleText can be called right after
 * construction to replace the default texts. Each button press hands both mode flags and the
 * current star count to the ButtonCallback, then dismisses the dialog.
 */
package com.dortevo.sdk.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortevo.sdk.R;

public class EvaluateDialog extends Dialog implements View.OnClickListener {
    private RatingBar ratingBar;
    private Button leftButton;
    private Button rightButton;
    private TextView contentText;
    private TextView titleText;
    private ButtonCallback callback;
    /**
     * Set only in the constructor. It picks the title, the button texts and whether the back view
     * is shown.
     */
    private boolean evaluateMode;//true 为评价模式,false为关闭会话模式
    /**
     * When true, the rating bar is hidden and the button texts chosen by evaluateMode are
     * replaced.
     */
    private boolean dissatisfied;

    public EvaluateDialog(Context context, boolean evaluateMode, boolean dissatisfied) {
        super(context, R.style.Qysn_BaseDialog);
        this.evaluateMode = evaluateMode;
        this.dissatisfied = dissatisfied;
        initView();
    }

    /**
     * Replaces both button texts set in initView, including those set by the dissatisfied branch.
     */
    public void setDialogTexts(CharSequence content, CharSequence left, CharSequence right) {
        contentText.setText(content);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    private void initView() {
        setContentView(R.layout.qysn_sdk_dialog_evaluate_session);
        ratingBar = (RatingBar) findViewById(R.id.ratebar);
        contentText = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        View tx_back = findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        if (evaluateMode) {
            // In evaluate mode the back view is hidden and has no listener, so the dialog closes
            // only through the buttons or by being cancelled.
            tx_back.setOnClickListener(null);
            tx_back.setVisibility(View.GONE);
            titleText.setText(R.string.qysn_dialog_title_evaluate_session);
            leftButton.setText(R.string.qysn_btn_close);
            rightButton.setText(R.string.qysn_btn_submit);
        } else {
            tx_back.setVisibility(View.VISIBLE);
            tx_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back view dismisses the dialog without calling the callback.
                    dismiss();
                }
            });
            titleText.setText(R.string.qysn_dialog_title_end_session);
            leftButton.setText(R.string.qysn_dialog_btn_end_session);
            rightButton.setText(R.string.qysn_dialog_btn_submit_end_session);
        }
        // 默认都设置成满星
        ratingBar.setRating(ratingBar.getNumStars());
        // A rating below one star is raised to 1 only when the user made the change; setRating
        // calls from code are left as they are.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean
                    fromUser) {
                // 如果当前评价是用户自己评的。
                if (fromUser) {
                    // 最小为1颗星
                    if (rating < 1) {
                        ratingBar.setRating(1);
                    }
                }
            }
        });

        if (dissatisfied) {
            // With the rating bar hidden, the rating stays at the full count set above, so
            // callbacks in this variant receive the full star count.
            ratingBar.setVisibility(View.GONE);
            leftButton.setTextColor(Color.parseColor("#999999"));
            leftButton.setText(R.string.qysn_sdk_btn_dissatisfied);
            rightButton.setText(R.string.qysn_sdk_btn_satisfaction);
        }
        setCancelable(true);
        bindListeners();
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The float rating is truncated to an int, so 4.5 becomes 4 if the bar allows half steps.
        int star = (int) ratingBar.getRating();//获取当前的五角星表彰情况
        int id = v.getId();
        if (id == R.id.btn_left) {
            if (null != callback) {
                callback.onButtonLeftCallback(this, evaluateMode, dissatisfied, star);
            }
        } else if (id == R.id.btn_right) {
            if (null != callback) {
                callback.onButtonRightCallback(this, evaluateMode, dissatisfied, star);
            }
        }
        // The dialog is dismissed after either button, even when no callback is set.
        this.dismiss();
    }

    public void setCallback(ButtonCallback buttonCallback) {
        callback = buttonCallback;
    }

    /**
     * Gets the dialog, both mode flags and the truncated star count, so a single callback can tell
     * which variant of the dialog sent the press.
     */
    public interface ButtonCallback {

        void onButtonLeftCallback(Dialog dialog, boolean evaluateMode, boolean dissatisfied, int star);

        void onButtonRightCallback(Dialog dialog, boolean evaluateMode, boolean dissatisfied, int star);

    }


}
