/*
 * Lists offers, one text row each: the title, a space, the value, then " % ". For example, a title
 * "Meat" with value 10 shows "Meat 10 % ".
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.R;
import com.renvivex.lahm.model.OfferResponse;

import java.util.List;

public class ShowOffersAdapter extends RecyclerView.Adapter<ShowOffersAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference. Items added to it later appear only after a notify
     * call.
     */
    private List<OfferResponse.Data> Offers;
    private Context context;

    public ShowOffersAdapter(List<OfferResponse.Data> offers, Context context) {
        Offers = offers;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.Offer.setText(Offers.get(position).getTitle() + " " + Offers.get(position).getValue() + " % " );
    }

    @Override
    public int getItemCount() {
        return Offers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Offer;

        public MyViewHolder(View itemView) {
            super(itemView);
            Offer = itemView.findViewById(R.id.Offer);
        }
    }
}
