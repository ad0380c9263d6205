/*
 * Performs a DTH recharge from the shared recharge layout, which the fragment adapts by hiding the
 * data-plan field and relabelling the number field. The user picks an operator from a dropdown;
 * the picked name is mapped to its id through two lists that run in parallel. A button click
 * checks the number, the operator and the amount, then opens a confirmation dialog whose "yes"
 * button starts MyAsyncTask when the device is online. The task reads the session and the fields
 * on the UI thread, sends the recharge in the background, and then clears the form and updates the
 * balance. While the fragment is registered on the event bus, a "logindeta" message carries a
 * status and a text, which are shown in a SUCCESS, FAILED or PENDING alert.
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

public class DTHRecharge extends Fragment {

    private EditText txtRechargeNo,txtAmount;

    private Button btnRecharge;

    private ProgressDialog progressDialog;
    private AlertDialog alertDialog,confirmDialog;
    AppCompatAutoCompleteTextView ddlOp;

    SharedPreferences mySession;
    ProgressDialog mProgressDialog;
    TextView txtBalance;
    TelephonyManager telephonyManager ;

    /**
     * Keys into the "login_session" shared preferences that hold the stored login name and
     * password sent with each recharge.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    RoundpayServices rServices = new RoundpayServices();
    /**
     * An inner-class instance, so it has to be created through the enclosing RoundpayServices
     * object.
     */
    RoundpayServices.RechargeServices rechargeServices = rServices.new RechargeServices();


    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    /**
     * Staging fields: onPreExecute fills them on the UI thread and doInBackground reads them, so
     * the background thread never reads the views.
     */
    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * Stays "0" until an operator is picked, and keeps the last picked id even after the dropdown
     * text is cleared.
     */
    private String OpAutoID = "0";
    /**
     * The last operator name picked from the dropdown; the recharge button accepts the operator
     * only when the field text still equals this value.
     */
    private String item = "";
    /**
     * Written by the background call and read later both by onPostExecute and by setMsgAlertDialog
     * to refresh the balance.
     */
    private String rech_status = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return  inflater.inflate(R.layout.recharge_activity, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Any exception during setup is caught and dropped, so a missing view or a failed operator
        // lookup leaves the screen partly set up with no message.
        try {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("DTH Recharge");

            super.onActivityCreated(savedInstanceState);

            btnRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);

            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            alertDialog = new AlertDialog.Builder(getActivity()).create();
            TextInputLayout dataplan = (TextInputLayout)getActivity().findViewById(R.id.dataplanlay);
            dataplan.setVisibility(View.GONE);

            // Replaced each time ConfirmDialog runs; this first instance only makes sure the field
            // is not null.
            confirmDialog = new AlertDialog.Builder(getActivity()).create();

            progressDialog = new ProgressDialog(getActivity());
            // Not cancellable, so the user cannot dismiss it while a recharge is running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Recharge! Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();

            TextInputLayout mobileNumberLay = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            mobileNumberLay.setHint("DTH NUMBER");

            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            // Limits the DTH number to at most 14 characters.
            txtRechargeNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });

            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);

            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            // With threshold 1, suggestions appear after one typed character; touching the field
            // also opens the full list, and returning false lets the normal touch handling (focus,
            // cursor) go on.
            ddlOp.setThreshold(1);
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    ddlOp.showDropDown();


                    return false;
                }
            });

            JsonParseHelper jsonHelper = new JsonParseHelper();
            // The two lists are used by position: the name at index i is taken to belong to the id
            // at index i, and opIdArr is read at the name's index.
            final List<String> opIdList = jsonHelper.getOperatorIdList("3");
            final List<String> opNameList = jsonHelper.getOperatorNameList("3");

            final String[] opNameArr = opNameList.toArray(new String[opNameList.size()]);
            final String[] opIdArr = opIdList.toArray(new String[opNameList.size()]);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, opNameArr);
            ddlOp.setAdapter(adapter);
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    item = adapterView.getItemAtPosition(i).toString();

                    // Accepts the pick only if the field now shows that same name; e.g. picking
                    // "X" sets OpAutoID to the id at X's index in opNameList, otherwise the field
                    // is cleared and focused.
                    if (ddlOp.getText().toString().equals(item)) {

                        int pos = opNameList.indexOf(item);
                        OpAutoID = opIdArr[pos];
                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });


            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the soft keyboard before validation, so the alert or confirmation
                    // dialog is not covered.
                    inputManager.hideSoftInputFromWindow(
                            getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Checks run in order (number, then operator, then amount), and the first one
                    // that fails sets focus and shows its own alert.
                    if (txtRechargeNo.getText() != null && !txtRechargeNo.getText().toString().trim().equals("")) {

                        // Text typed or edited after a pick no longer equals item, so the operator
                        // is rejected and cleared even if it names a real operator.
                        if (ddlOp.getText() != null && !ddlOp.getText().toString().trim().equals("") && ddlOp.getText().toString().equals(item)){

                            if (txtAmount.getText() != null && !txtAmount.getText().toString().trim().equals("")) {

                                ConfirmDialog();
                            } else {
                                txtAmount.requestFocus();
                                alertDialog.setTitle("Validation Error!");
                                alertDialog.setMessage("Enter Amount");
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
                        alertDialog.setMessage("Enter DTH Recharge Number");
                        alertDialog.show();
                    }
                }
            });


        }catch(Exception e){
        }
    }

    public void ConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Shows the number, operator name and amount exactly as entered, so the user can confirm
        // them before anything is sent.
        String rechargeDetails = "Recharge No: "+txtRechargeNo.getText().toString() + " Operator:  " +
                ddlOp.getText().toString() +
                " and Amount "+txtAmount.getText().toString();

        builder.setMessage(rechargeDetails);
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {


                // With no connection, only a toast is shown and no task starts, so the progress
                // dialog stays hidden.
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
                // Refers to the confirmDialog field, which is reassigned below before this dialog
                // can be clicked.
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
    public class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<DTHRecharge> pActWeakRef;

        private MyAsyncTask(DTHRecharge fragment) {
            this.pActWeakRef = new WeakReference<DTHRecharge>(fragment);
        }

        @Override
        protected void onPreExecute() {
            mySession =getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            // The number and amount are sent untrimmed, as typed.
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The device IMEI is sent with a leading "_", and the progress dialog is handed to the
            // service call as well.
            rech_status = rechargeServices.doRecharge(UMobile,Password,RechargeNo,Amount,OpAutoID,"_"+ GetPhoneDetails.getIMEINo(telephonyManager),progressDialog);

            return rech_status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skips all UI work if the fragment was collected or has been detached from its
            // activity.
            if (this.pActWeakRef.get() != null && getActivity() != null) {
                if (isPendingAsyncTask()) {

                    // Clears the whole form after the call returns, whatever its result, and shows
                    // the balance parsed from the returned status.
                    txtRechargeNo.setText("");
                    txtAmount.setText("");
                    ddlOp.setText("");
                    txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status,getResources().getString(R.string.rupiya)));
                    btnRecharge.requestFocus();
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
        // Shown before the task starts; in this file it is hidden again in setMsgAlertDialog, when
        // a bus message arrives.
        progressDialog.show();
        MyAsyncTask myAsync = new MyAsyncTask(this);
        this.myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsync);
        myAsync.execute();
    }

    /**
     * AsyncTask sets FINISHED only after onPostExecute returns, so this is still true inside that
     * callback; it is false if no task was started or the task was collected.
     */
    private boolean isPendingAsyncTask() {
        return this.myWeakAsyncRef != null &&
                this.myWeakAsyncRef.get() != null &&
                !this.myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers in onStart and unregisters in onDestroy, so the fragment receives bus messages
        // from its first start until it is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage event) {



        // Only "logindeta" messages are handled, compared without regard to case; all others are
        // ignored.
        if (event.getMessage().equalsIgnoreCase("logindeta")) {
            Log.e("loginAct","" +event.getFrom());

            // The sender text must hold at least one comma or parts[1] throws; e.g. "1,Recharge
            // done" gives status "1" and message "Recharge done", and any text after a second
            // comma is dropped.
            String[] parts = (""+event.getFrom()).split(",");
            final String responseStatus = parts[0];
            final String responseMessage = parts[1];
            Log.e("loginActsp","    resposest  "+responseStatus+"   maassss    "+responseMessage);
            setMsgAlertDialog(responseStatus,responseMessage);



        }

    }
    private void setMsgAlertDialog(String status, String message) {


        progressDialog.hide();
        // The balance is shown again from rech_status, which may still hold the previous call's
        // result if the message arrives before the task finishes.
        txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status,getResources().getString(R.string.rupiya)));

        Log.e("msg","  RESPONSESTATUS    "+status+"    massage       "+message);
        // "1" means SUCCESS and "0" means FAILED; any other status, including an empty one, shows
        // PENDING.
        if(status.equalsIgnoreCase("1"))
        {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(message);
        }else if(status.equalsIgnoreCase("0"))
        {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(message);
        }else
        {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(message);
        }

        alertDialog.show();
    }

}
