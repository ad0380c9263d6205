/*
 * Shows a list of gift, card or game amount types taken from a JSON string passed in the launching
 * intent. onCreate reads the "response" and "type" extras, binds the views, and then picks one of
 * three parse methods by type. Each method parses the JSON with Gson into GetOperatorResponse and
 * takes one of its lists. It then reads two saved preference values and hands them, the list and
 * the type to a GiftReportSecandAdapter shown in the recycler view. So the type both chooses the
 * list and is passed on to the adapter.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;
import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;

/**
 * The list and response fields start as empty objects and are replaced by whichever parse method
 * onCreate runs.
 */
public class GiftSecandReport extends AppCompatActivity implements
        View.OnClickListener {
    private Toolbar toolbar;
    ProgressDialog mProgressDialog = null;
    RecyclerView recycler_view;
    GiftReportSecandAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    TextView fromDate, toDate;
    RelativeLayout fromDateLayout, toDateLayout, searchLayout, numberSearchLayout,
            searchContainer;
    EditText numberSearch, childSearch;
    String response = "", type = "";
    boolean visibleFlag = false;
    ArrayList<GetGiftType> operatorList = new ArrayList<GetGiftType>();
    GetOperatorResponse operatorResponse = new GetOperatorResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ledger_report);

        // The launching intent must carry extras with a "type" string, because
        // type.equalsIgnoreCase below is called on it directly.
        response = getIntent().getExtras().getString("response");
        type = getIntent().getExtras().getString("type");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mProgressDialog = new ProgressDialog(this);

        numberSearch = (EditText) findViewById(R.id.numberSearch);
        searchContainer = (RelativeLayout) findViewById(R.id.searchContainer);
        fromDate = (TextView) findViewById(R.id.fromDate);
        toDate = (TextView) findViewById(R.id.toDate);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        // Clicks on the search row reach onClick, which does nothing in this class.
        searchLayout.setOnClickListener(this);
        numberSearchLayout = (RelativeLayout) findViewById(R.id.numberSearchLayout);
        // The number search row is hidden on this screen; the date views are looked up but nothing
        // here sets them.
        numberSearchLayout.setVisibility(View.GONE);

        // Matching ignores case, so "PIN" or "Pin" also picks the card list. "game" and "SuperNet"
        // share the game list, and any other value falls through to the gift list.
        if (type.equalsIgnoreCase("pin")) {
            dataParsepin(response);
        } else if (type.equalsIgnoreCase("game")) {
            dataParsegame(response);
        }else if (type.equalsIgnoreCase("SuperNet")) {
            dataParsegame(response);
        }else {
            dataParse(response);
        }
    }

    /**
     * Takes the game amount list from the parsed response; it differs from dataParsepin and
     * dataParse only in which getter supplies the list.
     */
    public void dataParsegame(String response) {
        Gson gson = new Gson();
        operatorResponse = gson.fromJson(response, GetOperatorResponse.class);
        operatorList = operatorResponse.getGameAmountType();
        // Both stored values default to null when the preference file lacks them, and are passed
        // to the adapter as they are.
        SharedPreferences myPreference = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String myappinfo = myPreference.getString(ApplicationConstant.INSTANCE.appInfo, null);
        String Password = myPreference.getString(ApplicationConstant.INSTANCE.pass, null);
        mAdapter = new GiftReportSecandAdapter(operatorList, GiftSecandReport.this, myappinfo, Password, type);

        // A local layout manager is built here, so the mLayoutManager field is left unset.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * Same steps as dataParsegame, but the list comes from getCardAmountType.
     */
    public void dataParsepin(String response) {
        Gson gson = new Gson();
        operatorResponse = gson.fromJson(response, GetOperatorResponse.class);
        operatorList = operatorResponse.getCardAmountType();
        SharedPreferences myPreference = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String myappinfo = myPreference.getString(ApplicationConstant.INSTANCE.appInfo, null);
        String Password = myPreference.getString(ApplicationConstant.INSTANCE.pass, null);
        mAdapter = new GiftReportSecandAdapter(operatorList, GiftSecandReport.this, myappinfo, Password, type);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * Default branch: the list comes from getGiftType.
     */
    public void dataParse(String response) {
        Gson gson = new Gson();
        operatorResponse = gson.fromJson(response, GetOperatorResponse.class);
        operatorList = operatorResponse.getGiftType();
        SharedPreferences myPreference = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String myappinfo = myPreference.getString(ApplicationConstant.INSTANCE.appInfo, null);
        String Password = myPreference.getString(ApplicationConstant.INSTANCE.pass, null);
        mAdapter = new GiftReportSecandAdapter(operatorList, GiftSecandReport.this, myappinfo,  Password, type);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Returning true without adding any items leaves the options menu with no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
