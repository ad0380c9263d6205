/*
 * Sends an SMS asking for recharge status, keyed by a recharge number or a transaction ID. It
 * reuses the recharge layout, hiding the recharge panel and showing the status panel. The button
 * checks that the field is non-blank, hides the keyboard and opens a confirmation. Yes builds a
 * "CK" message with SMSHelper.CreateMSG and sends it to the number before the first "|" in
 * Settings.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.R;

public class SMSRechargeReport extends Fragment {
    private Button btn_RechargeSts;
    private EditText txtRechargeNoOrTID;

    private LinearLayout rechargestspanel;
    private ScrollView rechPanel;
    private String Settings = "";
    private AlertDialog alertDialog, confirmDialog;
    private SharedPreferences mySession;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    SmsManager smsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_recharge_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_rechargestatus));
        super.onActivityCreated(savedInstanceState);
        // The layout holds several panels; this screen hides the recharge form and shows only the
        // status panel.
        rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        rechargestspanel = (LinearLayout) getActivity().findViewById(R.id.lin_sms_rechargests);
        rechargestspanel.setVisibility(View.VISIBLE);
        txtRechargeNoOrTID = (EditText) getActivity().findViewById(R.id.txt_TranOrNumber);
        btn_RechargeSts = (Button) getActivity().findViewById(R.id.btn_RechargeSts);
        // confirmDialog is not created here; ConfirmDialog assigns it before it is first shown.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        // Unlike the prepaid screen, no format check runs on this value; with no "|" the whole
        // string becomes the destination and CreateMSG gets "".
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
        btn_RechargeSts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtRechargeNoOrTID.getText() == null || txtRechargeNoOrTID.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Oops!");
                    alertDialog.setMessage("Enter valid recharge number or transaction id");
                    alertDialog.show();
                    txtRechargeNoOrTID.requestFocus();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    private void getRechargeStatus(String phoneNumber, String Message) {
        // Starts as the failure text and is replaced only if SendSMS returns, so one toast is
        // shown either way.
        String strMsg = "SMS couldn't sent";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager, phoneNumber, Message);
            strMsg = "SMS Send successfully.";
        } catch (Exception ex) {
        }
        Toast.makeText(getActivity().getBaseContext(), strMsg, Toast.LENGTH_SHORT).show();
    }

    private void ConfirmDialog() {
        // Captured when the dialog opens, so edits made after that do not change what Yes sends.
        final String RechNo = txtRechargeNoOrTID.getText().toString();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Values of 10 or more trimmed characters get a label: "9876543210" gives "... recharges.
        // RechargeNo or TID : 9876543210", while "123" is appended directly as "...recharges.123".
        alertDialogBuilder.setMessage("Sending SMS to get last 3 recharges." + (RechNo.trim().length() >= 10 ? " RechargeNo or TID : " + RechNo : RechNo));
        alertDialogBuilder.setTitle("Confirm Get Recharge Status?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The untrimmed value goes in the third argument with the "CK" code, and
                        // Settings is split the same way as for recharges.
                        String strMsg = SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "CK", RechNo, "", "", "", "");
                        getRechargeStatus(Settings.split("\\|")[0], strMsg);
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Works because confirmDialog is assigned before the dialog is shown.
                confirmDialog.dismiss();
            }
        });
        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }
}
