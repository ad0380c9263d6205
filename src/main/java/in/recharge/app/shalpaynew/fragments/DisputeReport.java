/*
 * Shows the signed-in user's dispute report inside the shared recharge layout. On activity
 * creation it switches the layout from the recharge form to the report scroll view, checks
 * connectivity and starts a background task. The task reads saved login credentials on the UI
 * thread and fetches the dispute rows on a worker thread. Back on the UI thread it rebuilds the
 * report panel with one block per row: a coloured header, then labelled detail lines. The fragment
 * and its inner task share fields for the fetched list, the credentials and the views reused while
 * rows are built.
 */
package in.recharge.app.shalpaynew.fragments;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.DisputeReportHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Also keeps a weak reference to the running task, so drawing only happens for a task that is
 * still alive and unfinished.
 */
public class DisputeReport extends Fragment {

    ProgressDialog progressDialog;
    List<DisputeReportHelper> objDisputeRepLst;
    RoundpayServices rServices = new RoundpayServices();
    /**
     * Inner-class instance created through rServices, so that field must be initialised first;
     * field initialisers run in the order written.
     */
    RoundpayServices.MarkDisputeReport disputeReportService = rServices.new MarkDisputeReport();

    private SharedPreferences mySession;
    /**
     * Keys into the "login_session" preferences that hold the stored credentials.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    private String UMobile = "";
    private String Password = "";
    /**
     * Set by the background step and handed to onPostExecute, which does not inspect its value.
     */
    private String rech_status = "";

    private LinearLayout mainPanel,reportPanel, lin_rep_header;
    private ScrollView rechPanel, rechReportPanel;
    private TextView tv;
    /**
     * tv, ll and atv are reused scratch references, reassigned for every text view and block built
     * in onPostExecute.
     */
    private LinearLayout ll;
    private AppCompatTextView atv;
    TextView txtBalance;
    private AlertDialog alertDialog, confirmDialog;

    /**
     * The returned view is not used to find panels; onActivityCreated looks them up through the
     * activity's findViewById instead.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Any exception in setup, for example a missing support action bar, silently skips the
        // remaining steps, including the fetch.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Dispute Report");

            super.onActivityCreated(savedInstanceState);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting Dispute Report...");
            progressDialog.setIndeterminate(true);
            // Created hidden here; startMyAsyncTask shows it and onPostExecute dismisses it.
            progressDialog.hide();
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
            rechPanel = (ScrollView)getActivity().findViewById(R.id.scrl_Recharge);
            // Hides the recharge form and shows the report container, since both live in the same
            // inflated layout.
            rechPanel.setVisibility(View.GONE);
            rechReportPanel = (ScrollView)getActivity().findViewById(R.id.lnr_lay_recharge_report);
            rechReportPanel.setVisibility(View.VISIBLE);

            mainPanel = (LinearLayout) getActivity().findViewById(R.id.rech_report_container);
            reportPanel = (LinearLayout)getActivity().findViewById(R.id.report_panel);

            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The fetch runs only when connected; otherwise a toast appears and the report panel
            // keeps whatever it already held.
            if(ConnectionHelper.checkInternetConenction(cm))
                startMyAsyncTask();
            else
                Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
        }
    }

    /**
     * Shows the progress dialog before execute, so it is visible for the whole fetch.
     */
    private void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask asyncTask = new MyAsyncTask(this);
        // Each call replaces the previous reference, so isPendingAsyncTask only ever tracks the
        // most recently started task.
        myWeakAsyncRef = new WeakReference<>(asyncTask);
        asyncTask.execute();
    }

    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    /**
     * True only when a task was started, has not been garbage-collected and has not reached
     * FINISHED; AsyncTask marks FINISHED after onPostExecute returns, so the current task passes
     * this check inside its own onPostExecute.
     */
    private boolean isPendingAsyncTask() {
        return myWeakAsyncRef != null && myWeakAsyncRef.get() != null
                && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    @SuppressLint("StaticFieldLeak")
    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<DisputeReport> pActWeakRef;
        private MyAsyncTask(DisputeReport fragment) {
            pActWeakRef = new WeakReference<>(fragment);
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step; missing keys yield empty strings,
            // which are passed to the service as they are.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the list is stored in the shared field and read later by
            // onPostExecute on the UI thread.
            objDisputeRepLst = disputeReportService.getDisputeReport(UMobile, Password);
            // Always "1", whatever the service returned.
            rech_status = "1";
            return rech_status;
        }

        @Override
        protected void onPostExecute(String rech_status) {
            super.onPostExecute(rech_status);
            // Dismissed before the reference check, so the dialog goes even when no rows are
            // drawn.
            progressDialog.dismiss();
            // Rows are drawn only when the fragment reference is alive, the fragment is attached
            // to an activity and this task is the one being tracked.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                // Clears earlier results so repeated runs do not stack duplicate rows.
                reportPanel.removeAllViews();
                // This block is used only by the empty-list branch; the loop creates a fresh block
                // for each row.
                ll = new LinearLayout(getActivity());
                if (objDisputeRepLst.size() > 0) {
                    try {
                        for (int i = 0; i < objDisputeRepLst.size(); i++) {
                            ll = new LinearLayout(getActivity());
                            ll.setOrientation(LinearLayout.VERTICAL);
                            lin_rep_header = new LinearLayout(getActivity());
                            // A row whose STATUS contains "1" is drawn as the not-found message
                            // instead of details. Otherwise STATUS "SUCCESS" (any case) gets the
                            // first header colour, and something like "PENDING" gets the second.
                            if (!objDisputeRepLst.get(i).getSTATUS().contains("1")) {
                                if(objDisputeRepLst.get(i).getSTATUS().toUpperCase().contains("SUCCESS")) {
                                    lin_rep_header.setBackgroundColor(Color.parseColor("#00774F"));
                                }
                                else {
                                    lin_rep_header.setBackgroundColor(Color.parseColor("#30B4FE"));
                                }
                                LinearLayout.LayoutParams optsparams_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lin_rep_header.setLayoutParams(optsparams_header);
                                lin_rep_header.setOrientation(LinearLayout.HORIZONTAL);
                                // The header holds the recharge number, then the amount prefixed
                                // by two spaces and the R.string.rupiya text.
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeaderFirst));
                                tv.setText(objDisputeRepLst.get(i).getRECHARGENO());
                                lin_rep_header.addView(tv);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_forHeaderSecond));
                                tv.setText("  " + getActivity().getResources().getString(R.string.rupiya) + objDisputeRepLst.get(i).getAMOUNT());
                                lin_rep_header.addView(tv);
                                ll.addView(lin_rep_header);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("DATE TIME : " + objDisputeRepLst.get(i).getRDATE());
                                ll.addView(tv);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("TXNID : " + objDisputeRepLst.get(i).getTID());
                                // The transaction id can be selected only for successful rows.
                                if(objDisputeRepLst.get(i).getSTATUS().toUpperCase().contains("SUCCESS"))
                                    tv.setTextIsSelectable(true);
                                ll.addView(tv);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("REFUND REQUEST : " + objDisputeRepLst.get(i).getREFUNDREQUEST());
                                ll.addView(tv);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("REMARK : " + objDisputeRepLst.get(i).getREMARK());
                                ll.addView(tv);
                                tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.txt_view_for_report));
                                tv.setText("STATUS : " + objDisputeRepLst.get(i).getSTATUS());
                                ll.addView(tv);
                            } else {
                                atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                                atv.setText("Record not found! Please try again later...");
                                ll.addView(atv);
                            }
                            // Blocks are appended in list order, one per row.
                            reportPanel.addView(ll);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty list shows a single not-found message in the block created before
                    // the branch.
                    ll.setOrientation(LinearLayout.VERTICAL);
                    atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), R.style.full_msg));
                    atv.setText("Record not found! Please try again later...");
                    ll.addView(atv);
                    reportPanel.addView(ll);
                }
            }
        }

        /**
         * These overrides only call super; cancellation adds no behaviour of its own.
         */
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
