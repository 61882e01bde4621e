package com.dortevo.sdk.compts;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.standin.CsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat opens with the company's welcome text, then the hot questions under their guide
 * text; tapping a hot question asks it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGreetingTest {
    private static final String HOT = "How do I reset my password?";

    @Test
    public void theChatOpensWithTheWelcomeTextAndTheHotQuestions() throws Exception {
        SdkTestEnv.init();
        CsService.Company company = SdkTestEnv.company();
        company.welcomeWord = "Hello from the test company";
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();

        int hot = SdkTestEnv.awaitRow(screen, HOT);
        List<String> rows = SdkTestEnv.rows(screen);
        assertTrue(rows.toString(), rows.get(0).endsWith(company.welcomeWord));
        // rows joins a row's visible texts with " | ". Row 1 must therefore start with the guide
        // text, then "1. " plus the hot question, then a second numbered question.
        assertTrue(rows.toString(), 1 == hot && rows.get(1).startsWith("You may want to ask: | 1. " + HOT + " | 2. "));

        // the visitor taps the first hot question: it goes out as the visitor's text
        TextView question = find((ViewGroup) SdkTestEnv.rowView(screen, hot), "1. " + HOT);
        question.performClick();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> now = SdkTestEnv.rows(screen);
                // The visitor's row holds only the question text, so it is compared with equals at
                // index 2, right after the greeting and the hot questions.
                return now.size() > 2 && HOT.equals(now.get(2));
            }
        });
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given one;
     * returns null when nothing matches. A matching subtree is searched twice: once to test and
     * once to return.
     */
    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && null != find((ViewGroup) child, text)) {
                return find((ViewGroup) child, text);
            }
        }
        return null;
    }
}
