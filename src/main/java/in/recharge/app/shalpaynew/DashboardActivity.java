/*
 * Runs the main screen after login: a toolbar balance line, a navigation drawer, an options menu
 * and a fragment container with id content_frame. onCreate reads the stored login in the
 * "login_session" preferences and either sends the user to LoginActivity or starts a background
 * balance fetch. Drawer and menu items either swap a fragment into content_frame and count it in
 * countBackstack, or hand the stored credentials and the shared progressDialog to
 * UtilMethods.INSTANCE. The balance text is written two ways: by DashboardAsyncTask when its fetch
 * returns, and by SetBalance when a "logindetabal" bus message arrives. The UMobile and Password
 * fields are shared state: each task sets them in onPreExecute and then reads them in
 * doInBackground.
 */
package in.recharge.app.shalpaynew;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FragmentManagerHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.Services.RoundpayServices;
import in.recharge.app.shalpaynew.fragments.ChangePassword;
import in.recharge.app.shalpaynew.fragments.DTHRecharge;
import in.recharge.app.shalpaynew.fragments.DisputeReport;
import in.recharge.app.shalpaynew.fragments.ElectricityRecharge;
import in.recharge.app.shalpaynew.fragments.FundReceiveStatement;
import in.recharge.app.shalpaynew.fragments.LandlineRecharge;
import in.recharge.app.shalpaynew.fragments.Ledger;
import in.recharge.app.shalpaynew.fragments.MainFragment;
import in.recharge.app.shalpaynew.fragments.PaymentRequest;
import in.recharge.app.shalpaynew.fragments.PostpaidRecharge;
import in.recharge.app.shalpaynew.fragments.PrepaidRechargeFragment;
import in.recharge.app.shalpaynew.fragments.RechargeReport;
import in.recharge.app.shalpaynew.fragments.SpecificRechargeReport;
import in.recharge.app.shalpaynew.fragments.UserCreation;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    FloatingActionButton fab;
    FragmentManager fm;
    FragmentManagerHelper fragmentManagerHelper;
    TextView txtBalance;
    Toolbar toolbar;
    /**
     * Static, so the count survives across instances of this activity. Each fragment opened from
     * the drawer or menu adds one. onBackPressed only tests it against zero and resets it to 0.
     */
    public static int countBackstack = 0;
    /**
     * One dialog is shared by both tasks and every UtilMethods call below. Each task's
     * onPostExecute hides it.
     */
    private ProgressDialog progressDialog;
    MenuItem menuItem_User;
    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;
    /**
     * Keys into the "login_session" preferences; onCreate also reads the same two keys by their
     * literal strings.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    private RoundpayServices services = new RoundpayServices();
    /**
     * Both helper objects are inner-class instances of the single services object above; chbal
     * serves DashboardAsyncTask.
     */
    private RoundpayServices.BalanceCheck chbal = services.new BalanceCheck();
    /**
     * Written on the main thread in a task's onPreExecute and read on the worker thread in
     * doInBackground.
     */
    private String UMobile = "";
    private String Password = "";
    private String Balance = "";
    /**
     * Set by the OK button of balDownlineDialog before the downline task starts.
     */
    private String UDownlineBal = "";
    private String BalanceDownline = "";
    /**
     * Lets isPendingAsyncTask see the current balance task without keeping it alive.
     */
    private WeakReference<DashboardAsyncTask> myWeakAsyncRef;
    private RoundpayServices.CheckBalDownline chbaldownline = services.new CheckBalDownline();
    private WeakReference<DashboardDownlineAsyncTask> myWeakAsyncRefDonline;

    /**
     * Fetches the balance for the number typed into balDownlineDialog and shows the formatted
     * result as a toast, not in txtBalance.
     */
    private class DashboardDownlineAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<DashboardActivity> lActWeakRef;

        private DashboardDownlineAsyncTask(DashboardActivity activity) {
            lActWeakRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the trimmed credentials set in onPreExecute and the number set by the dialog.
            BalanceDownline = chbaldownline.CheckDownline(UMobile, Password,UDownlineBal);
            return BalanceDownline;
        }

        @Override
        protected void onPreExecute() {

            // Reloads and trims the credentials. If either stored value is empty, the user is sent
            // to LoginActivity and this activity is finished.
            mySession = getSharedPreferences("login_session", MODE_PRIVATE);

            UMobile = mySession.getString(USER_MOBILE, "").trim();
            Password = mySession.getString(PASSWORD, "").trim();

            if((UMobile.equals("")) || (Password.equals(""))) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("here","coming");
            // Formats the raw reply with the R.string.rupiya text; the toast below appears only
            // when the formatted text is non-empty.
            String newBalance = FunctionHelper.BalanceInFormat(BalanceDownline, getResources().getString(R.string.rupiya));
            if(newBalance != null && newBalance.length() > 0) {
                Toast.makeText(DashboardActivity.this, newBalance, Toast.LENGTH_LONG).show();
            }

            try {
                // The second toast needs the activity still referenced and isPendingAsyncTask to
                // be true. That method looks at the balance task in myWeakAsyncRef, not at this
                // task.
                if (((lActWeakRef.get() != null) && isPendingAsyncTask())) {

                    Toast.makeText(DashboardActivity.this, newBalance, Toast.LENGTH_LONG).show();
                    super.onPostExecute(result);
                }
            }
            catch(Exception ex) {
                Log.v("Error:", ex.getMessage());
            }
            // Runs after the guarded block, even when an exception was caught, so the dialog shown
            // by startDownlineBalanceAsyncTask is always hidden.
            progressDialog.hide();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

    }

    /**
     * Fetches the logged-in user's own balance through chbal and writes it into txtBalance.
     */
    private class DashboardAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<DashboardActivity> lActWeakRef;

        private DashboardAsyncTask(DashboardActivity activity) {
            lActWeakRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the result goes into the Balance field, which
            // onPostExecute reads.
            Balance = chbal.CheckBal(UMobile, Password);
            return Balance;
        }

        @Override
        protected void onPreExecute() {

            mySession = getSharedPreferences("login_session", MODE_PRIVATE);

            UMobile = mySession.getString(USER_MOBILE, "").trim();
            Password = mySession.getString(PASSWORD, "").trim();

            if((UMobile.equals("")) || (Password.equals(""))) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // AsyncTask sets its status to FINISHED only after onPostExecute returns. So this
                // check passes for the task that myWeakAsyncRef points to, as long as the activity
                // is still referenced.
                if (((lActWeakRef.get() != null) && isPendingAsyncTask())) {

                    // The same text is then repeated as a long toast.
                    txtBalance.setText(FunctionHelper.BalanceInFormat(Balance, getResources().getString(R.string.rupiya)));
                    Toast.makeText(getBaseContext(), txtBalance.getText(), Toast.LENGTH_LONG).show();
                    super.onPostExecute(result);
                }
            }
            catch(Exception ex) {
                Log.v("Error:", ex.getMessage());
            }
            // Hides the dialog that startBalanceAsyncTask showed, whether or not the guarded
            // update ran.
            progressDialog.hide();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

    }

    /**
     * Shows the dialog, asks UtilMethods for a balance with the untrimmed stored values, then
     * starts DashboardAsyncTask, which re-reads and trims them. Any exception thrown here is
     * ignored.
     */
    private void startBalanceAsyncTask() {
        try {
            progressDialog.show();

            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            // For a logged-in user, a fresh start calls BalanceCheck three times: here, earlier in
            // onCreate, and in onResume.
            UtilMethods.INSTANCE.BalanceCheck(this,UMobile,Password);
            DashboardAsyncTask DATask = new DashboardAsyncTask(this);
            // The reference is stored before execute so isPendingAsyncTask can see the task when
            // it finishes.
            myWeakAsyncRef = new WeakReference<>(DATask);
            DATask.execute();
        }
        catch(Exception ex) {

        }
    }

    /**
     * True only when a balance task has been started, is still reachable, and is PENDING or
     * RUNNING.
     */
    private boolean isPendingAsyncTask() {
        if ((myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) &&
                (myWeakAsyncRef.get().getStatus() != AsyncTask.Status.FINISHED)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The session must be loaded first, because every later read of the credentials or the
        // role goes through mySession.
        mySession = getSharedPreferences("login_session", MODE_PRIVATE);
        UMobile = mySession.getString(USER_MOBILE, "");
        Password = mySession.getString(PASSWORD, "");
        UtilMethods.INSTANCE.BalanceCheck(this,UMobile,Password);

        // The dialog has to exist before startBalanceAsyncTask below calls show on it.
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Retrieving your balance in a second...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        // Both logout paths use this editor, and clear wipes every key in "login_session", not
        // only the credentials.
        editor = mySession.edit();
       try {

           UMobile = mySession.getString("login_name", "").trim();
           Password = mySession.getString("login_password", "").trim();

           // The user may stay if either flag is true. For example, IsLoggedIn false with IsOTP
           // true still starts the balance task.
           boolean chklogin = mySession.getBoolean("IsLoggedIn", false);
           boolean chkOTP = mySession.getBoolean("IsOTP", false);

           if ((chklogin != true) && (chkOTP != true)) {
               startActivity(new Intent(getBaseContext(), LoginActivity.class));
               finish();
           }
           else startBalanceAsyncTask();
       }
       catch(Exception ex)
       {
           // Any exception while reading the session, such as getBoolean meeting a key stored with
           // another type, also leads to LoginActivity.
           startActivity(new Intent(getBaseContext(), LoginActivity.class));
           finish();
       }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_dashboard));

        setSupportActionBar(toolbar);

        txtBalance = (TextView) findViewById(R.id.txt_balance);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button shows a snackbar whose Logout action clears the session; onBackPressed reuses
        // this click as its last step.
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar.make(view, "You are at dashboard", Snackbar.LENGTH_LONG)
                                .setAction("Logout", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        editor.clear();
                                        // commit writes synchronously, so the session is already
                                        // empty when LoginActivity starts.
                                        editor.commit();

                                        startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                }).show();
                    }
                }
        );

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Uses the platform android.app.FragmentManager. MainFragment is the home content, placed
        // without a back-stack entry.
        fm = this.getFragmentManager();
        fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();

        fragmentManagerHelper = new FragmentManagerHelper();
        // The helper gets the same manager, so its StartFragment calls replace content within the
        // same content_frame.
        fragmentManagerHelper.setFragmentManager(fm);

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }  else {
            if(countBackstack > 0) {
                countBackstack = 0;
                fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
            }
            else
                fab.performClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        menuItem_User = menu.findItem(R.id.action_create_user);

        // Integer.parseInt throws NumberFormatException when "login_role" is missing (""), or not
        // numeric. Roles 1, 3, 4 and 7 hide the create-user item; role 2, for example, shows it.
        int UserRoleId = Integer.parseInt(mySession.getString("login_role", "").trim());
        if((UserRoleId == 1) || (UserRoleId == 3) || (UserRoleId == 4) || (UserRoleId == 7)) {
            menuItem_User.setVisible(false);
        }
        else {
            menuItem_User.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout clears the whole session and returns to login; control still falls through to the
        // super call below.
        if(id == R.id.action_logout) {
            editor.clear();
            editor.commit();

            startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
            finish();
        }

        if(id == R.id.action_create_user) {
            // Counted like drawer fragments, so Back then returns to MainFragment.
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new UserCreation(), "UserCreation");
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int ID = item.getItemId();

        if (ID == R.id.menu_prepaid_rech) {

            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new PrepaidRechargeFragment(), "Prepaid");
        }
        else if (ID == R.id.menu_postpaid_rec) {

            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new PostpaidRecharge(), "Postpaid");
        }
        else if (ID == R.id.menu_dth_rech) {

            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new DTHRecharge(), "DTH");
        }
        else if (ID == R.id.menu_landline_rech) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new LandlineRecharge(), "Landline");
        }
        else if (ID == R.id.menu_electricity) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new ElectricityRecharge(), "Electricity");
        }
        else if(ID == R.id.menu_supernet)
        {
            // The message is set after show and is not restored. A later balance task therefore
            // shows "Please wait..." instead of the balance text.
            progressDialog.show();
            progressDialog.setMessage("Please wait...");

            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            UtilMethods.INSTANCE.GetSuperNetAmt(this,UMobile,Password,progressDialog);
        }
        else if(ID == R.id.menu_mytel)
        {
            progressDialog.show();
            progressDialog.setMessage("Please wait...");

            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            UtilMethods.INSTANCE.GetOperatorsnew(this,progressDialog,UMobile,Password,"Mytel");
        }
        else if(ID == R.id.menu_fund_transfer_icon)
        {
            progressDialog.show();
            progressDialog.setMessage("Please wait...");

            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            UtilMethods.INSTANCE.UserList(this,progressDialog,"",UMobile,Password);
        }
        else if(ID == R.id.menu_balance_check)
        {
            // Asks for a balance without showing progressDialog.
            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            UtilMethods.INSTANCE.BalanceCheck(this,UMobile,Password);
        }
        else if (ID == R.id.menu_recharge_report) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new RechargeReport(), "RechReport");
        }
        else if(ID == R.id.menu_specific_report) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new SpecificRechargeReport(), "Specific");
        }
        else if(ID == R.id.menu_ledger_report) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new Ledger(), "Ledger");
        }
        else if(ID == R.id.menu_dispute_report_icon) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new DisputeReport(), "DisputeReport");
        }
        else if(ID == R.id.menu_fund_receive_icon) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new FundReceiveStatement(), "FundReceive");
        }
        else if(ID == R.id.menu_payment_req_icon) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new PaymentRequest(), "PaymentRequest");
        }
        else if(ID == R.id.menu_change_pass) {
            countBackstack++;
            fragmentManagerHelper.StartFragment(R.id.content_frame, new ChangePassword(), "ChangePassworld");
        }
        else if(ID == R.id.menu_bal_downline_icon) {
            // Connectivity is checked here before the dialog opens, and again on its OK button.
            if (ConnectionHelper.checkInternetConenction(
                    ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)))) {
                balDownlineDialog();
            }
            else {
                Toast.makeText(this, "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }
        else  if (ID==R.id.gift){
            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            UtilMethods.INSTANCE.GetAll(this,UMobile,Password,progressDialog);
        }
        else  if(ID==R.id.card)
        {
            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            UtilMethods.INSTANCE.GetCardPinAmt(this,UMobile,Password,progressDialog);
        }
        else  if(ID==R.id.game)
        {
            String UMobile = mySession.getString(USER_MOBILE, "");
            String Password = mySession.getString(PASSWORD, "");
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            UtilMethods.INSTANCE.GetgameAmt(this,UMobile,Password,progressDialog);
        }
        else {
            // Resets the content to MainFragment but leaves countBackstack unchanged.
            fm.beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a non-cancelable dialog from R.layout.bal_downline. OK validates the number, stores
     * it in UDownlineBal, dismisses the dialog and starts the downline task; Cancel only
     * dismisses.
     */
    public void balDownlineDialog()
    {
        TextInputLayout txtInput_layout_num;
        AppCompatButton btn_ok, btn_cancel;
        EditText et_num;

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bal_downline, null);
        txtInput_layout_num = (TextInputLayout) v.findViewById(R.id.numberLayout);
        et_num = (EditText) v.findViewById(R.id.number);

        btn_ok = (AppCompatButton) v.findViewById(R.id.okButton);
        btn_cancel = (AppCompatButton) v.findViewById(R.id.cancelButton);

        final Dialog dialog = new Dialog(DashboardActivity.this);
        dialog.setTitle("Check Balance Downline");
        dialog.setCancelable(false);
        dialog.setContentView(v);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean DnError = false;

                // Only the trimmed length is checked, and the length <= 0 case is already covered
                // by < 10. For example, "98765" (5 characters) is rejected and "9876543210" (10)
                // is accepted, whatever the characters are.
                if((et_num.getText() == null)
                        || (et_num.getText().toString().trim().length() <= 0)
                        || (et_num.getText().toString().trim().length() < 10)
                        )
                {
                    DnError = true;
                    // The error is shown on the EditText, while the accepted branch turns off
                    // errors on the surrounding TextInputLayout.
                    et_num.setError("Please enter a valid number");
                    et_num.requestFocus();
                }
                else
                {
                    UDownlineBal = et_num.getText().toString().trim();
                    txtInput_layout_num.setErrorEnabled(false);
                }

                if(DnError == false)
                {
                    if (ConnectionHelper.checkInternetConenction(
                            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)))) {
                        // The dialog is closed only when a request will actually start; without a
                        // connection it stays open for another try.
                        dialog.dismiss();
                        startDownlineMethod();
                    }
                    else {
                        Toast.makeText(DashboardActivity.this, "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Public entry point that simply starts the downline task.
     */
    public void startDownlineMethod() {
        startDownlineBalanceAsyncTask();
    }
    private void startDownlineBalanceAsyncTask() {
        try {
            // Shows the shared dialog; DashboardDownlineAsyncTask hides it in onPostExecute.
            progressDialog.show();
            DashboardDownlineAsyncTask DATask = new DashboardDownlineAsyncTask(this);
            myWeakAsyncRefDonline = new WeakReference<>(DATask);
            DATask.execute();
        }
        catch(Exception ex) { }
    }


    /**
     * EventBus subscriber; with the default thread mode it runs on whichever thread posts the
     * message. Messages other than "logindetabal" are ignored.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equalsIgnoreCase("logindetabal")) {
            Log.e("GetOperatorsplandash", "" + message.getFrom());
            SetBalance();
        }
    }

    public void SetBalance()
    {
        // Reads JSON stored under ApplicationConstant.INSTANCE.balancePref. If that key is absent,
        // Gson returns null for a null string, and getStatus then throws a NullPointerException.
        SharedPreferences sharedPreferences = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        String balanceJsonString = sharedPreferences.getString(ApplicationConstant.INSTANCE.balancePref, null);
        Gson gson = new Gson();
        GetOperatorResponse balanceResponse = gson.fromJson(balanceJsonString, GetOperatorResponse.class);
        // The response's status field is what gets displayed as the balance.
        String balance=balanceResponse.getStatus();
        Log.e("GetOperatorsplandashs", "" + balance);

        txtBalance = (TextView) findViewById(R.id.txt_balance);
        // Uses a literal "Balance : Ks " prefix rather than BalanceInFormat. Whichever of this
        // method or DashboardAsyncTask writes last sets the visible text.
        txtBalance.setText("Balance : Ks "+balance);
        Toast.makeText(this, "Balance : Ks "+balance, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String UMobile = mySession.getString(USER_MOBILE, "");
        String Password = mySession.getString(PASSWORD, "");
        UtilMethods.INSTANCE.BalanceCheck(this,UMobile,Password);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard asks EventBus.getDefault() whether this activity is registered, then registers
        // with GlobalBus.getBus(). Nothing unregisters until onDestroy, so messages keep arriving
        // while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         // Unregisters from the same GlobalBus instance used in onStart.
         GlobalBus.getBus().unregister(this);
    }


}
