/*
 * Lists the current offers, fetched from the server once when the screen opens. Init wires the
 * toolbar back arrow, stores a one-time connectivity check in isInternet, and creates the progress
 * dialog and the vertical list. It calls GetOffers last, because GetOffers uses all three.
 * GetOffers sends a request with no user data, parses the raw body with Gson into OfferResponse on
 * the main-thread callback, and gives the data to ShowOffersAdapter. Each callback branch
 * dismisses the dialog shown at the start.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.OfferResponse;
import com.renvivex.lahm.service.Offer;
import com.renvivex.lahm.ui.adapters.ShowOffersAdapter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OffersScreen extends Activity {
    private RecyclerView recyclerView;
    private ConnectionHelper connectionHelper;
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_scren);
        Init();
    }

    private void Init() {
        toolbar=findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        connectionHelper=new ConnectionHelper(this);
        isInternet=connectionHelper.isConnectingToInternet();
        customDialog=new CustomDialog(this);
        recyclerView=findViewById(R.id.Offers);
        RecyclerView.LayoutManager manager=new LinearLayoutManager(this);
        // Fixed-size hint: adapter changes do not alter the RecyclerView's own dimensions, so it
        // can avoid full layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        GetOffers();
    }

    private void GetOffers(){
        if (isInternet){
            customDialog.show();
            // Built for each call with no converter factory, so GetOffers yields a raw
            // ResponseBody that is read and parsed manually.
            OkHttpClient.Builder client=new OkHttpClient.Builder();
            Offer api=new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(Offer.class);
            Call<ResponseBody>  call=api.GetOffers();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only an exact 200 counts; every other status falls to the fixed message
                    // toast.
                    if (response.code()==200){
                        try {
                            String result=response.body().string();
                            OfferResponse reponse= new Gson().fromJson(result,OfferResponse.class);
                            // An error value of 0 in the body marks success; unlike the
                            // notifications and questions screens, success here shows only the
                            // list and no toast.
                            if (reponse.getError()==0){
                                customDialog.dismiss();
                                // This adapter takes the data list first and the activity second.
                                ShowOffersAdapter adapter=new ShowOffersAdapter(reponse.getData(),OffersScreen.this);
                                recyclerView.setAdapter(adapter);
                            }else{
                                customDialog.dismiss();
                                Toast.makeText(OffersScreen.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    }else{
                        customDialog.dismiss();
                        Toast.makeText(OffersScreen.this,"لا يوجد بيانات",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport-level failure; t.toString() gives the exception class and message.
                    customDialog.dismiss();
                    Toast.makeText(OffersScreen.this,t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // No request is sent and no dialog is shown when the stored check found no connection.
            Toast.makeText(this,"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
        }
    }
}
