package in.recharge.app.shalpaynew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsProvider;
import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import webservice.RechargeWebService;

/**
 * What a test run needs, as the phone and the network would give it: the web service stand-in on
 * this machine with the app pointed at it, the permissions granted, an IMEI, the contacts
 * stand-in; and helpers to wait for the app and to read its dialogs and views.
 */
public abstract class AppRun {

    /**
     * Made new for each test in startPhone.
     */
    protected RechargeWebService service;
    private String serviceUrl;
    private HttpServer failing;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startPhone() throws Exception {
        service = new RechargeWebService();
        ApplicationConstant.INSTANCE.baseUrl = serviceUrl = service.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SEND_SMS);
        // A fixed device id, so every test reads the same IMEI.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ContactsProvider.clear();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stopPhone() throws Exception {
        // Activities a test left open are destroyed here, so none outlives the test.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Clears EventBus's default instance, so the next test's getDefault() builds a new bus
        // with no subscribers left from this one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        service.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points the app at a server on this machine that answers every call with an HTTP error. */
    protected void serviceFails() throws IOException {
        // Created once per test and reused by later calls; stopPhone stops it.
        if (failing == null) {
            // Port 0 lets the system pick a free port, on loopback only.
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            failing.createContext("/", exchange -> {
                // A length of -1 sends no body, so the app sees only the status.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
        }
        ApplicationConstant.INSTANCE.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort();
    }

    /** Points the app at a port of this machine where nothing listens, as when the network is down. */
    protected static void serviceUnreachable() throws IOException {
        // The free port is closed again before any call, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApplicationConstant.INSTANCE.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** Points the app at the web service stand-in again. */
    protected void serviceBack() {
        ApplicationConstant.INSTANCE.baseUrl = serviceUrl;
    }

    /** The progress dialog still showing, keeping the user waiting, or null. */
    private static Dialog waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Whether a progress dialog still shows, keeping the user waiting. */
    protected static boolean busy() {
        return waiting() != null;
    }

    /**
     * Makes a request while the service holds its reply, cancels the wait as the back key does and
     * opens another screen from the drawer; then lets the reply arrive and the tasks finish.
     */
    protected void leaveWhileWaiting(Activity dashboard, Runnable request) {
        // The request, the cancel and the drawer tap all happen before this lock is released.
        synchronized (service) {
            request.run();
            Dialog wait = waiting();
            if (wait != null) {
                wait.cancel();
            }
            drawer(dashboard, R.id.menu_prepaid_rech);
        }
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so this marker runs only after
        // the tasks queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("the tasks to finish", done::get);
        // Handles what the finished tasks posted to the main looper.
        idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so close can find it and stopPhone can destroy it.
        started.add(controller);
        return controller.get();
    }

    /**
     * Waits for the activity that from starts, opens it as the phone would, and closes from once
     * it finished.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // The activity may start only after a reply arrives, hence the wait.
        waitFor("an activity to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        // This consumes the intent, so a later follow from the same activity sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) {
            fail("started " + next.getComponent().getClassName());
        }
        // Only a finishing activity is closed; one that stays behind remains started.
        if (from.isFinishing()) {
            close(from);
        }
        return start(type, next);
    }

    /** Closes a started activity as the back key does, through to its destroy. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // A closed activity is skipped by stopPhone, which checks isDestroyed.
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper until the condition holds, while replies and AsyncTasks finish. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Fifteen seconds of wall time, polled every 20 ms. The service and AsyncTasks run on
        // their own threads meanwhile.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Main-looper work runs only when idled, so posted results are handled before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T> T waitFor(String what, Supplier<T> value) {
        // The one-slot array keeps the first non-null value, so value is not called again after
        // it.
        Object[] found = new Object[1];
        waitFor(what, () -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) found[0];
        return result;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog showing last (title and message), or null when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, even while an older one still shows.
        return dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView());
    }

    /** Waits for a showing dialog whose text holds part, and returns that text. */
    protected static String waitForDialog(String part) {
        return waitFor("dialog with " + part, () -> {
            String text = dialogText();
            // Null keeps waitFor polling.
            return text != null && text.contains(part) ? text : null;
        });
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails.
     */
    protected static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The launcher screen, as the phone opens the app. */
    protected LoginActivity launch() {
        return start(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps a view (a button, a list row) and lets the app handle it. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Types into a field as the user does: it takes the focus, then the text. */
    protected static void type(TextView field, String text) {
        field.requestFocus();
        Context context = field.getContext();
        // Unwraps context wrappers down to the activity; a field outside an activity fails the
        // cast.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Sets the activity's current focus to the field as well, for code that reads it.
        shadowOf((Activity) context).setCurrentFocus(field);
        field.setText(text);
        idle();
    }

    /** Chooses GPRS mode on the launcher screen and accepts it. */
    protected LoginActivity online() {
        return online(launch());
    }

    /** Chooses GPRS mode on that login screen and accepts it. */
    protected static LoginActivity online(LoginActivity login) {
        tap(login.rdo_gprsmode);
        tap(login.btnChooseApp);
        // Accepts the AlertDialog showing last, which the choose tap is expected to open.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        return login;
    }

    /** Fills the login form and taps Login; the reply arrives later. */
    protected static void submitLogin(LoginActivity login, String mobile, String password) {
        type(login.txtLoginID, mobile);
        type(login.txtPassword, password);
        tap(login.btnLogin);
    }

    /** Logs in through the launcher screen and returns the dashboard it opens. */
    protected DashboardActivity loginAs(String mobile, String password) {
        return loginAs(launch(), mobile, password);
    }

    /** Logs in on that login screen and returns the dashboard it opens. */
    protected DashboardActivity loginAs(LoginActivity screen, String mobile, String password) {
        LoginActivity login = online(screen);
        submitLogin(login, mobile, password);
        DashboardActivity dashboard = follow(login, DashboardActivity.class);
        // follow only proves the dashboard started, so the test also waits until the balance text
        // shows.
        waitFor("the balance", () -> dashboard.txtBalance.getText().toString().contains("Balance"));
        return dashboard;
    }

    /** Taps a drawer item of a dashboard, as its grid tiles do too. */
    protected static void drawer(Activity dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens a dropdown with a touch, as the user does, and picks the entry with that text. */
    protected static void pick(AutoCompleteTextView dropdown, String entry) {
        long now = SystemClock.uptimeMillis();
        // A touch at (1,1), inside the field, with no meta keys.
        dropdown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            // Matched exactly by the entry's toString().
            if (dropdown.getAdapter().getItem(i).toString().equals(entry)) {
                dropdown.setListSelection(i);
                dropdown.performCompletion();
                idle();
                return;
            }
        }
        fail("no entry " + entry);
    }

    /** The row of a list at that position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        return waitFor("row " + position, () -> {
            // Null until the row is laid out, which keeps waitFor polling.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Taps an item of an activity's options menu. */
    protected static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /** The view with that id of the dialog showing last. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T dialogView(int id) {
        // Null when the latest dialog has no view with that id.
        return (T) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Logs out from the dashboard's menu and returns the login screen it opens. */
    protected LoginActivity logout(DashboardActivity dashboard) {
        menu(dashboard, R.id.action_logout);
        return follow(dashboard, LoginActivity.class);
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Leaves out empty texts, hidden views and views under hidden parents.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first in child order, so texts come out in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
