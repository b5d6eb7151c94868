/*
 * Lists the signed-in user's orders in one of three groups. Init wires the toolbar and three
 * buttons that call GetOrders with types 0, 1 and 2, then loads type 0. GetOrders picks the Order
 * endpoint for the type and sends the ID saved at login. On a JSON error of 0 it replaces the
 * list's adapter with a ShowOrdersAdapter given the same type. Connectivity is read once in Init
 * and kept in isInternet for every later load.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.ShowOrdersResponse;
import com.renvivex.lahm.service.Order;
import com.renvivex.lahm.ui.adapters.ShowOrdersAdapter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrdersScreen extends Activity {
    private RecyclerView recyclerView;
    private Button NewOrders, ProcessingOrders, FinishedOrders;
    private ConnectionHelper connectionHelper;
    /**
     * This is a boxed Boolean set once in Init, so a network change after the screen opens is not
     * seen until the activity is recreated.
     */
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_screen);
        Init();
    }

    private void Init() {
        toolbar = findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        connectionHelper = new ConnectionHelper(this);
        // This must be assigned before the GetOrders(0) call at the end of Init; a null isInternet
        // would throw a NullPointerException when unboxed in the if.
        isInternet = connectionHelper.isConnectingToInternet();
        customDialog = new CustomDialog(this);
        recyclerView = findViewById(R.id.Orders);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        // The list's own size is declared not to depend on its adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        NewOrders = findViewById(R.id.NewOrders);
        ProcessingOrders = findViewById(R.id.ProcessingOrders);
        FinishedOrders = findViewById(R.id.FinishedOrders);
        NewOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrders(0);
            }
        });
        ProcessingOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrders(1);
            }
        });
        FinishedOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrders(2);
            }
        });
        // The first load comes last, after every view and helper it uses is set.
        GetOrders(0);
    }

    // Type 0: new orders, 1: processing, 2: finished, as ShowOrdersAdapter labels them
    private void GetOrders(final int Type) {
        // When offline, only the toast is shown and the list keeps any earlier adapter.
        if (isInternet) {
            customDialog.show();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            Order api = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(Order.class);
            // This is the ID key saved at login. The tests read an unset key as an empty string,
            // which would then be sent as the ID.
            String id = SharedHelper.getKey(OrdersScreen.this, "ID");
            Call<ResponseBody> call;
            // Any Type other than 0 or 1 falls to the finished-orders endpoint, so 2, and also 7
            // or -1, ask for finished orders.
            if (Type == 0) {
                call = api.GetMyNewOrder(id);
            } else if (Type == 1) {
                call = api.GetMyProcessingOrder(id);
            } else {
                call = api.GetMyFinishedOrder(id);
            }
            // Type is final so this callback can capture it and pass it to the adapter along with
            // the data.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String result = response.body().string();
                            ShowOrdersResponse reponse = new Gson().fromJson(result, ShowOrdersResponse.class);
                            if (reponse.getError() == 0) {
                                customDialog.dismiss();
                                // Each successful reply builds a new adapter and replaces the old
                                // one. If two buttons are pressed quickly, the list shows
                                // whichever reply arrives last.
                                ShowOrdersAdapter adapter = new ShowOrdersAdapter(OrdersScreen.this, reponse.getData(), Type);
                                recyclerView.setAdapter(adapter);
                            } else {
                                customDialog.dismiss();
                                Toast.makeText(OrdersScreen.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // A failed body read only logs, with no toast.
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        customDialog.dismiss();
                        // Any HTTP status other than 200 shows the generic no-data toast without
                        // parsing the body.
                        Toast.makeText(OrdersScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    customDialog.dismiss();
                    Toast.makeText(OrdersScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }
}
