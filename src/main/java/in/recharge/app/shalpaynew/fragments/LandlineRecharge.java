/*
 * Runs a landline bill payment screen on top of a shared recharge layout. It relabels and reveals
 * that layout's fields, checks the number, operator and amount, and asks for confirmation. Once
 * confirmed, and if ConnectionHelper reports a connection, it shows a blocking progress dialog and
 * starts a background task. The task copies the stored login details and form values into fields,
 * calls doRecharge, and when it completes clears the form and shows the returned string as the
 * formatted balance. The outcome dialog comes separately, from a bus message tagged "logindeta",
 * which hides the progress dialog and maps a status code to a title.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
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

public class LandlineRecharge extends Fragment {

    private SharedPreferences mySession;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    RoundpayServices rServices = new RoundpayServices();
    RoundpayServices.RechargeServices rechargeServices = rServices.new RechargeServices();
    /**
     * Request values shared between the UI thread and the task. OpAutoID stays "0" until an
     * operator is picked, and item holds the last picked operator name, which the PAY check
     * compares against.
     */
    private String UMobile = "", Password = "", RechargeNo = "", Amount = "", OpAutoID = "0", STDCode = "", item = "", rech_status = "";

    /**
     * Weak handle to the last started task, so isPendingAsyncTask can read its status without
     * keeping the task alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    private EditText txtRechargeNo, txtAmount, txtSTDCode;
    private Button btnRecharge;

    private ProgressDialog progressDialog;
    private AlertDialog alertDialog, confirmDialog;
    TextView txtBalance;
    AppCompatAutoCompleteTextView ddlOp;
    TelephonyManager telephonyManager;

    public LandlineRecharge() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // All setup runs inside this try, so any exception, such as a missing view id, silently
        // stops the remaining steps, including the listeners below.
        try {

            AppCompatActivity myActivity = ((AppCompatActivity) getActivity());
            myActivity.getSupportActionBar().setTitle("Landline Bill Payment");
            super.onActivityCreated(savedInstanceState);

            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            btnRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            TextInputLayout txtplan = (TextInputLayout) getActivity().findViewById(R.id.dataplanlay);
            txtplan.setVisibility(View.GONE);
            btnRecharge.setText("PAY");
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Bill Payment! Please wait...");
            progressDialog.setIndeterminate(true);
            // The progress dialog is built hidden and is only shown when a payment starts.
            progressDialog.hide();
            TextInputLayout textInputLayout = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            textInputLayout.setHint("LANDLINE NUMBER");

            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            // Caps the landline number at 10 characters.
            txtRechargeNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            txtSTDCode = (EditText) getActivity().findViewById(R.id.txt_std_code);
            txtSTDCode.setVisibility(View.VISIBLE);
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            // Suggestions appear after one typed character. The touch listener opens the full
            // list, and returning false lets the text view still handle the touch.
            ddlOp.setThreshold(1);

            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ddlOp.showDropDown();
                    return false;
                }
            });

            final JsonParseHelper jsonParseHelper = new JsonParseHelper();
            // Ids and names for operator type "4" are paired by index, so both lists must come
            // back in the same order and length.
            final List<String> opIdList = jsonParseHelper.getOperatorIdList("4");
            final List<String> opNameList = jsonParseHelper.getOperatorNameList("4");
            String[] opNames = opNameList.toArray(new String[opNameList.size()]);
            final String[] opIds = opIdList.toArray(new String[opNameList.size()]);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, opNames);
            ddlOp.setAdapter(adapter1);
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps the picked name back to its id through its position. For example, with
                    // names ["A","B"] and ids ["11","12"], picking "B" gives pos 1 and OpAutoID
                    // "12". With duplicate names, indexOf takes the first.
                    item = adapterView.getItemAtPosition(i).toString();
                    if (item.equals(ddlOp.getText().toString())) {
                        int pos = opNameList.indexOf(item);
                        OpAutoID = opIds[pos];
                    } else {
                        // If the field text does not match the picked entry, the field is cleared
                        // so no mismatched operator is kept.
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });

            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Checks run in order: number, then operator, then amount. The first failure
                    // shows the shared alertDialog and stops. The STD code is never checked.
                    if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                        txtRechargeNo.requestFocus();


                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Landline Recharge Number");
                        alertDialog.show();
                    } else if (ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("") || !ddlOp.getText().toString().equals(item)) {
                        ddlOp.setText("");
                        ddlOp.requestFocus();

                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Select Operator");
                        alertDialog.show();
                    } else if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                        txtAmount.requestFocus();

                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Amount");
                        alertDialog.show();
                    } else {
                        ConfirmDialog();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a new dialog on each call and stores it in confirmDialog, so the No button dismisses
     * the dialog just shown. The message joins the STD code and number with a hyphen, for example
     * "011-2345678".
     */
    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Landline No: " + txtSTDCode.getText().toString() + "-" + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked only after Yes is pressed. With no connection, a toast
                // appears and the form stays as it is.
                final ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                final boolean isConnected = ConnectionHelper.checkInternetConenction(connMgr);
                if (isConnected) {
                    startMyAsyncTask();
                } else {
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void startMyAsyncTask() {
        // The progress dialog stays up after the task ends and is only hidden by setMsgAlertDialog
        // when the bus message arrives.
        progressDialog.show();

        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    /**
     * True only while the last started task still exists and is not FINISHED. It returns false
     * when no task was started or the task has been collected.
     */
    private boolean isPendingAsyncTask() {
        if (myWeakAsyncRef != null) {
            if (myWeakAsyncRef.get() != null) {
                return !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
            }
        }
        return false;
    }

    /**
     * Runs one payment. onPreExecute copies the inputs on the UI thread so that doInBackground
     * reads only plain fields, not views.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Weak back-reference to the fragment, checked in onPostExecute before the views are
         * touched.
         */
        private WeakReference<LandlineRecharge> pActWeakRef;

        private MyAsyncTask() {
            pActWeakRef = new WeakReference<LandlineRecharge>(LandlineRecharge.this);
        }

        @Override
        protected void onPreExecute() {
            // Credentials come from the "login_session" preferences. A missing key yields an empty
            // string.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            STDCode = txtSTDCode.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {

            // The last argument pairs the STD code with the device id from GetPhoneDetails, so STD
            // code "011" becomes "011_" followed by that id. The result is kept in rech_status,
            // which setMsgAlertDialog also reads.
            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID, STDCode + "_" + GetPhoneDetails.getIMEINo(telephonyManager), progressDialog);
            return rech_status;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask marks itself FINISHED only after onPostExecute returns, so
            // isPendingAsyncTask is still true here. In practice the check mainly skips the reset
            // when the fragment has lost its activity.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {

                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
                txtSTDCode.setText("");
                // The whole response string is passed through BalanceInFormat together with the
                // rupee string resource.
                txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
                txtRechargeNo.requestFocus();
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

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice when onStart runs again after the fragment was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only in onDestroy, so messages can still arrive while the fragment
        // is stopped.
        GlobalBus.getBus().unregister(this);

    }

    /**
     * getFrom carries "status,message". For example, "1,Payment done" splits into status "1" and
     * message "Payment done". There must be at least one comma, or index 1 is out of range, and
     * any text after a second comma is dropped.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equalsIgnoreCase("logindeta")) {
            Log.e("loginAct", "" + message.getFrom());

            String logindet = message.getFrom() + "";
            String[] separated = logindet.split(",");
            String responsestatus = separated[0];
            String responseMessage = separated[1];
            Log.e("loginActsp", "    resposest  " + responsestatus + "   maassss    " + responseMessage);
            setMsgAlertDialog(responsestatus, responseMessage);

        }
    }


    private void setMsgAlertDialog(String status, String message) {
        // Hides the progress dialog and refreshes the balance from the last rech_status, even if
        // the background task has not yet stored a new one.
        progressDialog.hide();
        txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));

        Log.e("msg", "  RESPONSESTATUS    " + status + "    massage       " + message);

        // Status "1" maps to SUCCESS and "0" to FAILED. Any other value, such as "2", maps to
        // PENDING.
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
