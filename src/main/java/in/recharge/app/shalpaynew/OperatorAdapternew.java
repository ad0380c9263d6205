/*
 * Feeds a RecyclerView with one row per GetGiftType, showing the operator name. Each row's tap
 * callback calls back into the hosting PlanActivity with the row's name and id joined by a comma.
 * The list and context are held as given at construction. Row count follows the list size
 * directly.
 */
package in.recharge.app.shalpaynew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;

import java.util.ArrayList;

/**
 * Lists GetGiftType operators for PlanActivity; mContext must be a PlanActivity because a tap
 * casts it.
 */
public class OperatorAdapternew extends RecyclerView.Adapter<OperatorAdapternew.MyViewHolder>
{
    int resourceId = 0;
    Context mContext;
    private ArrayList<GetGiftType> operatorList;
    /**
     * Looks up the row's name and image views once per inflated row, so binding only sets text and
     * the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        AppCompatImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = (AppCompatImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
    public OperatorAdapternew(ArrayList<GetGiftType> operatorList, Context mContext) {
        this.operatorList = operatorList;
        this.mContext = mContext;

    }

    @Override
    public OperatorAdapternew.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.operator_adapter, parent, false);
        return new OperatorAdapternew.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OperatorAdapternew.MyViewHolder holder, final int position)
    {
        // position is final so the anonymous listener could use it, though the listener captures
        // only the operator object.
        final GetGiftType operator = operatorList.get(position);

        // A tap on a row reports its "OPNAME,OPID" pair and PlanActivity finishes.
        holder.name.setText(operator.getOPNAME());
        // A new listener is set on every bind, so a recycled row reports the item it currently
        // shows, not one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlanActivity)mContext).ItemClick(operator.getOPNAME()+","+operator.getOPID());
            }
        });

    }
    @Override
    public int getItemCount() {
        // An empty list shows no rows, so there is nothing to tap.
        return operatorList.size();
    }
}
