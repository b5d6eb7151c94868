/*
 * Lists orders from ShowOrdersResponse.data. Each row shows the order id under a heading, a status
 * label and the total price followed by a currency word. The status label depends only on the
 * adapter-wide Type, so every row in one adapter shows the same status.
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.R;
import com.renvivex.lahm.model.ShowOrdersResponse;

import java.util.List;

public class ShowOrdersAdapter extends RecyclerView.Adapter<ShowOrdersAdapter.MyViewHolder> {

    private Context context;
    private List<ShowOrdersResponse.data> Orders;
    /**
     * Status selector for all rows: 0, 1 and 2 each pick a fixed label.
     */
    private int Type = 0;

    public ShowOrdersAdapter(Context context, List<ShowOrdersResponse.data> orders, int type) {
        this.context = context;
        Orders = orders;
        Type = type;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The "\n" puts the id on its own line under the heading.
        holder.NumberOrder.setText("رقم الطلب \n" + Orders.get(position).getId());
        // A Type other than 0, 1 or 2 sets no label, so TypeOrder keeps the text from the layout.
        if (Type == 0) {
            holder.TypeOrder.setText("طلب جديد");
        } else if (Type == 1) {
            holder.TypeOrder.setText("طلب قيد الانتظار");
        } else if (Type == 2) {
            holder.TypeOrder.setText("طلب انتهى");
        }
        holder.Order.setText(Orders.get(position).getTotal_price() + " ريال ");
    }

    @Override
    public int getItemCount() {
        return Orders.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView NumberOrder, TypeOrder;
        Button Order;

        public MyViewHolder(View itemView) {
            super(itemView);
            NumberOrder = itemView.findViewById(R.id.NumberOrder);
            TypeOrder = itemView.findViewById(R.id.TypeOrder);
            Order = itemView.findViewById(R.id.Order);
        }
    }
}
