/*
 * Holds the SMS-mode settings screen. On creation it loads the saved "longcode|keyword" string
 * into two fields. Unless the user arrived through the dashboard's Settings option or nothing is
 * saved yet, it forwards at once to SMSDashboard. Saving runs through SettingClick, then
 * ConfirmDialog, then SMSHelper.setSettings, and on success opens the dashboard and finishes.
 */
package in.recharge.app.shalpaynew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.SMSHelper;

public class SMSMode extends AppCompatActivity {

    Button btn_save_setting;
    EditText txtLongCode;
    EditText txtKeyword;

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;

    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;
    String Settings="";


    /**
     * Accepts the long code only when its trimmed text is exactly 10 characters long; for example
     * " 9876543210 " passes, while a 9-character entry focuses the field and shows the error
     * dialog. The keyword is not checked here.
     */
    public void SettingClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before either dialog is shown.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (txtLongCode.getText() != null && !txtLongCode.getText().toString().trim().equals("") && txtLongCode.getText().toString().trim().length()==10) {
            ConfirmDialog();

        } else {
            txtLongCode.requestFocus();
            alertDialog.setTitle("Oops!");
            alertDialog.setMessage("Validation Failed long code digit should be 10!");
            alertDialog.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smsmode);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        alertDialog = new AlertDialog.Builder(this).create();
        confirmDialog=new AlertDialog.Builder(this).create();
        // This must run before the lines below, because txtLongCode and txtKeyword are null until
        // the binder assigns them.
        ButterKnife.bind(this);

        //Saving Sms Mode Flag
        mySession = this.getSharedPreferences("sms_session", Context.MODE_PRIVATE);

        Settings= SMSHelper.getSettings(getApplicationContext());//longcode|keyword
        // A string counts as saved only if it contains "|". "9876543210|ABC" fills both fields.
        // "9876543210|" splits into one element, because split drops trailing empties, so the
        // keyword field is left empty.
        txtLongCode.setText(Settings.contains("|")?Settings.split("\\|")[0]:"");
        txtKeyword.setText(Settings.contains("|") && Settings.split("\\|").length > 1 ? Settings.split("\\|")[1]:"");

        editor = mySession.edit();
        //check first time app opening and for everytime setting showing
        try {
            boolean isClicked = mySession.getBoolean("IsSettingClicked", false);
            // Stays on this screen when the dashboard's Settings flag is set or when no settings
            // have been saved yet.
            if (isClicked || !Settings.contains("|")) {
                // stay on the settings screen
            } else {
                //settings already saved: go straight to the dashboard
                startActivity(new Intent(this, SMSDashboard.class));
                finish();
            }
        } catch (Exception ex) {
        }


    }

    /**
     * Back is swallowed, so the screen can only be left by saving or by the automatic forward in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
    }

    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("LongCode : "+txtLongCode.getText().toString()+" and Keyword : "+txtKeyword.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saves the trimmed values; the boolean from setSettings decides whether to move
                // on to the dashboard or stay and show a retry message.
                if(SMSHelper.setSettings(getApplicationContext(),txtLongCode.getText().toString().trim(),txtKeyword.getText().toString().trim()))
                {
                    Toast.makeText(SMSMode.this, "Your Settings saved successfully!" , Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SMSMode.this, SMSDashboard.class));
                    finish();
                } else
                    Toast.makeText(SMSMode.this, "Your settings didn't save!Try again..." , Toast.LENGTH_SHORT).show();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog= builder.create();
        confirmDialog.show();
    }
}
