/*
 * Lets a logged-in user submit a bank payment request. The fragment reuses the recharge layout,
 * hides its recharge panels, fills a bank autocomplete from BankDBHelper and copies the chosen
 * bank's account number into the form. Submitting checks that the amount and transaction number
 * are not empty, then asks for confirmation. Confirming with a live connection starts MyAsyncTask,
 * which reads the saved credentials and form values on the UI thread and sends them through
 * PaymentRequestService on a background thread. The returned status is shown as a toast and in the
 * message view, and the task and UI callbacks share the fragment's fields.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;

public class PaymentRequest extends Fragment {

    /**
     * Keys into the "login_session" preferences; onPreExecute reads the credentials under these,
     * with an empty string when a key is absent.
     */
    private static String USER_MOBILE = "login_name";
    private static  String PASSWORD = "login_password";
    private SharedPreferences mySession;

    RoundpayServices rServices= new RoundpayServices();
    /**
     * PaymentRequestService is an inner class of RoundpayServices, so it has to be created through
     * an existing rServices instance.
     */
    RoundpayServices.PaymentRequestService paymentRequestService=rServices.new PaymentRequestService();
    /**
     * Written by doInBackground and read back in onPostExecute, so the toast and message view show
     * the last status the service returned.
     */
    private String paymentStatus;

    /// controls
    private ScrollView rechPanel,rechReportPanel;
    private LinearLayout payment_req_panel;
    private TextView tv_show_payment_msg;
    private EditText txt_accounno;
    private AppCompatAutoCompleteTextView ddl_bank;
    private EditText txt_bank_amt;
    private EditText txt_txnid;
    private Button btn_payment_req;

    /// private variables
    private String UMobile ="";
    private String Password ="";
    private String AccountNo="";
    private String Amount="";
    private String TransactionID ="";

    BankDBHelper bankDBHelper;

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently started task; isPendingAsyncTask reads its status.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared recharge layout, which contains the recharge, report and payment
        // panels; onActivityCreated decides which panel is visible.
        View view = inflater.inflate(R.layout.recharge_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up later through getActivity().findViewById, so this code relies on the
        // inflated layout already being attached to the activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Payment Request");
        super.onActivityCreated(savedInstanceState);

        /// layout settings/hide
        rechPanel=(ScrollView) getActivity().findViewById(R.id.scrl_Recharge) ;
        rechPanel.setVisibility(View.GONE);
        rechReportPanel=(ScrollView) getActivity().findViewById(R.id.lnr_lay_recharge_report) ;
        rechReportPanel.setVisibility(View.GONE);
        payment_req_panel = (LinearLayout)getActivity().findViewById(R.id.payment_req_panel);
        payment_req_panel.setVisibility(View.VISIBLE);
        tv_show_payment_msg = (TextView)getActivity().findViewById(R.id.tv_show_payment_msg);
        txt_accounno = (EditText)getActivity().findViewById(R.id.txt_bank_accountno);
        ddl_bank = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_bank);
        ddl_bank.setVisibility(View.VISIBLE);
        // A threshold of 1 starts filtering the bank list after the first typed character.
        ddl_bank.setThreshold(1);

        /// auto complete onTouch show dropdown
        ddl_bank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ddl_bank.showDropDown();
                // Returning false leaves the touch unconsumed, so normal focus and cursor handling
                // still take place after the dropdown opens.
                return false;
            }
        });

        txt_bank_amt = (EditText)getActivity().findViewById(R.id.txt_bank_amt);
        txt_txnid = (EditText)getActivity().findViewById(R.id.txt_txnid);
        btn_payment_req = (Button)getActivity().findViewById(R.id.btn_payment_req);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Requesting payment...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // The dialog is built once here and reused: startMyAsyncTask shows it and onPostExecute
        // hides it. Because it is cancelable, the back key can close it without stopping the task.
        progressDialog.hide();

        /// create new object of BankDBHelper
        bankDBHelper = new BankDBHelper(getActivity().getApplicationContext());
        List<String> bankList = bankDBHelper.getBankName();

        /// convert List to array
        String[] bankArray = new String[bankList.size()];
        // The list is copied into an array because that is the form this ArrayAdapter constructor
        // takes; an empty bank table gives an empty dropdown.
        bankArray = bankList.toArray(bankArray);

        /// create ArrayAdapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, bankArray);

        /// DDL selected Bank on click item get AccNo
        ddl_bank.setAdapter(adapter);
        ddl_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the listener fires, the field already holds the chosen item's text, so that
                // text is used as the lookup key for the account number. The number is kept in
                // AccountNo and shown in the account field.
                String bankName = ddl_bank.getText().toString();
                //Assign AccountNUmber from Bank
                 AccountNo = bankDBHelper.getAccountNo(bankName);
                 txt_accounno.setText(AccountNo);
            }
        });

        btn_payment_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the amount and the transaction number are checked here, and only for being
                // non-blank. The first failing field gets the alert and the focus, and no
                // confirmation dialog is shown.
                if (txt_bank_amt.getText() == null || txt_bank_amt.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter Valid Amount");
                    alertDialog.show();
                    txt_bank_amt.requestFocus();
                } else
                if (txt_txnid.getText() == null || txt_txnid.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter transaction number");
                    alertDialog.show();
                    txt_txnid.requestFocus();
                } else
                 {
                     //// hide soft keyboard
                     InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                     // Hides the soft keyboard using the decor view's window token before the
                     // confirmation dialog appears.
                     imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    /// confirm submit payment request and show confirmation dialog
                    ConfirmDialog();
                }

            }
        });

    }

    /// Confirm dialog method
    public void ConfirmDialog()
    {
        AlertDialog.Builder confirmAlert = new AlertDialog.Builder(getActivity());
        // Shows the current form values so the user can check them before the request is sent.
        confirmAlert.setMessage("BankName : "+ddl_bank.getText().toString()+"Account No : "+txt_accounno.getText().toString()+"  Amount "+txt_bank_amt.getText().toString()+" Transaction Number : "+txt_txnid.getText().toString());
        confirmAlert.setTitle("Confirm Payment Request?");

        confirmAlert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                /// check internet connection
                ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Connectivity is checked when the user confirms, not when the form is
                    // submitted. Without a connection a toast is shown and no task starts.
                    if (ConnectionHelper.checkInternetConenction(connMgr)){
                        //async task for sending the payment request to the server
                        startMyAsyncTask();
                    }
                else{
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        confirmAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // confirmDialog is assigned before show(), so it is set by the time this button
                // can be pressed.
                confirmDialog.dismiss();
            }
        });

        confirmDialog=confirmAlert.create();
        confirmDialog.show();
    }


    ///Background Process class
    private class MyAsyncTask extends AsyncTask<String,String,String>
    {
        // Weak reference still allows the fragment to be garbage-collected
        private final WeakReference<PaymentRequest> pActWeakRef;
        //constructor
        private MyAsyncTask(PaymentRequest fragment) {
            // The fragment is wrapped in a weak reference that onPostExecute tests before touching
            // the UI.
            this.pActWeakRef= new WeakReference<PaymentRequest>(fragment);
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread, so reading the preferences and the EditText views here is
            // allowed. The values are stored in fields that doInBackground then reads.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile=mySession.getString(USER_MOBILE, "");
            Password=mySession.getString(PASSWORD,"");

            // The account number is re-read from the field, so a value the user edited after
            // picking a bank takes the place of the one from the lookup.
            AccountNo=txt_accounno.getText().toString().trim();
            TransactionID=txt_txnid.getText().toString().trim();
            Amount=txt_bank_amt.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            //call method from rServices for sending the payment request
            paymentStatus=paymentRequestService.PaymentRequest(UMobile,Password,AccountNo,Amount,TransactionID);
            return paymentStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is hidden in every case. The result is shown only if the
            // fragment reference is still alive, the fragment still has an activity, and the
            // latest started task has not been marked FINISHED. AsyncTask sets FINISHED only after
            // onPostExecute returns, so the last check passes for the task that started most
            // recently.
            progressDialog.hide();
            //check if fragment is not collected, still attached and this task is still pending
            if(pActWeakRef.get()!=null && getActivity()!=null && isPendingAsyncTask())
            {

            Toast.makeText(getActivity(), paymentStatus, Toast.LENGTH_LONG).show();
            tv_show_payment_msg.setText(paymentStatus);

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

    private void startMyAsyncTask()
    {
        // The progress dialog is shown before execute(), so it is visible while onPreExecute and
        // doInBackground run.
        progressDialog.show();
        MyAsyncTask myAsyncTask=new MyAsyncTask(this);
        // Replaces any earlier reference, so isPendingAsyncTask always reports on the newest task.
        myWeakAsyncRef=new WeakReference<MyAsyncTask>(myAsyncTask);
        // execute() takes no parameters; all inputs reach the task through the fragment's fields
        // set in onPreExecute.
        myAsyncTask.execute();
    }

    private boolean isPendingAsyncTask()
    {
        // Returns false when no task has been started or its reference has been cleared.
        if(myWeakAsyncRef!=null && myWeakAsyncRef.get()!=null)
        {
            // PENDING and RUNNING both count as pending; only FINISHED returns false.
            if(!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED))
            {
                return true;
            }
        }
        return false;
    }
}
