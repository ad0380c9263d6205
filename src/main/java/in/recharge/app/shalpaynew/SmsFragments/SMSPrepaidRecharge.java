/*
 * Lets the user send a prepaid recharge request as an SMS built from a recharge number, an
 * operator and an amount. onActivityCreated wires the views: the operator field is filled either
 * by picking from a dropdown or by a lookup once four digits of the number are typed, and both
 * paths set the shared fields item and OpAutoID. The send button checks the stored settings and
 * the inputs, then ConfirmDialog asks for confirmation. Only after Yes is the message built with
 * SMSHelper.CreateMSG and sent to the number held in the first segment of Settings.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.NumberListDB;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.R;

import java.util.List;

public class SMSPrepaidRecharge extends Fragment {
    private AlertDialog alertDialog, confirmDialog;
    EditText txtRechargeNo, txtAmount;
    Button btnSendRecharge;
    NumberListDB objNumberListDB;
    JsonParseHelper jph, objJsonParseHelper;
    AppCompatAutoCompleteTextView ddlOp;
    SmsManager smsManager;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Operator name last picked or looked up; the send check requires it to equal the operator
     * field text exactly.
     */
    String item = "";
    /**
     * ID matching item, which is placed in the outgoing message; it stays "0" until an operator
     * has been picked or looked up.
     */
    String OpAutoID = "0";
    /**
     * Pipe-separated settings string: the part before the first "|" is the SMS destination, and
     * the next part is passed as the first argument of CreateMSG.
     */
    String Settings = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sms_recharge_activity, container, false);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Any exception in this setup is caught and dropped, so the steps after the one that threw
        // are skipped without a message.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_Prepaid));
            super.onActivityCreated(savedInstanceState);
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            smsManager = SmsManager.getDefault();
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            btnSendRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            TextInputLayout til = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            til.setHint(getActivity().getResources().getString(R.string.hint_RechargeNo));
            objJsonParseHelper = new JsonParseHelper();
            objNumberListDB = new NumberListDB(getActivity().getApplicationContext());
            Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
            try {
                // Loads the static NumberList from the local database before any listener below
                // can run; on failure the list keeps its earlier value.
                JsonParseHelper.NumberList = objNumberListDB.getAllNumberList();
            } catch (Exception eR) {
            }
            jph = new JsonParseHelper();
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            ddlOp.setThreshold(1);
            // Both lists are read with the same argument, and the code relies on them sharing
            // positions, so an index found in NameList selects the ID at that index.
            final List<String> IDList = jph.getOperatorIdList("2");
            final List<String> NameList = jph.getOperatorNameList("2");
            final String[] NameArray = NameList.toArray(new String[NameList.size()]);
            final String[] IDArray = IDList.toArray(new String[NameList.size()]);
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The adapter is rebuilt on each touch, and the full name list is shown
                    // whatever has been typed.
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, NameArray);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();
                    // Returning false leaves the touch unconsumed, so the field still handles it
                    // normally, for example for focus and the cursor.
                    return false;
                }
            });
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    String strText = ddlOp.getText().toString();
                    item = parent.getItemAtPosition(pos).toString();
                    // Accepts the pick only if the field text equals the chosen item; otherwise
                    // the field is cleared and the previous OpAutoID stays.
                    if (strText.equals(item)) {
                        int ind = NameList.indexOf(item);
                        OpAutoID = IDArray[ind];
                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });
            txtRechargeNo.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int KeyCode, KeyEvent keyEvent) {
                    String operator = "";
                    // Look up the operator once the first four digits are entered
                    if (txtRechargeNo.getText().toString().length() == 4) {
                        operator = jph.getOperatorByNumber(txtRechargeNo.getText().toString().trim());
                        ddlOp.setText(operator);
                        int ind = NameList.indexOf(operator);
                        // An unknown operator leaves OpAutoID and item at their previous values,
                        // while the field still shows the looked-up text.
                        if (ind > -1) {
                            item = operator;
                            OpAutoID = IDArray[ind];
                        }
                    }
                    // Returning false lets the EditText also process the key.
                    return false;
                }
            });
            btnSendRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Settings must be non-blank and contain "|"; for example "X|Y" passes, while
                    // a value without a pipe shows "Settings not found!". The checks then run in
                    // order (number, operator, amount), and only the first failing one is
                    // reported.
                    if (Settings.trim().equals("") == false && Settings.contains("|")) {
                        if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                            txtRechargeNo.requestFocus();
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Enter Mobile Recharge Number");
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
                            ConfirmDialog();
                        }
                    } else {
                        alertDialog.setTitle("Oops!");
                        alertDialog.setMessage("Settings not found!");
                        alertDialog.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The success toast appears whenever SendSMS returns without throwing; any exception gives the
     * failure toast instead.
     */
    private void doRecharge(String phoneNumber, String Message) {
        try {
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager, phoneNumber, Message);
            Toast.makeText(getActivity().getBaseContext(), "SMS Send successfully.", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getActivity().getBaseContext(), "SMS couldn't sent", Toast.LENGTH_SHORT).show();
        }
    }

    public void ConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Values are read from the fields when the dialog is built, and the Yes handler reads them
        // again when pressed.
        alertDialogBuilder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        alertDialogBuilder.setTitle("Are you sure?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Splitting "X|Y" gives ["X","Y"], so "Y" goes to CreateMSG and "X" is the
                // destination. For "X|", split drops the trailing empty part, the length is 1 and
                // "" is passed instead. The message uses the "RCH" code with number, amount and
                // OpAutoID.
                String strMsg = SMSHelper.CreateMSG(Settings.split("\\|").length > 1 ? Settings.split("\\|")[1] : "", "RCH", txtRechargeNo.getText().toString(), txtAmount.getText().toString(), OpAutoID, "", "");
                doRecharge(Settings.split("\\|")[0], strMsg);
                // Clearing the operator field means the next send fails the operator check until
                // one is chosen again; item and OpAutoID are not reset here.
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the field, which holds this dialog because it is assigned before show.
                confirmDialog.dismiss();
            }
        });
        // Overwrites the dialog created in onActivityCreated, so the No handler dismisses the one
        // actually shown.
        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }
}
