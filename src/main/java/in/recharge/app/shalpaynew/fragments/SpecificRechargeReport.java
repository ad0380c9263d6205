/*
 * Shows recharge records for one number typed into the search bar. onActivityCreated finds its
 * widgets on the host activity with getActivity().findViewById, not on the inflated fragment view.
 * It hides the recharge form, shows the report section and the search bar, and wires the search
 * button. A tap with non-blank text and a live connection starts MyAsyncTask, which reads the
 * stored login name and password, fetches a list of RechargeReportHelper records on a worker
 * thread, and rebuilds reportPanel with one block per record. The task and the fragment share the
 * fields UMobile, Password, SpecificNumber and objRechRepLst, so onPreExecute must fill them
 * before doInBackground reads them.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.RechargeReportHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpecificRechargeReport extends Fragment {
    /**
     * ll and lin_rep_header, like tv and atv, are scratch fields that onPostExecute reassigns for
     * every block it builds; they carry nothing from one search to the next.
     */
    private LinearLayout reportPanel, mainPanel, lin_rep_header, ll, searchPanel;
    RoundpayServices rServices = new RoundpayServices();
    /**
     * Built with rServices.new because SpecificReportService is an inner class bound to that
     * RoundpayServices instance.
     */
    RoundpayServices.SpecificReportService specificReportServices = rServices.new SpecificReportService();
    TextView txtBalance;
    private TextView tv;
    private AppCompatTextView atv;
    private ImageButton img_btn_specific;
    private EditText txtSpecific;
    private ScrollView rechPanel, rechReportPanel;
    private ProgressDialog progressDialog;
    private AlertDialog confirmDialog, alertDialog;

    private SharedPreferences mySession;
    /**
     * Keys into the "login_session" preferences; onPreExecute reads both values and sends them
     * with every request.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    /**
     * rech_status is set to "1" by every completed background run, whatever the service returned.
     */
    private String UMobile = "", Password = "", SpecificNumber = "", rech_status="";
    /**
     * Held weakly so the fragment does not keep a task alive; each search replaces it, and
     * isPendingAsyncTask reads it.
     */
    private WeakReference<SpecificRechargeReport.MyAsyncTask> myWeakAsyncRef;
    private List<RechargeReportHelper> objRechRepLst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated and returned, but every widget is looked up on the activity, so
        // those ids must exist in the activity's view tree.
        View view=null;

        view=inflater.inflate(R.layout.recharge_activity,container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ( (AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Specific Recharge Report");
            // Any exception in this block, such as a null action bar or a missing view, is caught
            // below and ends setup without a message, leaving the screen partly set up.
            super.onActivityCreated(savedInstanceState);

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting Specific Recharge Report...");
            progressDialog.setIndeterminate(true);
            // One dialog is created hidden and reused: startMyAsyncTask shows it and onPostExecute
            // hides it.
            progressDialog.hide();


            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
            rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
            // recharge_activity holds several sections; this screen hides the recharge form and
            // shows only the report section.
            rechPanel.setVisibility(View.GONE);


            rechReportPanel = (ScrollView) getActivity().findViewById(R.id.lnr_lay_recharge_report);
            rechReportPanel.setVisibility(View.VISIBLE);

            mainPanel = (LinearLayout) getActivity().findViewById(R.id.rech_report_container);
            reportPanel = (LinearLayout) getActivity().findViewById(R.id.report_panel);
            searchPanel = (LinearLayout)getActivity().findViewById(R.id.panel_search_bar);
            searchPanel.setVisibility(View.VISIBLE);

            txtSpecific = (EditText) getActivity().findViewById(R.id.txt_search_specific);
            img_btn_specific = (ImageButton) getActivity().findViewById(R.id.img_btn_search_specific);

            img_btn_specific.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace-only input counts as empty, so the field just regains focus and
                    // no request is sent.
                    if(!txtSpecific.getText().toString().trim().equals("")){
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Connectivity is checked before a task is created; when offline, a toast
                        // appears and neither the dialog nor the task starts.
                        if(ConnectionHelper.checkInternetConenction((ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                            startMyAsyncTask();
                        }else{
                            Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        txtSpecific.requestFocus();
                    }
                }
            });

        }catch (Exception ex){
            String err=ex.getMessage();
        }
    }

    private void startMyAsyncTask() {
        // The dialog cannot be cancelled, so it blocks input until onPostExecute hides it.
        progressDialog.show();
        SpecificRechargeReport.MyAsyncTask myAsyncTask = new SpecificRechargeReport.MyAsyncTask();
        myWeakAsyncRef = new WeakReference<SpecificRechargeReport.MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private boolean isPendingAsyncTask() {
        // True while the tracked task still exists and its status is PENDING or RUNNING. Inside
        // onPostExecute the status is still RUNNING, because AsyncTask sets FINISHED only after
        // that callback returns, so the check there passes for the task myWeakAsyncRef holds.
        if (myWeakAsyncRef != null && myWeakAsyncRef.get() != null && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            return true;
        } else {
            return false;
        }
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Weak link to the enclosing fragment; onPostExecute draws only while it and the activity
         * are still present.
         */
        private WeakReference<SpecificRechargeReport> pActWeakRef;

        private MyAsyncTask() {
            this.pActWeakRef = new WeakReference<SpecificRechargeReport>(SpecificRechargeReport.this);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so reading the EditText is allowed here; doInBackground
            // touches no views and uses these copies instead.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE,"");
            Password = mySession.getString(PASSWORD,"");
            SpecificNumber = txtSpecific.getText().toString().trim();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The network call runs on the worker thread, and its list is stored in a fragment
            // field for onPostExecute to read.
            objRechRepLst = specificReportServices.getSpecificReport(UMobile, Password, SpecificNumber);

            rech_status="1";

            return rech_status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before the presence checks, so the dialog closes even when nothing is drawn.
            progressDialog.hide();


            if (pActWeakRef.get() != null && getActivity() != null) {
                if(isPendingAsyncTask()){
                    // Clears the previous search's blocks before new ones are added.
                    reportPanel.removeAllViews();
                    ll = new LinearLayout(getActivity());

                    // objRechRepLst must be non-null here; an empty list goes to the else branch,
                    // which shows a single not-found message.
                    if(objRechRepLst.size() > 0){
                        try {

                            // Each record becomes a vertical block: a coloured header row with
                            // number and amount, then lines for date, transaction id, operator,
                            // operator id and status.
                            for (int i = 0; i < objRechRepLst.size(); i++) {
                                ll = new LinearLayout(getActivity());
                                ll.setOrientation(LinearLayout.VERTICAL);

                                lin_rep_header = new LinearLayout(getActivity());

                                // A status containing "1" is shown as "record not found"
                                if (!objRechRepLst.get(i).getSTATUS().contains("1")) {
                                    // Compared in upper case, so "Success" and "SUCCESS" match
                                    // alike; a status with neither SUCCESS nor FAILED, such as
                                    // "PENDING", gets the third colour.
                                    if (objRechRepLst.get(i).getSTATUS().toUpperCase().contains("SUCCESS")) {
                                        lin_rep_header.setBackgroundColor(Color.parseColor("#00774F"));
                                    } else if (objRechRepLst.get(i).getSTATUS().toUpperCase().contains("FAILED")) {
                                        lin_rep_header.setBackgroundColor(Color.parseColor("#E84F4E"));
                                    } else {
                                        lin_rep_header.setBackgroundColor(Color.parseColor("#30B4FE"));
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lin_rep_header.setLayoutParams(params);
                                    lin_rep_header.setOrientation(LinearLayout.HORIZONTAL);


                                    // ContextThemeWrapper applies the named style to a view made
                                    // in code, because these views are not inflated from XML.
                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeaderFirst));
                                    tv.setText(objRechRepLst.get(i).getRECHARGENO());
                                    lin_rep_header.addView(tv);


                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeaderSecond));
                                    // Two spaces and the currency string come before the amount;
                                    // an amount of "50" appears as "  " followed by that string
                                    // and "50".
                                    tv.setText("  " + getActivity().getResources().getString(R.string.rupiya) + objRechRepLst.get(i).getAMOUNT());
                                    lin_rep_header.addView(tv);

                                    ll.addView(lin_rep_header);

                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                    tv.setText("DATE TIME : " + objRechRepLst.get(i).getRDATE());
                                    ll.addView(tv);

                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                    tv.setText("TXNID : " + objRechRepLst.get(i).getTID());
                                    ll.addView(tv);

                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                    tv.setText("OPEARATOR : " + objRechRepLst.get(i).getOPNAME());
                                    ll.addView(tv);


                                            tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                            tv.setText("OPERATORID : " + objRechRepLst.get(i).getOPID());
                                            ll.addView(tv);



                                    tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                    tv.setText("STATUS : " + objRechRepLst.get(i).getSTATUS());
                                    ll.addView(tv);
                                } else {
                                    atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                                    atv.setText("Record not found! Please try again later...");
                                    ll.addView(atv);
                                }

                                reportPanel.addView(ll);
                            }
                        }catch (Exception ex){
                            // An error while building blocks shows its message as a toast, and the
                            // blocks already added stay on screen.
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Reuses the ll created before the size check; it is used only for the
                        // empty-list message.
                        ll.setOrientation(LinearLayout.VERTICAL);
                        atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                        atv.setText("Record not found! Please try again later...");
                        ll.addView(atv);
                        reportPanel.addView(ll);
                    }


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
