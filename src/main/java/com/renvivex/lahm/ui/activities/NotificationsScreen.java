/*
 * Shows the notifications for the user whose ID is stored under the key ID, fetched from the
 * server once when the screen is created. onCreate inflates the layout and calls Init. Init wires
 * the toolbar back arrow, takes a single connectivity reading into isInternet, and builds the
 * progress dialog and the vertical list. It calls GetNotifications last, because that method reads
 * isInternet and uses the dialog and the list. GetNotifications sends the stored ID through
 * Retrofit, then parses the raw body with Gson on the main-thread callback and hands the data to
 * ShowNotificationsReponse. Each callback branch dismisses the dialog that was shown at the start.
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
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.NotificationsResponse;
import com.renvivex.lahm.service.Notifications;
import com.renvivex.lahm.ui.adapters.ShowNotificationsReponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NotificationsScreen extends Activity {
    private RecyclerView recyclerView;
    private ConnectionHelper connectionHelper;
    /**
     * Connectivity result captured once in Init; GetNotifications reads this stored value and does
     * not check again.
     */
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_screen);
        Init();
    }

    private void Init(){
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
        recyclerView=findViewById(R.id.Notifications);
        RecyclerView.LayoutManager manager=new LinearLayoutManager(this);
        // Tells the RecyclerView that its own size does not depend on its items, so adapter
        // changes can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        GetNotifications();

    }
    private void GetNotifications(){
        if (isInternet){
            customDialog.show();
            // A fresh OkHttp client and Retrofit instance are built for each request; with no
            // converter factory added, the interface returns a raw ResponseBody, which is parsed
            // by hand with Gson below.
            OkHttpClient.Builder client=new OkHttpClient.Builder();
            Notifications api=new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(Notifications.class);
            // The user ID is the value ProfileScreen writes under the key ID after a successful
            // profile load or update.
            Call<ResponseBody> call= api.GetNotifications(SharedHelper.getKey(this,"ID"));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only status 200 counts as a reply; any other code, including other 2xx
                    // values, falls to the fixed message toast.
                    if (response.code()==200){
                        try {
                            String rerult=response.body().string();
                            NotificationsResponse reponse=new Gson().fromJson(rerult,NotificationsResponse.class);
                            // A 200 body still carries its own error flag: 0 means the data is
                            // usable, and any other value shows the server's message instead of
                            // the list.
                            if (reponse.getError()==0){
                                customDialog.dismiss();
                                // A new adapter replaces any previous one, and the server message
                                // is shown as a long toast even on success.
                                ShowNotificationsReponse adapter=new ShowNotificationsReponse(NotificationsScreen.this,reponse.getData());
                                recyclerView.setAdapter(adapter);
                                Toast.makeText(NotificationsScreen.this,reponse.getMessage(),Toast.LENGTH_LONG).show();
                            }else{
                                customDialog.dismiss();
                                Toast.makeText(NotificationsScreen.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    }else{
                        customDialog.dismiss();
                        Toast.makeText(NotificationsScreen.this,"لا يوجد بيانات",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called for transport failures such as a timeout or an unreachable host;
                    // t.toString() gives the exception class name followed by its message.
                    customDialog.dismiss();
                    Toast.makeText(NotificationsScreen.this,t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // The offline path shows no dialog, so there is nothing to dismiss.
            Toast.makeText(this,"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
        }
    }
}
