/*
 * Form that sends a titled message to customer service together with the stored user ID. Init
 * wires the back navigation and the Send button; SendMessage checks both fields and only posts
 * them when both are filled and a connection is up. The reply is parsed as an error code and a
 * message, the message is shown, and on success the fields are cleared.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.AddToCartReponse;
import com.renvivex.lahm.service.CustomerService;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerServiceScreen extends Activity {
    private EditText Title, Message;
    private Button Send;
    private ConnectionHelper connectionHelper;
    private CustomDialog customDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_screen);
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
        customDialog = new CustomDialog(this);
        Title = findViewById(R.id.Title);
        Message = findViewById(R.id.Message);
        Send = findViewById(R.id.Send);
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMessage();
            }
        });
    }

    private void SendMessage() {
        String title = Title.getText().toString();
        String message = Message.getText().toString();
        // flage turns true for each empty field, so both fields can show their error before the
        // method gives up.
        boolean flage = false;
        if (title.isEmpty()) {
            flage = true;
            Title.setError("اكتب عنوان الرسالة");
        }
        if (message.isEmpty()) {
            flage = true;
            Message.setError("اكتب الرسالة");
        }
        // Nothing is sent and no toast appears when any field was empty; the field errors are the
        // only feedback.
        if (!flage) {
            if (connectionHelper.isConnectingToInternet()) {
                customDialog.show();
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                // Built fresh per tap without a converter, so the raw body is parsed with Gson by
                // hand below.
                CustomerService api = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                        .build().create(CustomerService.class);
                // The ID is read from SharedHelper under the key "ID", and the request goes out
                // with whatever value is stored; nothing here checks that a user is signed in.
                Call<ResponseBody> call = api.CustomerService(SharedHelper.getKey(CustomerServiceScreen.this, "ID"), title, message);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            try {
                                // string() consumes the body, so it is read once; a read failure
                                // lands in the IOException branch.
                                String result = response.body().string();
                                AddToCartReponse reponse = new Gson().fromJson(result, AddToCartReponse.class);
                                customDialog.dismiss();
                                // Clearing only on success keeps the typed text for another try
                                // after a rejection.
                                if (reponse.getError() == 0) {
                                    Title.setText("");
                                    Message.setText("");
                                }
                                // Shown for both success and rejection.
                                Toast.makeText(CustomerServiceScreen.this, reponse.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            // Any status other than 200 gets this generic toast and the body is
                            // not read.
                            customDialog.dismiss();
                            Toast.makeText(CustomerServiceScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network and transport failures end here and show the throwable's text.
                        customDialog.dismiss();
                        Toast.makeText(CustomerServiceScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
