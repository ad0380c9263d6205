/*
 * Builds a postpaid mobile recharge screen that sends the request by text message.
 * onActivityCreated fills the shared recharge layout, loads operator names and ids for category
 * key "1", and attaches listeners for the dropdown and the submit button. Submit checks the
 * settings string and the three inputs, then ConfirmDialog summarises them and, on yes, assembles
 * the message through SMSHelper and hands it to doRecharge. The fields item and OpAutoID pass the
 * operator choice from the dropdown listener to validation and to the message.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.NumberListDB;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;
import in.recharge.app.shalpaynew.R;

import java.util.List;

public class SMSPostpaidRecharge extends Fragment {

    EditText txtRechargeNo, txtAmount;
    AppCompatAutoCompleteTextView ddlOp;
    /**
     * Read once in onActivityCreated; submit refuses to go on unless it holds a "|", and
     * ConfirmDialog splits it into destination and pin.
     */
    String Settings = "";
    Button btnSendRecharge;
    private AlertDialog alertDialog, confirmDialog;
    JsonParseHelper objJsonParseHelper;
    JsonParseHelper jph;
    NumberListDB objNumberListDB;
    /**
     * Name last picked from the dropdown; validation compares it with the current field text to
     * reject anything not chosen from the list.
     */
    String item = "";

    /**
     * Id sent with the message; keeps "0" until a matching pick and is not reset after sending.
     */
    String OpAutoID = "0";
    SmsManager smsManager;
    ArrayAdapter<String> arrayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the landline fragment; unlike it, this screen leaves the STD code field
        // untouched and keeps the button's layout label.
        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_Postpaid));
            super.onActivityCreated(savedInstanceState);

            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();


            smsManager = SmsManager.getDefault();


            // Found through the activity, which is possible because this runs after onCreateView
            // has attached the layout.
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);

            btnSendRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            ((TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no)).setHint(getActivity().getResources().getString(R.string.hint_RechargeNo));

            objJsonParseHelper = new JsonParseHelper();
            Settings= SMSHelper.getSettings(getActivity().getApplicationContext());
            jph = new JsonParseHelper();

            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);

            ddlOp.setVisibility(View.VISIBLE);


            // Suggestions appear after a single typed character.
            ddlOp.setThreshold(1);

            // The two lists for the same key are parallel: a name's index in operatorNameList
            // picks the id at the same index in operatorIdArray.
            final List<String> operatorIdList = jph.getOperatorIdList("1");
            final List<String> operatorNameList = jph.getOperatorNameList("1");
            final String[] operatorArray = operatorNameList.toArray(new String[(operatorNameList.size())]);
            final String[] operatorIdArray = operatorIdList.toArray(new String[(operatorNameList.size())]);
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent ev) {

                    // A new adapter over the full name list is built on each touch and the
                    // dropdown opened; returning false keeps the view's own touch handling, such
                    // as focus and cursor placement.
                    arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, operatorArray);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();

                    return false;


                }
            });

            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The view has already written the chosen suggestion into the field when this
                    // runs, so oldOp normally equals item; on a mismatch the field is cleared so
                    // the user must pick again.
                    String oldOp = ddlOp.getText().toString();
                    item = parent.getItemAtPosition(position).toString();

                    if (oldOp.equals(item)) {


                        int tempPos = operatorNameList.indexOf(item);

                        // For a name found at index 0 of operatorNameList, OpAutoID becomes
                        // operatorIdArray[0].
                        OpAutoID = operatorIdArray[tempPos];

                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }

                }
            });

            btnSendRecharge.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {


                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    // Keeps the keyboard from covering the dialogs shown next.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // A settings string without a "|" cannot yield a destination and pin, so the
                    // inputs are not even checked.
                    if (!Settings.trim().equals("")&& Settings.contains("|")) {
                        if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                            txtRechargeNo.requestFocus();
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Enter Mobile Recharge Number");
                            alertDialog.show();

                        } else if (ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("") || !item.equals(ddlOp.getText().toString())) {

                            // Also hit when the text was edited after a pick, since it no longer
                            // equals item; clearing it forces a fresh choice.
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


                            // Shown only after number, operator and amount all pass; the amount is
                            // tested only for being empty.
                            ConfirmDialog();
                        }
                    }
                    else{
                        alertDialog.setTitle("Oops!");
                        alertDialog.setMessage("Settings not found!");
                        alertDialog.show();
                    }

                }
            });

        } catch (Exception ex) {

        }


    }




    private void doRecharge(final String PhoneNo,final String MSG)
    {
        try {
            // The success toast follows whenever SendSMS returns normally; an exception from it
            // shows the failure toast.
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager,PhoneNo, MSG);
            Toast.makeText(getActivity().getBaseContext(), "SMS Send successfully.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getBaseContext(), "SMS couldn't sent",
                    Toast.LENGTH_SHORT).show();
        }


    }


    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // The number appears exactly as typed, the same string later passed to CreateMSG.
        builder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " +
                ddlOp.getText() + " and Amount " + txtAmount.getText());

        builder.setTitle("Are you sure?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                String SPin;

                // Split on an escaped pipe because split takes a regex: "A|B" gives destination A
                // and SPin B, while a single segment leaves SPin empty.
                if(Settings.split("\\|").length>1){ SPin=Settings.split("\\|")[1]; } else {SPin="";}

                String MSG = SMSHelper.CreateMSG(SPin,"RCH",txtRechargeNo.getText().toString(),txtAmount.getText().toString(),OpAutoID,"","");
                doRecharge(Settings.split("\\|")[0],MSG);
                // With the operator text cleared, the next submit fails validation until an
                // operator is picked again.
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Refers to the dialog being shown, because confirmDialog is reassigned below
                // before show.
                confirmDialog.dismiss();

            }
        });
        // Replaces the dialog made in onActivityCreated so the No handler dismisses this one.
        confirmDialog  =  builder.create();
        confirmDialog.show();
    }


}
