/*
 * Checkout screen that totals the shared cart, can apply a coupon, and submits the order. Init
 * wires the views and calls ShowPrices, which reads the static CartScreen.Items list and writes
 * both totals. SendOffer asks the server to check a coupon and, when it is accepted, stores
 * CoponCode and Discount and recomputes the prices. SendOrder validates the delivery fields,
 * builds the item list and an optional GPS position, and posts them with the stored code and the
 * text shown in PriceAfter, so the total sent is whatever the last ShowPrices call wrote.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.AddToCartReponse;
import com.renvivex.lahm.model.CoponReponse;
import com.renvivex.lahm.model.ShawItemsCartReponse;
import com.renvivex.lahm.service.Products;
import com.renvivex.lahm.ui.adapters.ShowItemsCartAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfrimOrderScreen extends Activity {

    private Toolbar toolbar;
    private CustomDialog customDialog;
    private ConnectionHelper connectionHelper;
    private RecyclerView recyclerView;
    private TextView PriceBefore, PriceAfter;
    private EditText Copon, Address, Date, Time;
    private RadioGroup Payment;
    private Button SendCopon, Confirm;
    // The accepted coupon and its discount, a percentage of the total
    private String CoponCode = "";
    private float Discount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confrim_order_screen);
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

        connectionHelper = new ConnectionHelper(ConfrimOrderScreen.this);
        customDialog = new CustomDialog(ConfrimOrderScreen.this);

        PriceBefore = findViewById(R.id.PriceBefore);
        PriceAfter = findViewById(R.id.PriceAfter);
        Copon = findViewById(R.id.Copon);
        Address = findViewById(R.id.Address);
        Date = findViewById(R.id.Date);
        Time = findViewById(R.id.Time);
        Payment = findViewById(R.id.Payment);

        recyclerView = findViewById(R.id.Products);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ConfrimOrderScreen.this));
        // The adapter gets no item list from this screen.
        recyclerView.setAdapter(new ShowItemsCartAdapter(ConfrimOrderScreen.this, 1));
        // Runs only after PriceBefore and PriceAfter are looked up, because it writes into both.
        ShowPrices();

        SendCopon = findViewById(R.id.SendCopon);
        SendCopon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendOffer();
            }
        });
        Confirm = findViewById(R.id.Confirm);
        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendOrder();
            }
        });
    }

    /**
     * Rebuilds both totals from the cart on every call, so running it again after a coupon is
     * accepted applies the new Discount once instead of stacking it.
     */
    private void ShowPrices() {
        float sum = 0;
        for (int i = 0; i < CartScreen.Items.size(); i++) {
            // Price and amount must be whole-number text; anything else makes Integer.parseInt
            // throw out of Init.
            int price = Integer.parseInt(CartScreen.Items.get(i).getPrice());
            int amount = Integer.parseInt(CartScreen.Items.get(i).getAmount());
            sum += price * amount;
        }
        // Concatenating a float keeps a decimal part, so 130 shows as 130.0.
        PriceBefore.setText(sum + "");
        // 5% tax on top of the subtotal, then the coupon's discount off the total
        sum = sum + (sum * 5) / 100;
        // Example: lines of 50×2 and 30×1 give 130; the tax makes 136.5; a Discount of 10 takes
        // off 13.65, leaving about 122.85. With Discount at 0 the total is just the taxed sum.
        sum = sum - (sum * Discount) / 100;
        PriceAfter.setText(sum + "");
    }

    /**
     * Only an error of 0 changes CoponCode and Discount, so a rejected code leaves any earlier
     * accepted coupon in force.
     */
    private void SendOffer() {
        final String copon = Copon.getText().toString();
        // Empty input only marks the field, and no request is sent.
        if (copon.isEmpty()) {
            Copon.setError("اكتب كود الخصم");
        } else if (connectionHelper.isConnectingToInternet()) {
            customDialog.show();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // A new Retrofit without a converter is built for each call; the reply comes back as a
            // raw ResponseBody and is parsed with Gson by hand.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(httpClient.build()).build();
            Products apiService = retrofit.create(Products.class);
            // Retrofit on Android delivers these callbacks on the main thread, so they can update
            // views and show toasts directly.
            apiService.SendOffer(copon).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            // string() consumes the body, so it can be read only once; a read
                            // failure goes to the IOException branch.
                            String jsonResponse = response.body().string();
                            // A plain Gson instance ignores @Expose, so every model field is
                            // filled from its matching key.
                            CoponReponse reponse = new Gson().fromJson(jsonResponse, CoponReponse.class);
                            customDialog.dismiss();
                            if (reponse.getError() == 0) {
                                // The code comes from the final local copy taken at tap time, so
                                // later edits to the field do not change what is sent with the
                                // order.
                                CoponCode = copon;
                                // Non-numeric discount text makes parseFloat throw here.
                                Discount = Float.parseFloat(reponse.getDicount_value());
                                ShowPrices();
                            }
                            // Shown for both accepted and rejected codes.
                            Toast.makeText(ConfrimOrderScreen.this, reponse.getMessageString(), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        customDialog.dismiss();
                        // Any status other than 200 gets this generic toast and the body is not
                        // read.
                        Toast.makeText(ConfrimOrderScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    customDialog.dismiss();
                    Toast.makeText(ConfrimOrderScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ConfrimOrderScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the order once all delivery fields are filled; each empty field gets its own error so
     * the user sees all of them at once.
     */
    private void SendOrder() {
        String address = Address.getText().toString();
        String date = Date.getText().toString();
        String time = Time.getText().toString();
        // A flag in place of an early return lets all three checks run and mark every empty field.
        int Check = 0;
        if (address.isEmpty()) {
            Address.setError("اكتب العنوان");
            Check = 1;
        }
        if (date.isEmpty()) {
            Date.setError("اكتب تاريخ التوصيل");
            Check = 1;
        }
        if (time.isEmpty()) {
            Time.setError("اكتب وقت التوصيل");
            Check = 1;
        }
        if (Check == 0) {
            if (connectionHelper.isConnectingToInternet()) {
                // Card gives "2"; any other choice, including no selection at all (-1), gives "1".
                String payment = Payment.getCheckedRadioButtonId() == R.id.Card ? "2" : "1";
                // Each cart line becomes an object such as {"id":7,"amount":"2"}; amount stays a
                // JSON string because the model holds it as text, and the whole array is sent as
                // one text field.
                JsonArray list = new JsonArray();
                for (ShawItemsCartReponse.data item : CartScreen.Items) {
                    JsonObject line = new JsonObject();
                    line.addProperty("id", item.getId());
                    line.addProperty("amount", item.getAmount());
                    list.add(line);
                }
                String longitude = "", latitude = "";
                // The position stays as empty strings when fine-location permission is missing or
                // no fix is known.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Only the GPS provider's last cached fix is read and no new fix is requested,
                    // so it can be old or null.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        longitude = location.getLongitude() + "";
                        latitude = location.getLatitude() + "";
                    }
                }
                customDialog.show();
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(httpClient.build()).build();
                Products apiService = retrofit.create(Products.class);
                // The total sent is the text in PriceAfter, tax and any accepted discount
                // included; CoponCode is empty when no coupon was accepted.
                apiService.SendOrder(CoponCode, address, date, time, payment, list.toString(), PriceAfter.getText().toString(),
                        longitude, latitude).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            try {
                                String jsonResponse = response.body().string();
                                AddToCartReponse reponse = new Gson().fromJson(jsonResponse, AddToCartReponse.class);
                                customDialog.dismiss();
                                // The server message is shown whatever the outcome.
                                Toast.makeText(ConfrimOrderScreen.this, reponse.getMessage(), Toast.LENGTH_LONG).show();
                                // On success the orders list opens and finish() removes this
                                // screen, so pressing back does not return to the filled form.
                                if (reponse.getError() == 0) {
                                    startActivity(new Intent(ConfrimOrderScreen.this, OrdersScreen.class));
                                    finish();
                                }
                            } catch (IOException e) {
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            customDialog.dismiss();
                            Toast.makeText(ConfrimOrderScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        customDialog.dismiss();
                        Toast.makeText(ConfrimOrderScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(ConfrimOrderScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
