package com.dortevo.sdk.sdkCustomUi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's UiCustomOptions show on the chat screen: the title bar, the notice bar, the
 * rows' avatars and the input's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UiCustomOptionsTest {

    @Test
    public void theHostsOptionsShowOnTheChatScreen() throws Exception {
        UiCustomOptions options = new UiCustomOptions();
        options.msgTitle_centerTitleColor = R.color.qysn_red;
        options.msgTitle_backgroudHeight = 99;
        options.tips_textSize = 21;
        options.msgItem_robot_avatar = R.drawable.qysn_avatar_guest;
        options.sendBtnBackground = R.drawable.qysn_talk_btn_bg;
        SdkRunningClient.getInstance().setOptions(options);
        SdkTestEnv.init();

        InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        int welcome = SdkTestEnv.awaitRow(screen, SdkTestEnv.company().welcomeWord);

        TextView title = (TextView) screen.findViewById(R.id.tv_title);
        assertEquals(screen.getResources().getColor(R.color.qysn_red), title.getCurrentTextColor());
        assertEquals(99, screen.findViewById(R.id.base_toolbar).getLayoutParams().height);
        TextView notice = (TextView) screen.findViewById(R.id.tv_notific);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, screen.getResources().getDisplayMetrics());
        assertEquals(px, notice.getTextSize(), 0.01);
        ImageView avatar = (ImageView) SdkTestEnv.rowView(screen, welcome).findViewById(R.id.iv_avatar);
        assertEquals(R.drawable.qysn_avatar_guest, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.qysn_talk_btn_bg, shadowOf(screen.findViewById(R.id.send_button).getBackground()).getCreatedFromResId());
    }
}
