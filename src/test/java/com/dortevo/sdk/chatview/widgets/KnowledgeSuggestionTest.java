/*
 * Drives the chat screen through SdkTestEnv to check the input's knowledge suggestions. After init
 * and the opening rows, text set in the input must make the suggestion list visible with two
 * entries. Picking the second must copy it into the input and hide the list, and sending it must
 * bring the robot's answer row.
 */
package com.dortevo.sdk.chatview.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * While the visitor types, the input asks findMatchQuestions.do and lists the knowledge
 * questions that contain the text; tapping one puts it in the input, and sending it gets the
 * robot's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSuggestionTest {

    @Test
    public void typingListsMatchingQuestionsAndAPickedOneIsAsked() throws Exception {
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        // Waits for the hot-questions guide row, so typing starts only after the chat has shown
        // its opening rows.
        SdkTestEnv.awaitRow(screen, "You may want to ask:");
        final ListView suggestions = (ListView) screen.findViewById(R.id.knowlageList);
        EditText edit = (EditText) screen.findViewById(R.id.id_edit);

        // Setting the text starts the lookup. awaitTrue keeps turning the service and the main
        // looper until the list becomes visible.
        edit.setText("delivery");
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return View.VISIBLE == suggestions.getVisibility();
            }
        });
        // For "delivery" the list must hold exactly two entries. getView(1, null, …) builds a
        // fresh view of the second entry to read and tap.
        assertEquals(2, suggestions.getAdapter().getCount());
        TextView second = (TextView) suggestions.getAdapter().getView(1, null, suggestions);
        assertEquals("What does delivery cost?", second.getText().toString());

        // The tap's effects are checked without idling, so filling the input and hiding the list
        // must happen within the click itself.
        second.performClick();
        assertEquals("What does delivery cost?", edit.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        screen.findViewById(R.id.send_button).performClick();
        // The wait ends only when the robot's answer to the picked question shows as a row.
        SdkTestEnv.awaitRow(screen, "Delivery is free for orders over 50");
    }
}
