/*
 * Provides an SMS fund transfer screen. It reuses the recharge layout, hiding the recharge panel
 * and showing a transfer panel with receiver and amount fields. The button checks both fields and
 * opens a confirmation dialog. Choosing Yes builds a "BT" message through SMSHelper.CreateMSG with
 * the amount and receiver, then sends it by SMS to the destination taken from the stored settings
 * string. The outcome is shown both in a toast and in the panel's text view.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.R;

public class SMSFundTransfer extends Fragment {

    private static String PASSWORD = "login_password";
    private static String USER_MOBILE = "login_name";
    private EditText txt_Receiver, txt_amt_to_recieve;
    private Button btn_fund_transfer;
    private TextView tv_show_transfer_msg;
    private AlertDialog alertDialog, confirmDialog;
    private ProgressDialog progressDialog;
    private LinearLayout fund_transfer_panel;
    private ScrollView rechPanel;
    SmsManager smsManager;
    /**
     * Read once during setup. At confirmation it is split on "|": the first part is the SMS
     * destination and the second is the pin.
     */
    private String Settings = "";

    private SharedPreferences mySession;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_fundtransfer));
        super.onActivityCreated(savedInstanceState);
        // One layout serves both screens, so the recharge scroll panel is hidden and the transfer
        // panel shown in its place.
        rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        fund_transfer_panel = (LinearLayout) getActivity().findViewById(R.id.fund_transfer_panel);
        fund_transfer_panel.setVisibility(View.VISIBLE);
        tv_show_transfer_msg = (TextView) getActivity().findViewById(R.id.tv_show_transfer_msg);
        txt_Receiver = (EditText) getActivity().findViewById(R.id.txt_receiver);
        txt_amt_to_recieve = (EditText) getActivity().findViewById(R.id.txt_receiver_amount);
        btn_fund_transfer = (Button) getActivity().findViewById(R.id.btn_fund_transfer);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());

        /*Button Click*/
        btn_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver must be non-blank and at most 10 characters after trimming. For
                // example, "  9876543210 " trims to 10 characters and passes, while 11 characters
                // fail. The amount is only checked for being non-blank.
                if (txt_Receiver.getText() != null && !txt_Receiver.getText().toString().trim().equals("") && txt_Receiver.getText().toString().trim().length() <= 10) {
                    if (txt_amt_to_recieve.getText() != null && !txt_amt_to_recieve.getText().toString().trim().equals("")) {
                        // The keyboard is hidden only when both fields pass, just before the
                        // confirmation dialog opens.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        ConfirmDialog();
                    } else {
                        alertDialog.setTitle("Oops!");
                        alertDialog.setMessage("Enter valid amount to transfer");
                        alertDialog.show();
                        txt_amt_to_recieve.requestFocus();
                    }
                } else {
                    alertDialog.setTitle("Oops!");
                    alertDialog.setMessage("Enter valid agent id");
                    alertDialog.show();
                    txt_Receiver.requestFocus();
                }
            }
        });
    }

    /**
     * The status text is set in either branch and then shown both as a toast and in
     * tv_show_transfer_msg, so the result stays visible after the toast fades.
     */
    private void doFundTransfer(String SendTo,String Message) {
        String status = "";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(),0, smsManager,SendTo ,Message);
            status = "SMS Send successfully.";
        } catch (Exception ex) {
            status = "SMS couldn't sent";
        }
        Toast.makeText(getActivity().getBaseContext(), status, Toast.LENGTH_SHORT).show();
        tv_show_transfer_msg.setText(status);
    }

    /**
     * A new dialog is built on each call and stored in confirmDialog, so the No handler dismisses
     * the one currently shown.
     */
    private void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Receiver : " + txt_Receiver.getText().toString() + " and Amount " + txt_amt_to_recieve.getText().toString());
        builder.setTitle("Confirm Fund Transfer?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The part after the first "|" becomes the pin, or an empty pin when
                        // Settings has no bar. For example, "A|B" gives pin "B" and destination
                        // "A".
                        String pin = Settings.split("\\|").length >1 ? Settings.split("\\|")[1] : "";
                        // CreateMSG gets the "BT" code, the amount as its fourth argument and the
                        // receiver as its last, with the number and operator positions left empty.
                        // The fields are not cleared afterwards, so the entered values stay on
                        // screen.
                        String msg=SMSHelper.CreateMSG(pin,"BT","",txt_amt_to_recieve.getText().toString(),"","",txt_Receiver.getText().toString());
                        doFundTransfer(Settings.split("\\|")[0],msg);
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
}
