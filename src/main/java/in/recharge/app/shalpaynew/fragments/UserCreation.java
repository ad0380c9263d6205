/*
 * Collects a name, email, mobile number and PIN for a new user, asks for confirmation, and submits
 * them with the stored login credentials. onActivityCreated finds widgets on the host activity's
 * recharge_activity layout, hides the recharge form, shows the user-creation section and wires the
 * create button. The button validates the fields and opens ConfirmDialog; its yes button checks
 * connectivity and then startMyAsyncTask runs MyAsyncTask. The task copies the field values into
 * fragment fields in onPreExecute, calls MakeUser.SetUserInfo on a worker thread, and when it
 * finishes clears the form and shows the returned text.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;

public class UserCreation extends Fragment {

    RoundpayServices roundpayServices = new RoundpayServices();
    /**
     * Built with roundpayServices.new because MakeUser is an inner class bound to that instance.
     */
    RoundpayServices.MakeUser makeUser = roundpayServices.new MakeUser();
    private EditText txtUserName, txtUserEmail, txtUserMob, txtUserPIN;
    private ScrollView rechPanel, scrl_user_creation;
    private ProgressDialog progressDialog;
    private AlertDialog confirmDialog, alertDialog;

    private SharedPreferences mySession;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    /**
     * Filled on the UI thread in onPreExecute and read in doInBackground; uCreationSts holds the
     * reply text from SetUserInfo.
     */
    private String UMobile = "", Password = "", UserName="",UserEmail="", UserMob="", UserPIN="", uCreationSts="";
    private WeakReference<UserCreation.MyAsyncTask> myWeakAsyncRef;
    private Button btnMakeUser;
    TextView tvMsg;
    private LinearLayout fund_transfer_panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=null;

        view=inflater.inflate(R.layout.recharge_activity,container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ( (AppCompatActivity)getActivity()).getSupportActionBar().setTitle("User Creation");
            super.onActivityCreated(savedInstanceState);

            rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
            rechPanel.setVisibility(View.GONE);
            scrl_user_creation = (ScrollView) getActivity().findViewById(R.id.scrl_user_creation);
            scrl_user_creation.setVisibility(View.VISIBLE);

            btnMakeUser = (Button) getActivity().findViewById(R.id.btn_make_user);

            // alertDialog is reused for every validation message; confirmDialog is a placeholder
            // that ConfirmDialog replaces each time it runs.
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("User creation on progress. Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();

            txtUserName = (EditText)getActivity().findViewById(R.id.txt_u_name);
            txtUserEmail = (EditText)getActivity().findViewById(R.id.txt_u_email);
            txtUserMob = (EditText)getActivity().findViewById(R.id.txt_u_mobile);
            txtUserPIN = (EditText)getActivity().findViewById(R.id.txt_u_pin);

            tvMsg = (TextView)getActivity().findViewById(R.id.tv_user_creation_msg);

            btnMakeUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous result message before validating again.
                    tvMsg.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Checks run in order and stop at the first failure, focusing that field:
                    // name, then email, then mobile. The email only needs an "@" somewhere, so
                    // "a@" passes; mobile only needs to be non-blank; the PIN is not checked, so
                    // an empty PIN reaches the service.
                    if(txtUserName.getText() == null || txtUserName.getText().toString().trim().equals("")){
                        txtUserName.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Name");
                        alertDialog.show();
                    }else if(txtUserEmail.getText() == null || txtUserEmail.getText().toString().trim().equals("") || !txtUserEmail.getText().toString().contains("@")){
                        txtUserEmail.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Valid EmailID");
                        alertDialog.show();
                    }else if(txtUserMob.getText() == null || txtUserMob.getText().toString().trim().equals("")){
                        txtUserMob.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter valid Mobile Number");
                        alertDialog.show();
                    }else{
                        ConfirmDialog();
                    }
                }
            });


        }catch (Exception ex){
            // Setup errors are caught here and end setup without any message.
            String err=ex.getMessage();
        }
    }


    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Shows the untrimmed field text, which is also what onPreExecute sends.
        builder.setMessage("User Name : "+txtUserName.getText()+" EmailID : "+txtUserEmail.getText()+" Mobile Number : "+txtUserMob.getText()+" and PIN Code : "+txtUserPIN.getText());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {

                // Connectivity is checked only after confirmation; when offline, the form stays
                // filled so the user can retry.
                if(ConnectionHelper.checkInternetConenction((ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    startMyAsyncTask();
                }else{
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // confirmDialog is assigned before the dialog is shown, so this dismisses the
                // dialog the builder just created.
                confirmDialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void startMyAsyncTask() {
        // The progress dialog cannot be cancelled and stays up until onPostExecute hides it.
        progressDialog.show();
        UserCreation.MyAsyncTask myAsyncTask = new UserCreation.MyAsyncTask();
        // Each submission replaces the weak reference, so isPendingAsyncTask checks only the
        // latest task.
        myWeakAsyncRef = new WeakReference<UserCreation.MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private boolean isPendingAsyncTask() {
        // Inside onPostExecute the task's status is still RUNNING, since AsyncTask marks it
        // FINISHED only after that callback, so this returns true there for the tracked task.
        if (myWeakAsyncRef != null && myWeakAsyncRef.get() != null && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            return true;
        } else {
            return false;
        }
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<UserCreation> uCreatWeakRef;

        private MyAsyncTask() {
            // Weak link to the fragment, so onPostExecute can skip updating views once the
            // fragment is gone.
            this.uCreatWeakRef = new WeakReference<UserCreation>(UserCreation.this);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and copies every input, because doInBackground must not read
            // views.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE,"");
            Password = mySession.getString(PASSWORD,"");
            UserName = txtUserName.getText().toString();
            UserEmail = txtUserEmail.getText().toString();
            UserMob = txtUserMob.getText().toString();
            UserPIN = txtUserPIN.getText().toString();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Whatever text the service returns is stored and later shown word for word; no
            // success check is made on it.
            uCreationSts = makeUser.SetUserInfo(UMobile, Password, UserName, UserEmail, UserMob, UserPIN);

            return uCreationSts;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before the presence checks, so the dialog closes even when the result is
            // dropped.
            progressDialog.hide();



            // Views are updated only while both the fragment and the activity still exist;
            // otherwise the reply is dropped.
            if (uCreatWeakRef.get() != null && getActivity() != null) {
                if(isPendingAsyncTask()){

                    // The form is cleared after every completed request, whether the reply reports
                    // success or failure, so after a failure the user must type everything again.
                    txtUserName.setText("");
                    txtUserEmail.setText("");
                    txtUserMob.setText("");
                    txtUserPIN.setText("");
                    txtUserName.requestFocus();
                    tvMsg.setText(uCreationSts);

                    Toast.makeText(getActivity(), uCreationSts, Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
