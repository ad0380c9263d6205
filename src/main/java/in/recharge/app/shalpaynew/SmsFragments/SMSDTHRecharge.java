/*
 * Collects a DTH recharge number, operator and amount, and after a confirmation sends a recharge
 * request as an SMS. onActivityCreated looks up the inflated layout's views through the host
 * activity, loads the settings string and the operator id and name lists, and installs listeners
 * on the operator field and the send button. Choosing an operator stores its name in item and the
 * matching id in OpAutoID. The send button validates settings, number, operator and amount in that
 * order, then calls ConfirmDialog. Accepting the dialog builds the message, hands it to doRecharge
 * and clears the input fields.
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

public class SMSDTHRecharge extends Fragment {
    EditText txtRechargeNo, txtAmount;
    Button btnSendRecharge;
    private AlertDialog alertDialog, confirmDialog;
    SmsManager smsManager;
    NumberListDB objNumberListDB;
    JsonParseHelper jph, objJsonParseHelper;
    /**
     * item holds the last operator name picked from the dropdown, and OpAutoID holds its id, which
     * is "0" until a pick is made. Settings holds the stored destination and PIN string.
     */
    String item = "",OpAutoID="0",Settings="";
    AppCompatAutoCompleteTextView ddlOp;
    ArrayAdapter<String> arrayAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only inflated here; they are looked up later through the activity once it has
        // been created.
        View view = inflater.inflate(R.layout.sms_recharge_activity, container, false);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_DTH));
            super.onActivityCreated(savedInstanceState);
            // Both dialogs are created once and reused, but confirmDialog is replaced with a fresh
            // dialog each time ConfirmDialog runs.
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            smsManager = SmsManager.getDefault();
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            btnSendRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            TextInputLayout til = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            // The number field's hint is replaced with the recharge-number text from resources.
            til.setHint(getActivity().getResources().getString(R.string.hint_RechargeNo));
            objJsonParseHelper = new JsonParseHelper();
            Settings = SMSHelper.getSettings(getActivity().getApplicationContext());
            jph = new JsonParseHelper();
            ddlOp=(AppCompatAutoCompleteTextView)getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            // A threshold of 1 starts filtering suggestions after a single typed character.
            ddlOp.setThreshold(1);
            // The id and name lists are read with the same key and treated as parallel, so the
            // name at index i belongs to the id at index i.
            final List<String> opIdList = jph.getOperatorIdList("3");
            final List<String> opNameList = jph.getOperatorNameList("3");

            final String[] opNameArr = opNameList.toArray(new String[opNameList.size()]);
            final String[] opIdArr = opIdList.toArray(new String[opNameList.size()]);
            //***********AutoCompleteTextView add array*********
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The adapter is rebuilt with every operator name on each touch so that the
                    // full list drops down. Returning false leaves the touch to the field's normal
                    // handling.
                    arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, opNameArr);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();
                    return false;
                }
            });
            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String text = ddlOp.getText().toString();
                    item = parent.getItemAtPosition(position).toString();
                    // When the field text matches the picked name, its index in opNameList selects
                    // the id, so a name at index 2 takes opIdArr[2]. Otherwise the field is
                    // emptied for a fresh pick.
                    if (text.equals(item))
                    {
                        int index = opNameList.indexOf(item);
                        OpAutoID = opIdArr[index];
                    }
                    else
                    {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });
            btnSendRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden before any dialog opens.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Settings must contain a '|' because the send path splits it into a target
                    // before the bar and a PIN after it.
                    if(Settings.trim().equals("") || !Settings.contains("|"))
                    {
                        alertDialog.setTitle("Oops!");
                        alertDialog.setMessage("Settings not found!");
                        alertDialog.show();
                    }
                    else {
                        // Only blank or whitespace-only text is rejected; the number's format and
                        // length are not checked here.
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
                            // Sending happens only from the confirmation dialog's positive button,
                            // never directly from this click.
                            ConfirmDialog();
                        }
                    }
                }
            });
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Success is reported as soon as SendSMS returns without throwing; any exception shows the
     * failure toast instead.
     */
    private void doRecharge(String phoneNumber,String msg)
    {
        try {
            // The caller passes the part of Settings before the first '|' as the destination.
            SMSHelper.SendSMS(getActivity().getBaseContext(), 0, smsManager, phoneNumber, msg);
            Toast.makeText(getActivity().getBaseContext(), "SMS Send successfully.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity().getBaseContext(), "SMS couldn't sent", Toast.LENGTH_SHORT).show();
        }
    }
    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message echoes the three entered values so they can be checked before sending.
        builder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String SPin="";
                // With settings like "X|Y" the split gives two parts and SPin becomes "Y"; with
                // nothing after the bar, split drops the empty tail and SPin stays empty.
                if(Settings.split("\\|").length >1)
                {
                    SPin = Settings.split("\\|")[1];
                }
                // The message carries the PIN, the "RCH" command, the number, the amount and
                // the operator id, with the last two fields left empty.
                String msg = SMSHelper.CreateMSG(SPin,"RCH",txtRechargeNo.getText().toString(),txtAmount.getText().toString(),OpAutoID,"","");
                doRecharge(Settings.split("\\|")[0],msg);
                // Only the fields are cleared; item and OpAutoID keep their values. The empty
                // operator field then fails validation until an operator is picked again.
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
