package com.example.xiaomimodule;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start command (README), not a test: starts the server stand-in, then the manifest's
 * Application and launcher activity, follows the splash, and prints each screen. The system
 * property juhe.steps lists what to do next, one step a word: the id name or the text of a view
 * to click (in the showing dialog first), id=text to type into a field, or back for the back key.
 * A step that ends the game (System.exit) ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends JuheTestBase {
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Activity activity = launch();
        print("start: " + activity.getClass().getName(), activity);
        if (activity.getClass().getName().endsWith("JuheSplashActivity")) {
            activity = followSplash(activity);
            waitIdle(1500);
            print("splash opened " + activity.getClass().getName(), activity);
        }
        String steps = System.getProperty("juhe.steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            final Activity a = activity;
            Integer exit = trapExit(() -> {
                if (step.equals("back")) {
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else if (step.contains("=")) {
                    String[] field = step.split("=", 2);
                    ((EditText) find(a, field[0])).setText(field[1]);
                } else {
                    click(a, step);
                }
                waitIdle(1500);
            });
            if (exit != null) {
                System.out.println("== " + step + ": the game ended, System.exit(" + exit + ")");
                return;
            }
            print(step, activity);
        }
    }

    private void print(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("  dialog:");
            print(d.getWindow().getDecorView(), "    ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        lastToast = toast;
    }

    private void print(View v, String indent) {
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (!(v instanceof ViewGroup || v instanceof Space || v instanceof ViewStub)) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " " + id : "")
                    + (text != null ? " \"" + text + "\"" : "") + (v.isShown() ? " shown" : " hidden"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
