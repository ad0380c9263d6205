/*
 * Opens the operator list for a given type and shows the operator the user picks. The button
 * starts PlanActivity with the same "type" extra. This activity stays registered on the GlobalBus
 * from onStart until onDestroy, so it is still registered while PlanActivity covers it. When
 * PlanActivity posts its "select_operater" event, the subscriber splits the payload and displays
 * the name and opid in a toast.
 */
package in.recharge.app.shalpaynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecharegsupernatActivity extends AppCompatActivity implements View.OnClickListener {
    String type = "";
    Button selectoperater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharegsupernat);
        Toast.makeText(this, "mmmmmmmmmmmmm", Toast.LENGTH_SHORT).show();
        type = getIntent().getStringExtra("type");
        selectoperater = (Button) findViewById(R.id.btn_recharge);
        selectoperater.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("" + type);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == selectoperater) {
            Intent i = new Intent(this, PlanActivity.class);
            // The type is forwarded so PlanActivity shows the same toolbar title.
            i.putExtra("type", "" + type);
            startActivity(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart but unregistering only in onDestroy keeps this screen subscribed
        // while PlanActivity is in front, which is when the selection event is posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Events arrive only while this object is registered with the bus.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage event) {
        if (event.getMessage().equalsIgnoreCase("select_operater")) {
            String data = event.getFrom();
            // A payload like "Telenor,3" gives values[0] = "Telenor" and values[1] = "3". The
            // toast reads both, so the payload must contain at least one comma.
            String[] values = data.split(",");
            Toast.makeText(RecharegsupernatActivity.this, "Name  "+values[0]+"   opid   :  "+values[1], Toast.LENGTH_SHORT).show();
        }
    }
}
