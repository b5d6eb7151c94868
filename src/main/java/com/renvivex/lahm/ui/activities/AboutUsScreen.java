/*
 * Shows one text block fetched from the about_us endpoint. onCreate inflates the layout, and Init
 * wires the back button, checks connectivity, creates the progress dialog and then calls
 * GetAboutUs, which needs both of those set first. The request runs asynchronously. Its callback
 * fills TextAboutUs or shows a toast, and it dismisses the dialog in the success, error-code,
 * read-failure, non-200 and network-failure branches.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.AboutUsResponse;
import com.renvivex.lahm.service.AboutUS;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AboutUsScreen extends Activity {

    private TextView TextAboutUs;

    private Toolbar toolbar;
    private CustomDialog customDialog;
    private ConnectionHelper connectionHelper;
    /**
     * Captured once in Init, so GetAboutUs does not see a connection gained or lost afterwards.
     */
    private Boolean isInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_screen);
        Init();
    }

    private void Init() {
        TextAboutUs = findViewById(R.id.TextAboutUs);

        toolbar = findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        connectionHelper = new ConnectionHelper(AboutUsScreen.this);
        isInternet = connectionHelper.isConnectingToInternet();
        customDialog = new CustomDialog(AboutUsScreen.this);

        GetAboutUs();

    }

    private void GetAboutUs() {
        // Without a connection only a toast appears and the dialog is never shown.
        if (isInternet) {
            customDialog.show();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // A fresh client and Retrofit instance are built per call. "about_us" has no leading
            // slash, so it resolves under the /api/ base path.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(httpClient.build()).build();
            AboutUS apiService = retrofit.create(AboutUS.class);

            apiService.GetAboutUs().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            // string() consumes the body, so it can be read only once; an
                            // IOException here lands in the catch below.
                            String jsonResponse = response.body().string();
                            Gson gson = new Gson();
                            AboutUsResponse aboutUsResponse = gson.fromJson(jsonResponse, AboutUsResponse.class);
                            // An error value of 0 marks success; any other value shows the same
                            // fixed toast used for non-200 replies.
                            if (aboutUsResponse.getError() == 0) {
                                customDialog.dismiss();
                                // Appending "" turns a null details value into the text "null"
                                // instead of throwing.
                                TextAboutUs.setText(aboutUsResponse.getData().getDetails() + "");

                            } else {
                                customDialog.dismiss();
                                Toast.makeText(AboutUsScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        customDialog.dismiss();
                        Toast.makeText(AboutUsScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    customDialog.dismiss();
                    Toast.makeText(AboutUsScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AboutUsScreen.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();
        }
    }
}
