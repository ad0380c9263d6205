/*
 * Shows the operator list that was saved earlier as JSON in shared preferences and returns the
 * user's choice to the caller. onCreate reads the stored string and dataParse turns it into a list
 * through Gson, showing the RecyclerView only when the list is non-empty. A row tap comes back
 * through ItemClick. That posts a "select_operater" message carrying "OPNAME,OPID" on the
 * GlobalBus and finishes, so a subscriber such as RecharegsupernatActivity receives it.
 */
package in.recharge.app.shalpaynew;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;
import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;

import java.util.ArrayList;

public class PlanActivity extends AppCompatActivity
{    RecyclerView recycler_view;
    OperatorAdapternew mAdapter;
    LinearLayoutManager mLayoutManager;
    String type = "";
    ArrayList<GetGiftType> operatorList = new ArrayList<GetGiftType>();
    GetOperatorResponse operatorResponse = new GetOperatorResponse();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        // The "type" extra only titles the toolbar; if it is absent, the ""+ concatenation shows
        // the text "null".
        type = getIntent().getStringExtra("type");
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(""+type);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SharedPreferences pref = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        // The "" prefix turns a missing preference into the text "null", which Gson parses to
        // null; dataParse then shows no list.
        String response = ""+pref.getString(ApplicationConstant.INSTANCE.setOperater,null);
        dataParse(response);
    }
    public void dataParse(String response)
    {
        Log.e("response", "response   "+response);
        operatorResponse = new Gson().fromJson(response, GetOperatorResponse.class);
        // Both a null response and a null operator list end up as a null operatorList, which the
        // check below treats like an empty one.
        operatorList = operatorResponse != null ? operatorResponse.getSuperNetOperator() : null;
        if (operatorList != null && operatorList.size() > 0)
        {
            // The adapter receives this activity as its context because its tap handler casts that
            // context to PlanActivity.
            mAdapter = new OperatorAdapternew(operatorList, PlanActivity.this);
            mLayoutManager = new LinearLayoutManager(this);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);
            recycler_view.setVisibility(View.VISIBLE);
        }
        else
        {
            recycler_view.setVisibility(View.GONE);
        }
    }
    /**
     * data has the form "OPNAME,OPID", for example "MPT,2".
     */
    public void ItemClick(String data)
    {
        // The "select_operater" text must match the subscriber's equalsIgnoreCase check, or the
        // event is ignored.
        ActivityActivityMessage event = new ActivityActivityMessage("select_operater",""+data);
        GlobalBus.getBus().post(event);
        // Finishing returns the user to the screen that opened the list, which has already
        // received the bus event by then.
        finish();
    }
}
