/*
 * Robolectric tests cover the login activity from launch to the dashboard: choosing the app mode,
 * the login form, OTP login, remember-me, signup and the session that is written on success. The
 * tests build on helpers from AppRun such as launch, online, submitLogin and follow, and read the
 * stored state back through SharedPreferences and the LoginDBHelper and BankDBHelper classes.
 * Calls to the service finish asynchronously, so the tests wait on visible results and dialogs.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.BankDBHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.LoginDBHelper;
import in.recharge.app.shalpaynew.fragments.Signup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppRun {

    @Test
    public void launcherOpensAppSelection() {
        LoginActivity login = launch();
        // A fresh launch shows the app-selection layout, not the login form.
        assertEquals(View.VISIBLE, login.lay_app_selection.getVisibility());
        assertEquals(View.GONE, login.lay_login.getVisibility());
        assertTrue(login.rdo_gprsmode.isShown() && login.rdo_smsmode.isShown());
        assertEquals("Choose", login.btnChooseApp.getText().toString());
    }

    @Test
    public void appChoiceAsksForAModeThenOpensTheLoginForm() {
        LoginActivity login = launch();
        // Tapping Choose with no mode selected must prompt the user to pick one.
        tap(login.btnChooseApp);
        assertTrue(waitForDialog("Choose App?").contains(app.getString(R.string.msg_chooseapp)));

        tap(login.rdo_gprsmode);
        tap(login.btnChooseApp);
        waitForDialog("GPRS Mode");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming the GPRS dialog swaps the two layouts.
        assertEquals(View.VISIBLE, login.lay_login.getVisibility());
        assertEquals(View.GONE, login.lay_app_selection.getVisibility());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheDashboard() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        SharedPreferences session = app.getSharedPreferences("login_session", Context.MODE_PRIVATE);
        assertTrue(session.getBoolean("IsLoggedIn", false));
        assertEquals("2", session.getString("login_role", ""));
        // The stored value is the PIN, a no-break space, and then a part starting with "S".
        assertTrue(session.getString("login_password", "").startsWith("1234\u00A0S"));
        assertNotNull(dashboard);
        // substring(5) skips the four PIN characters and the separator, so for a value such as
        // "1234" followed by a no-break space and "Sxyz" it keeps "Sxyz".
        String sessionId = session.getString("login_password", "").substring(5);
        String token = app.getSharedPreferences("prefNamePr", Context.MODE_PRIVATE).getString("token", "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log line may contain the session part or the stored token; the message is passed
            // as the failure text so a leaking line is shown.
            assertTrue(item.msg, !item.msg.contains(sessionId) && !item.msg.contains(token));
        }
    }

    @Test
    public void aPhoneWithoutAMobileRadioLogsInOverWifi() {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // With the mobile network info set to null, only Wi-Fi remains connected, and login must
        // still succeed.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNotNull(loginAs("9000000001", "1234"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        LoginActivity login = online();
        submitLogin(login, "9000000001", "");
        // An empty password is refused on the screen itself, with text found in the view tree and
        // no dialog.
        assertTrue(texts(login.getWindow().getDecorView()).contains("Incorrect Details"));

        submitLogin(login, "9000000001", "9999");
        assertTrue(waitForDialog("Attention!").contains("Invalid mobile number or password"));
        // A wrong password from the service shows a dialog and starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.lay_login.getVisibility());
    }

    @Test
    public void otpLoginNeedsTheRightOtp() {
        LoginActivity login = online();
        submitLogin(login, "9000000003", "4321");
        waitFor("the OTP form", () -> login.lay_otp.getVisibility() == View.VISIBLE);
        // The OTP the app stored in the session preferences is read back so the test can enter a
        // wrong and then a right value.
        String otp = app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("login_OTP", "");

        // The value picked always differs from the stored OTP: if the stored one is 1111, 2222 is
        // entered, and otherwise 1111.
        type(login.txtOTP, otp.equals("1111") ? "2222" : "1111");
        tap(login.btnOTP);
        assertEquals("Enter a valid OTP", login.tv_otpmsg.getText().toString());

        // Cancel returns to the login form and hides the OTP layout.
        tap(login.btnCancel);
        assertEquals(View.VISIBLE, login.lay_login.getVisibility());
        assertEquals(View.GONE, login.lay_otp.getVisibility());

        submitLogin(login, "9000000003", "4321");
        waitFor("the OTP form", () -> login.lay_otp.getVisibility() == View.VISIBLE);
        // The OTP is read again because the second login may have stored a new one.
        type(login.txtOTP, app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("login_OTP", ""));
        tap(login.btnOTP);
        DashboardActivity dashboard = follow(login, DashboardActivity.class);
        // the second login's session is the one kept, so the service answers the dashboard
        waitFor("the balance", () -> dashboard.txtBalance.getText().toString().equals("Balance : Ks 2000"));
    }

    @Test
    public void rememberMeFillsThePasswordUntilUnchecked() {
        LoginActivity login = online();
        type(login.txtLoginID, "9000000001");
        type(login.txtPassword, "1234");
        // Remember-me is checked before the first login so the PIN gets saved for this mobile
        // number.
        tap(login.chb_remeber_me);
        tap(login.btnLogin);

        LoginActivity again = online(logout(follow(login, DashboardActivity.class)));
        type(again.txtLoginID, "9000000001");
        // The saved PIN is checked only after focus moves to the password field following entry of
        // the id.
        again.txtPassword.requestFocus();
        assertEquals("1234", again.txtPassword.getText().toString());
        assertTrue(again.chb_remeber_me.isChecked());

        // Unchecking remember-me before the second login must delete the saved entry for this
        // number.
        tap(again.chb_remeber_me);
        tap(again.btnLogin);
        // peekNextStartedActivity leaves the intent queued, so it only shows that the dashboard
        // was started.
        waitFor("the dashboard", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(new LoginDBHelper(app).getLogins("9000000001").isEmpty());
    }

    @Test
    public void bankDetailsArriveAfterLogin() {
        loginAs("9000000001", "1234");
        BankDBHelper banks = new BankDBHelper(app);
        // Bank details load after login without any further action, and two banks are expected.
        waitFor("the banks", () -> banks.getBanksCount() == 2);
        assertEquals("1200345678", banks.getAccountNo("KBZ"));
    }

    @Test
    public void storedSessionOpensTheDashboardAtStart() {
        loginAs("9000000001", "1234");
        LoginActivity login = launch();
        // With a session already stored from loginAs, launch skips the form and forwards to the
        // dashboard.
        assertTrue(login.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signupAddsTheAccount() {
        LoginActivity login = online();
        tap(login.signup);
        Signup signup = follow(login, Signup.class);
        type(signup.findViewById(R.id.txt_u_name), "New Shop");
        type(signup.findViewById(R.id.txt_nrcnumber), "12/ABC(N)123456");
        type(signup.findViewById(R.id.txt_u_mobile), "9000000077");
        type(signup.findViewById(R.id.txt_pasword), "7777");
        tap(signup.findViewById(R.id.btn_make_user));
        // The signup button opens a confirmation that must be accepted before the request is sent.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Returning null while the message view is empty keeps waitFor polling; the first
        // non-empty text becomes its result.
        String message = waitFor("the reply", () -> {
            String shown = ((android.widget.TextView) signup.findViewById(R.id.tv_user_creation_msg)).getText().toString();
            return shown.isEmpty() ? null : shown;
        });
        assertEquals("Signup successful for 9000000077. You can login now", message);
        // The service stored the PIN typed into the signup form.
        assertEquals("7777", service.account("9000000077").password());
    }
}
