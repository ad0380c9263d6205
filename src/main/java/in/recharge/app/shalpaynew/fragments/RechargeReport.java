/*
 * Shows the signed-in user's recharge history as one card per record and lets the user mark a
 * recharge as disputed. On activity creation the fragment swaps the recharge panel for the report
 * panel and, if a network connection exists, starts MyAsyncTask, which reads the saved login from
 * the "login_session" preferences, fetches the list in the background and builds each card's views
 * on the UI thread. A card flagged as disputable gets an image button that stores the record's RID
 * and starts DisputeAsyncTask, whose reply text is shown as a toast. Both tasks are inner classes
 * and pass data through the fragment's own fields, and both share one progress dialog.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.lang.ref.WeakReference;
import java.util.List;

public class RechargeReport extends Fragment {

    /**
     * The report and dispute services are inner-class instances, so both must be created from the
     * same RoundpayServices object, which is built first in field order.
     */
    RoundpayServices rServices = new RoundpayServices();
    RoundpayServices.RechargeReportService rechargeReportServices = rServices.new RechargeReportService();
    RoundpayServices.MarkDispute markDispute = rServices.new MarkDispute();
    TextView txtBalance;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private SharedPreferences mySession;
    /**
     * Preference keys for the stored login; both tasks read credentials under these keys in
     * onPreExecute.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    private String Password = "";
    private String UMobile = "";
    private LinearLayout mainPanel, reportPanel;
    private ScrollView rechPanel;
    private ScrollView rechReportPanel;
    /**
     * Points to the latest report task so that isPendingAsyncTask can check its status; a new task
     * replaces the reference.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    private String rech_status = "";
    private String RID = "";
    private LinearLayout ll, lin_rep_header;
    private AppCompatTextView atv;
    private TextView tv;
    private ImageButton imgButton;
    private String dispute_status = "";
    private WeakReference<DisputeAsyncTask> disputeAsynTask;
    /**
     * Filled on the background thread by MyAsyncTask and read later in onPostExecute, which runs
     * only after doInBackground returns.
     */
    private List<RechargeReportHelper> objRechRepLst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout holds both the recharge form and the report panel; onActivityCreated hides
        // the form and shows the report.
        return inflater.inflate(in.recharge.app.shalpaynew.R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Every setup step, including the super call, is inside this block, so any failure (a
        // missing action bar or view) is swallowed and the screen stays without a report.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Recharge Report");
            super.onActivityCreated(savedInstanceState);
            // Created once and reused by both tasks, which call show() when they start and hide()
            // when they finish.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Getting Recharge Report...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();

            txtBalance = (TextView) getActivity().findViewById(in.recharge.app.shalpaynew.R.id.txt_balance);
            rechPanel = (ScrollView) getActivity().findViewById(in.recharge.app.shalpaynew.R.id.scrl_Recharge);
            rechPanel.setVisibility(View.GONE);

            rechReportPanel = (ScrollView) getActivity().findViewById(in.recharge.app.shalpaynew.R.id.lnr_lay_recharge_report);
            rechReportPanel.setVisibility(View.VISIBLE);

            mainPanel = (LinearLayout) getActivity().findViewById(in.recharge.app.shalpaynew.R.id.rech_report_container);
            reportPanel = (LinearLayout) getActivity().findViewById(in.recharge.app.shalpaynew.R.id.report_panel);

            // The report task starts only when a connection is reported; otherwise a toast appears
            // and the report panel stays empty.
            if(ConnectionHelper.checkInternetConenction((ConnectivityManager)getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE)))
            {
                startMyAsyncTask();
            }
            else
                Toast.makeText(getActivity(),"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * The dialog is shown before execute so it is up while onPreExecute reads credentials and the
     * background fetch runs.
     */
    private void startMyAsyncTask()
    {

        progressDialog.show();
        MyAsyncTask mt = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<>(mt);
        mt.execute();
    }

    /**
     * AsyncTask sets its status to FINISHED only after onPostExecute returns, so this check still
     * passes while the referenced task is delivering its result.
     */
    private boolean isPendingAsyncTask()
    {

        if (myWeakAsyncRef != null &&
                myWeakAsyncRef.get() != null &&
                !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED))
            return true;
        else
            return false;
    }

    /**
     * Non-static, so it reads and writes the fragment's fields (credentials, list, status) and
     * calls its methods directly.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String>
    {

        private WeakReference<RechargeReport> pActWeakRef;

        private MyAsyncTask(RechargeReport fragment)
        {
            pActWeakRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so UMobile and Password are set before
            // the background fetch uses them; missing keys give empty strings.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            objRechRepLst = rechargeReportServices.getRechargeReport(UMobile, Password);
            // The task's result is always "1"; onPostExecute ignores it and works from
            // objRechRepLst instead.
            rech_status = "1";
            return rech_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.hide();

            // Views are built only if the fragment is still referenced, still attached to an
            // activity, and the tracked task has not yet been marked finished.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                // Clears any earlier cards so that a repeated load does not append duplicates.
                reportPanel.removeAllViews();
                ll = new LinearLayout(getActivity());
                // An empty list falls through to the single "Record not found" message in the else
                // branch.
                if(objRechRepLst.size() > 0) {
                    try {

                        for (int irLst = 0; irLst < objRechRepLst.size(); irLst++) {
                            ll = new LinearLayout(getActivity());
                            ll.setOrientation(LinearLayout.VERTICAL);

                            lin_rep_header = new LinearLayout(getActivity());
                            // A record whose STATUS contains "1" shows the not-found message
                            // instead of a card; any other status, such as "SUCCESS", builds a
                            // full card.
                            if (!objRechRepLst.get(irLst).getSTATUS().contains("1")) {

                                // Header color is picked by case-insensitive substring: one color
                                // for SUCCESS, another for FAILED, and a third for any other
                                // status.
                                if(objRechRepLst.get(irLst).getSTATUS().toUpperCase().contains("SUCCESS"))
                                    lin_rep_header.setBackgroundColor(Color.parseColor("#00774F"));
                                else if(objRechRepLst.get(irLst).getSTATUS().toUpperCase().contains("FAILED"))
                                    lin_rep_header.setBackgroundColor(Color.parseColor("#E84F4E"));
                                else
                                    lin_rep_header.setBackgroundColor(Color.parseColor("#30B4FE"));

                                LinearLayout.LayoutParams llButtonParam = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lin_rep_header.setLayoutParams(llButtonParam);
                                lin_rep_header.setOrientation(LinearLayout.HORIZONTAL);

                                // Each TextView is built with a ContextThemeWrapper so the named
                                // style supplies its look without XML.
                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_forHeaderFirst));
                                tv.setText(objRechRepLst.get(irLst).getRECHARGENO());
                                lin_rep_header.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_forHeaderSecond));
                                tv.setText("  " + getActivity().getResources().getString(in.recharge.app.shalpaynew.R.string.rupiya) + objRechRepLst.get(irLst).getAMOUNT());
                                lin_rep_header.addView(tv);

                                // Dispute button for disputable recharges
                                if (Integer.parseInt(objRechRepLst.get(irLst).getISDISPUTABLE()) == 1) {
                                    // Below Lollipop the button uses a style variant with a _png
                                    // suffix; the API check picks between the two styles.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        imgButton = new ImageButton(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.imgButtonForDispute));
                                    } else {
                                        imgButton = new ImageButton(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.imgButtonForDispute_png));
                                    }
                                    // The record's RID is kept in the button's content description
                                    // and copied into a final local, so each listener sends its
                                    // own row's id.
                                    imgButton.setContentDescription(objRechRepLst.get(irLst).getRID());
                                    final String TXID = "" + imgButton.getContentDescription();

                                    imgButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Connectivity is checked again at click time, because
                                            // it may have changed since the report loaded.
                                            if(ConnectionHelper.checkInternetConenction((ConnectivityManager)getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE)))
                                            {
                                                setDispute(TXID);
                                            }
                                            else
                                                Toast.makeText(getActivity(),"Problem! Couldn't connect to Internet",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    lin_rep_header.addView(imgButton);
                                }

                                ll.addView(lin_rep_header);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("DATE TIME : " + objRechRepLst.get(irLst).getRDATE());
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("TXNID : " + objRechRepLst.get(irLst).getTID());
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("BALANCE : " + getActivity().getResources().getString(in.recharge.app.shalpaynew.R.string.rupiya) + " " + objRechRepLst.get(irLst).getBALAMT());
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("OPEARATOR : " + objRechRepLst.get(irLst).getOPNAME());
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("OPERATORID : " + objRechRepLst.get(irLst).getOPID());
                                ll.addView(tv);

                                tv = new TextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.txt_view_for_report));
                                tv.setText("STATUS : " + objRechRepLst.get(irLst).getSTATUS());
                                ll.addView(tv);

                            } else {
                                // The message is added to this row's container, so each record
                                // with a "1" status adds its own copy of the message.
                                atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.full_msg));
                                atv.setText("Record not found! Please try again later...");
                                ll.addView(atv);
                            }
                            reportPanel.addView(ll);
                        }
                    }
                    catch (Exception ex)
                    {
                        // If any record throws, for example a non-numeric ISDISPUTABLE that makes
                        // parseInt fail, the loop stops and the cards built so far remain,
                        // followed by a toast with the exception message.
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // This branch uses the ll created before the if, since the loop never ran.
                    ll.setOrientation(LinearLayout.VERTICAL);
                    atv = new AppCompatTextView(new ContextThemeWrapper(getActivity(), in.recharge.app.shalpaynew.R.style.full_msg));
                    atv.setText("Record not found! Please try again later...");
                    ll.addView(atv);
                    reportPanel.addView(ll);
                }
            }
        }

        /**
         * The three overrides below only call super; the tasks publish no progress and do nothing
         * extra on cancel.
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

    /**
     * RID is stored in a field because DisputeAsyncTask's doInBackground reads it from there
     * instead of taking a parameter.
     */
    private void setDispute(String txID)
    {
        RID = txID;
        try {
            startDisputeAsyncTask();
        }
        catch (Exception ex) {}
    }

    /**
     * Reuses the report's progress dialog, so its message still reads as fetching the report while
     * a dispute runs.
     */
    private void startDisputeAsyncTask()
    {

        progressDialog.show();
        DisputeAsyncTask mt = new DisputeAsyncTask(this);
        disputeAsynTask = new WeakReference<>(mt);
        mt.execute();
    }

    /**
     * Same status logic as isPendingAsyncTask, applied to the latest dispute task.
     */
    private boolean isPendingDisputeAsyncTask()
    {

        if (disputeAsynTask != null &&
                disputeAsynTask.get() != null &&
                !disputeAsynTask.get().getStatus().equals(AsyncTask.Status.FINISHED))
            return true;
        else
            return false;
    }

    /**
     * Like MyAsyncTask, it passes data through fragment fields: RID in, dispute_status out.
     */
    private class DisputeAsyncTask extends AsyncTask<String, String, String>
    {

        private WeakReference<RechargeReport> DActWeakRef;

        private DisputeAsyncTask(RechargeReport fragment)
        {
            DActWeakRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Credentials are read again from preferences, so a dispute uses whatever login is
            // stored at click time.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The service's reply string is kept as is and later shown directly to the user.
            dispute_status = markDispute.Dispute(UMobile, Password, RID);
            return dispute_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.hide();

            // The reply toast appears only while the fragment is still referenced and attached to
            // an activity.
            if (DActWeakRef.get() != null && getActivity() != null && isPendingDisputeAsyncTask()) {
                Toast.makeText(getActivity(), dispute_status, Toast.LENGTH_LONG).show();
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
