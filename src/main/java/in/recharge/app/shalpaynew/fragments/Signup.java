/*
 * Registers a new user from a form with name, NRC number, mobile and password fields. Pressing the
 * button hides the keyboard, checks that the name and mobile are filled in, and opens a confirm
 * dialog that lists the entered values. Choosing "yes" with a connection present starts
 * MyAsyncTask, which copies the field texts on the UI thread, sends them to the signup service in
 * the background, and then clears the form and shows the service's reply. The task is an inner
 * class and passes the values through the activity's fields.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;

public class Signup extends AppCompatActivity {


    /**
     * The signup service is an inner class of RoundpayServices, so it is created from the instance
     * built just before it.
     */
    RoundpayServices roundpayServices = new RoundpayServices();
    RoundpayServices.Signup signupService = roundpayServices.new Signup();
    private SharedPreferences mySession;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    private Button btnMakeUser;
    private AlertDialog confirmDialog;
    private EditText txtUserName, nrcnumber, txtUserMob, txtPassword;
    private String UserName = "";
    private String MobileNo = "";
    private String NRCNo = "";
    private String UserPIN = "";
    TextView tvMsg;
    private LinearLayout fund_transfer_panel;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String uCreationSts = "";
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(in.recharge.app.shalpaynew.R.layout.signup);

        btnMakeUser = (Button) findViewById(in.recharge.app.shalpaynew.R.id.btn_make_user);
        // alertDialog is reused for every validation message; confirmDialog is replaced each time
        // ConfirmDialog runs.
        alertDialog = new AlertDialog.Builder(this).create();
        confirmDialog = new AlertDialog.Builder(this).create();

        // Created hidden and shown only for the duration of the signup request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("User creation on progress. Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        txtUserName = (EditText) findViewById(in.recharge.app.shalpaynew.R.id.txt_u_name);
        nrcnumber = (EditText) findViewById(in.recharge.app.shalpaynew.R.id.txt_nrcnumber);
        txtUserMob = (EditText) findViewById(in.recharge.app.shalpaynew.R.id.txt_u_mobile);
        txtPassword = (EditText) findViewById(in.recharge.app.shalpaynew.R.id.txt_pasword);
        tvMsg = (TextView) findViewById(in.recharge.app.shalpaynew.R.id.tv_user_creation_msg);
        // Any earlier result message is cleared first, so a stale reply does not stay visible
        // during a new attempt.
        btnMakeUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                tvMsg.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Only name and mobile are checked; an empty or whitespace-only value (for example
                // "  ") fails trim().equals(""), and the first failing field gets focus.
                if (txtUserName.getText() == null ||
                        txtUserName.getText().toString().trim().equals("")) {
                    txtUserName.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter Name");
                    alertDialog.show();
                } else if (txtUserMob.getText() == null ||
                        txtUserMob.getText().toString().trim().equals("")) {
                    txtUserMob.requestFocus();
                    alertDialog.setTitle("Validation Error!");
                    alertDialog.setMessage("Enter valid Mobile Number");
                    alertDialog.show();
                } else {
                    // The request is not sent from here; it starts only after the user confirms.
                    ConfirmDialog();
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and stores it in confirmDialog so that the "No" handler
     * dismisses this same instance.
     */
    public void ConfirmDialog() {
        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setMessage("User Name : " + txtUserName.getText() + " NRCNo : " + nrcnumber.getText()
                + " User Number : " + txtUserMob.getText() + " Password : " + txtPassword.getText());
        bldr.setTitle("Are you sure?");
        bldr.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Connectivity is checked at confirm time; with no connection only a toast appears
                // and the form keeps its values.
                if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE))) {
                    startMyAsyncTask();
                } else
                    Toast.makeText(Signup.this, "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
            }
        });
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog = bldr.create();
        confirmDialog.show();
    }

    /**
     * The dialog is shown first so it stays up during onPreExecute and the network call.
     */
    private void startMyAsyncTask() {

        progressDialog.show();
        MyAsyncTask mt = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<>(mt);
        mt.execute();
    }

    /**
     * Status becomes FINISHED only after onPostExecute returns, so this passes while the tracked
     * task delivers its result.
     */
    private boolean isPendingAsyncTask() {

        if (myWeakAsyncRef != null &&
                myWeakAsyncRef.get() != null &&
                !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED))
            return true;
        else
            return false;
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<Signup> uCreatWeakRef;

        private MyAsyncTask(Signup act)
        {
            uCreatWeakRef = new WeakReference<>(act);
        }

        /**
         * Runs on the UI thread, so the field texts are read here into plain strings that the
         * background thread can use.
         */
        @Override
        protected void onPreExecute() {
            mySession = getSharedPreferences("login_session", MODE_PRIVATE);
            UserName = txtUserName.getText().toString();
            MobileNo = txtUserMob.getText().toString();
            NRCNo = nrcnumber.getText().toString();
            UserPIN = txtPassword.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The reply is kept in a field as well as returned, and onPostExecute reads the field.
            uCreationSts = signupService.SetUserInfo(UserName, MobileNo, NRCNo, UserPIN);
            return uCreationSts;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.hide();

            // The form is reset and the reply shown only while the activity is still referenced
            // and the tracked task is not yet marked finished.
            if (uCreatWeakRef.get() != null && isPendingAsyncTask()) {
                // All four fields are cleared whatever the reply says, so a failed signup also
                // empties the form.
                txtUserName.setText("");
                nrcnumber.setText("");
                txtUserMob.setText("");
                txtPassword.setText("");
                txtUserName.requestFocus();
                tvMsg.setText(uCreationSts);
                Toast.makeText(Signup.this, uCreationSts, Toast.LENGTH_LONG).show();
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

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
