/*
 * Drives the app screen by screen inside Robolectric, beginning with the package's launch intent.
 * Each pass builds the activity for the current intent and acts on it when it is the welcome,
 * login or main screen. It then waits, through ServerTest.waitFor, until that activity starts
 * another one, whose intent becomes the next. The main screen ends the run after printing up to 30
 * visible texts gathered by texts, and a login screen with no phone number ends it at once.
 */
package com.selnolin.meitong;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.home.spalish.WelcomeAdvertisingActivity;
import com.selnolin.meitong.widget.EditTextLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for a person to watch the app start (README): Robolectric starts the manifest's
 * launcher against the server at -Dmeitong.server (default this machine's port 8080) and each screen
 * that comes up is printed. With -Dmeitong.phone and -Dmeitong.password it signs in on the login screen.
 * Run by name only (mvn test -Dtest=RunApp); the test suite does not include it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission request stands between screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most 5 screens are visited, and a null launch intent ends the loop before the first.
        for (int screens = 0; next != null && screens < 5; screens++) {
            Class<? extends Activity> type = classOf(next);
            System.out.println("screen: " + type.getSimpleName());
            // setup takes the activity through create, start and resume, so its views exist before
            // they are touched.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Runs only when meitong.phone is set; the password property is used as it stands,
            // even when unset.
            if (type == LoginActivity.class && System.getProperty("meitong.phone") != null) {
                ((EditTextLinearLayout) activity.findViewById(R.id.et_login_phone)).setText(System.getProperty("meitong.phone"));
                ((EditTextLinearLayout) activity.findViewById(R.id.et_login_pwd)).setText(System.getProperty("meitong.password"));
                activity.findViewById(R.id.btn_pwd_login).performClick();
            } else if (type == WelcomeAdvertisingActivity.class) {
                activity.findViewById(R.id.tv_welcome_advertising_js).performClick();
            } else if (type == MainActivity.class) {
                // Waits until the main screen has at least one fragment before giving the home tab
                // time for its answers.
                ServerTest.waitFor(() -> ((MainActivity) activity).getSupportFragmentManager().getFragments().size() > 0);
                try {
                    Thread.sleep(2000);   // the home tab's data arrives
                } catch (InterruptedException ignored) {
                }
                // A condition that holds at once makes waitFor idle the main looper exactly once,
                // delivering what arrived during the sleep.
                ServerTest.waitFor(() -> true);
                System.out.println("home tab shows: " + texts(activity.getWindow().getDecorView()));
                return;
            } else if (type == LoginActivity.class) {
                return;
            }
            // A one-element array carries the started intent out of the lambda, since a lambda may
            // only use effectively final locals.
            Intent[] started = new Intent[1];
            // Fails after waitFor's 10 seconds if the screen starts nothing.
            ServerTest.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            next = started[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The next screen's class comes from the intent's component name; a name not on the
            // class path fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown in a view tree, the first 30. */
    private static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        java.util.ArrayDeque<android.view.View> queue = new java.util.ArrayDeque<>();
        queue.add(view);
        int n = 0;
        // Breadth-first over the view tree, stopping after 30 texts; hidden and empty TextViews
        // are skipped and not counted.
        while (!queue.isEmpty() && n < 30) {
            android.view.View v = queue.poll();
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.append(" | ").append(((TextView) v).getText());
                n++;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return out.toString();
    }
}
