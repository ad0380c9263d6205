/*
 * Shows each Getoperator as a description line and an amount button, and sends the tapped amount
 * back to the hosting PlanRecReport.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import in.recharge.app.shalpaynew.DataPlan.dto.Getoperator;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;

public class PlanAdapter  extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {
    
    private ArrayList<Getoperator> DataPlan;
    private Context mContext;
    int resourceId = 0;
    
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public AppCompatButton amount;
        TextView  description;


        public MyViewHolder(View view) {
            super(view);
            amount = (AppCompatButton)view.findViewById(R.id.amount);
            description = (TextView)view.findViewById(R.id.description);
        }
    }
    
    /**
     * The list is kept by reference, and its size drives getItemCount.
     */
    public PlanAdapter(ArrayList<Getoperator> DataPlan,Context context) {
        this.DataPlan= DataPlan;
        this.mContext = context;
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_plan_adapter, parent, false);
        
        return new MyViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Appending an empty string turns each value into text, so a null value shows as the word
        // null.
        final Getoperator operator = DataPlan.get(position);
        holder.description.setText(operator.getDataPlan()+ "");
        holder.amount.setText(operator.getAmount()+"");

        // The handler casts the adapter's context to PlanRecReport, so the adapter must be built
        // with that activity as its context. The amount is passed as the same text shown on the
        // button.
        holder.amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlanRecReport) mContext).ItemClickPLan(operator.getAmount()+"");
            }
        });



    }
    
    @Override
    public int getItemCount() {
        return DataPlan.size();
    }
    
}
