/*
 * Shows a list of questions fetched from the server once when the screen is created. Init sets up
 * the toolbar back arrow, records a single connectivity check in isInternet, and creates the
 * progress dialog and a vertical RecyclerView. It then calls GetQuestions, which needs those in
 * place. GetQuestions sends a request with no parameters and parses the raw body with Gson into
 * QuestionsReponse. On success it attaches a ShowQuestionsAdapter and toasts the server message,
 * and the dialog shown at the start is dismissed in each callback branch.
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
import com.renvivex.lahm.model.QuestionsReponse;
import com.renvivex.lahm.service.Questions;
import com.renvivex.lahm.ui.adapters.ShowQuestionsAdapter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuestionsScreen extends Activity {
    private RecyclerView recyclerView;
    private ConnectionHelper connectionHelper;
    /**
     * Read only by GetQuestions and never refreshed after Init.
     */
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_screen);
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
        recyclerView=findViewById(R.id.Questions);
        RecyclerView.LayoutManager manager=new LinearLayoutManager(this);
        // The RecyclerView's own size does not depend on its items, so adapter changes can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        GetQuestions();
    }

    private void GetQuestions(){
        if (isInternet){
            customDialog.show();
            // The client and Retrofit instance are rebuilt for each request; without a converter
            // factory the call returns a raw ResponseBody.
            OkHttpClient.Builder client=new OkHttpClient.Builder();
            Questions api=new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(Questions.class);
            Call<ResponseBody> call=api.GetQuestions();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only an exact 200 counts; other statuses reach the fixed message toast.
                    if (response.code()==200){
                        try {
                            String result=response.body().string();
                            QuestionsReponse reponse=new Gson().fromJson(result,QuestionsReponse.class);
                            // An error value of 0 in the parsed body means success; any other
                            // value toasts the server's message and leaves the list without an
                            // adapter.
                            if (reponse.getError()==0){
                                customDialog.dismiss();
                                // Takes the activity first and the data second, like
                                // ShowNotificationsReponse.
                                ShowQuestionsAdapter adapter=new ShowQuestionsAdapter(QuestionsScreen.this,reponse.getData());
                                recyclerView.setAdapter(adapter);
                                Toast.makeText(QuestionsScreen.this,reponse.getMessage(),Toast.LENGTH_LONG).show();
                            }else{
                                customDialog.dismiss();
                                Toast.makeText(QuestionsScreen.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    }else{
                        customDialog.dismiss();
                        Toast.makeText(QuestionsScreen.this,"لا يوجد بيانات",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport-level failure; the toast shows the exception class and message
                    // from t.toString().
                    customDialog.dismiss();
                    Toast.makeText(QuestionsScreen.this,t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // Offline: no dialog is shown and no request is sent.
            Toast.makeText(this,"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
        }
    }
}
