/*
 * Runs an electricity bill payment form inside the shared recharge layout, with an account-number
 * field, an operator picker filled from JsonParseHelper lists, and an amount field. The PAY button
 * checks the fields in a fixed order and asks for confirmation. It then checks connectivity and
 * starts a background task that reads the stored login and calls RechargeServices.doRecharge. When
 * that call returns, the form is cleared and the balance is refreshed from the returned string.
 * The outcome message arrives separately as an ActivityActivityMessage on the event bus, and its
 * "status,message" text sets the title of the alert shown.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.GetPhoneDetails;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ElectricityRecharge extends Fragment {

    private EditText txtRechargeNo, txtAmount;
    private Button btnRecharge;

    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * Starts at "0" and changes only when the user picks a dropdown entry whose text matches the
     * field, so an operator that is typed but never picked keeps the old id.
     */
    private String OpAutoID = "0";

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently started task weakly; isPendingAsyncTask reads it to decide whether
     * onPostExecute may touch the views.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    /**
     * Keys into the "login_session" preferences that onPreExecute reads; a missing key yields an
     * empty string.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    private SharedPreferences mySession;


    TextView txtBalance;

    RoundpayServices rServices = new RoundpayServices();
    /**
     * RechargeServices is an inner class, so it has to be created through the rServices instance.
     */
    RoundpayServices.RechargeServices rechargeServices = rServices.new RechargeServices();
    TelephonyManager telephonyManager;

    /**
     * Last dropdown text the user picked; the click handlers compare the field against it to
     * reject operator text that was edited or typed by hand.
     */
    private String item = "";
    /**
     * Set by doInBackground and read by both onPostExecute and the event handler to format the
     * balance.
     */
    private String rech_status = "";

    AppCompatAutoCompleteTextView ddlOp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Any exception during setup is caught and dropped, so the steps after the one that threw
        // do not run.
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setTitle("Electricity Bill Payment");
            super.onActivityCreated(savedInstanceState);
            // Kept so doInBackground can build stdCode from the device IMEI.
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            btnRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            ((TextInputLayout) getActivity().findViewById(R.id.dataplanlay)).setVisibility(View.GONE);
            btnRecharge.setText("PAY");
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Bill Payment! Please wait...");
            progressDialog.setIndeterminate(true);
            // The dialog is built once and hidden here; startMyAsyncTask shows it, and only the
            // two-argument setMsgAlertDialog hides it.
            progressDialog.hide();

            ((TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no)).setHint("ACCOUNT NUMBER");
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            // Caps the account number at 14 characters.
            txtRechargeNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});

            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            ddlOp.setThreshold(1);
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ddlOp.showDropDown();
                    // Returning false lets the touch carry on to normal handling, so the field
                    // still gains focus and accepts typing while the full list is shown.
                    return false;
                }
            });
            final JsonParseHelper jsonParseHelper = new JsonParseHelper();
            // Ids and names come from the same key and must line up by position, because a name's
            // index selects its id.
            final List<String> opIdList = jsonParseHelper.getOperatorIdList("5");
            final List<String> opNameList = jsonParseHelper.getOperatorNameList("5");
            String opNameArr[] = opNameList.toArray(new String[opNameList.size()]);
            // Sized from the name list; if the id list is longer, toArray allocates a new array,
            // so every id is still kept.
            final String opIdArr[] = opIdList.toArray(new String[opNameList.size()]);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, opNameArr);
            ddlOp.setAdapter(adapter);
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For example, picking the third name sets item to it; the field then shows
                    // the same text, so indexOf returns 2 and OpAutoID becomes opIdArr[2]. With
                    // duplicate names, indexOf returns the first match, so the first id is used.
                    item = parent.getItemAtPosition(position).toString();
                    if (ddlOp.getText().toString().equals(item)) {
                        int index = opNameList.indexOf(item);
                        OpAutoID = opIdArr[index];
                    } else {
                        ddlOp.requestFocus();
                        ddlOp.setText("");
                    }
                }
            });

            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Checks run in this order: account number, operator not blank, operator equal
                    // to the picked item, and amount not blank. The first failure focuses its
                    // field and shows alertDialog. The amount is only checked for being non-blank.
                    if (txtRechargeNo.getText() != null && !txtRechargeNo.getText().toString().trim().equals("")) {
                        if (ddlOp.getText() != null && !ddlOp.getText().toString().trim().equals("")) {
                            if (ddlOp.getText().toString().equals(item)) {
                                if (txtAmount.getText() != null && !txtAmount.getText().toString().trim().equals("")) {
                                    ConfirmDialog();
                                } else {
                                    txtAmount.requestFocus();
                                    alertDialog.setTitle("Validation Error!");
                                    alertDialog.setMessage("Enter Amount");
                                    alertDialog.show();
                                }
                            } else {
                                // Text that differs from the picked item, for example after
                                // editing a pick, is cleared so the user must choose from the list
                                // again.
                                ddlOp.setText("");
                                ddlOp.requestFocus();
                                alertDialog.setTitle("Validation Error!");
                                alertDialog.setMessage("Select Operator");
                                alertDialog.show();
                            }
                        } else {
                            ddlOp.setText("");
                            ddlOp.requestFocus();
                            alertDialog.setTitle("Validation Error!");
                            alertDialog.setMessage("Select Operator");
                            alertDialog.show();
                        }

                    } else {
                        txtRechargeNo.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Electricity Account Number");
                        alertDialog.show();
                    }
                }
            });

        } catch (Exception e) {
        }
    }




    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Shows the current field text; onPreExecute reads the same fields again when the task
        // starts.
        builder.setMessage("Account No: "+txtRechargeNo.getText().toString() + " Operator:  "+ddlOp.getText().toString()+ " and Amount "+txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Connectivity is checked only when the user taps yes; if it is offline, a
                        // toast appears and the form stays as it is.
                        if (!ConnectionHelper.checkInternetConenction((ConnectivityManager)
                                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                            Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet",
                                    Toast.LENGTH_SHORT).show();
                        } else
                            startMyAsyncTask();
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        confirmDialog.dismiss();
                    }
                });
        // Replaces the field on each call so the No handler dismisses the dialog currently shown.
        confirmDialog = builder.create();
        confirmDialog.show();
    }


    private void startMyAsyncTask() {
        // The progress dialog stays up until an event reaches setMsgAlertDialog(status, message),
        // not just until the task ends.
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        // Replaces any earlier reference, so isPendingAsyncTask always checks the most recently
        // started task.
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<ElectricityRecharge> pActWeakRef;

        private MyAsyncTask() {
            // Lets onPostExecute check that the fragment is still reachable before updating views.
            this.pActWeakRef = new WeakReference<ElectricityRecharge>(ElectricityRecharge.this);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so views and preferences are read here and
            // copied into fields for doInBackground.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String imeiNo = GetPhoneDetails.getIMEINo(telephonyManager);
            // For example, an IMEI of "123" gives stdCode "_123".
            String stdCode = "_" + imeiNo;
            // The result is stored in rech_status, so the event handler can reuse it, and is also
            // returned to onPostExecute.
            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID, stdCode, progressDialog);

            return rech_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask marks a task FINISHED only after onPostExecute returns, so for the current
            // task isPendingAsyncTask is still true here.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
                // The balance is formatted from the doRecharge result together with the rupee
                // string resource.
                txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
                txtRechargeNo.requestFocus();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The progress and cancel callbacks only call the superclass; nothing in the fragment
            // cancels the task.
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

    /**
     * Picks the title by a case-insensitive substring test in the order SUCCESS, FAILED, ERROR,
     * with anything else shown as PENDING; for example, "Payment Failed" gets the title FAILED.
     */
    private void setMsgAlertDialog(String s) {
        if (s.toUpperCase().contains("SUCCESS")) {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(s);
        } else if (s.toUpperCase().contains("FAILED")) {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(s);
        } else if (s.toUpperCase().contains("ERROR")) {
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(s);
        } else {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(s);
        }
        alertDialog.show();
    }

    /**
     * True only while a referenced task exists and has not reached FINISHED.
     */
    private boolean isPendingAsyncTask() {
        return myWeakAsyncRef != null && myWeakAsyncRef.get() != null &&
                !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscription starts in onStart and ends in onDestroy, so events posted between the two
        // reach onActivityActivityMessage.
        if (!EventBus.getDefault().isRegistered(this)){
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityMessage) {

        // Only "logindeta" messages are handled, and getFrom must hold "status,message". For
        // example, "1,Bill paid" gives status "1" and message "Bill paid".
        if (activityMessage.getMessage().equalsIgnoreCase("logindeta")) {
            Log.e("loginAct",String.valueOf(""+activityMessage.getFrom()));

            // Splitting happens at every comma, so message text after a second comma is lost. Text
            // with no comma makes splited[1] throw ArrayIndexOutOfBoundsException.
            String[] splited=(""+activityMessage.getFrom()).split(",");
            String responseStatus=splited[0];
            String responseMessage=splited[1];
            Log.e("loginActsp", "    resposest  "+responseStatus+"   maassss    "+responseMessage);
            setMsgAlertDialog(responseStatus,responseMessage);
        }
    }

    /**
     * A status of "1" gives SUCCESS and "0" gives FAILED, compared case-insensitively; any other
     * status shows PENDING. The balance uses whatever rech_status holds when the event arrives.
     */
    private void setMsgAlertDialog(String status,String message) {
        progressDialog.hide();
        txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
        Log.e("msg", "  RESPONSESTATUS    "+status+"    massage       "+message);
        if (status.equalsIgnoreCase("1")) {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(message);
        } else if (status.equalsIgnoreCase("0")) {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(message);
        } else {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(message);
        }
        alertDialog.show();
    }
}
