/*
 * Shows the logged-in user's fund receive statement inside views the host activity already holds.
 * When the activity is created it hides the recharge form panel and shows the report panel. If a
 * connection is available it starts a background task. That task reads the saved login from the
 * "login_session" preferences, fetches the statement list from the service, and then on the UI
 * thread rebuilds report_panel with one vertical block per entry. The fragment and its inner task
 * share the list, the credentials and the view fields.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FundReceiveStatementHelper;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.util.List;

public class FundReceiveStatement extends Fragment {

    private ScrollView rechPanel;
    private LinearLayout reportPanel;
    private ScrollView rechReportPanel;

    /**
     * The inner service class can only be created through an outer RoundpayServices instance, so
     * both are built together when the fragment is constructed.
     */
    RoundpayServices rServices = new RoundpayServices();
    RoundpayServices.FundReceiveStatementService fundRecieveStatementService = rServices.new FundReceiveStatementService();

    /**
     * Written on the background thread by doInBackground and read in onPostExecute; it stays null
     * until a fetch completes.
     */
    private List<FundReceiveStatementHelper> objFundRList;
    private LinearLayout mainPanel;

    /**
     * Scratch references that are overwritten for each view built in onPostExecute; they hold no
     * state between entries.
     */
    private LinearLayout ll;
    private TextView tv;
    private AppCompatTextView atv;

    private ProgressDialog progressDialog;

    /**
     * Points at the most recently started task so isPendingAsyncTask can check its status without
     * keeping it alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;

    private SharedPreferences mySession;
    private String UMobile = "";
    private String Password = "";

    /**
     * Keys of the login name and password inside the "login_session" preferences.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    /**
     * Set to "1" after every fetch, whatever the service returned.
     */
    private String rech_status = "";
    TextView txtBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Any exception during setup is swallowed, so a missing view or action bar leaves the
        // screen without a report and without any message.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle("FundReceive Statement");

            super.onActivityCreated(savedInstanceState);

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting Fund Receive Statement...");
            progressDialog.setIndeterminate(true);
            // Created hidden; startMyAsyncTask shows it and onPostExecute dismisses it.
            progressDialog.hide();

            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);

            rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
            rechPanel.setVisibility(View.GONE);

            rechReportPanel = (ScrollView) getActivity().findViewById(R.id.lnr_lay_recharge_report);
            rechReportPanel.setVisibility(View.VISIBLE);

            mainPanel = (LinearLayout) getActivity().findViewById(R.id.rech_report_container);
            reportPanel = (LinearLayout) getActivity().findViewById(R.id.report_panel);

            ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no connection only a toast appears and no task starts, so the report panel
            // stays empty.
            if (ConnectionHelper.checkInternetConenction(conMgr))
                startMyAsyncTask();
            else
                Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT)
                        .show();
        } catch (Exception ex) {
        }
    }

    /**
     * The weak reference is stored before execute, so isPendingAsyncTask already sees this task by
     * the time its callbacks run.
     */
    private void startMyAsyncTask() {
        progressDialog.show();

        MyAsyncTask asyncTask = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<>(asyncTask);
        asyncTask.execute();
    }


    /**
     * True only while the last started task still exists and its status is not FINISHED, which
     * includes the time spent in its own onPostExecute.
     */
    private boolean isPendingAsyncTask() {
        if (myWeakAsyncRef != null && myWeakAsyncRef.get() != null
                && !myWeakAsyncRef.get().getStatus()
                .equals(AsyncTask.Status.FINISHED))
            return true;
        else
            return false;
    }

    /**
     * As a non-static inner class it also reaches the fragment's fields directly; the weak
     * reference only adds a check that the fragment is still reachable.
     */
    private class MyAsyncTask extends
            AsyncTask<String, String, String> {

        private WeakReference<FundReceiveStatement> pActWeakRef;

        private MyAsyncTask(FundReceiveStatement fragment) {
            pActWeakRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the credentials are in place before
            // the background fetch reads them.
            mySession = getActivity()
                    .getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {

            // Network call made off the main thread; its result replaces any list from an earlier
            // run.
            objFundRList = fundRecieveStatementService.getFundRecieveReport(UMobile, Password);
            rech_status = "1";

            return rech_status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the checks below, so the dialog closes even when nothing is drawn.
            progressDialog.dismiss();
            FundReceiveStatement actInstance = pActWeakRef.get();
            // isPendingAsyncTask is still true here because the status only becomes FINISHED after
            // onPostExecute returns; a task whose weak reference was cleared, or whose
            // fragment left its activity, draws nothing.
            if (actInstance != null && getActivity() != null && isPendingAsyncTask()) {
                // Clears earlier rows so that a repeated fetch does not stack a second report
                // under the first.
                reportPanel.removeAllViews();
                // Only the empty-list branch uses this first layout; the loop creates a fresh one
                // for each entry.
                ll = new LinearLayout(getActivity());

                if (objFundRList.size() > 0) {
                    try {
                        // Entries are shown in list order and numbered from one, so entry 0 is
                        // labelled "Transaction 1".
                        for (int i = 0; i < objFundRList.size(); i++) {

                            ll = new LinearLayout(getActivity());
                            ll.setOrientation(LinearLayout.VERTICAL);

                            // A sender of "-1" marks an empty result from the service
                            if (!objFundRList.get(i).getFROM().equals("-1")) {
                                tv = new TextView(
                                        new ContextThemeWrapper(getActivity(), R.style.header_pending));
                                tv.setText("Transaction " + (i + 1));
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(),
                                        R.style.txt_view_for_report));
                                tv.setText("DateTime - " + objFundRList.get(i).getFDATE());
                                ll.addView(tv);


                                tv = new TextView(new ContextThemeWrapper(getActivity(),
                                        R.style.txt_view_for_report));
                                tv.setText("TxnID - " + objFundRList.get(i).getTID()
                                );
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(),
                                        R.style.txt_view_for_report));
                                tv.setText("Received From - " + objFundRList.get(i).getFROM());
                                // Makes the sender text selectable so it can be copied.
                                tv.setTextIsSelectable(true);
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(),
                                        R.style.txt_view_for_report));
                                // The amount is prefixed with the rupiya string resource and a
                                // space, for example a value of 500 shows as that symbol followed
                                // by " 500".
                                tv.setText("Amount - " + getActivity().getResources().getString(R.string.rupiya) + " " + objFundRList.get(i).getAMOUNT());
                                ll.addView(tv);


                            } else {

                                atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(),
                                        R.style.full_msg));
                                atv.setText("Record not found! Please try again later...");
                                ll.addView(atv);
                            }
                            // Every block is appended, including a "Record not found" placeholder
                            // block.
                            reportPanel.addView(ll);
                        }
                    } catch (Exception ex) {
                        // An exception stops the remaining entries; rows already added stay
                        // visible and the message appears in a toast.
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty list gets a single "Record not found" message instead of any
                    // transaction blocks.
                    ll.setOrientation(LinearLayout.VERTICAL);

                    atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(),
                            R.style.full_msg));
                    atv.setText("Record not found! Please try again later...");
                    ll.addView(atv);
                    reportPanel.addView(ll);
                }
            }
        }

        /**
         * No progress is ever published, so this override only passes the call on.
         */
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
