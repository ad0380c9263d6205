/*
 * Turns the JSON carried in the launching intent into a grid of operator tiles. onCreate reads the
 * extras and looks up the views, then calls exactly one parse method, chosen by a case-insensitive
 * match on type. Anything other than game, pin, SuperNet or Mytel goes to dataParse. Each parse
 * method deserializes the same GetOperatorResponse shape with Gson and reads one list field from
 * it. It loads two strings from private SharedPreferences and hands the list, the activity, those
 * strings and type to an adapter bound to a two-column grid, which keeps type so its own clicks
 * can branch on it.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;
import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;

/**
 * Lists gift, card-pin, game, SuperNet or Mytel operators in a two-column grid. The JSON to show
 * comes in the "response" extra and the "type" extra picks which list field is read and which
 * adapter draws it.
 */
public class GiftReport extends AppCompatActivity implements View.OnClickListener {

    TextView fromDate, toDate;
    RelativeLayout fromDateLayout, toDateLayout, searchLayout, numberSearchLayout;

    ProgressDialog mProgressDialog = null;


    /**
     * Defers every menu item to the superclass, so nothing is handled here; onCreateOptionsMenu
     * adds no items either.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private Toolbar toolbar;

    EditText childSearch, numberSearch;
    /**
     * Replaced in onCreate from the intent extras; type is also handed on to whichever adapter is
     * built.
     */
    String response = "";
    String type = "";
    RecyclerView recycler_view;
    /**
     * Only one of these three adapter fields is set per onCreate: mAdapter by dataParse,
     * mAdapterpin by the pin, SuperNet and game paths, and supernatpl by the Mytel path.
     */
    GiftReportAdapter mAdapter;
    CardpinAdapter mAdapterpin;
    SuperRechargeAdapter supernatpl;

    LinearLayoutManager mLayoutManager;
    RelativeLayout searchContainer;
    boolean visibleFlag = false;
    /**
     * Filled only by dataParse; the Pin pair below is reused by the other four parse methods.
     */
    ArrayList<GetGiftType> operatorList = new ArrayList<>();
    GetOperatorResponse operatorResponse = new GetOperatorResponse();
    ArrayList<GetGiftType> operatorListPin = new ArrayList<>();
    GetOperatorResponse operatorResponsePin = new GetOperatorResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);

        // Both extras come from getExtras(), so the launching intent must carry a bundle; type
        // chooses the parse method below.
        response = getIntent().getExtras().getString("response");
        type = getIntent().getExtras().getString("type");


        Log.e("response", "    response     " + response + "    type    " + type);

        // The recycler view has to be found before the dispatch below, because every parse method
        // sets its layout manager and adapter.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view0);
        mProgressDialog = new ProgressDialog(GiftReport.this);
        numberSearch = (EditText) findViewById(R.id.numberSearch);
        searchContainer = (RelativeLayout) findViewById(R.id.searchContainer);
        fromDate = (TextView) findViewById(R.id.fromDate);
        toDate = (TextView) findViewById(R.id.toDate);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        // Clicks here reach onClick, whose body is empty, so tapping this layout has no effect.
        searchLayout.setOnClickListener(this);
        numberSearchLayout = (RelativeLayout) findViewById(R.id.numberSearchLayout);
        numberSearchLayout.setVisibility(View.GONE);

        // Matching ignores case: type "PIN" runs dataParsepin and "mytel" runs dataParsemytel,
        // while "gift" or any other value goes to dataParse.
        if (type.equalsIgnoreCase("game")){
            dataParsegame(response);

        } else if (type.equalsIgnoreCase("pin")) {
            dataParsepin(response);

        } else if (type.equalsIgnoreCase("SuperNet")) {
            dataParsesupernet(response);

        }  else if (type.equalsIgnoreCase("Mytel")) {
            dataParsemytel(response);

        } else {
            dataParse(response);
        }
    }

    /**
     * Default path: reads getGiftType() and binds it through GiftReportAdapter, which on tap
     * fetches the next list for the tapped operator.
     */
    public void dataParse(String response) {
        operatorResponse = new Gson().fromJson(response, GetOperatorResponse.class);
        operatorList = operatorResponse.getGiftType();

        // appInfo and pass are read with a null default and passed, in that order, as the
        // adapter's UMobiled and Passwordd arguments, so a missing key reaches the adapter as
        // null.
        SharedPreferences mysession = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String appInfoValue = mysession.getString(ApplicationConstant.INSTANCE.appInfo,null);
        String passValue = mysession.getString(ApplicationConstant.INSTANCE.pass,null);
        mAdapter = new GiftReportAdapter(operatorList, GiftReport.this,appInfoValue,passValue,type);
        // A span count of 2 lays the items out two per row; this local shadows the mLayoutManager
        // field.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);

    }

    /**
     * Pin path: same steps as dataParse, but it reads getCardAmountType() into the shared Pin
     * fields and binds them through CardpinAdapter.
     */
    public void dataParsepin(String response) {
        operatorResponsePin = new Gson().fromJson(response, GetOperatorResponse.class);
        operatorListPin = operatorResponsePin.getCardAmountType();

        SharedPreferences mysession = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String appInfoValue = mysession.getString(ApplicationConstant.INSTANCE.appInfo,null);
        String passValue = mysession.getString(ApplicationConstant.INSTANCE.pass,null);
        mAdapterpin = new CardpinAdapter(operatorListPin, GiftReport.this,appInfoValue,passValue,type);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapterpin);

    }


    /**
     * It overwrites the same operatorResponsePin and operatorListPin fields as the pin and game
     * paths. Only one path runs per onCreate.
     */
    public void dataParsesupernet(String response) {
        operatorResponsePin = new Gson().fromJson(response, GetOperatorResponse.class);
        // Reads the same game list as dataParsegame and uses the same adapter class; only the type
        // string the adapter receives differs.
        operatorListPin = operatorResponsePin.getGameAmountType();

        SharedPreferences mysession = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String appInfoValue = mysession.getString(ApplicationConstant.INSTANCE.appInfo,null);
        String passValue = mysession.getString(ApplicationConstant.INSTANCE.pass,null);
        mAdapterpin = new CardpinAdapter(operatorListPin, GiftReport.this,appInfoValue,passValue,type);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapterpin);

    }


    /**
     * Mytel path: reads getMytelMyBusOperator() and binds it through SuperRechargeAdapter, stored
     * in supernatpl rather than mAdapterpin.
     */
    public void dataParsemytel(String response) {
        operatorResponsePin = new Gson().fromJson(response, GetOperatorResponse.class);
        operatorListPin = operatorResponsePin.getMytelMyBusOperator();

        SharedPreferences mysession = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String appInfoValue = mysession.getString(ApplicationConstant.INSTANCE.appInfo,null);
        String passValue = mysession.getString(ApplicationConstant.INSTANCE.pass,null);
        supernatpl = new SuperRechargeAdapter(operatorListPin, GiftReport.this,appInfoValue,passValue,type);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(supernatpl);

    }


        /**
         * Game path: reads getGameAmountType() into the Pin fields and binds them through
         * CardpinAdapter with the type string as received.
         */
        public void dataParsegame(String response) {
        operatorResponsePin = new Gson().fromJson(response, GetOperatorResponse.class);
        operatorListPin = operatorResponsePin.getGameAmountType();

        SharedPreferences mysession = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String appInfoValue = mysession.getString(ApplicationConstant.INSTANCE.appInfo,null);
        String passValue = mysession.getString(ApplicationConstant.INSTANCE.pass,null);
        mAdapterpin = new CardpinAdapter(operatorListPin, GiftReport.this,appInfoValue,passValue,type);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapterpin);

    }

    /**
     * Only searchLayout registers this listener, and the body is empty.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true without inflating a menu resource, so the options menu is shown with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


}
