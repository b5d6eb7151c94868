/*
 * Shows the product list: an image loaded from the product uploads path, the name, and the price
 * with a currency word. Tapping a row saves that product's id in SharedHelper under "PID" and
 * starts DetailsProductScreen. The id reaches the next screen through SharedHelper, not through
 * the Intent, so that screen's data depends on this key being written first.
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.ShowProductsResponse;
import com.renvivex.lahm.ui.activities.DetailsProductScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowProductsAdapter extends RecyclerView.Adapter<ShowProductsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ShowProductsResponse.Product> Products;

    public ShowProductsAdapter(Context context, ArrayList<ShowProductsResponse.Product> products) {
        this.context = context;
        Products = products;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image URL is the uploads path plus the product's image name. A failed load shows the
        // app icon instead.
        Picasso.get()
                .load("https://api.shop.example/uploads/product/" +Products.get(position).getImage())
                .error(R.drawable.icon_app)
                .into(holder.ImageProduct);
        holder.NameProduct.setText(Products.get(position).getName());
        holder.PriceProduct.setText(Products.get(position).getPrice()+" ريال ");
        // A new listener is set on every bind, so a recycled row opens the product it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored before startActivity so the details screen finds it once it
                // opens; a later tap overwrites it.
                SharedHelper.putKey(context,"PID",Products.get(position).getId()+"");
                Intent intent = new Intent(context,DetailsProductScreen.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return Products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageProduct;
        TextView NameProduct, PriceProduct;

        public MyViewHolder(View itemView) {
            super(itemView);
            ImageProduct = itemView.findViewById(R.id.ImageProduct);
            NameProduct = itemView.findViewById(R.id.NameProduct);
            PriceProduct = itemView.findViewById(R.id.PriceProduct);
        }
    }
}
