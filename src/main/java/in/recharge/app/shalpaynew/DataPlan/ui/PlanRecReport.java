/*
 * onCreate hides the date filter and hands the JSON to dataParse, which fills the recycler view
 * through a PlanAdapter. The adapter's button taps call back into ItemClickPLan, which ends the
 * screen.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.DataPlan.dto.Getoperator;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;

/**
 * Plan picker: parses plans from the "response" extra and returns the chosen amount over the
 * event bus.
 */
public class PlanRecReport extends AppCompatActivity implements
        View.OnClickListener {
    private Toolbar toolbar;
    ProgressDialog mProgressDialog = null;
    RecyclerView recycler_view;
    PlanAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    LinearLayout filterDate;
    String response = "";

    ArrayList<Getoperator> OperatorPlan = new ArrayList<Getoperator>();
    GetOperatorResponse Operator = new GetOperatorResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ledger_report);

        // The intent must carry extras. The raw JSON is written to the error log here and again in
        // dataParse.
        response = getIntent().getExtras().getString("response");
        Log.e("response ", " response " + response);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mProgressDialog = new ProgressDialog(this);


        filterDate = (LinearLayout) findViewById(R.id.filterDate);
        filterDate.setVisibility(View.GONE);

        dataParse(response);

    }

    public void dataParse(String response) {
        Gson gson = new Gson();
        Log.e("response",  " " +response);
        // Parsing sits outside the try block, so malformed JSON throws from here instead of being
        // caught below.
        Operator = gson.fromJson(response, GetOperatorResponse.class);

        // Any exception while taking the plan list or attaching the adapter is dropped, which
        // leaves the list without an adapter and therefore empty on screen.
        try {

            OperatorPlan = Operator.getPlan();
            mAdapter = new PlanAdapter(OperatorPlan, PlanRecReport.this);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);

        } catch (Exception e) {

        }

    }







    /**
     * Called by PlanAdapter with the amount text. The message carries it under the tag
     * "rechargeAmount", and finish() then closes the picker so the previous screen is shown again.
     */
    public   void ItemClickPLan(String amount) {
        FragmentActivityMessage p = new FragmentActivityMessage(amount + "", "rechargeAmount");
        GlobalBus.getBus().post(p);
        finish();
    }


    @Override
    public void onClick(View v) {

    }


}
