/*
 * Builds a postpaid-style landline bill screen that sends the request as a text message rather
 * than over the network. onActivityCreated reuses the shared recharge layout, shows the STD code
 * field, loads operator names and ids for category key "4", and attaches the listeners. The submit
 * button checks the stored settings and the inputs, then ConfirmDialog shows a summary and, on
 * yes, builds the message through SMSHelper and passes it to doRecharge. The fields item and
 * OpAutoID carry the operator choice from the dropdown listener to validation and message
 * building.
 */
package in.recharge.app.shalpaynew.SmsFragments;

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

public class SMSLandlineRecharge extends Fragment {

    EditText txtRechargeNo, txtAmount, txtSTDCode;
    AppCompatAutoCompleteTextView ddlOp;
    /**
     * Loaded once in onActivityCreated; it must contain a "|" before any submit is accepted, and
     * ConfirmDialog splits it into its segments.
     */
    String Settings = "";

    Button btnSendRecharge;
    private AlertDialog alertDialog, confirmDialog;
    JsonParseHelper objJsonParseHelper;
    JsonParseHelper jph;
    NumberListDB objNumberListDB;
    /**
     * Last name picked from the dropdown; submit rejects the operator unless the field text still
     * equals it, so typed or edited text never passes.
     */
    String item = "";
    /**
     * Operator id for the picked name; stays "0" until the first matching pick and is not reset
     * after a send.
     */
    String OpAutoID = "0";
    SmsManager smsManager;
    ArrayAdapter<String> arrayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout the postpaid fragment uses; the landline-only field and labels
        // are adjusted later in onActivityCreated.
        return inflater.inflate(R.layout.sms_recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_Landline));
            super.onActivityCreated(savedInstanceState);

            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();


            smsManager = SmsManager.getDefault();


            // Views are found through the activity, which works because onActivityCreated runs
            // after onCreateView has attached this layout.
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);

            txtSTDCode = (EditText) getActivity().findViewById(R.id.txt_std_code);

            // Made visible here because landline numbers are sent as STD code plus number.
            txtSTDCode.setVisibility(View.VISIBLE);
            btnSendRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            btnSendRecharge.setText(getActivity().getResources().getString(R.string.btn_electricity));
            ((TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no)).setHint(getActivity().getResources().getString(R.string.hint_billpayment));

            objJsonParseHelper = new JsonParseHelper();
            Settings= SMSHelper.getSettings(getActivity().getApplicationContext());
            jph = new JsonParseHelper();

            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);

            ddlOp.setVisibility(View.VISIBLE);


            // A threshold of 1 lets suggestions appear after one typed character.
            ddlOp.setThreshold(1);

            // Names and ids are two parallel lists for the same category key; the item listener
            // maps a name's index in one to the id at that index in the other.
            final List<String> operatorIdList = jph.getOperatorIdList("4");
            final List<String> operatorNameList = jph.getOperatorNameList("4");
            final String[] operatorArray = operatorNameList.toArray(new String[(operatorNameList.size())]);
            final String[] operatorIdArray = operatorIdList.toArray(new String[(operatorNameList.size())]);
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {

                    // Each touch rebuilds the adapter with the full name list and opens the
                    // dropdown; returning false lets the view still handle the touch, so it gains
                    // focus and a cursor.
                    arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, operatorArray);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();

                    return false;


                }
            });

            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // AutoCompleteTextView writes the chosen suggestion into the field before
                    // calling this listener, so oldOp normally equals item; otherwise the field is
                    // cleared to force a fresh pick.
                    String oldOp = ddlOp.getText().toString();
                    item = parent.getItemAtPosition(position).toString();

                    if (oldOp.equals(item)) {


                        int tempPos = operatorNameList.indexOf(item);

                        // If the picked name sits at index 2 of operatorNameList, OpAutoID becomes
                        // operatorIdArray[2].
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
                    // Hides the keyboard so the alert or confirmation dialog is not covered.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Without a "|" the settings cannot be split into destination and pin, so
                    // nothing is validated or sent.
                    if (!Settings.trim().equals("")&& Settings.contains("|")) {
                        if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                            txtRechargeNo.requestFocus();
                            alertDialog.setTitle("Oops!");
                            alertDialog.setMessage("Enter Landline Bill Number");
                            alertDialog.show();

                        } else if (ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("") || !item.equals(ddlOp.getText().toString())) {

                            // Also reached when the text was typed or changed after a pick, since
                            // it then differs from item; clearing it makes the user choose again.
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


                            // Reached only when all three checks pass; the amount is checked for
                            // emptiness only, never parsed.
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
            // Success is reported whenever SendSMS returns without throwing; any exception from it
            // shows the failure toast instead.
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager,PhoneNo, MSG);
            Toast.makeText(getActivity().getBaseContext(), "SMS Send successfully.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getBaseContext(), "SMS couldn't sent",
                    Toast.LENGTH_SHORT).show();
        }


    }


    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // The summary joins STD code and number with a dash, the same form sent in the message:
        // 022 and 12345678 show as 022-12345678.
        builder.setMessage("Landline No : " + txtSTDCode.getText().toString()+"-"+txtRechargeNo.getText().toString() + " Operator:  " +
                ddlOp.getText() + " and Amount " + txtAmount.getText());

        builder.setTitle("Are you sure?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                String SPin;

                // Split on a literal pipe, escaped because split takes a regex: segment 0 is the
                // destination passed to doRecharge, segment 1 the SPin; with no second segment
                // SPin is empty.
                if(Settings.split("\\|").length>1){ SPin=Settings.split("\\|")[1]; } else {SPin="";}

                String MSG = SMSHelper.CreateMSG(SPin,"RCH",txtSTDCode.getText().toString()+"-"+txtRechargeNo.getText().toString(),txtAmount.getText().toString(),OpAutoID,"","");
                 doRecharge(Settings.split("\\|")[0],MSG);
                // Clearing the operator text means the next submit fails validation until an
                // operator is picked again.
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // confirmDialog already refers to this dialog, because it is reassigned below
                // before show is called.
                confirmDialog.dismiss();

            }
        });
        // Replaces the dialog created in onActivityCreated so the No handler dismisses the one
        // actually shown.
        confirmDialog  =  builder.create();
        confirmDialog.show();
    }

}
