/*
 * Robolectric tests run each recharge screen of the dashboard, both prepaid and postpaid plus DTH,
 * landline, electricity and the operator grid, through form validation, confirmation and the
 * service's result. The open, fill and confirm helpers share the dashboard field: open logs in
 * once per test and moves between screens from the drawer, fill types the form and taps Recharge,
 * which opens an "Are you sure?" dialog, and confirm accepts it and waits for a dialog beginning
 * SUCCESS or FAILED. Other tests make the service fail or become unreachable to check that the
 * wait ends as pending without moving money, or leave the screen mid-request.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import contacts.ContactsProvider;
import in.recharge.app.shalpaynew.DataPlan.ui.GiftReport;
import in.recharge.app.shalpaynew.DataPlan.ui.PlanRecReport;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppRun {

    /**
     * JUnit makes a new instance for each test, so this is null when each test starts and open
     * logs in at most once per test.
     */
    private DashboardActivity dashboard;

    /** Opens a recharge screen from the drawer. */
    private void open(int screen) {
        dashboard = dashboard == null ? loginAs("9000000001", "1234") : dashboard;
        drawer(dashboard, screen);
    }

    /**
     * Fills what is given in the order a user does (the operator last, since leaving the number
     * field looks its operator up) and taps the recharge button.
     */
    private void fill(String number, String amount, String operator) {
        // The number is typed first because leaving this field looks up the operator from it.
        type(dashboard.findViewById(R.id.txt_recharge_no), number);
        // A null amount or operator leaves that field untouched, while an empty string types
        // nothing into it; the validation tests use both cases.
        if (amount != null) {
            type(dashboard.findViewById(R.id.txt_recharge_amount), amount);
        }
        if (operator != null) {
            pick(dashboard.findViewById(R.id.ddl_operator), operator);
        }
        tap(dashboard.findViewById(R.id.btn_recharge));
    }

    /** Confirms the recharge and returns the result dialog's text. */
    private String confirm() {
        // The recharge button must first ask for confirmation; nothing is sent until the positive
        // button is clicked.
        assertTrue(dialogText().contains("Are you sure?"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        return waitFor("the result", () -> {
            String text = dialogText();
            // A null result means the confirmation or a progress state is still showing, so
            // waitFor keeps polling until a result title appears.
            return text != null && (text.startsWith("SUCCESS") || text.startsWith("FAILED")) ? text : null;
        });
    }

    @Test
    public void prepaidPicksTheOperatorFromTheNumberAndRefreshesTheBalance() {
        open(R.id.menu_prepaid_rech);
        fill("9751234567", "100", null);
        // No operator was passed, so this operator name comes only from the lookup on the number.
        assertEquals("Telenor", ((TextView) dashboard.findViewById(R.id.ddl_operator)).getText().toString());
        assertEquals("SUCCESS\nRecharge of Ks 100 for 9751234567 successful\n", confirm());
        // A 100 recharge on 10000 leaves 9900, and the dashboard refreshes its balance after the
        // success.
        waitFor("the new balance", () -> dashboard.txtBalance.getText().toString().equals("Balance : Ks 9900"));
        // recharge(0) is the first recharge recorded on the account, and it must carry the
        // operator name sent.
        assertEquals("Telenor", service.account("9000000001").recharge(0).get("OPNAME"));
    }

    @Test
    public void prepaidOperatorFromTheDropdownAndAShortBalanceFails() {
        open(R.id.menu_prepaid_rech);
        // An amount of 20000 is above the balance of 10000, so the service refuses it.
        fill("9251234567", "20000", "MecTel");
        assertEquals("FAILED\nInsufficient balance for this recharge\n", confirm());
        // The refused recharge leaves the balance at 10000 but is still recorded with its
        // operator.
        assertEquals("10000", service.account("9000000001").balance());
        assertEquals("MecTel", service.account("9000000001").recharge(0).get("OPNAME"));
    }

    @Test
    public void contactsPickerSearchesByNameAndFillsTheNumber() {
        ContactsProvider.add("Zaw Min", "09 421 000 111");
        ContactsProvider.add("Aung Aung", "+95 9-975-123-456");
        dashboard = loginAs("9000000001", "1234");
        SearchView search = null;
        ListView contacts = null;
        for (int screen : new int[] {R.id.menu_postpaid_rec, R.id.menu_prepaid_rech}) {
            drawer(dashboard, screen);
            search = dashboard.findViewById(R.id.searchView);
            contacts = dashboard.findViewById(R.id.contacts_list);
            // The latch blocks AsyncTask's serial executor, which runs one task at a time, so
            // loading started by the contact tap waits until the query has been typed.
            CountDownLatch loading = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    loading.await();
                } catch (InterruptedException ex) {
                    throw new AssertionError(ex);
                }
            });
            tap(dashboard.findViewById(R.id.img_btn_contact));
            try {
                search.setQuery("a", false);
            } finally {
                // Releasing in finally frees the executor even when setQuery throws, so later work
                // cannot hang.
                loading.countDown();
            }
            ListView list = contacts;
            waitFor("the contacts", () -> list.getAdapter() != null);
            ListAdapter first = list.getAdapter();
            tap(dashboard.findViewById(R.id.img_btn_contact));
            // A second tap must build a new adapter, not reuse the first.
            waitFor("the contacts again", () -> list.getAdapter() != first);
            // Both added contacts contain an "a", so both match.
            assertEquals(2, list.getAdapter().getCount());
        }
        // The second contact added is listed first.
        assertEquals("Aung Aung", ((TextView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.name)).getText());

        search.setQuery("zaw", false);
        assertEquals(1, contacts.getAdapter().getCount());
        tap(contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.linLaycontact));
        // The picked number is filled with spaces removed and without its leading zero.
        assertEquals("9421000111", ((EditText) dashboard.findViewById(R.id.txt_recharge_no)).getText().toString());
    }

    @Test
    public void postpaidTakesTheAmountFromThePlanList() throws Exception {
        dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_postpaid_rec);
        type(dashboard.findViewById(R.id.txt_recharge_no), "9451234567");
        pick(dashboard.findViewById(R.id.ddl_operator), "MPT DataPlan");
        // The service is made to fail before the plan list is requested, so the error dialog is
        // shown in place of the plan screen.
        serviceFails();
        tap(dashboard.findViewById(R.id.dataplan));
        assertTrue(waitForDialog("Attention!").contains("Internal Server Error"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        serviceBack();
        tap(dashboard.findViewById(R.id.dataplan));
        PlanRecReport plans = follow(dashboard, PlanRecReport.class);
        // Row 1 is the second plan; tapping its amount closes the plan screen and puts 3000 into
        // the form.
        tap(row(plans.findViewById(R.id.recycler_view), 1).findViewById(R.id.amount));
        assertTrue(plans.isFinishing());
        assertEquals("3000", ((EditText) dashboard.findViewById(R.id.txt_recharge_amount)).getText().toString());

        tap(dashboard.findViewById(R.id.btn_recharge));
        assertEquals("SUCCESS\nRecharge of Ks 3000 for 9451234567 successful\n", confirm());
        assertEquals("MPT DataPlan", service.account("9000000001").recharge(0).get("OPNAME"));
    }

    @Test
    public void validationAsksForNumberThenOperatorThenAmount() {
        // The checks run in the order number, operator, amount; each step fills only what the
        // earlier checks need.
        open(R.id.menu_dth_rech);
        fill("", null, null);
        assertTrue(dialogText().contains("Enter DTH Recharge Number"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        fill("1234567890", "500", null);
        assertTrue(dialogText().contains("Select Operator"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // An empty amount string with an operator chosen reaches the amount check.
        fill("1234567890", "", "SkyNet");
        assertTrue(dialogText().contains("Enter Amount"));
    }

    @Test
    public void aRechargeWithoutAReplyEndsTheWaitAsPending() throws Exception {
        open(R.id.menu_dth_rech);
        fill("11223344556677", "5000", "SkyNet");
        // The service is cut off after the confirmation dialog is showing, so only the confirmed
        // request is affected.
        serviceUnreachable();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("PENDING").contains("Failed to connect"));
        // After a pending result the form clears its operator and the busy state ends.
        waitFor("the form to clear", () -> !busy()
                && ((TextView) dashboard.findViewById(R.id.ddl_operator)).getText().length() == 0);

        open(R.id.menu_electricity);
        fill("ACC778899", "8000", "Electricity");
        serviceFails();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("PENDING").contains("Internal Server Error"));
        waitFor("the wait to end", () -> !busy());
        // Neither pending recharge took money, so the balance is still 10000.
        assertEquals("10000", service.account("9000000001").balance());
    }

    @Test
    public void rechargeButtonsCheckTheFormWithNothingFocused() {
        // Each of the five recharge screens must validate its empty form with no field focused.
        for (int screen : new int[] {R.id.menu_prepaid_rech, R.id.menu_postpaid_rec, R.id.menu_dth_rech,
                R.id.menu_landline_rech, R.id.menu_electricity}) {
            open(screen);
            shadowOf(dashboard).setCurrentFocus(null);
            tap(dashboard.findViewById(R.id.btn_recharge));
            assertTrue(dialogText().contains("Validation Error!"));
            clickDialog(AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void aRechargeLeftWhileItRunsEndsQuietly() {
        for (int screen : new int[] {R.id.menu_landline_rech, R.id.menu_electricity}) {
            open(screen);
            // The code is typed before fill, which taps the button at its end.
            type(dashboard.findViewById(R.id.txt_std_code), "01");
            fill("5123456", "2500", screen == R.id.menu_electricity ? "Electricity" : "Landline");
            // The request is confirmed and the dashboard is left before the reply; each screen
            // must end without a crash.
            leaveWhileWaiting(dashboard, () -> clickDialog(AlertDialog.BUTTON_POSITIVE));
        }
    }

    @Test
    public void dthRecharge() {
        open(R.id.menu_dth_rech);
        fill("11223344556677", "5000", "SkyNet");
        assertEquals("SUCCESS\nRecharge of Ks 5000 for 11223344556677 successful\n", confirm());
        // A 5000 recharge on 10000 leaves 5000 both on the service and on the screen.
        assertEquals("5000", service.account("9000000001").balance());
        waitFor("the new balance", () -> dashboard.txtBalance.getText().toString().equals("Balance : Ks 5000"));
    }

    @Test
    public void landlineRechargeSendsTheStdCode() {
        open(R.id.menu_landline_rech);
        type(dashboard.findViewById(R.id.txt_std_code), "01");
        fill("5123456", "2500", "Landline");
        // The code "01" is put before "5123456", so the result names 015123456.
        assertEquals("SUCCESS\nRecharge of Ks 2500 for 015123456 successful\n", confirm());
    }

    @Test
    public void electricityBillPayment() {
        open(R.id.menu_electricity);
        fill("ACC778899", "8000", "Electricity");
        assertEquals("SUCCESS\nRecharge of Ks 8000 for ACC778899 successful\n", confirm());
        assertEquals("Electricity", service.account("9000000001").recharge(0).get("OPNAME"));
    }

    @Test
    public void mytelRechargeFromTheOperatorGrid() {
        dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_mytel);
        GiftReport grid = follow(dashboard, GiftReport.class);
        RecyclerView operators = grid.findViewById(R.id.recycler_view0);
        // Row 1 is the second operator in the grid.
        assertEquals("MyBus Mandalay", ((TextView) row(operators, 1).findViewById(R.id.title)).getText().toString());
        tap(row(operators, 1).findViewById(R.id.layoutpay));
        RechargeActivitynewsuper recharge = follow(grid, RechargeActivitynewsuper.class);
        type(recharge.findViewById(R.id.mobilenumber), "9661234567");
        type(recharge.findViewById(R.id.amount), "700");
        tap(recharge.findViewById(R.id.Recharge));
        // This screen's message puts the recharge text before the SUCCESS line, unlike the other
        // screens.
        assertTrue(waitForDialog("SUCCESS").startsWith("Recharge of Ks 700 for 9661234567 successful\nSUCCESS\n"));
        assertEquals("MyBus Mandalay", service.account("9000000001").recharge(0).get("OPNAME"));
    }
}
