/*
 * Provides an SMS-based bill payment screen. It reuses a shared recharge layout, retitles it,
 * shows an operator autocomplete filled from JsonParseHelper, and checks the bill number, operator
 * and amount when the button is pressed. A confirmation dialog then builds a message through
 * SMSHelper.CreateMSG with the "RCH" code and sends it through SmsManager. The message goes to the
 * part of the stored settings string before the first "|", and the part after it is used as the
 * pin. The picked operator's name (item) and id (OpAutoID) are kept in fields between the
 * item-click listener and the send button, so the operator must be chosen from the list before
 * sending.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.NumberListDB;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.R;

import java.util.List;

public class SMSElectricityRecharge extends Fragment {
    private AlertDialog alertDialog, confirmDialog;
    JsonParseHelper objJsonParseHelper;
    JsonParseHelper jph;
    NumberListDB objNumberListDB;
    EditText txtRechargeNo;
    SmsManager smsManager;
    EditText txtAmount;
    Button btnSendRecharge;
    AppCompatAutoCompleteTextView ddlOp;
    ArrayAdapter<String> arrayAdapter;
    /**
     * item holds the operator name last picked from the dropdown and OpAutoID holds its id. The
     * send button compares item with the field text to reject typed or edited names, and OpAutoID
     * stays "0" until a pick is made.
     */
    String item = "", OpAutoID = "0";
    /**
     * Read once during view setup; a value that is blank or has no "|" blocks every send attempt.
     */
    String Settings ="";

    public SMSElectricityRecharge() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        // Views are looked up through getActivity().findViewById, which finds them only once the
        // inflated layout is part of the activity's view hierarchy.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_electricity));
            super.onActivityCreated(savedInstanceState);
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            smsManager = SmsManager.getDefault();
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            btnSendRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            btnSendRecharge.setText(getActivity().getResources().getString(R.string.btn_electricity));
            TextInputLayout objTextInputLayout = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            objTextInputLayout.setHint(getActivity().getResources().getString(R.string.hint_billpayment));
            objJsonParseHelper = new JsonParseHelper();
            Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
            jph = new JsonParseHelper();
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            // A threshold of 1 shows suggestions after a single typed character.
            ddlOp.setThreshold(1);
            // Both lists come from JsonParseHelper for the same argument and are paired by
            // position, so the id at index i belongs to the name at index i.
            final List<String> operatorIdList = jph.getOperatorIdList("5");
            final List<String> opNameList = jph.getOperatorNameList("5");
            final String[] opNameArr = opNameList.toArray(new String[opNameList.size()]);
            final String[] opIdArr = operatorIdList.toArray(new String[opNameList.size()]);

            // Each touch rebuilds the adapter over the full name array and opens the list, so
            // every operator shows even with no text typed. Returning false lets the field still
            // handle the touch itself, for focus and cursor placement.
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, opNameArr);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();
                    return false;
                }
            });
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedtext = ddlOp.getText().toString();
                    item = parent.getItemAtPosition(position).toString();
                    // In a normal pick the field text equals the clicked item, and the name's
                    // index gives the id; for example, picking the third name sets OpAutoID to
                    // opIdArr[2]. Otherwise the field is cleared so no mismatched name remains.
                    if (selectedtext.equals(item)) {
                        int selectedIndex = opNameList.indexOf(item);
                        OpAutoID = opIdArr[selectedIndex];

                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });

            btnSendRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden first so it does not cover the alert or confirmation
                    // dialog that follows.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The confirm step splits Settings on "|" into destination and pin, so a blank
                    // value or one without a bar is rejected here.
                    if (Settings.trim().equals("") || !Settings.contains("|")) {
                        alertDialog.setTitle("Oops!");
                        alertDialog.setMessage("Settings not found!");
                        alertDialog.show();
                    } else {
                        if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                            txtRechargeNo.requestFocus();
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Enter Electricity Bill Number");
                            alertDialog.show();
                        } else if (ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("") || !item.equals(ddlOp.getText().toString())) {
                            ddlOp.requestFocus();
                            ddlOp.setText("");
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Select Operator");
                            alertDialog.show();

                        } else if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                            txtAmount.requestFocus();
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Enter Amount");
                            alertDialog.show();
                        } else {
                            // Nothing is sent at this point; sending happens only from the
                            // dialog's Yes button.
                            ConfirmDialog();
                        }
                    }
                }
            });

        }
        catch (Exception ex) {

        }

    }

    /**
     * Hands the message to SMSHelper.SendSMS with the shared SmsManager. Any exception thrown
     * during that call becomes a failure toast, and otherwise a success toast is shown. Success
     * here only means no exception was thrown while handing the message over.
     */
    private void doRecharge( String SendTo,  String Message) {
        String status = "";
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(),0, smsManager,SendTo ,Message);
            status = "SMS Send successfully.";
            Toast.makeText(getActivity().getBaseContext(), status, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            status = "SMS couldn't sent";
            Toast.makeText(getActivity().getBaseContext(), status, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A new dialog is built on each call and stored in confirmDialog, so the No handler dismisses
     * the one currently shown.
     */
    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Electricity No : " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the part after the first "|" as the pin, or an empty pin if there
                        // is none. For example, "A|B" gives destination "A" and pin "B".
                        String pin = Settings.split("\\|").length >1 ? Settings.split("\\|")[1] : "";
                        // CreateMSG gets the "RCH" code, the bill number, the amount and the
                        // picked operator id, and its last two arguments are empty.
                        String msg=SMSHelper.CreateMSG(pin,"RCH",txtRechargeNo.getText().toString(),txtAmount.getText().toString(),OpAutoID,"","");
                        doRecharge(Settings.split("\\|")[0],msg);
                        // The inputs are cleared after sending so pressing the button again fails
                        // validation instead of resending the same bill. Clearing the operator
                        // field means a new pick is needed.
                        txtRechargeNo.setText("");
                        txtAmount.setText("");
                        ddlOp.setText("");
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
