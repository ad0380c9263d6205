/*
 * Runs the SMS-mode dashboard. A navigation drawer swaps recharge and report fragments into one
 * content frame, and the floating button and one options item send balance-check or
 * credential-request SMS messages after a Yes/No confirmation. The long code and keyword are read
 * once in onCreate as a single "longcode|keyword" string from SMSHelper and are split each time a
 * message is built. A static counter records whether a drawer item was picked, so Back returns to
 * MainFragment. The options menu writes flags to the "sms_session" preferences, and SMSMode reads
 * these to decide whether to stay on its settings form.
 */
package in.recharge.app.shalpaynew;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.FragmentManagerHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.SmsFragments.MainFragment;
import in.recharge.app.shalpaynew.SmsFragments.SMSDTHRecharge;
import in.recharge.app.shalpaynew.SmsFragments.SMSElectricityRecharge;
import in.recharge.app.shalpaynew.SmsFragments.SMSFundTransfer;
import in.recharge.app.shalpaynew.SmsFragments.SMSLandlineRecharge;
import in.recharge.app.shalpaynew.SmsFragments.SMSPostpaidRecharge;
import in.recharge.app.shalpaynew.SmsFragments.SMSPrepaidRecharge;
import in.recharge.app.shalpaynew.SmsFragments.SMSRechargeReport;
import in.recharge.app.shalpaynew.SmsFragments.SMSRefundRequest;

public class SMSDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the pipe-joined settings. Part 0 after splitting on "|" is the destination number, and
     * part 1, if present, is the keyword passed to CreateMSG.
     */
    String Settings = "";//longcode|keyword
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;

    /**
     * This is static, so it is shared by every instance and outlives activity recreation.
     * onBackPressed only tests whether it is above zero, so the exact count does not matter.
     */
    public static int countBackstack = 0;

    /**
     * Drawer navigation goes through this helper with a tag per screen, while every reset to the
     * home screen calls fm directly.
     */
    FragmentManagerHelper fragmentManagerHelper;
    FragmentManager fm;

    SmsManager smsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsdashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog(1, "You are going to check balance.", "Confirm BalanceCheck?");
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This is the framework FragmentManager from android.app, so every fragment placed in
        // content_frame must be a framework Fragment.
        fm=getFragmentManager();
        // Shows MainFragment as the home screen; this transaction is not added to the back stack.
        fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();

        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);

        //Saving Sms Mode Flag
        mySession = this.getSharedPreferences("sms_session", Context.MODE_PRIVATE);
        editor = mySession.edit();

        alertDialog = new AlertDialog.Builder(this).create();

        // Read only here, so every later send uses this copy; changes take effect when SMSMode
        // saves and starts a fresh dashboard.
        Settings= SMSHelper.getSettings(getApplicationContext());//longcode|keyword
        smsManager=SmsManager.getDefault();
    }

    /**
     * Sends msg to number through SMSHelper.SendSMS and toasts the outcome. Any exception is
     * swallowed and leaves the failure text, so the success text only means SendSMS returned
     * without throwing, not that the message was delivered.
     */
    private void CheckBalance(String number,String msg){
        String result = "SMS couldn't sent";
        try {

            SMSHelper.SendSMS(getBaseContext(),0,smsManager,number,msg);

            result = "SMS Send successfully.";

        } catch (Exception e) {
        }
        Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
    }
    /**
     * Works the same way as CheckBalance; the two are reached through different ConfirmDialog
     * types.
     */
    private void GetPassword(String number,String msg){
        String result = "SMS couldn't sent";
        try {

            SMSHelper.SendSMS(getBaseContext(),0,smsManager,number,msg);

            result = "SMS Send successfully.";

        } catch (Exception e) {
        }
        Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
    }
    /**
     * Type 1 sends the "CB" command and type 2 sends "GET"; any other type shows the dialog, but
     * Yes sends nothing. For Settings "9876543210|ABC", the number is "9876543210" and CreateMSG
     * gets keyword "ABC". With no pipe, the whole string is used as the number and the keyword is
     * empty.
     */
    private void ConfirmDialog(final int type, String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if( type == 1)
                    CheckBalance(Settings.split("\\|")[0],SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "CB", "", "", "", "", ""));
                else if(type == 2)
                    GetPassword(Settings.split("\\|")[0],SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "GET", "", "", "", "", ""));
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // confirmDialog is reassigned just below before show, so this dismisses the dialog
                // built in this same call.
                confirmDialog.dismiss();
            }
        });
        confirmDialog= builder.create();
        confirmDialog.show();
    }
    /**
     * Back first closes an open drawer. Otherwise, if a drawer item was chosen since the last
     * reset, it clears the counter and restores MainFragment. On the home screen there is no super
     * call, so Back does nothing and the activity is left only through the options menu.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else if(countBackstack>0) {
            countBackstack=0;
            fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.smsdashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The flag is cleared on every options click and set again only for the Settings item, so
        // SMSMode sees it as true only when opened from there.
        editor.putBoolean("IsSettingClicked", false).apply();
        if (id == R.id.action_appselection) {
            Toast.makeText(this, "App selection Clicked", Toast.LENGTH_SHORT).show();
            // Marks SMS mode as off in the shared sms_session preferences before switching to
            // LoginActivity.
            editor.putBoolean("IsSMSMode", false).apply();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        } else if(id == R.id.action_appSettings){
            Toast.makeText(this, "Settings Clicked", Toast.LENGTH_SHORT).show();
            // With this flag true, SMSMode keeps its settings form open instead of forwarding
            // straight back here.
            editor.putBoolean("IsSettingClicked", true).apply();
            startActivity(new Intent(this, SMSMode.class));
            finish();
            return true;
        }else if(id == R.id.action_forgetpassword){
            ConfirmDialog(2,"You are going to get UserID and Password", "Confirm GET Password?");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every recognised item increments countBackstack so that a later Back returns home. Items
     * that have a screen hand a new fragment and a tag to StartFragment. An unrecognised id resets
     * the frame to MainFragment.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.menu_prepaid_rech) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSPrepaidRecharge(),"Prepaid");
        } else if (id == R.id.menu_postpaid_rec) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSPostpaidRecharge(),"Postpaid");
        } else if (id == R.id.menu_dth_rech) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSDTHRecharge(),"DTH");
        } else if (id == R.id.menu_landline_rech) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSLandlineRecharge(),"Landline");
        } else if (id == R.id.menu_electricity) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSElectricityRecharge(),"Electricity");
        } else if (id == R.id.menu_fund_transfer_icon) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSFundTransfer(),"FundTransfer");
        } else if (id == R.id.menu_recharge_report) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSRechargeReport(),"RechReport");
        } else if (id == R.id.menu_ledger_report) {
            countBackstack++;
        } else if (id == R.id.menu_dispute_report_icon) {
            countBackstack++;
        } else if (id == R.id.menu_mark_dispute) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SMSRefundRequest(),"Specific");
        } else if (id == R.id.menu_fund_receive_icon) {
            countBackstack++;
        } else if (id == R.id.menu_payment_req_icon) {
            countBackstack++;
        }else {
            fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after any selection, whichever branch ran.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
