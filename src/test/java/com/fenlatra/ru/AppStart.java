/*
 * Starts the game through SdkTestBase.startGame, finds its PlatformLoginDialog, and prints every
 * visible text view on that dialog as class name and text. It is a manual way to see the first
 * screen rather than an assertion.
 */
package com.fenlatra.ru;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.PlatformLoginDialog;

import org.junit.Test;

/**
 * The start run (not part of the test run): the stand-in server, then the game's MainActivity,
 * printing what its first screen shows.
 */
public class AppStart extends SdkTestBase {

    @Test
    public void start() {
        MainActivity activity = startGame();
        System.out.println("== " + activity.getTitle() + ": login dialog ==");
        print(dialog(activity, PlatformLoginDialog.class).getView());
    }

    private static void print(View view) {
        // EditText is a TextView, so input fields print too; an empty one shows its hint in
        // brackets, such as "EditText: [hint]".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println(text.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
