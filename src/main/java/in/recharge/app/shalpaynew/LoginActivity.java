/*
 * Runs the login screen. The user first picks online (GPRS) or offline (SMS) mode, then enters a
 * mobile number and password, and may be asked for an OTP before reaching the dashboard. onCreate
 * restores state from two preference files and can jump straight to SMSMode or DashboardActivity.
 * login builds the credential strings and runs MyAsyncTask. The reply arrives through the event
 * bus in onActivityActivityMessage, which stores the session, starts BankAsyncTask to cache bank
 * records, and then either shows the OTP panel or opens the dashboard. A blank IMEI blocks both
 * mode choice and login until granted permissions let it be read again.
 */
package in.recharge.app.shalpaynew;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.BankDBHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.GetPhoneDetails;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.LoginDBHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.LoginDetail;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.NumberListDB;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.OperatorHelper;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.Services.RoundpayServices;
import in.recharge.app.shalpaynew.fragments.Signup;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * mySession ("login_session") holds the login name, the password with the session id appended,
     * the role, the OTP and the IsLoggedIn/IsOTP/IsRemember flags. sms_session holds IsSMSMode and
     * IsSettingClicked.
     */
    private SharedPreferences mySession, sms_session;
    private SharedPreferences.Editor editor, smsEditor;
    LinearLayout lay_app_selection, lay_login, lay_otp;

    // Views below are bound by LoginActivity$$ViewBinder
    EditText txtLoginID;

    EditText txtPassword;

    EditText txtOTP;

    TextView tv_otpmsg;

    CheckBox chb_remeber_me;

    Button btnLogin;

    Button signup;

    Button btnOTP;

    Button btnCancel;

    Button btnChooseApp;

    RadioButton rdo_gprsmode;

    RadioButton rdo_smsmode;

    Button Version,offline;
    private ProgressDialog progressDialog;
    private SparseIntArray mErrorString;

    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    /**
     * Both tasks' onPreExecute overwrite these. MyAsyncTask builds them from the text fields and
     * BankAsyncTask reloads them from mySession, so their content depends on which task started
     * last.
     */
    private String UName;
    private String Password;
    String Status = "";

    private RoundpayServices services = new RoundpayServices();
    private RoundpayServices.RoundpayLoginService loginService = services.new RoundpayLoginService();
    private RoundpayServices.HelloWorld helloWorld = services.new HelloWorld();
    private RoundpayServices.BankDetailService bankDetailService = services.new BankDetailService();
    private String[] loginStatus;
    private String bankStatus;
    BankDBHelper bankDBHelper;
    LoginDBHelper loginDBHelper;
    NumberListDB numberListDBHelper;

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    /**
     * The tasks are held only weakly, so once a task has been collected the pending checks below
     * report that no task is pending.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    private WeakReference<BankAsyncTask> bankWeakAsyncRef;
    TelephonyManager telephonyManager;
    private static final int REQUEST_PERMISSIONS = 20;
    String OTPSts = "";
    String roleid = "";
    String SessionID = "";
    String otp = "";

    /**
     * Static, so after a login reply it stays true for the rest of the process, across instances
     * of this activity.
     */
    public static boolean Login_Session;

    /**
     * ChooseApp sets this before calling ConfirmDialog: 1 means GPRS/online and 2 means
     * SMS/offline. The Accept handler reads it back, so it must be set before the dialog is shown.
     */
    public static int AppFlag;
    /**
     * Static and read in onCreate. While it is blank, ChooseApp and login ask for permissions
     * instead of proceeding.
     */
    private static String IMEI;
    private String APP_ID;

    /**
     * Chooses the working mode from the radio buttons. With a blank IMEI it asks for permissions
     * again and picks no mode. With neither radio button checked it shows the shared alert dialog.
     */
    public void ChooseApp() {

        if (IMEI.trim().equals("")) {
            requestAppPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE,

                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.SEND_SMS,
                    },
                    R.string.str_ShowOnPermisstion,
                    REQUEST_PERMISSIONS);
        } else if (rdo_gprsmode.isChecked()) {
            AppFlag = 1;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            ConfirmDialog("You have chosen GPRS Mode for Online Recharges.");
        } else if (rdo_smsmode.isChecked()) {
            AppFlag = 2;
            ConfirmDialog("You have chosen SMS Mode for Offline SMS Recharges.");
        } else {
            alertDialog.setTitle("Choose App?");
            alertDialog.setMessage(getResources().getString(R.string.msg_chooseapp));
            alertDialog.show();
        }
    }

    /**
     * Offers to exit through a snackbar. The activity finishes only if the action is pressed while
     * the snackbar is still shown.
     */
    public void fabAction() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fab_login).getRootView(), "Exit from app?", Snackbar.LENGTH_LONG)
                .setAction("Press Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity.this.finish();
                    }
                });
        snackbar.show();
    }

    /**
     * Starts a login after three checks: IMEI is reread if still empty, both fields must be
     * non-blank after trimming, and the network must be connected before MyAsyncTask runs. Any
     * exception is only logged, so the user sees nothing in that case.
     */
    public void login() {
        try {
            IMEI = IMEI.equals("") ? GetPhoneDetails.getIMEI(telephonyManager) : IMEI;

            if (IMEI.trim().equals("")) {
                checkPermission();

            } else if ((!txtLoginID.getText().toString().trim().equals(""))
                    && (!txtPassword.getText().toString().trim().equals(""))) {

                if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    startLoginAsyncTask();
                } else {
                    Toast.makeText(LoginActivity.this, "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }

            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.login_id).getRootView(), "Incorrect Details", Snackbar.LENGTH_LONG);
                snackbar.show();
            }

        } catch (Exception ex) {
            Log.d("Login Exception", ex.getMessage());
        }
    }

    /**
     * Finishing after starting Signup removes this screen from the back stack, so Back from Signup
     * does not return here.
     */
    public void signup() {
        startActivity(new Intent(getApplicationContext(), Signup.class));
        finish();
    }

    /**
     * Accepts the OTP when the entered text and the stored login_OTP parse to the same integer, so
     * leading zeros are ignored: "0123" matches "123". Non-numeric input or an empty stored OTP
     * makes parseInt throw, and the catch clears both flags without showing a message.
     */
    public void otpClick() {
        try {
            if ((!txtOTP.getText().toString().trim().equals(""))
                    && (Integer.parseInt(txtOTP.getText().toString().trim())
                    == Integer.parseInt(mySession.getString("login_OTP", "")))) {

                // onCreate skips straight to the dashboard on a later launch only when both of
                // these flags are true.
                editor.putBoolean("IsLoggedIn", true).apply();
                editor.putBoolean("IsOTP", true).apply();
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();

            } else {
                editor.putBoolean("IsLoggedIn", false).apply();
                editor.putBoolean("IsOTP", false).apply();
                tv_otpmsg.setText("Enter a valid OTP");
            }

        } catch (Exception ex) {
            editor.putBoolean("IsLoggedIn", false).apply();
            editor.putBoolean("IsOTP", false).apply();
        }
    }

    /**
     * Returns from the OTP panel to the login form and re-enables the fields that
     * onActivityActivityMessage disabled. Both flags are cleared so a relaunch does not skip
     * login.
     */
    public void CancelClick() {
        try {
            editor.putBoolean("IsLoggedIn", false).apply();
            editor.putBoolean("IsOTP", false).apply();

            lay_login.setVisibility(View.VISIBLE);
            lay_otp.setVisibility(View.GONE);
            txtLoginID.setEnabled(true);
            txtPassword.setEnabled(true);
        } catch (Exception ex) {

        }
    }

    /**
     * Runs on every focus change of the login field. It looks up only an ID that is exactly 10
     * characters after trimming, such as a ten-digit mobile number. The first stored match fills
     * both fields and ticks remember me; no match clears the password and unticks the box. Any
     * other length leaves the fields unchanged.
     */
    public void getRemembered() {
        try {
            if (txtLoginID.getText().toString().trim().length() == 10) {

                List<LoginDetail> loginDetailList = loginDBHelper.getLogins(txtLoginID.getText().toString().trim());
                if (loginDetailList.size() > 0) {
                    txtLoginID.setText(loginDetailList.get(0).getMobile());
                    txtPassword.setText(loginDetailList.get(0).getPasswd());
                    chb_remeber_me.setChecked(true);
                } else {
                    txtPassword.setText("");
                    chb_remeber_me.setChecked(false);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        offline=findViewById(R.id.offline);
        Version=findViewById(R.id.Version);
        offline.setOnClickListener(this);

        Version.setText("Version  :  1.2");

        confirmDialog = new AlertDialog.Builder(this).create();
        // mErrorString must exist before requestAppPermissions below stores its request code in
        // it.
        mErrorString = new SparseIntArray();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // onPermissionsGranted reads this again once permissions are granted, so a value that is
        // unavailable now can be filled in later.
        IMEI = GetPhoneDetails.getIMEI(telephonyManager);

        requestAppPermissions(new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,

                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.SEND_SMS,
                },
                R.string.str_ShowOnPermisstion,
                REQUEST_PERMISSIONS);

        APP_ID = "YOUR_APP_ID";

        // Must follow setContentView, because each required lookup in the generated binder needs
        // its id in the inflated layout.
        ButterKnife.bind(this);

        try {
            helloWorld.HelloWorld();
        } catch (Exception ex) {
        }

        // ChooseApp and checkPermission share this dialog, and each sets its title and message
        // before showing it.
        alertDialog = new AlertDialog.Builder(this).create();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Validating...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // The dialog starts hidden. It is shown when a login starts and hidden in onPostExecute
        // and in the login event handler.
        progressDialog.hide();

        bankDBHelper = new BankDBHelper(this);
        loginDBHelper = new LoginDBHelper(this);

        mySession = getSharedPreferences("login_session", MODE_PRIVATE);
        sms_session = getSharedPreferences("sms_session", MODE_PRIVATE);

        editor = mySession.edit();
        smsEditor = sms_session.edit();
        // IsSettingClicked is reset to false each time this screen is created.
        smsEditor.putBoolean("IsSettingClicked", false).apply();

        // A previously chosen SMS mode reopens SMSMode, but this activity is not finished here and
        // the rest of onCreate still runs.
        if (sms_session.getBoolean("IsSMSMode", false)) {
            startActivity(new Intent(getBaseContext(), SMSMode.class));
        }

        try {
            // Login is skipped only when both flags are true. otpClick and the no-OTP branch of
            // the login event handler set them together.
            if (mySession.getBoolean("IsLoggedIn", false) && mySession.getBoolean("IsOTP", false)) {
                startActivity(new Intent(getBaseContext(), DashboardActivity.class));
                finish();
            }
        } catch (Exception ex) {
            finish();
        }
        numberListDBHelper = new NumberListDB(this);
        try {
            // insertCheck is reset to 0 before each insert. If the first insert throws, the same
            // insert runs once more, and an exception from that second attempt propagates out of
            // onCreate.
            NumberListDB.insertCheck = 0;
            numberListDBHelper.insertNumberList(OperatorHelper.Number_List);
        } catch (Exception e) {
            NumberListDB.insertCheck = 0;
            numberListDBHelper.insertNumberList(OperatorHelper.Number_List);
        }
    }

    /**
     * The weak reference kept here is what isPendingAsyncTask inspects.
     */
    private void startLoginAsyncTask() {
        try {
            progressDialog.show();
            MyAsyncTask myAsyncTask = new MyAsyncTask(this);
            myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
            myAsyncTask.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when no task was started, when the task has been collected, or when its status
     * is FINISHED; otherwise it returns true.
     */
    private boolean isPendingAsyncTask() {
        return !(myWeakAsyncRef == null || myWeakAsyncRef.get() == null || myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED));
    }

    /**
     * BankAsyncTask.onPreExecute reads the credentials back from mySession, so this has to run
     * after the login handler has stored them.
     */
    private void startBankAsyncTask() {
        try {
            BankAsyncTask bankAsyncTask = new BankAsyncTask(this);
            bankWeakAsyncRef = new WeakReference<BankAsyncTask>(bankAsyncTask);
            bankAsyncTask.execute();
        } catch (Exception e) {
        }
    }

    private boolean isBankPendingAsyncTask() {
        return !(bankWeakAsyncRef == null || bankWeakAsyncRef.get() == null || bankWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED));
    }

    /**
     * Asks the user to confirm the mode set in ChooseApp. Accept with AppFlag 1 stores IsSMSMode
     * false and reveals the login form. Accept with AppFlag 2 stores true, opens SMSMode and
     * finishes. Each call builds a new dialog and replaces confirmDialog.
     */
    public void ConfirmDialog(String msg) {
        // prepare the alert box
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

        // set the message to display
        alertbox.setMessage(msg);
        alertbox.setTitle("Are you sure?");

        alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (AppFlag == 1) {
                    Toast.makeText(getBaseContext(), "Accepted and Opening Online mode", Toast.LENGTH_SHORT).show();
                    lay_login.setVisibility(View.VISIBLE);
                    lay_app_selection.setVisibility(View.GONE);
                    smsEditor.putBoolean("IsSMSMode", false).apply();

                }
                if (AppFlag == 2) {
                    Toast.makeText(getBaseContext(), "Accepted and Opening Offline mode", Toast.LENGTH_SHORT).show();
                    smsEditor.putBoolean("IsSMSMode", true).apply();
                    startActivity(new Intent(getApplicationContext(), SMSMode.class));
                    finish();
                }
            }
        });

        //the button will work as Cancel
        alertbox.setNegativeButton("Reject", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(getBaseContext(), "Rejected", Toast.LENGTH_SHORT).show();
            }
        });

        //finally displays the dialog box
        confirmDialog = alertbox.create();
        confirmDialog.show();
    }

    /**
     * Runs the login call off the UI thread. onPreExecute assembles UName and Password on the UI
     * thread, and doInBackground then passes them, with the raw field values, to SecureLogin. The
     * result is always "1", so success is never read from it; the login details reach the activity
     * only through onActivityActivityMessage.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<LoginActivity> lActWeakRef;

        private MyAsyncTask(LoginActivity lAct) {
            this.lActWeakRef = new WeakReference<LoginActivity>(lAct);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reassigns the same preference file that onCreate already opened.
            mySession = getSharedPreferences("login_session", MODE_PRIVATE);

            String userName = txtLoginID.getText().toString().trim();
            String userPassword = txtPassword.getText().toString().trim();

            UtilMethods.INSTANCE.SecureLogin(LoginActivity.this, UName, Password, progressDialog, userName, userPassword);

            return "1";
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // login name is the app id, the mobile number and the key joined by non-breaking spaces
            UName = APP_ID + "\u00A0" + txtLoginID.getText().toString().trim() + "\u00A0YOUR_API_KEY";
            Password = txtPassword.getText().toString().trim() + "\u00A0";

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("loginonPostExecute"," Str  "+s);

            progressDialog.hide();
            try {
                // The progress dialog is hidden before this check in every case.
                // super.onPostExecute runs only while the activity is still referenced and the
                // tracked task is not finished.
                if (lActWeakRef.get() != null && isPendingAsyncTask()) {

                    super.onPostExecute(s);
                }

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Problem " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                Log.v("Error:", ex.getMessage());
            }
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
     * Fetches the bank list with the stored credentials. On any reply other than "-1" it resets
     * BankDBHelper.insertCheck and inserts each entry of the "banks" array by its ID, BankName and
     * AccountNo. A parse error or missing key is caught and only logged, and the rows already
     * inserted stay.
     */
    private class BankAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<LoginActivity> bActWeakRef;

        private BankAsyncTask(LoginActivity bAct) {
            this.bActWeakRef = new WeakReference<LoginActivity>(bAct);
        }

        @Override
        protected String doInBackground(String... strings) {
            bankStatus = bankDetailService.getBankDetail(UName, Password);
            return bankStatus;
        }

        @Override
        protected void onPreExecute() {
            UName = mySession.getString("login_name", "").trim();
            Password = mySession.getString("login_password", "").trim();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (bActWeakRef.get() != null && isBankPendingAsyncTask()) {
                    if (!bankStatus.trim().equals("-1")) {
                        JsonParseHelper parseHelper = new JsonParseHelper();
                        JSONArray jsonBanks = parseHelper.getParseJsonArray(bankStatus, "banks");
                        BankDBHelper.insertCheck = 0;
                        for (int i = 0; i < jsonBanks.length(); i++) {
                            JSONObject jsonBank = jsonBanks.getJSONObject(i);
                            bankDBHelper.insertBank(jsonBank.getString("ID"), jsonBank.getString("BankName"), jsonBank.getString("AccountNo"));
                        }
                    }
                    super.onPostExecute(s);
                }

            } catch (Exception ex) {
                Log.v("Error:", ex.getMessage());
            }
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
     * Called from login when IMEI is still blank. It shows the permission message and requests a
     * shorter list than onCreate does, without SEND_SMS.
     */
    private void checkPermission() {
        try {
            alertDialog.setTitle("Permission Error!");
            alertDialog.setMessage(getResources().getString(R.string.str_ShowOnPermisstion));
            alertDialog.show();
            requestAppPermissions(new String[]{
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                    },
                    R.string.str_ShowOnPermisstion,
                    REQUEST_PERMISSIONS);
        } catch (Exception ex) {
        }
    }

    /**
     * Each grant result is 0 when granted and -1 when denied, so the sum stays 0 only if every
     * permission was granted. For example, results {0, -1, 0} sum to -1 and show the snackbar. An
     * empty result array also counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            // The message is the string id that requestAppPermissions registered for this request
            // code; for example, code 20 maps to str_ShowOnPermisstion.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode),
                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ENABLE action opens this app's system settings page in a new
                            // task that stays out of history and recents, where the user can grant
                            // the permissions by hand.
                            Intent intent = new Intent();
                            intent.setAction(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * Sums checkSelfPermission results by the same rule as onRequestPermissionsResult. If all are
     * granted it calls onPermissionsGranted at once. Otherwise it asks the system directly, or
     * first shows a GRANT snackbar when any permission is flagged for a rationale. The message id
     * is saved under requestCode for the denial snackbar.
     */
    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId, Snackbar.LENGTH_INDEFINITE).setAction("GRANT",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(LoginActivity.this,
                                        requestedPermissions, requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Rereads IMEI now that permissions allow it, so a blank value from onCreate can be replaced.
     * The request code is not used.
     */
    public void onPermissionsGranted(final int requestCode) {
        IMEI = GetPhoneDetails.getIMEI(telephonyManager);
    }

    /**
     * Back does not leave the screen directly; it shows the same exit snackbar as fabAction.
     */
    @Override
    public void onBackPressed() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fab_login).getRootView(), "Exit from app?", Snackbar.LENGTH_LONG)
                .setAction("Press Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity.this.finish();
                    }
                });
        snackbar.show();
    }

    /**
     * Only the offline button is given this listener, in onCreate. It opens RechargeActivity
     * without finishing this screen.
     */
    @Override
    public void onClick(View v) {

        if (v == offline) {
            startActivity(new Intent(this, RechargeActivity.class));

        }

    }


    /**
     * Registering in onStart and unregistering in onDestroy lets the login event reach this
     * activity from its first start until it is destroyed, including while it is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the registered event.
        GlobalBus.getBus().unregister(this);

    }

    /**
     * Handles a "logindeta" message. getFrom must carry at least five comma-separated values, read
     * in order as status, role id, OTP status, session id and OTP. For example, "1,3,True,S1,4321"
     * stores role "3", OTP "4321" and the password followed by "S1", then shows the OTP panel.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage event) {

        if (event.getMessage().equalsIgnoreCase("logindeta")) {
            String data = "" + event.getFrom();
            String fields[] = data.split(",");
            Status = fields[0];
            roleid = fields[1];
            OTPSts = fields[2];
            SessionID = fields[3];
            otp = fields[4];
            Log.e("loginsplit", "    Status   " + Status + "    roleid     " + roleid + "    ,  OTPSts  " + OTPSts);

            // The putString calls without apply are still saved, because the apply on IsOTP
            // commits every pending edit on this shared editor.
            editor.putString("login_name", UName).apply();
            editor.putString("login_password", Password + SessionID);
            editor.putString("login_role", roleid + "");
            editor.putString("login_OTP", otp + "");
            editor.putBoolean("IsOTP", false).apply();

            // With remember me ticked, the raw field values are saved for getRemembered to
            // restore. Otherwise any saved entry for this trimmed ID is deleted.
            if (chb_remeber_me.isChecked()) {
                editor.putBoolean("IsRemember", true).apply();
                loginDBHelper.insertLogin(txtLoginID.getText().toString(), txtPassword.getText().toString(), "");
            } else {
                editor.putBoolean("IsRemember", false).apply();
                loginDBHelper.deleteLogin(txtLoginID.getText().toString().trim());
            }

            // apply has already updated the in-memory preferences, so the bank task's onPreExecute
            // reads the credentials stored just above.
            startBankAsyncTask();
            progressDialog.hide();
            txtLoginID.setEnabled(false);
            txtPassword.setEnabled(false);
            Login_Session = true;

            lay_login.setVisibility(View.GONE);

            Log.e("OTPSts", "  OTPSts  " + OTPSts);
            // contains matches "True" anywhere in the field and is case-sensitive, so "true"
            // counts as no OTP and goes straight to the dashboard with both flags set.
            if (OTPSts.contains("True")) {
                lay_otp.setVisibility(View.VISIBLE);

            } else {
                lay_otp.setVisibility(View.GONE);
                editor.putBoolean("IsLoggedIn", true).apply();
                editor.putBoolean("IsOTP", true).apply();
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            }

        }
    }

}
