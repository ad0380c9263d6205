/*
 * Sends an SMS refund (dispute) request for a transaction ID. It shares the recharge layout,
 * hiding the recharge panel and showing the dispute panel. A non-blank ID opens a confirmation
 * dialog. Yes builds an "RR" message through SMSHelper.CreateMSG and passes it to
 * sendRefundRequest, which sends it to the number before the first "|" in Settings and shows a
 * toast.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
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

public class SMSRefundRequest extends Fragment {
    private Button btn_mark_dispute;
    private EditText txt_dispute_TID;
    private LinearLayout dispute_panel;
    private ScrollView rechPanel;
    private String Settings = "";
    private AlertDialog alertDialog, confirmDialog;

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
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_Dispute));
        super.onActivityCreated(savedInstanceState);
        // Same layout as the other SMS screens; only the dispute panel is made visible.
        rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        dispute_panel = (LinearLayout) getActivity().findViewById(R.id.dispute_panel);
        dispute_panel.setVisibility(View.VISIBLE);
        txt_dispute_TID = (EditText) getActivity().findViewById(R.id.txt_dispute_TID);
        btn_mark_dispute = (Button) getActivity().findViewById(R.id.btn_MarkDispute);
        // Only the error dialog is made here; confirmDialog is created each time ConfirmDialog
        // runs.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        smsManager = SmsManager.getDefault();
        Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
        btn_mark_dispute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only IDs stop here, and the keyboard is left open because it
                // is hidden only in the else branch.
                if (txt_dispute_TID.getText() == null || txt_dispute_TID.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Oops!");
                    alertDialog.setMessage("Enter valid transaction id");
                    alertDialog.show();
                    txt_dispute_TID.requestFocus();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }
            }
        });
    }

    /**
     * Sends the refund request; success means only that SendSMS did not throw.
     */
    private void sendRefundRequest(String phoneNumber, String Message) {
        // Preset to the failure text so that a thrown exception still produces a toast.
        String strMsg = "SMS couldn't sent";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager, phoneNumber, Message);
            strMsg = "SMS Send successfully.";
        } catch (Exception ex) {
        }
        Toast.makeText(getActivity().getBaseContext(), strMsg, Toast.LENGTH_SHORT).show();
    }

    private void ConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Shows the raw field text, while the ID actually sent is trimmed.
        alertDialogBuilder.setMessage("Sending SMS to mark refund request on TID : " + txt_dispute_TID.getText());
        alertDialogBuilder.setTitle("Confirm Marking Dispute?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The ID is read and trimmed when Yes is pressed, not when the dialog
                        // opened, and goes in the sixth argument; the number and amount slots are
                        // left empty.
                        String strMsg = SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "RR", "", "", "", txt_dispute_TID.getText().toString().trim(), "");
                        // The destination is the part before the first "|"; if Settings has no
                        // pipe, the whole string is used and CreateMSG receives "".
                        SMSRefundRequest.this.sendRefundRequest(Settings.split("\\|")[0], strMsg);
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });
        // Assigned before show so the No handler dismisses this dialog.
        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }
}
