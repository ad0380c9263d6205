/*
 * Lets a logged-in user change their password from a panel of the shared recharge layout, which
 * the fragment shows while hiding the other panels. A button click checks both fields, hides the
 * keyboard and opens a confirmation dialog; its "yes" button checks connectivity and starts
 * MyAsyncTask. The task reads the login session and the fields on the UI thread, calls the
 * change-password service in the background, and then shows the returned status in a toast and a
 * text view. The task and the fragment pass values through shared fields, and isPendingAsyncTask
 * controls whether a finished call may touch the views.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.BankDBHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;

public class ChangePassword extends  Fragment {
    private AlertDialog alertDialog,confirmDialog;
    private ProgressDialog progressDialog;

    AppCompatAutoCompleteTextView ddl_bank;
    SharedPreferences mySession;
    private ScrollView rechPanel;
    private ScrollView rechReportPanel;
    EditText txt_old_pass,txt_new_pass;
    Button btn_changepass;

    /**
     * Keys into the "login_session" shared preferences that hold the stored login name and
     * password.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    RoundpayServices rServices = new RoundpayServices();
    /**
     * An inner-class instance, so it has to be created through the enclosing RoundpayServices
     * object.
     */
    RoundpayServices.ChangePasswordService ChangePasswordService = rServices.new ChangePasswordService();
    /**
     * Staging fields that onPreExecute fills on the UI thread and doInBackground reads, so the
     * background thread never reads the views.
     */
    private String UMobile = "";
    private String Password = "";

    private String NewPass = "";
    private String ConfirmPass = "";
    private TextView changepasstext;
    private LinearLayout payment_req_panel,change_pass_panel;
    private String changePassStatus;
    /**
     * Holds the last started task so isPendingAsyncTask can check its status without the fragment
     * keeping it alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    BankDBHelper bankDBHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        return  inflater.inflate(R.layout.recharge_activity, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Locks the host activity to portrait, and nothing in this fragment sets it back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Change Password");

        super.onActivityCreated(savedInstanceState);

        // The layout is shared with the recharge screens, so each panel that does not belong to
        // this screen is hidden here.
        rechPanel = (ScrollView)getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(ScrollView.GONE);

        rechReportPanel = (ScrollView)getActivity().findViewById(R.id.lnr_lay_recharge_report);
        rechReportPanel.setVisibility(ScrollView.GONE);

        btn_changepass = (Button) getActivity().findViewById(R.id.btn_changepass);
        txt_old_pass = (EditText) getActivity().findViewById(R.id.txt_old_pass);
        txt_new_pass = (EditText) getActivity().findViewById(R.id.txt_new_pass);

        payment_req_panel = (LinearLayout) getActivity().findViewById(R.id.payment_req_panel);
        payment_req_panel.setVisibility(View.GONE);

        change_pass_panel = (LinearLayout) getActivity().findViewById(R.id.change_pass_panel);
        change_pass_panel.setVisibility(View.VISIBLE);

        changepasstext = (TextView) getActivity().findViewById(R.id.changepasstext);

        alertDialog = new AlertDialog.Builder(getActivity()).create();

        // Built once and reused for each request; it starts hidden and is shown by
        // startMyAsyncTask.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Requesting payment...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.hide();

        bankDBHelper = new BankDBHelper(getActivity().getApplicationContext());

        btn_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty because the text is trimmed before the
                // check, so "   " fails with "Enter Old Pass".
                if(txt_old_pass.getText()!=null && !txt_old_pass.getText().toString().trim().equals("")){
                    if(txt_new_pass.getText()!=null && !txt_new_pass.getText().toString().trim().equals("")){

                        // Hides the soft keyboard before the confirmation dialog opens, so it does
                        // not cover the dialog.
                        InputMethodManager inputManager =
                                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(
                                getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        ConfirmDialog();

                    }else{
                        alertDialog.setTitle("Validation Failed!");
                        alertDialog.setMessage("Enter New Password");
                        alertDialog.show();
                        txt_new_pass.requestFocus();
                    }
                }else{
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter Old Pass");
                    alertDialog.show();
                    txt_old_pass.requestFocus();
                }

            }
        });

    }

    public void ConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The message shows both passwords exactly as typed, without trimming, while onPreExecute
        // later sends trimmed values.
        String passwordDetails = "Old Password : "+txt_old_pass.getText().toString() +  "New Password : "+ txt_new_pass.getText().toString();

        builder.setMessage(passwordDetails);
        builder.setTitle("Confirm Change Passworld?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {



                // With no connection, only a toast is shown and no task starts, so the progress
                // dialog never appears.
                if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    startMyAsyncTask();
                }else{
                    Toast.makeText(getActivity(),"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refers to the confirmDialog field, which is assigned below before the dialog can
                // be shown or clicked.
                confirmDialog.dismiss();

            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Inner class, so its callbacks reach the enclosing fragment's views, fields and getActivity()
     * directly; the weak reference is used only for the null check in onPostExecute.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<ChangePassword> pActWeakRef;

        private MyAsyncTask(ChangePassword fragment) {
            this.pActWeakRef = new WeakReference<ChangePassword>(fragment);
        }

        @Override
        protected void onPreExecute() {
            mySession =getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            // the typed old password goes with the session that is stored after its non-breaking space
            Password = txt_old_pass.getText().toString().trim() + Password.substring(Password.indexOf("\u00A0"));

            NewPass = txt_new_pass.getText().toString().trim();
            // Both values come from txt_new_pass, so the service always receives the same string
            // as new and confirm password.
            ConfirmPass = txt_new_pass.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the UI thread; the result is kept in changePassStatus and is also returned
            // to onPostExecute.
            changePassStatus = ChangePasswordService.ChangePassword(UMobile, Password, NewPass, ConfirmPass);

            return changePassStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before the guards below, so the dialog closes even when the fragment has been
            // detached.
            progressDialog.hide();
            // Skips all UI work if the fragment was collected or is no longer attached to an
            // activity.
            if (this.pActWeakRef.get() != null && getActivity() != null) {
                if (isPendingAsyncTask()) {
                    // The raw service status is shown twice, as a long toast and in
                    // changepasstext.
                    Toast.makeText(getActivity(), changePassStatus, Toast.LENGTH_LONG).show();
                    changepasstext.setText(changePassStatus);
                }
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private void startMyAsyncTask() {
        progressDialog.show();
        // A new task is created on each confirmation, and the weak reference is replaced so that
        // only the latest task is checked.
        MyAsyncTask myAsync = new MyAsyncTask(this);
        this.myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsync);
        myAsync.execute();
    }

    /**
     * AsyncTask marks itself FINISHED only after onPostExecute returns, so this still returns true
     * inside that callback; it returns false when no task was started or the task has been
     * collected.
     */
    private boolean isPendingAsyncTask() {
        return this.myWeakAsyncRef != null &&
                this.myWeakAsyncRef.get() != null &&
                !this.myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }
}
