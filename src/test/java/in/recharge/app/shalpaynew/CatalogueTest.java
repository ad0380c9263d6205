/*
 * Robolectric tests of the catalogue screens reached from the dashboard drawer: gift cards, card
 * PINs, game top-ups and SuperNet. A purchase test logs in, goes through items to one brand's item
 * list, taps an item and confirms the dialog. It then checks the result dialog and the balance the
 * test web service holds for the account. The failure tests move the base URL with serviceFails,
 * serviceUnreachable and serviceBack, and check that an error dialog shows and no progress dialog
 * is left. Two tests drive the plan picker and the date picker of the test screen directly.
 */
package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.recharge.app.shalpaynew.DataPlan.ui.GiftReport;
import in.recharge.app.shalpaynew.DataPlan.ui.GiftSecandReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs activities, dialogs and the main looper on the JVM; setup and teardown come from AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppRun {

    /**
     * Reused across items calls within one test so a second catalogue does not log in again; JUnit
     * makes a new instance for each test, so it starts null every time.
     */
    private DashboardActivity dashboard;

    /**
     * From a drawer item through the brand grid to the item list of one brand; checks the texts
     * of the first two brands and returns the list.
     */
    private GiftSecandReport items(int drawerItem, String brands, int brand) {
        dashboard = dashboard == null ? loginAs("9000000001", "1234") : dashboard;
        drawer(dashboard, drawerItem);
        GiftReport grid = follow(dashboard, GiftReport.class);
        RecyclerView list = grid.findViewById(R.id.recycler_view0);
        // texts puts a newline after each visible text, so two rows with one text each read
        // "Google Play\niTunes\n".
        assertEquals(brands, texts(row(list, 0)) + texts(row(list, 1)));
        // The tap goes to the layoutpay view inside the row, not to the row itself.
        tap(row(list, brand).findViewById(R.id.layoutpay));
        return follow(grid, GiftSecandReport.class);
    }

    /**
     * The amount view of an item row; tapping it starts a purchase.
     */
    private static TextView amount(Activity items, int position) {
        return row(items.findViewById(R.id.recycler_view), position).findViewById(R.id.amopunt);
    }

    @Test
    public void giftCardShowsTheRateThenTheCoupon() {
        GiftSecandReport items = items(R.id.gift, "Google Play\niTunes\n", 0);
        assertEquals("USD 25", amount(items, 1).getText().toString());
        // Set before the tap: 60000 less the 52500 Ks price leaves the 7500 checked at the end.
        service.account("9000000001").setBalance("60000");
        tap(amount(items, 1));
        assertTrue(waitForDialog("Are you sure want to continue").contains("Gift  : Google Play 25 USD , Amount   : 52500 ks"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("Successful").contains("GP25-"));
        // The dashboard balance updates asynchronously, so it is polled.
        waitFor("the new balance", () -> dashboard.txtBalance.getText().toString().equals("Balance : Ks 7500"));
    }

    /** Waits for the error dialog of a call that failed, checks that the wait ended, closes it. */
    private static void failed(String reason) {
        assertTrue(waitForDialog("Attention!").contains(reason));
        // busy being false shows the progress dialog was dismissed, not just hidden behind the
        // error.
        assertFalse(busy());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void catalogueListsEndTheWaitWithTheServiceError() throws Exception {
        dashboard = loginAs("9000000001", "1234");
        serviceFails();
        // Each item loads its list from the service. With every call answering HTTP 500, each item
        // must show the error and end the wait before the next one is tried.
        for (int item : new int[]{R.id.gift, R.id.card, R.id.game, R.id.menu_supernet, R.id.menu_mytel}) {
            drawer(dashboard, item);
            failed("Internal Server Error");
        }
        // A port with nothing listening gives a connection error, whose text differs from the HTTP
        // 500 case.
        serviceUnreachable();
        drawer(dashboard, R.id.card);
        failed("Failed to connect");
    }

    @Test
    public void purchasesEndTheWaitWhenTheServiceFails() throws Exception {
        GiftSecandReport gifts = items(R.id.gift, "Google Play\niTunes\n", 0);
        // First the tap's own request fails, unreachable and then HTTP 500. Later the failure is
        // switched on only after the confirm dialog shows, so the purchase call itself is what
        // fails.
        serviceUnreachable();
        tap(amount(gifts, 1));
        failed("Failed to connect");
        serviceFails();
        tap(amount(gifts, 1));
        failed("Internal Server Error");
        serviceBack();
        service.account("9000000001").setBalance("60000");
        tap(amount(gifts, 1));
        waitForDialog("Are you sure want to continue");
        serviceFails();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        failed("Internal Server Error");

        serviceBack();
        GiftSecandReport cards = items(R.id.card, "Steam Wallet\nGarena Shells\n", 0);
        tap(amount(cards, 0));
        serviceFails();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        failed("Internal Server Error");

        serviceBack();
        // Game top-ups have a player-ID dialog before the confirm dialog.
        GiftSecandReport games = items(R.id.game, "PUBG Mobile\nFree Fire\n", 0);
        tap(amount(games, 0));
        type(dialogView(R.id.otp), "5551234");
        tap(dialogView(R.id.okButton));
        serviceUnreachable();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        failed("Failed to connect");
        // None of the failed purchases charged the account, so the 60000 set earlier is unchanged.
        assertEquals("60000", service.account("9000000001").balance());
    }

    @Test
    public void cardPinPurchaseShowsThePin() {
        GiftSecandReport items = items(R.id.card, "Steam Wallet\nGarena Shells\n", 0);
        assertEquals("Ks 10000", amount(items, 1).getText().toString());
        tap(amount(items, 0));
        assertTrue(dialogText().contains("Card Name:  Steam 5000 and Amount 5000"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("Successful").contains("Steam 5000 PIN "));
        // A 5000 purchase leaves 5000, so the account started at 10000, which fits the 8500 left
        // after the 1500 top-up below.
        assertEquals("5000", service.account("9000000001").balance());
    }

    @Test
    public void gameTopUpNeedsThePlayerId() {
        GiftSecandReport items = items(R.id.game, "PUBG Mobile\nFree Fire\n", 0);
        assertEquals("Ks. 1500.00", amount(items, 0).getText().toString());
        tap(amount(items, 0));
        EditText id = dialogView(R.id.otp);
        // With the ID empty, OK sets an error on the field and the dialog stays, so the same
        // EditText is filled next.
        tap(dialogView(R.id.okButton));
        assertEquals("Please enter a valid Game Id  !!", id.getError().toString());

        type(id, "5551234");
        tap(dialogView(R.id.okButton));
        // OK leads to the confirm dialog, and its positive button makes the purchase.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("Successful").contains("PUBG 60 UC sent to game id 5551234"));
        assertEquals("8500", service.account("9000000001").balance());
    }

    @Test
    public void superNetPurchaseForACustomerId() {
        GiftSecandReport items = items(R.id.menu_supernet, "SuperNet Home\nSuperNet Office\n", 1);
        assertEquals("Ks. 45000", amount(items, 0).getText().toString());
        // 45000 of the 50000 is spent; the result's first line names the amount and the customer
        // ID typed.
        service.account("9000000001").setBalance("50000");
        tap(amount(items, 0));
        type(dialogView(R.id.otp), "SN-889900");
        tap(dialogView(R.id.okButton));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitForDialog("SUCCESS").startsWith("Recharge of Ks 45000 for SN-889900 successful\nSUCCESS\n"));
        // Brand 1 was picked, so the recorded recharge carries the second brand's name.
        assertEquals("SuperNet Office", service.account("9000000001").recharge(0).get("OPNAME"));
    }

    @Test
    public void operatorPickerReportsTheChosenSuperNetOperator() {
        // Started before any catalogue is loaded, the plan screen hides its list.
        PlanActivity none = start(PlanActivity.class, new Intent(app, PlanActivity.class).putExtra("type", "SuperNet"));
        assertEquals(View.GONE, none.findViewById(R.id.recycler_view).getVisibility());

        // Loading the SuperNet catalogue gives the plan screen its operators; the list that items
        // returns is not needed here.
        items(R.id.menu_supernet, "SuperNet Home\nSuperNet Office\n", 0);
        Intent intent = new Intent(app, RecharegsupernatActivity.class).putExtra("type", "SuperNet");
        RecharegsupernatActivity recharge = start(RecharegsupernatActivity.class, intent);
        tap(recharge.findViewById(R.id.btn_recharge));
        PlanActivity plans = follow(recharge, PlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.recycler_view);
        assertEquals("SuperNet Home\n", texts(row(list, 0)));
        // Picking the second operator finishes the screen and shows a toast with its name and
        // operator ID.
        tap(row(list, 1));
        assertTrue(plans.isFinishing());
        assertEquals("Name  SuperNet Office   opid   :  101", toast());
    }

    @Test
    public void testScreenPutsThePickedDateInItsField() {
        testActivity screen = start(testActivity.class, new Intent(app, testActivity.class));
        tap(screen.findViewById(R.id.dt_pick));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 shows as "Mar" in the field.
        picker.updateDate(2026, 2, 5);
        tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("05 Mar 2026", ((EditText) screen.findViewById(R.id.dt_pick)).getText().toString());
    }
}
