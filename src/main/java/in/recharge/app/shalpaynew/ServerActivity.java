/*
 * Lets the user pick one of three operator entries. Each tap opens RechargeActivity with number,
 * name and pay extras and finishes this screen; pay is always "1".
 */
package in.recharge.app.shalpaynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ServerActivity extends AppCompatActivity implements View.OnClickListener {

    TextView telenor,ooredoo,Mpt;
    String pay="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operater);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Server");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // pay is reset to "1" here, and every intent built in onClick carries this value.
        pay="1";
        Log.e("pay ","ServerAc  "+pay);

        telenor = (TextView) findViewById(R.id.telenor);
        ooredoo = (TextView) findViewById(R.id.ooredoo);
        Mpt = (TextView) findViewById(R.id.Mpt);

        telenor.setOnClickListener(this);
        ooredoo.setOnClickListener(this);
        Mpt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the three stored TextViews; any other view
        // does nothing.
        if (v==telenor)
        {

            // finish() only marks this activity to close, so the startActivity call after it still
            // runs from this context.
            finish();
            Intent intent=new Intent(this,RechargeActivity.class);
            intent.putExtra("number","09000000001");
            intent.putExtra("name","Telenor");
            intent.putExtra("pay",pay);
            startActivity(intent);
        }

        if (v==ooredoo)
        {
            finish();
            Intent intent=new Intent(this,RechargeActivity.class);
            intent.putExtra("number","09000000002");
            intent.putExtra("name","Ooredoo");
            intent.putExtra("pay",pay);
            startActivity(intent);
        }

        if (v==Mpt)
        {
            finish();
            Intent intent=new Intent(this,RechargeActivity.class);
            intent.putExtra("number","09000000003");
            intent.putExtra("name","MPT");
            intent.putExtra("pay",pay);
            startActivity(intent);
        }
    }
}
