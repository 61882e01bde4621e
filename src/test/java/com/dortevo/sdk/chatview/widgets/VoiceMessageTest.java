package com.dortevo.sdk.chatview.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The robot's voice answer is downloaded and played from its row; after the transfer the
 * visitor holds the talk button, and the recording is uploaded and sent as a voice message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceMessageTest.Microphone.class)
public class VoiceMessageTest {
    /** What the microphone records. */
    static final byte[] SOUND = "RIFF voice of the visitor".getBytes();

    /** The device's microphone: the recorder writes what it hears to its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Calls the shadow's start first so the recorder's own state still advances. It then
         * writes the fixed bytes to the output path the SDK set, so the later upload carries
         * content the test can compare. This override declares no checked exception, so an
         * IOException is rethrown unchecked and fails the test.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(SOUND);
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aReceivedVoiceIsDownloadedAndPlayedAndARecordedOneIsSent() throws Exception {
        // the device plays any sound file, each 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Duration 3000 ms with no preparation delay, for every data source. Playing
                // therefore finishes 3 s of looper time after it starts.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        // Called before init, as the company config must be changed first: the robot stays, but
        // there is no visitor form or topics, so the later transfer lands at an agent at once.
        CsService.Company company = SdkTestEnv.straightToAgent(true);
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitRow(screen, company.welcomeWord);
        final ListView list = (ListView) screen.findViewById(R.id.lv_msg);

        // the robot answers with a voice message, which is downloaded
        SdkTestEnv.sendText(screen, "Can I hear the opening hours?");
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The newest row must be itp 3 (the same code is looked for among the server's
                // chats below) and must have a local file. Together these mean the voice message
                // has arrived and its download has finished.
                return 3 == last(list).getItp() && null != last(list).getLocalFile();
            }
        });
        final ChatMessage voice = last(list);
        assertTrue(voice.isRobot() && voice.isUnread());
        assertArrayEquals(TestServers.fetch(voice.getSrc()), Files.readAllBytes(new File(voice.getLocalFile()).toPath()));

        // its row plays it, and the unread mark goes
        SdkTestEnv.rowView(screen, list.getCount() - 1).findViewById(R.id.layout_content).performClick();
        // Playback starting and the unread mark clearing happen within the click. Idling 3200 ms,
        // past the provider's 3000 ms, lets the player complete and stop.
        assertTrue(AudioHelper.get().isPlaying());
        assertFalse(voice.isUnread());
        SdkTestEnv.idleFor(3200);
        assertFalse(AudioHelper.get().isPlaying());

        // to the agent, whose input has the voice button
        screen.findViewById(R.id.iv_to_customer).performClick();
        // The agent's greeting confirms the transfer before the voice button's visibility is
        // checked.
        SdkTestEnv.awaitRow(screen, "Hello, this is " + company.agentName);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voice_button).getVisibility());
        // The record permission is granted before the voice button is tapped, so the recorder is
        // available when the talk button is held.
        shadowOf(SdkTestEnv.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.voice_button).performClick();
        // A short idle lets the input switch over to the talk button before it is touched.
        SdkTestEnv.idleFor(100);
        // held for 2 s: recorded, sent (uploaded, then over MQTT) and heard by the agent
        View talk = screen.findViewById(R.id.press_to_talk);
        // Down and up share the same downTime, so they form one gesture. The 2400 ms of looper
        // time between them comes out as 2 s in the agent's reply, in the row's 2″ and in wds.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        SdkTestEnv.idleFor(2400);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        SdkTestEnv.awaitRow(screen, "I have received your voice message (2 s)");
        // The sent row shows its duration as 2″. Its loading bar being GONE means the upload has
        // finished.
        int sent = SdkTestEnv.rowOf(screen, "2″");
        assertEquals(View.GONE, SdkTestEnv.rowView(screen, sent).findViewById(R.id.pbar_loading).getVisibility());
        JsonObject chat = null;
        // Scans the room's stored chats for a voice chat (itp 3) with no curcs field and keeps the
        // last match. If none matches, chat stays null and the assertion below fails with a
        // NullPointerException.
        for (JsonElement each : TestServers.server().getCs().room(SdkStore.getRoomId()).getAsJsonArray("chats")) {
            if (3 == each.getAsJsonObject().get("itp").getAsInt() && !each.getAsJsonObject().has("curcs")) {
                chat = each.getAsJsonObject();
            }
        }
        // wds holds the duration in seconds as a string. src must serve exactly the bytes the
        // Microphone shadow wrote.
        assertEquals("2", chat.get("wds").getAsString());
        assertArrayEquals(SOUND, TestServers.fetch(chat.get("src").getAsString()));
    }

    /**
     * Reads the adapter's model object for the newest row, so its fields can be checked without
     * going through views.
     */
    private static ChatMessage last(ListView list) {
        return (ChatMessage) list.getAdapter().getItem(list.getCount() - 1);
    }
}
