/*
 * Start screen that applies the Arabic locale, schedules a background job, and lists products
 * fetched from the server. onCreate does both setup steps before inflating the layout; Init builds
 * the toolbar menu and the list and takes one connectivity snapshot, which GetProducts then uses
 * to decide whether to request products. Menu taps go through OpenMenuItem to the other screens,
 * with the account entry choosing login or profile by whether a user ID is stored.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.LanguageHelper;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.ShowProductsResponse;
import com.renvivex.lahm.notifications.MyJobService;
import com.renvivex.lahm.service.Products;
import com.renvivex.lahm.ui.adapters.ShowProductsAdapter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeScreen extends Activity {
    private RecyclerView recyclerView;
    private ConnectionHelper connectionHelper;
    /**
     * Sampled once in Init; GetProducts relies on that snapshot rather than checking again.
     */
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. The following statement schedules MyJobService under job
        // id 0 with any network required; JobScheduler replaces a pending job that has the same
        // id, so each creation of this screen re-registers that one job rather than adding
        // another.
        LanguageHelper.ChangeLang(getResources(), "ar");
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(0, new ComponentName(this, MyJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        setContentView(R.layout.home_screen);
        Init();
    }

    private void Init() {
        toolbar = findViewById(R.id.toolbarhome);
        toolbar.inflateMenu(R.menu.home_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                OpenMenuItem(item.getItemId());
                // Returning true marks every menu tap as handled, even an id OpenMenuItem does not
                // match.
                return true;
            }
        });
        connectionHelper = new ConnectionHelper(this);
        isInternet = connectionHelper.isConnectingToInternet();
        customDialog = new CustomDialog(this);
        recyclerView = findViewById(R.id.Products);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        GetProducts();
    }

    /**
     * An id matching no case falls through the switch and does nothing.
     */
    private void OpenMenuItem(int id) {
        switch (id) {
            case R.id.Cart:
                startActivity(new Intent(HomeScreen.this, CartScreen.class));
                break;
            case R.id.MyOrders:
                startActivity(new Intent(HomeScreen.this, OrdersScreen.class));
                break;
            case R.id.Offers:
                startActivity(new Intent(HomeScreen.this, OffersScreen.class));
                break;
            case R.id.Notifications:
                startActivity(new Intent(HomeScreen.this, NotificationsScreen.class));
                break;
            case R.id.Questions:
                startActivity(new Intent(HomeScreen.this, QuestionsScreen.class));
                break;
            case R.id.AboutUs:
                startActivity(new Intent(HomeScreen.this, AboutUsScreen.class));
                break;
            case R.id.CustomerService:
                startActivity(new Intent(HomeScreen.this, CustomerServiceScreen.class));
                break;
            case R.id.Account:
                // The choice is made from the stored ID on each tap, so it follows sign-in or
                // logout without restarting this screen.
                if (SharedHelper.getKey(HomeScreen.this, "ID").isEmpty()) {
                    startActivity(new Intent(HomeScreen.this, LoginScreen.class));
                } else {
                    startActivity(new Intent(HomeScreen.this, ProfileScreen.class));
                }
                break;
            case R.id.Logout:
                // Only the stored preferences are cleared; the screen stays open and the product
                // list is not reloaded.
                SharedHelper.clearSharedPreferences(HomeScreen.this);
                Toast.makeText(HomeScreen.this, "تم تسجيل الخروج", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Without a connection at Init time it only shows a toast; otherwise it requests the product
     * list and, when error is 0, hands the data list to a new ShowProductsAdapter.
     */
    private void GetProducts() {
        if (isInternet) {
            customDialog.show();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // A new Retrofit without a converter, so the raw body is parsed with Gson by hand
            // below.
            Products api = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(Products.class);
            Call<ResponseBody> call = api.ShowProducts();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            // string() consumes the body, so it is read once; a read failure goes
                            // to the IOException branch.
                            String result = response.body().string();
                            ShowProductsResponse reponse = new Gson().fromJson(result, ShowProductsResponse.class);
                            if (reponse.getError() == 0) {
                                customDialog.dismiss();
                                ShowProductsAdapter adapter = new ShowProductsAdapter(HomeScreen.this, reponse.getData());
                                recyclerView.setAdapter(adapter);
                            } else {
                                // A non-zero error shows the server's message and leaves the list
                                // without an adapter.
                                customDialog.dismiss();
                                Toast.makeText(HomeScreen.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        customDialog.dismiss();
                        // Any status other than 200 gets this generic toast and the body is not
                        // read.
                        Toast.makeText(HomeScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network and transport failures end here and show the throwable's text.
                    customDialog.dismiss();
                    Toast.makeText(HomeScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }
}
