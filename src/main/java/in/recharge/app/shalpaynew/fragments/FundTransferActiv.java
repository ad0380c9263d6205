/*
 * Shows a fund-transfer form for a receiver number passed in the launching intent, confirms the
 * entry and sends it to the transfer service in the background. A button click checks that both
 * fields are filled, hides the keyboard and opens a confirmation dialog. Choosing yes checks
 * connectivity and starts MyAsyncTask. The task copies the stored credentials and the form values
 * into fields on the UI thread, calls the service off it, then shows the reply's message and the
 * parsed balance. Event-bus messages, handled between onStart and onDestroy, can replace the
 * receiver number or show a status dialog.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.FragmentActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FundTransferActiv extends AppCompatActivity {
    private ScrollView rechPanel;
    private ScrollView rechReportPanel;

    RoundpayServices rServices= new RoundpayServices();
    /**
     * FundTransferService is an inner class of RoundpayServices, so it can only be created through
     * an outer instance, which is why rServices is built first.
     */
    RoundpayServices.FundTransferService fundTransferService = rServices.new FundTransferService();

    String response;
    private TextView txtBalance;

    private ProgressDialog progressDialog;

    /**
     * Holds the latest task weakly so isPendingAsyncTask can check its status without keeping the
     * task alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    private LinearLayout fund_transfer_panel;
    private TextView tv_show_transfer_msg;
    private EditText txt_Receiver;
    private EditText txt_amt_to_recieve;
    private Button btn_fund_transfer;

    private AlertDialog confirmDialog;
    private AlertDialog alertDialog;

    private SharedPreferences mySession;
    /**
     * Keys into the "login_session" preferences that onPreExecute reads for each transfer.
     */
    private static String USER_MOBILE="login_name";
    private static String PASSWORD="login_password";

    /**
     * Copies taken in onPreExecute on the UI thread, so that doInBackground reads plain strings
     * instead of touching views.
     */
    private String UMobile="";
    private String Password="";
    private String ReceiverMobile="";
    private String Amount="";

    /**
     * Raw service reply, used by FunctionHelper both for the message text and for the balance.
     */
    private String transfer_status="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        // Requires the launching intent to carry extras, because getExtras() returns null when
        // there are none and this call would then throw.
        response = getIntent().getExtras().getString("response");
        Log.e("response "," "+response);

        rechPanel = (ScrollView)findViewById(R.id.scrl_Recharge);
        // The shared recharge layout holds several panels; the recharge and report panels are
        // hidden so only the fund-transfer panel shows.
        rechPanel.setVisibility(View.GONE);

        rechReportPanel= (ScrollView)findViewById(R.id.lnr_lay_recharge_report);
        rechReportPanel.setVisibility(View.GONE);

        fund_transfer_panel = (LinearLayout) findViewById(R.id.fund_transfer_panel);
        fund_transfer_panel.setVisibility(View.VISIBLE);

        tv_show_transfer_msg=(TextView) findViewById(R.id.tv_show_transfer_msg);
        txt_Receiver=(EditText) findViewById(R.id.txt_receiver);
        txt_amt_to_recieve=(EditText) findViewById(R.id.txt_receiver_amount);
        btn_fund_transfer=(Button) findViewById(R.id.btn_fund_transfer);

        alertDialog=new AlertDialog.Builder(this).create();
        progressDialog=new ProgressDialog(this);

        txt_Receiver.setText(response);
        // The receiver is fixed to the launch value, though onFragmentActivityMessage can still
        // overwrite it programmatically.
        txt_Receiver.setEnabled(false);

        progressDialog.setMessage("Transferring Fund...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // Starts hidden; startMyAsyncTask shows it and onPostExecute hides it again.
        progressDialog.hide();

        txtBalance = (TextView)findViewById(R.id.txt_balance);

        btn_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receiver is validated before amount, and only for emptiness after trimming, so "
                // " is rejected while any non-blank text passes to the dialog.
                if(txt_Receiver.getText()==null || txt_Receiver.getText().toString().trim().equals("")){
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter Receiver Mobile Number");
                    alertDialog.show();
                    txt_Receiver.requestFocus();
                }else if(txt_amt_to_recieve.getText()==null || txt_amt_to_recieve.getText().toString().trim().equals("")){
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter valid amount to transfer");
                    alertDialog.show();
                    txt_amt_to_recieve.requestFocus();
                }else{
                    //Close keyboard
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the confirmation dialog opens.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    public void ConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Echoes the untrimmed field text, while the task later sends trimmed values.
        builder.setMessage("Receiver : "+txt_Receiver.getText().toString()+" and Amount "+txt_amt_to_recieve.getText().toString());
        builder.setTitle("Confirm Fund Transfer?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Connectivity is checked only after the user confirms, so a missing connection
                // ends with a toast and no task.
                final ConnectivityManager cm = (ConnectivityManager)FundTransferActiv.this.getSystemService(CONNECTIVITY_SERVICE);

                if(ConnectionHelper.checkInternetConenction(cm)){
                    startMyAsyncTask();
                }else{
                    //show message that no internet
                    Toast.makeText(FundTransferActiv.this,"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Works because confirmDialog was assigned at the end of this method before the
                // button could be pressed.
                confirmDialog.dismiss();
            }
        });

        // A new dialog is built on each call and stored in the field that the No listener
        // dismisses.
        confirmDialog=builder.create();
        confirmDialog.show();
    }

    private void startMyAsyncTask(){
        // Shown before execute so it is visible while onPreExecute and the request run.
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(FundTransferActiv.this);
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    /**
     * True while the most recently started task is still referenced and not FINISHED. The
     * framework marks a task FINISHED only after onPostExecute returns, so the check passes inside
     * onPostExecute for the latest task.
     */
    private boolean isPendingAsyncTask(){
        if (myWeakAsyncRef!=null && myWeakAsyncRef.get()!=null &&
                !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)){
            return true;
        }else {
            return false;
        }
    }

    private class MyAsyncTask extends AsyncTask<String,String,String> {
        private WeakReference<FundTransferActiv> pActWeakRef;

        private MyAsyncTask(FundTransferActiv activity){
            this.pActWeakRef= new WeakReference<FundTransferActiv>(activity);
        }

        @Override
        protected void onPreExecute() {
            // Missing preference keys give "", which is then sent to the service unchanged.
            mySession=getSharedPreferences("login_session",MODE_PRIVATE);
            UMobile=mySession.getString(USER_MOBILE,"");
            Password=mySession.getString(PASSWORD,"");
            ReceiverMobile=txt_Receiver.getText().toString().trim();
            Amount=txt_amt_to_recieve.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; the reply is kept in transfer_status, and onPostExecute
            // also reads it from there.
            transfer_status=fundTransferService.FundTransfer(UMobile,Password,ReceiverMobile,Amount);
            return transfer_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden on every completion, even when the UI update below is skipped.
            progressDialog.hide();

            // Updates views only if the activity is still referenced and this is still the
            // tracked, unfinished task.
            if(pActWeakRef.get()!=null && isPendingAsyncTask()){
                Toast.makeText(FundTransferActiv.this,FunctionHelper.RechargeMsg(transfer_status),Toast.LENGTH_LONG).show();
                // The balance is parsed from the same reply and formatted with the rupiya string
                // resource.
                txtBalance.setText(FunctionHelper.BalanceInFormat(transfer_status,getResources().getString(R.string.rupiya)));
                tv_show_transfer_msg.setText(FunctionHelper.RechargeMsg(transfer_status));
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

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage message) {

        String fromString = message.getFrom();
        // Only messages from "mobnumber" change the receiver field; others are ignored.
        if (fromString.equalsIgnoreCase("mobnumber")){

            String fromDataMsg = message.getMessage();
            Log.e("number"," numberfundusernumber "+ fromDataMsg);
            txt_Receiver.setText(fromDataMsg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice when onStart runs again after the activity was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this))
            GlobalBus.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, pairing with the registration in onStart.
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void onActivityActivityMessage (ActivityActivityMessage message) {

        String msgString = message.getMessage();

        // The from text is expected as "status,message". For "1,Done" the status "1" gives the
        // success dialog with "Done". With no comma, strSplit[1] throws. A message that itself
        // contains commas is cut at the second comma, so "0,Low balance, retry" shows "Low
        // balance".
        if (msgString.equalsIgnoreCase("logindeta")) {
            String fromDataMsg = "" + message.getFrom();
            Log.e("rectokenActi", "rectoken        " +fromDataMsg);
            String[] strSplit = fromDataMsg.split(",");
            String statusStr = strSplit[0];
            String messageStr = strSplit[1];

            if (statusStr.equalsIgnoreCase("1")) {
                UtilMethods.INSTANCE.dialogOk(this, getResources().getString(R.string.successful), ""+messageStr, 2);
            } else {
                UtilMethods.INSTANCE.dialogOk(this, getResources().getString(R.string.attention_error_title), ""+messageStr, 2);

            }

        }

    }
}
