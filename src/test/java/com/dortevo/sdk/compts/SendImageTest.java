/*
 * Drives the picture flow from the chat input. The test grants permissions, taps the tool button,
 * and captures the picker's intent from the activity's shadow. It then writes two blank PNGs into
 * the app's files directory and returns their paths as the picker's result. After that it polls
 * the server's room record until both pictures are stored as itp 1 chats and both rows stop
 * loading. Each uploaded file is downloaded to check its pixel size. Finally, the viewer activity
 * is built from the intent that the first row's tap started.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The photo button opens ImageSelectorActivity; the paths it returns ("outputList") become
 * picture rows, each shrunk, uploaded to fileUpload.upload.do and sent with the file's URL (the
 * first creates the room); tapping a picture shows it in PhotoViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SendImageTest {

    @Test
    public void picturesFromThePickerAreUploadedSentAndViewed() throws Exception {
        // an agent serves (no robot, form or topics), so the input has its photo button
        CsService.Company company = SdkTestEnv.straightToAgent(false);
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitRow(screen, company.welcomeWord);

        // Camera and storage permissions are granted on the application's shadow before the tap;
        // the tap is then expected to start the picker for a result at once.
        shadowOf(SdkTestEnv.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.send2tool_button).performClick();
        // This returns the intent recorded by startActivityForResult, which receiveResult below
        // answers.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the picker returns two pictures: two picture rows, sending
        final File big = png("big.png", 900, 1300);
        // 120 x 80 already fits, so its upload keeps that size.
        File small = png("small.png", 120, 80);
        Intent picked = new Intent().putStringArrayListExtra("outputList", new ArrayList<String>(Arrays.asList(big.getPath(), small.getPath())));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The two picture rows are appended last, so the first sits two rows before the end.
        final int first = SdkTestEnv.rows(screen).size() - 2;
        // The progress bar shows right away, before any upload has finished.
        assertEquals(View.VISIBLE, SdkTestEnv.rowView(screen, first).findViewById(R.id.pbar_loading).getVisibility());

        // uploaded (the big one shrunk to fit 450 x 650) and sent as itp 1 with the file's URL
        final List<JsonObject> pictures = new ArrayList<JsonObject>();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The callable runs again on each poll, so the list is rebuilt rather than added
                // to.
                pictures.clear();
                // The room id is null until the first picture has created the room.
                String roomId = SdkStore.getRoomId();
                if (null != roomId) {
                    for (JsonElement chat : TestServers.server().getCs().room(roomId).getAsJsonArray("chats")) {
                        if (1 == chat.getAsJsonObject().get("itp").getAsInt()) {
                            pictures.add(chat.getAsJsonObject());
                        }
                    }
                }
                // The wait needs both stored pictures and both rows out of the sending state.
                return 2 == pictures.size() && View.GONE == SdkTestEnv.rowView(screen, first).findViewById(R.id.pbar_loading).getVisibility()
                        && View.GONE == SdkTestEnv.rowView(screen, first + 1).findViewById(R.id.pbar_loading).getVisibility();
            }
        });
        List<String> sizes = new ArrayList<String>();
        for (JsonObject picture : pictures) {
            String url = picture.get("src").getAsString();
            // wds holds JSON text whose fileName must be the same URL as src.
            assertTrue(picture.get("wds").getAsString().contains("\"fileName\":\"" + url + "\""));
            // The uploaded bytes are fetched from the server and decoded to read their real size.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(TestServers.fetch(url)));
            sizes.add(image.getWidth() + "x" + image.getHeight());
        }
        // The upload order is not fixed, so both sizes are looked for in any order; the list is
        // the failure message.
        assertTrue(sizes.toString(), sizes.contains("450x650") && sizes.contains("120x80"));

        // tapping the first picture shows it in the photo viewer
        SdkTestEnv.rowView(screen, first).findViewById(R.id.layout_content).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        // The viewer is given the local file's URI, not the uploaded URL.
        assertEquals(big.toURI().toString(), view.getStringExtra("KEY_IMAGE_URL"));
        // The viewer is built from the intent captured at the tap, and setup runs it through to
        // resumed.
        final PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawable stays null until the image has loaded.
                return null != ((ImageView) viewer.findViewById(R.id.iv)).getDrawable();
            }
        });
        viewer.findViewById(R.id.iv).performClick();
        // A tap on the picture closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    /**
     * Writes an all-black RGB PNG of the given size into the app's files directory, for use as a
     * picked path.
     */
    private static File png(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = new File(SdkTestEnv.app().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }
}
