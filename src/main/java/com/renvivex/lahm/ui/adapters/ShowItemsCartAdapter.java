/*
 * Shows the cart held in the static CartScreen.Items list, with plus and minus buttons that edit
 * each item's amount, stored as a string. Each bind recomputes the totals over the whole list. It
 * writes the subtotal and the total with a 5% tax into CartScreen's static PriceBefore and
 * PriceAfter views. Type 1 hides the buttons for a read-only view.
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.R;
import com.renvivex.lahm.ui.activities.CartScreen;
import com.squareup.picasso.Picasso;

public class ShowItemsCartAdapter extends RecyclerView.Adapter<ShowItemsCartAdapter.MyViewHolder> {

    private Context context;
    /**
     * Display mode: 1 hides plus and minus, and any other value shows them.
     */
    private int Type = 0;

    public ShowItemsCartAdapter(Context context, int type) {
        this.context = context;
        Type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.Name.setText(CartScreen.Items.get(position).getProduct_name());
        holder.Type.setText(CartScreen.Items.get(position).getType()+" ( "+CartScreen.Items.get(position).getCutting_type()+" )");
        holder.Number.setText(CartScreen.Items.get(position).getAmount());
        Picasso.get()
                .load("https://api.shop.example/uploads/product/" +CartScreen.Items.get(position).getImage())
                .error(R.drawable.icon_app)
                .into(holder.Image);
        holder.Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is parsed, incremented and written back as a string.
                // notifyDataSetChanged rebinds every row, which also recomputes both totals.
                int Amount = Integer.parseInt(CartScreen.Items.get(position).getAmount());
                Amount++;
                CartScreen.Items.get(position).setAmount(Amount+"");
                notifyDataSetChanged();
            }
        });
        holder.Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int Amount = Integer.parseInt(CartScreen.Items.get(position).getAmount());
                // The decrement stops at 0; an item at 0 stays in the list and adds nothing to the
                // total.
                if (Amount > 0) {
                    Amount--;
                    CartScreen.Items.get(position).setAmount( Amount+"");
                    notifyDataSetChanged();
                }
            }
        });


        // Example: price "10" with amount "2" plus price "5" with amount "1" gives P = 25. The tax
        // is 25*5/100 = 1.25, so PriceBefore shows "25.0" and PriceAfter shows "26.25".
        float P =0;
        for (int i=0;i<CartScreen.Items.size();i++){
            int NumberP= Integer.parseInt(CartScreen.Items.get(i).getAmount());
            int PriceP= Integer.parseInt(CartScreen.Items.get(i).getPrice());
            int Price = PriceP*NumberP;
            P=P+Price;
        }
        CartScreen.PriceBefore.setText(P+"");
        float Tax = (P*5)  /100 ;
        float Result = P+Tax;
        CartScreen.PriceAfter.setText(Result+"");
        if (Type == 1){
            holder.Minus.setVisibility(View.GONE);
            holder.Plus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared static list, so changes made to CartScreen.Items
        // elsewhere appear after a notify call.
        return CartScreen.Items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Name, Type, Plus, Minus, Number;
        ImageView Image;

        public MyViewHolder(View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.NameItem);
            Type = itemView.findViewById(R.id.TypeItem);
            Plus = itemView.findViewById(R.id.Plus);
            Minus = itemView.findViewById(R.id.Minus);
            Number = itemView.findViewById(R.id.Number);
            Image = itemView.findViewById(R.id.ImageItem);
        }
    }
}
