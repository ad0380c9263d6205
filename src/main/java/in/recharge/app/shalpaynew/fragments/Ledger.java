/*
 * Shows the signed-in user's ledger as a list of styled entry blocks inside the shared recharge
 * layout, with a date filter above it. Setup hides the recharge form, shows the report area and
 * filter bar, turns the date field into a picker trigger, and loads once right away. The search
 * button loads again. Each load runs MyAsyncTask. It reads the saved login and chosen date on the
 * UI thread, fetches entries on a background thread, then rebuilds reportPanel. The fragment
 * fields UMobile, Password, FromDate and objLedgerLst carry data between those three steps.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.LedgerHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Views are looked up through the hosting activity rather than the inflated view, so they are
 * found only after that view has been attached.
 */
public class Ledger extends Fragment{
    RoundpayServices rServices;
    /**
     * LederService is an inner class of RoundpayServices, so it can only be made from an existing
     * outer instance, which the constructor creates first.
     */
    RoundpayServices.LederService ledgerServices;
    private EditText txt_from_date;
    private ImageButton imgButton;
    private LinearLayout ll,mainPanel,lin_rep_header,filterPanel,reportPanel;
    private ScrollView rechPanel,rechReportPanel;
    private SharedPreferences mySession;
    private AppCompatTextView atv;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    /**
     * Written in onPreExecute on the UI thread and read by doInBackground, so no view or
     * preference is touched off the UI thread.
     */
    private String UMobile="",Password="",rech_status="",FromDate="";
    private ProgressDialog progressDialog;
    TextView txtBalance,tv;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Set by doInBackground and read by onPostExecute; it holds only the result of the most recent
     * task to finish.
     */
    private List<LedgerHelper> objLedgerLst;
    /**
     * Points to the task started last; each new start replaces it without cancelling an earlier
     * task.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    public Ledger(){
        rServices= new RoundpayServices();
        ledgerServices= rServices.new LederService();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout also holds the recharge form; onActivityCreated decides which panels are
        // visible.
        View v=inflater.inflate(R.layout.recharge_activity,container,false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The whole setup is in one try block, so any exception, such as a missing view or action
        // bar, silently skips every later step, including the listeners.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Ledger");
            super.onActivityCreated(savedInstanceState);
            // The dialog must exist before startMyAsyncTask runs below, because that method calls
            // show on it.
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting Ledger...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();
            txtBalance=(TextView)getActivity().findViewById(R.id.txt_balance);
            rechPanel=(ScrollView)getActivity().findViewById(R.id.scrl_Recharge);
            rechPanel.setVisibility(View.GONE);

            rechReportPanel=(ScrollView)getActivity().findViewById(R.id.lnr_lay_recharge_report);
            rechReportPanel.setVisibility(View.VISIBLE);

            mainPanel=(LinearLayout)getActivity().findViewById(R.id.rech_report_container);
            reportPanel=(LinearLayout)getActivity().findViewById(R.id.report_panel);
            filterPanel=(LinearLayout)getActivity().findViewById(R.id.panel_filter_bar);
            filterPanel.setVisibility(View.VISIBLE);
            txt_from_date=(EditText)getActivity().findViewById(R.id.txt_from_date);
            // With no input type the soft keyboard stays hidden, so the date can only be filled in
            // through the picker.
            txt_from_date.setInputType(InputType.TYPE_NULL);
            txt_from_date.requestFocus();
            // Gives a day, a three-letter English month and a four-digit year; this text is sent
            // as FromDate exactly as shown in the field.
            dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            txt_from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on every tap, so the picker always opens on today
                    // rather than on the date chosen last.
                    setDateOnField();
                    datePickerDialog.show();
                }
            });
            // The first load starts before any date is picked, so FromDate is whatever the field
            // holds then, possibly empty.
            if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)))
                startMyAsyncTask();
            else
                Toast.makeText(getActivity(),"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
            imgButton=(ImageButton)getActivity().findViewById(R.id.img_btn_filter_search);
            imgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)))
                        startMyAsyncTask();
                    else
                        Toast.makeText(getActivity(),"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){ }
    }

    /**
     * Builds the picker; choosing a date only fills the field, and nothing is fetched until the
     * search button is pressed.
     */
    private void setDateOnField() {
        try{
            Calendar newCalendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker gives a zero-based month, the same as Calendar uses, so it is
                    // passed straight through.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    txt_from_date.setText(dateFormatter.format(newDate.getTime()));
                }

            },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }catch (Exception ex){Log.e("DateSetError",ex.getMessage());}
    }

    /**
     * True only when a task has been started, is still reachable through the weak reference, and
     * is not yet FINISHED.
     */
    private boolean isPendingAsyncTask() {
        return myWeakAsyncRef != null && myWeakAsyncRef.get()!= null
                && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }
    /**
     * The dialog is shown here on the UI thread and dismissed in onPostExecute, so each start is
     * matched by one dismiss.
     */
    private void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask async = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(async);
        async.execute();
    }
    /**
     * Being an inner class, it also reaches the fragment's fields and getActivity directly;
     * pActWeakRef is used only as a liveness check.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<Ledger> pActWeakRef;
        private MyAsyncTask(Ledger fragment) {
            pActWeakRef = new WeakReference<Ledger>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Credentials come from the same "login_session" preferences under the login_name and
            // login_password keys, with empty strings when they are missing.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            FromDate=txt_from_date.getText().toString().trim();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // The network call runs here, off the UI thread; the list it returns is read back on
            // the UI thread in onPostExecute.
            objLedgerLst=ledgerServices.getLedger(UMobile,Password,FromDate);
            // The result is "1" whatever the service returned; onPostExecute looks at
            // objLedgerLst, not at this value.
            rech_status="1";
            return rech_status;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the checks below, so it closes even when nothing is
            // drawn.
            progressDialog.dismiss();
            // Nothing is drawn if the fragment has been collected or left its activity, or the
            // newest task has already finished.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                // Results of an earlier search are cleared so each search shows only its own
                // entries.
                if(reportPanel.getChildCount()>0)
                    reportPanel.removeAllViews();
                int i;
                ll=new LinearLayout(getActivity());
                // An empty list gives a single not-found message instead of rows.
                if(objLedgerLst.size()>0){
                    try {
                        for(i=0;i<objLedgerLst.size();i++){
                            ll = new LinearLayout(getActivity());
                            ll.setOrientation(LinearLayout.VERTICAL);
                            lin_rep_header=new LinearLayout(getActivity());
                            // An entry whose STATUS contains "1" is shown as a not-found message.
                            // Any other entry gets a header row with Cr or Dr, the amount and the
                            // balance, followed by date and description lines.
                            if(!objLedgerLst.get(i).getSTATUS().contains("1")) {
                                lin_rep_header.setBackgroundColor(Color.parseColor("#30B4FE"));
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lin_rep_header.setLayoutParams(param);
                                lin_rep_header.setOrientation(LinearLayout.HORIZONTAL);
                                tv  = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeader1st));
                                // Case-insensitive: a STATUS of "credit" or "CREDIT" shows "Cr",
                                // and any other text shows "Dr".
                                tv.setText(objLedgerLst.get(i).getSTATUS().toUpperCase().trim().contains("CREDIT")?"Cr":"Dr");
                                lin_rep_header.addView(tv);

                                tv  = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeader2nd));
                                // The rupee sign comes from a string resource and is put before
                                // the raw amount text.
                                tv.setText("  "+getActivity().getResources().getString(R.string.rupiya) + objLedgerLst.get(i).getAMOUNT());
                                lin_rep_header.addView(tv);

                                tv  = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeader3rd));
                                tv.setText("  "+getActivity().getResources().getString(R.string.rupiya) + objLedgerLst.get(i).getBALANCEAMOUNT()+" BAL");
                                lin_rep_header.addView(tv);
                                ll.addView(lin_rep_header);

                                tv  = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("DATE TIME : "+objLedgerLst.get(i).getTDATE());
                                ll.addView(tv);

                                tv  = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("DESCRIPTION : "+objLedgerLst.get(i).getDESCRIPTION());
                                ll.addView(tv);
                            }else {
                                atv  = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                                atv.setText("Record not found! Please try again later...");
                                ll.addView(atv);
                            }

                            // Each entry becomes its own vertical block, so header and details
                            // stay grouped.
                            reportPanel.addView(ll);
                        }
                    }catch (Exception error) { Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show(); }
                }else {
                    // This reuses the empty layout created before the size check.
                    ll.setOrientation(LinearLayout.VERTICAL);
                    atv  = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                    atv.setText("Record not found! Please try again later...");
                    ll.addView(atv);
                    reportPanel.addView(ll);
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
