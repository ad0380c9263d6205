/*
 * Checks the app's SMS paths: choosing SMS mode at login, saving the long code and keyword, and
 * the SMS dashboard's screens, each of which must send one text to the long code. Each SMS test
 * seeds the settings through SMSHelper, fills a screen and confirms the dialog. It then reads the
 * last message that Robolectric's ShadowSmsManager captured. A message is the keyword, a command
 * word and its arguments, with operators sent by their catalogue ids. The last test follows the
 * offline recharge, which hands a prepared message to the phone's SMS app instead.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import androidx.appcompat.app.AlertDialog;

import contacts.ContactsProvider;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsModeTest extends AppRun {

    /**
     * Shared between recharge() calls within one test. JUnit makes a new instance per test, so
     * each test starts with null and the first recharge() opens the dashboard.
     */
    private SMSDashboard dashboard;

    /** Saves the long code and keyword on the settings screen and returns the SMS dashboard. */
    private SMSDashboard settings(SMSMode form, String longCode, String keyword) {
        type(form.txtLongCode, longCode);
        type(form.txtKeyword, keyword);
        tap(form.btn_save_setting);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A successful save leads to the SMS dashboard, which is returned for the next steps.
        return follow(form, SMSDashboard.class);
    }

    private SMSDashboard smsMode() {
        // Stores long code 9876543210 and keyword RP directly, skipping the settings screen;
        // sends() expects this long code.
        SMSHelper.setSettings(app, "9876543210", "RP");
        return start(SMSDashboard.class, new Intent(app, SMSDashboard.class));
    }

    private static ShadowSmsManager.TextSmsParams sent() {
        // Only the most recent message is returned, so each check must directly follow its own
        // send.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Confirms and checks the SMS that went to the long code. */
    private static void sends(String text) {
        // The send waits on a confirm dialog; the message and the success toast come only after
        // it.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("9876543210", sent().getDestinationAddress());
        assertEquals(text, sent().getText());
        assertEquals("SMS Send successfully.", toast());
    }

    /** Opens an SMS recharge screen, fills it (the operator last) and taps send. */
    private void recharge(int item, String number, String amount, String operator) {
        // Keeping the same dashboard lets a test fix an invalid form and send again from the same
        // screen.
        dashboard = dashboard == null ? smsMode() : dashboard;
        drawer(dashboard, item);
        type(dashboard.findViewById(R.id.txt_recharge_no), number);
        type(dashboard.findViewById(R.id.txt_recharge_amount), amount);
        // A null operator leaves the dropdown unpicked, which triggers the Select Operator check.
        if (operator != null) {
            pick(dashboard.findViewById(R.id.ddl_operator), operator);
        }
        tap(dashboard.findViewById(R.id.btn_recharge));
    }

    @Test
    public void smsModeIsChosenAndKeptForTheNextStart() {
        LoginActivity login = launch();
        tap(login.rdo_smsmode);
        tap(login.btnChooseApp);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Choosing SMS mode and confirming finishes the login screen and opens SMSMode.
        assertTrue(login.isFinishing());
        follow(login, SMSMode.class);

        // A second launch skips the choice: the kept mode sends it straight to SMSMode.
        LoginActivity again = launch();
        assertEquals(SMSMode.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsNeedATenDigitLongCodeAndAreKept() {
        SMSMode form = start(SMSMode.class, new Intent(app, SMSMode.class));
        // Five digits breaks the ten-digit rule. The form stays open, so the same form is then
        // saved with valid values.
        type(form.txtLongCode, "98765");
        tap(form.btn_save_setting);
        assertTrue(dialogText().contains("Validation Failed long code digit should be 10!"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        settings(form, "9876543210", "RP");
        // Settings are kept as the long code and the keyword joined by "|".
        assertEquals("9876543210|RP", SMSHelper.getSettings(app));

        // With settings saved, SMSMode finishes at once and forwards to the dashboard.
        SMSMode next = start(SMSMode.class, new Intent(app, SMSMode.class));
        assertTrue(next.isFinishing());
        assertEquals(SMSDashboard.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardSendsBalanceAndPasswordRequestsAndLeavesSmsMode() {
        dashboard = smsMode();
        // The floating button asks for the balance with CB; the forget-password menu item sends
        // GET.
        tap(dashboard.findViewById(R.id.fab));
        sends("RP CB");
        menu(dashboard, R.id.action_forgetpassword);
        sends("RP GET");

        menu(dashboard, R.id.action_appSettings);
        SMSMode form = follow(dashboard, SMSMode.class);
        // Opened from the dashboard menu, the settings screen stays open and shows the current
        // long code for editing.
        assertFalse(form.isFinishing());
        assertEquals("9876543210", form.txtLongCode.getText().toString());
        SMSDashboard back = settings(form, "9876543211", "RQ");
        // Leaving SMS mode returns to a login screen that stays open and forwards nowhere, so the
        // kept mode no longer applies.
        menu(back, R.id.action_appselection);
        LoginActivity login = follow(back, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void prepaid() {
        // With no operator the form stops at Select Operator; picking Telenor DataPlan then sends
        // its catalogue id 6.
        recharge(R.id.menu_prepaid_rech, "9751234567", "1000", null);
        assertTrue(dialogText().contains("Select Operator"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        recharge(R.id.menu_prepaid_rech, "9751234567", "1000", "Telenor DataPlan");
        sends("RP RCH 9751234567 1000 6");
    }

    @Test
    public void postpaid() {
        // An empty amount stops at Enter Amount; MPT is sent as id 2.
        recharge(R.id.menu_postpaid_rec, "9451234567", "", "MPT");
        assertTrue(dialogText().contains("Enter Amount"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        recharge(R.id.menu_postpaid_rec, "9451234567", "3000", "MPT");
        sends("RP RCH 9451234567 3000 2");
    }

    @Test
    public void dth() {
        // An empty number stops at Enter Mobile Recharge Number; a 14-digit DTH number is
        // accepted, and SkyNet is sent as id 9.
        recharge(R.id.menu_dth_rech, "", "500", "SkyNet");
        assertTrue(dialogText().contains("Enter Mobile Recharge Number"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        recharge(R.id.menu_dth_rech, "11223344556677", "500", "SkyNet");
        sends("RP RCH 11223344556677 500 9");
    }

    @Test
    public void landlineWithStdCode() {
        dashboard = smsMode();
        drawer(dashboard, R.id.menu_landline_rech);
        // The STD code is joined to the number with a hyphen, so 01 and 5123456 become 01-5123456;
        // Landline is id 10.
        type(dashboard.findViewById(R.id.txt_std_code), "01");
        type(dashboard.findViewById(R.id.txt_recharge_no), "5123456");
        type(dashboard.findViewById(R.id.txt_recharge_amount), "2500");
        pick(dashboard.findViewById(R.id.ddl_operator), "Landline");
        tap(dashboard.findViewById(R.id.btn_recharge));
        sends("RP RCH 01-5123456 2500 10");
    }

    @Test
    public void electricity() {
        // The account number may hold letters; Electricity is sent as id 11.
        recharge(R.id.menu_electricity, "ACC778899", "8000", "Electricity");
        sends("RP RCH ACC778899 8000 11");
    }

    @Test
    public void buttonsWorkWithNothingFocused() {
        SMSMode form = start(SMSMode.class, new Intent(app, SMSMode.class));
        type(form.txtLongCode, "98765");
        // Clearing focus makes the button run with no focused view; validation must still show its
        // dialog.
        shadowOf(form).setCurrentFocus(null);
        tap(form.btn_save_setting);
        assertTrue(dialogText().contains("Validation Failed long code digit should be 10!"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        dashboard = smsMode();
        // An empty form on each recharge screen must end in an Oops! dialog.
        for (int item : new int[] {R.id.menu_prepaid_rech, R.id.menu_postpaid_rec, R.id.menu_dth_rech,
                R.id.menu_landline_rech, R.id.menu_electricity}) {
            drawer(dashboard, item);
            shadowOf(dashboard).setCurrentFocus(null);
            tap(dashboard.findViewById(R.id.btn_recharge));
            assertTrue(dialogText().contains("Oops!"));
            clickDialog(AlertDialog.BUTTON_POSITIVE);
        }
        // The fund transfer still sends with nothing focused: BT, then the amount, then the
        // receiver.
        drawer(dashboard, R.id.menu_fund_transfer_icon);
        type(dashboard.findViewById(R.id.txt_receiver), "9000000002");
        type(dashboard.findViewById(R.id.txt_receiver_amount), "500");
        shadowOf(dashboard).setCurrentFocus(null);
        tap(dashboard.findViewById(R.id.btn_fund_transfer));
        sends("RP BT 500 9000000002");
    }

    @Test
    public void fundTransfer() {
        dashboard = smsMode();
        drawer(dashboard, R.id.menu_fund_transfer_icon);
        // An 11-digit receiver fails the agent id check.
        type(dashboard.findViewById(R.id.txt_receiver), "90000000021");
        tap(dashboard.findViewById(R.id.btn_fund_transfer));
        assertTrue(dialogText().contains("Enter valid agent id"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        type(dashboard.findViewById(R.id.txt_receiver), "9000000002");
        type(dashboard.findViewById(R.id.txt_receiver_amount), "500");
        tap(dashboard.findViewById(R.id.btn_fund_transfer));
        sends("RP BT 500 9000000002");
    }

    @Test
    public void rechargeStatus() {
        dashboard = smsMode();
        drawer(dashboard, R.id.menu_recharge_report);
        // CK followed by the number asks for a recharge's status.
        type(dashboard.findViewById(R.id.txt_TranOrNumber), "9751234567");
        tap(dashboard.findViewById(R.id.btn_RechargeSts));
        sends("RP CK 9751234567");
    }

    @Test
    public void refundRequest() {
        dashboard = smsMode();
        drawer(dashboard, R.id.menu_mark_dispute);
        // An id of only a space is rejected as if it were empty.
        type(dashboard.findViewById(R.id.txt_dispute_TID), " ");
        tap(dashboard.findViewById(R.id.btn_MarkDispute));
        assertTrue(dialogText().contains("Enter valid transaction id"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        type(dashboard.findViewById(R.id.txt_dispute_TID), "TX1001");
        tap(dashboard.findViewById(R.id.btn_MarkDispute));
        // RR followed by the transaction id asks for a refund.
        sends("RP RR TX1001");
    }

    @Test
    public void offlineRechargeOpensTheSmsAppForTheChosenServer() {
        // The first contact added gets id 1, which is the id picked below; its spaced number must
        // come back with the spaces removed.
        ContactsProvider.add("Aung Aung", "09 421 000 111");
        LoginActivity login = launch();
        tap(login.offline);
        RechargeActivity form = follow(login, RechargeActivity.class);
        // Server and operator are each chosen on their own screen, which returns to a new
        // RechargeActivity showing the choice.
        tap(form.Server);
        ServerActivity servers = follow(form, ServerActivity.class);
        tap(servers.telenor);
        form = follow(servers, RechargeActivity.class);
        assertEquals("Telenor", form.Server.getText().toString());
        tap(form.operator);
        OperaterActivity operators = follow(form, OperaterActivity.class);
        tap(operators.Mpt);
        form = follow(operators, RechargeActivity.class);
        assertEquals("MPT", form.operator.getText().toString());

        tap(form.import_contact);
        // Importing a contact starts ACTION_PICK for a result, and the result supplied is the URI
        // of contact 1.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals("09421000111", form.number.getText().toString());
        type(form.amount, "1000");
        type(form.Pinnumber, "4321");
        tap(form.bt_offine);
        // The offline send opens the SMS app with ACTION_SENDTO. It goes to the chosen server's
        // number, with a body of number, amount, operator id (MPT is 2) and PIN.
        Intent sms = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:09000000001", sms.getDataString());
        assertEquals("09421000111 1000 2 4321", sms.getStringExtra("sms_body"));
    }
}
