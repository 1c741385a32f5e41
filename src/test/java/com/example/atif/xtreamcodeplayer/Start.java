/*
 * Builds each screen in the order the app starts them, from the launch intent onward. After each
 * screen it polls for the next start and prints the screen's visible views, its ad log lines, its
 * latest toast and any showing alert. The loop ends when no screen starts within about five
 * seconds, or when the app sends an intent that names no screen of its own.
 */
package com.example.atif.xtreamcodeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as the host and the stand-in server from
 * stubs/ behind it: the activity that the manifest marks MAIN/LAUNCHER, then each activity that the
 * app starts, in turn, printing what each screen shows. With -Dlogin=USER:PASSWORD it fills in the
 * login form (127.0.0.1 and the server's port) and taps Login; -Dremember=true ticks Remember me.
 */
public class Start extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry; if there is none, the value is null and the loop ends at
        // once.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String login = System.getProperty("login");
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (login != null && activity.findViewById(R.id.login_btn) != null) {
                // The limit of 2 keeps any further colons in the password, and with no colon the
                // password is empty.
                String[] details = login.split(":", 2);
                fillLogin(activity, details[0], details.length > 1 ? details[1] : "", Boolean.getBoolean("remember"))
                        .findViewById(R.id.login_btn).performClick();
                // Cleared so that only the first login form is filled; a form shown again later is
                // left as it is.
                login = null;
            }
            intent = null;
            // Up to 50 polls of 100 ms, about five seconds, idling the looper so that background
            // results reach the screen.
            for (int wait = 0; wait < 50 && intent == null; wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            print(activity);
            // An intent without a component is implicit, such as a play request, and cannot be
            // built as one of the app's screens.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Started outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            System.out.println("  ad: " + item.msg);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The log and toasts are reset after printing, so the next screen shows only its own.
        ShadowLog.clear();
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an alert that is showing is printed; a dismissed progress dialog can still be the
        // latest dialog but is skipped.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and check boxes are TextViews too, so they print here with their hint and tick
        // state.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " [" + text.getHint() + "]" : "")
                    + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " (ticked)" : " (not ticked)") : ""));
        } else if (view instanceof AdapterView) {
            // Adapter views are printed from their adapter rather than their children, so rows
            // that are not laid out print too. This branch must come before the ViewGroup one,
            // since an AdapterView is also a ViewGroup.
            ListAdapter adapter = (ListAdapter) ((AdapterView<?>) view).getAdapter();
            for (int row = 0; adapter != null && row < adapter.getCount(); row++) {
                print(adapter.getView(row, null, (ViewGroup) view), indent + "row " + row + ": ");
            }
        } else if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                print(((ViewGroup) view).getChildAt(child), indent);
            }
        }
    }
}
