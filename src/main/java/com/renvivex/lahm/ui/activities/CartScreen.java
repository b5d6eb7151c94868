/*
 * Lists the user's cart items from show_cartitems and shows the subtotal and the total with tax.
 * Init binds the views, checks connectivity once, creates the dialog and an empty Items list, then
 * calls GetItems. The async callback replaces Items, attaches the adapter and fills PriceBefore
 * and PriceAfter. AddCart opens ConfrimOrderScreen, while an empty cart or a nonzero error code
 * opens HomeScreen and finishes this screen.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.ShawItemsCartReponse;
import com.renvivex.lahm.service.Products;
import com.renvivex.lahm.ui.adapters.ShowItemsCartAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CartScreen extends Activity {

    private Toolbar toolbar;
    private CustomDialog customDialog;
    private ConnectionHelper connectionHelper;
    private Boolean isInternet;
    private RecyclerView recyclerView;
    private TextView AddCart;
    /**
     * Static, so these point at the most recently created CartScreen's views and stay referenced
     * after that screen closes.
     */
    public static TextView PriceBefore;
    public static TextView Task;
    public static TextView PriceAfter;
    /**
     * Starts empty in Init and is replaced by the server list when a successful reply arrives.
     */
    public static List<ShawItemsCartReponse.data> Items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_screen);
        Init();
    }

    private void Init() {
        toolbar = findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        connectionHelper = new ConnectionHelper(CartScreen.this);
        isInternet = connectionHelper.isConnectingToInternet();
        customDialog = new CustomDialog(CartScreen.this);

        PriceBefore = findViewById(R.id.PriceBefore);
        Task = findViewById(R.id.Task);
        PriceAfter = findViewById(R.id.PriceAfter);


        recyclerView = findViewById(R.id.Products);
        // setHasFixedSize tells RecyclerView that adapter content changes will not resize the list
        // itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(CartScreen.this);
        recyclerView.setLayoutManager(manager);

        // The callback makes AddCart visible only when the server returns at least one item; until
        // then its visibility comes from the layout.
        AddCart = findViewById(R.id.AddCart);
        AddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartScreen.this, ConfrimOrderScreen.class);
                startActivity(intent);
            }
        });
        // Gives Items a non-null value before GetItems, which replaces it only after a successful
        // reply.
        Items = new ArrayList<>();

        GetItems();
    }

    private void GetItems() {
        if (isInternet) {
            customDialog.show();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(httpClient.build()).build();
            Products apiService = retrofit.create(Products.class);

            // The user id comes from the "ID" preference. SharedHelper returns "" if it was never
            // stored, and the request is still sent.
            apiService.ShowItemsInCart(SharedHelper.getKey(CartScreen.this, "ID")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String jsonResponse = response.body().string();
                            Gson gson = new Gson();
                            ShawItemsCartReponse itemsResponse = gson.fromJson(jsonResponse, ShawItemsCartReponse.class);
                            if (itemsResponse.getError() == 0) {
                                customDialog.dismiss();
                                Items = itemsResponse.getData();
                                if (itemsResponse.getData().size() > 0) {
                                    AddCart.setVisibility(View.VISIBLE);
                                }

                                // An empty list starts HomeScreen and finishes, but the code below
                                // still runs, so the adapter is set and both totals become 0.0.
                                if (itemsResponse.getData().size() == 0) {
                                    Toast.makeText(CartScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u0646\u062a\u062c\u0627\u062a \u0641\u0649 \u0627\u0644\u0633\u0644\u0647", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(CartScreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    finish();
                                }

                                ShowItemsCartAdapter showItemsCartAdapter = new ShowItemsCartAdapter(CartScreen.this, 2);
                                recyclerView.setAdapter(showItemsCartAdapter);
                                float sum = 0;
                                // Sums price times amount per item in ints. For example, items
                                // (price "10", amount "3") and ("5", "2") give 30 + 10 = 40.
                                for (int i = 0; i < itemsResponse.getData().size(); i++) {
                                    // Both fields must be integer strings; parseInt throws
                                    // NumberFormatException otherwise, which the IOException catch
                                    // does not cover.
                                    int price = Integer.parseInt(itemsResponse.getData().get(i).getPrice());
                                    int amount = Integer.parseInt(itemsResponse.getData().get(i).getAmount());
                                    price = price * amount;
                                    sum += price;
                                }
                                // sum is a float, so the text reads like "40.0".
                                PriceBefore.setText(sum + "");
                                // 5% tax on top of the subtotal
                                float Tax = (sum * 5) / 100;
                                // Continuing the example, a tax of 2.0 makes PriceAfter show 42.0.
                                sum = sum + Tax;
                                PriceAfter.setText(sum + "");

                            } else {
                                // A nonzero error is handled like an empty cart: the same toast,
                                // then HomeScreen.
                                customDialog.dismiss();
                                Toast.makeText(CartScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u0646\u062a\u062c\u0627\u062a \u0641\u0649 \u0627\u0644\u0633\u0644\u0647", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(CartScreen.this, HomeScreen.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        // A non-200 reply keeps the user here; no adapter is set and the price
                        // views keep their layout text.
                        customDialog.dismiss();
                        Toast.makeText(CartScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    customDialog.dismiss();
                    Toast.makeText(CartScreen.this, t.toString(), Toast.LENGTH_SHORT)
                            .show();
                }
            });
        } else {
            // Offline, nothing is fetched and only the connection toast appears.
            Toast.makeText(CartScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();
        }
    }
}
