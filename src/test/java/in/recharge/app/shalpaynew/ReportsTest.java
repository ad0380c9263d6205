/*
 * Drives the dashboard's reports, ledger, fund-transfer and payment-request screens under
 * Robolectric against the seeded service, then reads back what the screens drew. Each test logs in
 * through AppRun's helpers and uses `service` to create recharges or transfers. It opens a screen
 * from the drawer and compares the flattened row texts, background colours, toasts or dialog texts
 * with expected values. The asserted balances imply that the first account starts at Ks 10000 and
 * the downline member at Ks 500.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.BankDBHelper;
import in.recharge.app.shalpaynew.UserList.DisMemberList;
import in.recharge.app.shalpaynew.fragments.FundTransferActiv;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppRun {

    /**
     * The report panel shows this as its only row when there are no records; texts() ends each
     * text with a newline, so comparisons append "\n".
     */
    private static final String NOT_FOUND = "Record not found! Please try again later...";

    /** Opens a report from the drawer and waits until its rows are drawn; returns their texts. */
    private static String report(DashboardActivity dashboard, int item) {
        drawer(dashboard, item);
        return rows(dashboard);
    }

    /**
     * Blocks until the panel has at least one child, so it returns the not-found row as readily as
     * real rows.
     */
    private static String rows(DashboardActivity dashboard) {
        ViewGroup panel = dashboard.findViewById(R.id.report_panel);
        waitFor("the rows", () -> panel.getChildCount() > 0);
        return texts(panel);
    }

    @Test
    public void rechargeReportListsTheRechargesAndMarksADispute() {
        // The account has no recharges yet, so the first report is the single not-found row.
        DashboardActivity empty = loginAs("9000000001", "1234");
        assertEquals(NOT_FOUND + "\n", report(empty, R.id.menu_recharge_report));

        // Operator 3 is Telenor. The Ks 100 recharge leaves Ks 9900 (10000 - 100), while Ks 50000
        // is more than the balance and is expected to fail.
        service.recharge("9000000001", "9751234567", "100", "3");
        service.recharge("9000000001", "9751234567", "50000", "3");
        // Moves to another screen before reopening the report so it is drawn again with the two
        // new recharges.
        drawer(empty, R.id.menu_prepaid_rech);
        String rows = report(empty, R.id.menu_recharge_report);
        assertTrue(rows, rows.contains("9751234567\n  Ks 50000\nDATE TIME : "));
        // Ks 9900 is the balance after the successful Ks 100 recharge.
        assertTrue(rows, rows.contains("BALANCE : Ks  9900\nOPEARATOR : Telenor\n"));
        assertTrue(rows.contains("STATUS : FAILED") && rows.contains("STATUS : SUCCESS"));

        ViewGroup panel = empty.findViewById(R.id.report_panel);
        // Row 0 is the failed Ks 50000 recharge and row 1 the earlier success, so the newest comes
        // first. Each row wraps an inner layout whose background colour marks the status: red for
        // FAILED, green for SUCCESS.
        ViewGroup failed = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        ViewGroup success = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        assertEquals(0xFFE84F4E, ((ColorDrawable) failed.getBackground()).getColor());
        assertEquals(0xFF00774F, ((ColorDrawable) success.getBackground()).getColor());
        // A failed row has only two children, while a successful row carries the dispute button as
        // its third child.
        assertEquals(2, failed.getChildCount());
        ImageButton dispute = (ImageButton) success.getChildAt(2);
        // The TID is read from the service before tapping so the toast can be matched exactly.
        String tid = (String) service.account("9000000001").recharge(1).get("TID");
        tap(dispute);
        // The reply arrives after the tap, so the toast is polled rather than read once.
        waitFor("the reply", () -> ("Dispute marked for TID " + tid).equals(toast()));

        drawer(empty, R.id.menu_prepaid_rech);
        // The dispute report lists the Ks 100 recharge with the TID just marked, a pending status
        // and the review remark.
        String disputes = report(empty, R.id.menu_dispute_report_icon);
        assertTrue(disputes, disputes.startsWith("9751234567\n  Ks 100\nDATE TIME : "));
        assertTrue(disputes, disputes.contains("TXNID : " + tid + "\nREFUND REQUEST : "));
        assertTrue(disputes.endsWith("REMARK : Under review\nSTATUS : PENDING\n"));
    }

    @Test
    public void reportsAndRequestsLeftWhileTheyLoadEndQuietly() {
        // One recharge makes every report non-empty, so each has rows to deliver after its screen
        // has been left.
        service.recharge("9000000001", "9751234567", "100", "3");
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        for (int item : new int[] {R.id.menu_recharge_report, R.id.menu_ledger_report, R.id.menu_dispute_report_icon,
                R.id.menu_fund_receive_icon}) {
            // Each drawer screen is left while its request is still loading. No assertion follows,
            // so the test passes when the late replies finish without failing the run.
            leaveWhileWaiting(dashboard, () -> drawer(dashboard, item));
        }
        report(dashboard, R.id.menu_recharge_report);
        // The only row is a success, so its third child is the dispute button.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) dashboard.findViewById(R.id.report_panel)).getChildAt(0)).getChildAt(0);
        leaveWhileWaiting(dashboard, () -> tap(row.getChildAt(2)));

        drawer(dashboard, R.id.menu_specific_report);
        type(dashboard.findViewById(R.id.txt_search_specific), "9751234567");
        leaveWhileWaiting(dashboard, () -> tap(dashboard.findViewById(R.id.img_btn_search_specific)));

        // Waiting until both banks are stored lets pick() find AYA Bank in the dropdown.
        waitFor("the banks", () -> new BankDBHelper(app).getBanksCount() == 2);
        drawer(dashboard, R.id.menu_payment_req_icon);
        pick(dashboard.findViewById(R.id.ddl_bank), "AYA Bank");
        type(dashboard.findViewById(R.id.txt_bank_amt), "50000");
        type(dashboard.findViewById(R.id.txt_txnid), "AYA123456");
        tap(dashboard.findViewById(R.id.btn_payment_req));
        // Confirming and then leaving covers a payment-request reply that arrives after the screen
        // is gone.
        leaveWhileWaiting(dashboard, () -> clickDialog(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void specificReportShowsOneNumbersRecharges() {
        // Two numbers on different operators (3 Telenor, 1 Ooredoo); searching for one must leave
        // the other out.
        service.recharge("9000000001", "9751234567", "100", "3");
        service.recharge("9000000001", "9951234567", "200", "1");
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_specific_report);
        type(dashboard.findViewById(R.id.txt_search_specific), "9951234567");
        tap(dashboard.findViewById(R.id.img_btn_search_specific));
        String rows = rows(dashboard);
        assertTrue(rows, rows.contains("9951234567\n  Ks 200\n") && rows.contains("OPEARATOR : Ooredoo"));
        assertFalse(rows.contains("9751234567"));
    }

    @Test
    public void ledgerShowsCreditsAndDebitsSinceTheChosenDate() {
        service.recharge("9000000001", "9751234567", "100", "3");
        // Newest first, each a debit (Dr) with its running balance: 10000 - 100 = 9900, then 9900
        // - 300 = 9600.
        service.transfer("9000000001", "9000000002", "300");
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        String rows = report(dashboard, R.id.menu_ledger_report);
        assertTrue(rows, rows.startsWith("Dr\n  Ks 300\n  Ks 9600 BAL\nDATE TIME : "));
        assertTrue(rows, rows.contains("Dr\n  Ks 100\n  Ks 9900 BAL\n"));

        // A start date of tomorrow excludes today's two entries, so the filtered ledger falls back
        // to the not-found row.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tap(dashboard.findViewById(R.id.txt_from_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        tap(dashboard.findViewById(R.id.img_btn_filter_search));
        waitFor("no rows since tomorrow", () -> texts(dashboard.findViewById(R.id.report_panel)).equals(NOT_FOUND + "\n"));

        // The receiver's ledger shows the same 300 as a credit: 500 + 300 = 800.
        DashboardActivity member = loginAs(logout(dashboard), "9000000002", "5678");
        assertTrue(report(member, R.id.menu_ledger_report).startsWith("Cr\n  Ks 300\n  Ks 800 BAL\n"));
    }

    @Test
    public void fundReceiveStatementShowsTheTransfersReceived() {
        service.transfer("9000000001", "9000000002", "250");
        DashboardActivity member = loginAs("9000000002", "5678");
        String rows = report(member, R.id.menu_fund_receive_icon);
        // Statement entries are numbered from 1 and name the sender and the amount received.
        assertTrue(rows, rows.startsWith("Transaction 1\nDateTime - "));
        assertTrue(rows, rows.endsWith("Received From - 9000000001\nAmount - Ks  250\n"));
    }

    @Test
    public void fundTransferToADownlineMember() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        drawer(dashboard, R.id.menu_fund_transfer_icon);
        // The fund-transfer drawer item opens the member list as a separate activity.
        DisMemberList members = follow(dashboard, DisMemberList.class);
        RecyclerView list = members.findViewById(R.id.user_recycler_view);
        // The row flattens to name, number, balance, and the labels of its three buttons.
        assertEquals("Downline Shop\n9000000002\n500\nDetail\nLedger\nTransfer\n", texts(row(list, 0)));

        // A name with no match gives an Attention dialog. The lower-case "shop" matches Downline
        // Shop and opens a new list screen with the result.
        type(members.findViewById(R.id.userName), "nobody");
        tap(members.findViewById(R.id.search));
        assertTrue(waitForDialog("Attention!").contains("No Data"));
        type(members.findViewById(R.id.userName), "shop");
        tap(members.findViewById(R.id.search));
        DisMemberList found = follow(members, DisMemberList.class);
        // The Transfer button opens the transfer screen with the member's number already filled
        // in.
        tap(row(found.findViewById(R.id.user_recycler_view), 0).findViewById(R.id.btnTopupTranfer));

        FundTransferActiv transfer = follow(found, FundTransferActiv.class);
        assertEquals("9000000002", ((EditText) transfer.findViewById(R.id.txt_receiver)).getText().toString());
        // Ks 20000 is more than the Ks 10000 balance, so after the confirm dialog the transfer is
        // refused and no balance changes.
        type(transfer.findViewById(R.id.txt_receiver_amount), "20000");
        tap(transfer.findViewById(R.id.btn_fund_transfer));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("Attention!").contains("Insufficient balance to transfer Ks 20000"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        // Ks 400 succeeds: the sender goes to 10000 - 400 = 9600 and the receiver to 500 + 400 =
        // 900. Both the message label and the balance label then update.
        type(transfer.findViewById(R.id.txt_receiver_amount), "400");
        tap(transfer.findViewById(R.id.btn_fund_transfer));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("Successful").contains("Ks 400 transferred to 9000000002"));
        assertEquals("9600", service.account("9000000001").balance());
        assertEquals("900", service.account("9000000002").balance());
        TextView message = transfer.findViewById(R.id.tv_show_transfer_msg);
        waitFor("the transfer's message", () -> message.getText().toString().equals("Ks 400 transferred to 9000000002"));
        assertEquals("Balance : Ks 9600", ((TextView) transfer.findViewById(R.id.txt_balance)).getText().toString());

        // Closing both screens must unregister them from the default EventBus.
        close(transfer);
        close(members);
        assertFalse(EventBus.getDefault().isRegistered(transfer) || EventBus.getDefault().isRegistered(members));
    }

    @Test
    public void paymentRequestTakesTheAccountOfTheChosenBank() {
        DashboardActivity dashboard = loginAs("9000000001", "1234");
        // The bank dropdown needs both stored banks before AYA Bank can be picked.
        waitFor("the banks", () -> new BankDBHelper(app).getBanksCount() == 2);
        drawer(dashboard, R.id.menu_payment_req_icon);
        pick(dashboard.findViewById(R.id.ddl_bank), "AYA Bank");
        // Choosing a bank fills that bank's account number into its field.
        assertEquals("2200987654", ((EditText) dashboard.findViewById(R.id.txt_bank_accountno)).getText().toString());
        type(dashboard.findViewById(R.id.txt_bank_amt), "50000");
        type(dashboard.findViewById(R.id.txt_txnid), "AYA123456");
        tap(dashboard.findViewById(R.id.btn_payment_req));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The reply appears in the screen's message label rather than a dialog, and it is polled
        // until it arrives.
        TextView message = dashboard.findViewById(R.id.tv_show_payment_msg);
        waitFor("the reply", () -> message.getText().toString().equals("Payment request of Ks 50000 sent for approval"));
    }
}
