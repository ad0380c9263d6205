/*
 * Robolectric tests drive the dashboard as a logged-in user through drawer entries, toolbar menu
 * items, dialogs and the snackbar, then check both the screen and the accounts held by the service
 * object. Each test starts from loginAs with a mobile number and PIN; the first number's account
 * shows a balance of 10000 and may create downline users, while the second number's may not.
 * Replies arrive asynchronously, so reply text is checked with waitFor and not read straight after
 * a tap.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends AppRun {

    @Test
    public void balanceShowsAndRefreshesFromTheDrawer() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        // The starting balance of the first account is 10000, and it is shown with the "Balance :
        // Ks " prefix.
        assertEquals("Balance : Ks 10000", dashboard.txtBalance.getText().toString());

        // Only the service-side balance changes here; the screen still shows 10000 until the
        // drawer's balance entry asks the service again.
        service.account("9000000001").setBalance("7250");
        drawer(dashboard, R.id.menu_balance_check);
        waitFor("the new balance", () -> dashboard.txtBalance.getText().toString().equals("Balance : Ks 7250"));
    }

    @Test
    public void withoutASessionTheDashboardOpensTheLoginOnce() {
        // Only create runs, with no stored session, so the activity must finish itself during
        // onCreate.
        ActivityController<DashboardActivity> opened = Robolectric.buildActivity(DashboardActivity.class).create();
        DashboardActivity dashboard = opened.get();
        assertTrue(dashboard.isFinishing());
        // getNextStartedActivity removes the intent it returns, so the following call checks that
        // no second start was queued.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        opened.destroy();
    }

    @Test
    public void formsWithNothingFocusedStillAskToConfirm() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_change_pass);
        type(dashboard.findViewById(R.id.txt_old_pass), "1234");
        type(dashboard.findViewById(R.id.txt_new_pass), "2468");
        // Clearing focus checks that the button handler still validates and confirms when no field
        // holds focus.
        shadowOf(dashboard).setCurrentFocus(null);
        tap(dashboard.findViewById(R.id.btn_changepass));
        assertTrue(dialogText().contains("Confirm Change Passworld?"));
        // The negative button dismisses the dialog without changing the password, which leaves the
        // form free for the next step.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);

        menu(dashboard, R.id.action_create_user);
        shadowOf(dashboard).setCurrentFocus(null);
        tap(dashboard.findViewById(R.id.btn_make_user));
        // The user-creation form is empty here, so the tap must fail validation and not show a
        // confirmation.
        assertTrue(dialogText().contains("Validation Error!"));
    }

    @Test
    public void logoutFromTheSnackbarAndFromTheMenuClearsTheSession() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        tap(dashboard.fab);
        // The logout path under test is the snackbar action shown after tapping the floating
        // button.
        tap(dashboard.findViewById(com.google.android.material.R.id.snackbar_action));
        // This logout leaves no key at all in the session preferences, which is a stricter check
        // than the one used for the menu logout.
        assertTrue(app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getAll().isEmpty());
        DashboardActivity again = loginAs(follow(dashboard, LoginActivity.class), "9000000001", "1234");
        menu(again, R.id.action_logout);
        // For the menu logout the test only requires IsLoggedIn to read false; a missing key also
        // gives false through the default.
        assertFalse(app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getBoolean("IsLoggedIn", false));
        LoginActivity login = follow(again, LoginActivity.class);
        // The login screen reached after logout must stay open and not bounce straight back to the
        // dashboard.
        assertFalse(login.isFinishing());
    }

    /** Opens user creation from the menu, fills the form and taps the button; the confirm dialog shows. */
    private static void createUser(DashboardActivity dashboard, String name, String email, String mobile, String pin) {
        menu(dashboard, R.id.action_create_user);
        type(dashboard.findViewById(R.id.txt_u_name), name);
        type(dashboard.findViewById(R.id.txt_u_email), email);
        type(dashboard.findViewById(R.id.txt_u_mobile), mobile);
        type(dashboard.findViewById(R.id.txt_u_pin), pin);
        tap(dashboard.findViewById(R.id.btn_make_user));
    }

    @Test
    public void createUserIsOfferedToRetailersOnlyAndAddsADownlineMember() {
        DashboardActivity member = loginAs("9000000002", "5678");
        // The second number's account must not see the create-user menu item, while the first's
        // must.
        assertFalse(member.toolbar.getMenu().findItem(R.id.action_create_user).isVisible());
        DashboardActivity dashboard = loginAs(logout(member), "9000000001", "1234");
        assertTrue(dashboard.toolbar.getMenu().findItem(R.id.action_create_user).isVisible());
        createUser(dashboard, "Corner Shop", "corner@shop.example", "9000000055", "5555");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        TextView message = dashboard.findViewById(R.id.tv_user_creation_msg);
        waitFor("the reply", () -> message.getText().toString().equals("User 9000000055 created successfully"));
        // The new account is linked to the retailer who created it, through its parent mobile.
        assertEquals("9000000001", service.account("9000000055").parentMobile());

        createUser(dashboard, "Second Shop", "second@shop.example", "9000000056", "5556");
        // The second creation is confirmed and the dashboard is left before the reply arrives,
        // which must end without a crash.
        leaveWhileWaiting(dashboard, () -> clickDialog(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void changePasswordChecksTheFormThenChangesItOnTheService() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_change_pass);
        // The old password is left empty so that the first tap fails the form check before
        // anything is sent.
        type(dashboard.findViewById(R.id.txt_new_pass), "2468");
        tap(dashboard.findViewById(R.id.btn_changepass));
        assertTrue(waitForDialog("Validation Failed!").contains("Enter Old Pass"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        // A wrong old password passes the form check, so the service itself refuses it.
        type(dashboard.findViewById(R.id.txt_old_pass), "9999");
        tap(dashboard.findViewById(R.id.btn_changepass));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        TextView message = dashboard.findViewById(R.id.changepasstext);
        waitFor("the refusal of a wrong old password", () -> message.getText().toString().equals("Invalid login or session"));
        type(dashboard.findViewById(R.id.txt_old_pass), "1234");
        tap(dashboard.findViewById(R.id.btn_changepass));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor("the reply", () -> message.getText().toString().equals("Password changed successfully"));
        // The old-password field still holds 1234, which no longer matches after the change, so
        // the same request is now refused.
        tap(dashboard.findViewById(R.id.btn_changepass));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor("the refusal", () -> message.getText().toString().equals("Invalid login or session"));

        // Logging in again with the new PIN proves the change reached the service.
        assertNotNull(loginAs(logout(dashboard), "9000000001", "2468"));
    }

    @Test
    public void downlineBalanceNeedsTenDigitsAndShowsTheMembersBalance() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_bal_downline_icon);
        EditText number = dialogView(R.id.number);
        // Five digits fail the ten-digit rule and set an error on the field, not a dialog.
        type(number, "90000");
        tap(dialogView(R.id.okButton));
        assertEquals("Please enter a valid number", number.getError().toString());

        type(number, "9000000002");
        tap(dialogView(R.id.okButton));
        // The member's balance of 500 is shown as a toast, so the test polls the latest toast
        // text.
        waitFor("the member's balance", () -> "Balance : Ks 500".equals(String.valueOf(toast())));
    }
}
