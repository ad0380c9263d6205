/*
 * Runs an online recharge for one operator, using credentials saved at login. onCreate reads the
 * operator's name, type and opid from the intent and shows the name and type. A tap on Recharge
 * shows a progress dialog and reads the stored login name and password. It then hands these, the
 * trimmed number and amount, the opid, the device IMEI and the dialog to
 * UtilMethods.INSTANCE.Rechargesuper, which does the request.
 */
package in.recharge.app.shalpaynew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.GetPhoneDetails;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

public class RechargeActivitynewsuper extends AppCompatActivity implements View.OnClickListener
{
    Button Recharge;
    TextView operatername;
    EditText mobilenumber,amount;
    TelephonyManager telephonyManager;
    String name = "",logo = "",opid = "",type = "";
    private ProgressDialog progressDialog;
    private SharedPreferences mySession;
    /**
     * USER_MOBILE and PASSWORD are keys into the "login_session" preferences, not the values
     * themselves.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    RoundpayServices rServices=new RoundpayServices();
    /**
     * The rServices.new syntax is needed because RechargeServices is an inner class bound to a
     * RoundpayServices instance.
     */
    RoundpayServices.RechargeServices rechargeServices = rServices.new RechargeServices();
    private String rech_status ="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_activitynewsuper);
        // The TelephonyManager is kept so the IMEI can be read when Recharge is tapped.
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        progressDialog=new ProgressDialog(this);
        mySession = getSharedPreferences("login_session", MODE_PRIVATE);
        mobilenumber = (EditText)findViewById(R.id.mobilenumber);
        amount = (EditText)findViewById(R.id.amount);
        operatername = (TextView)findViewById(R.id.operatername);
        Recharge = (Button)findViewById(R.id.Recharge);
        Recharge.setOnClickListener(this);
        // getStringExtra replaces the "" defaults with null for any missing extra, so a missing
        // name shows as "null" in the label.
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        type = getIntent().getStringExtra("type");
        opid = getIntent().getStringExtra("opid");
        operatername.setText("Operator Name   :    "+name);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge "+type);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onClick(View view)
    {
        if(view == Recharge)
        {
            // The dialog is handed to Rechargesuper along with the request; nothing in this class
            // dismisses it.
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            // A missing credential is sent as "" rather than null.
            String UserMobile = mySession.getString(USER_MOBILE,"");
            String Password = mySession.getString(PASSWORD,"");
            // Number and amount are only trimmed here; any checks on them are left to
            // Rechargesuper.
            UtilMethods.INSTANCE.Rechargesuper(RechargeActivitynewsuper.this,UserMobile,Password,mobilenumber.getText().toString().trim(),amount.getText().toString().trim(),opid , GetPhoneDetails.getIMEINo(telephonyManager),progressDialog);
        }
    }
}
