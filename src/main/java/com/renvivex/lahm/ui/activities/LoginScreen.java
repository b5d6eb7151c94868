/*
 * Signs a user in with a phone number and a password. Init binds the views and wires three
 * actions: the toolbar arrow goes back, the Login button runs Login, and the Register text opens
 * Registerscreen. Login checks both fields and, when the connection helper reports a connection,
 * sends the phone, password and Firebase token through Retrofit. When the JSON reply carries error
 * 0, it saves the user's fields with SharedHelper, opens HomeScreen and finishes this screen. Any
 * other outcome dismisses the dialog and leaves the screen open, mostly with a toast.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.LoginResponse;
import com.renvivex.lahm.service.User;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginScreen extends Activity {

    /**
     * These view fields are bound in Init, so Login depends on onCreate having run Init first.
     */
    private EditText Phone, Password;
    private Button Login;
    private TextView Register;
    private ConnectionHelper connectionHelper;
    private CustomDialog customDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        // Init has to run after setContentView, because findViewById looks only in the layout set
        // here and would return null before it.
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
        Phone = findViewById(R.id.Phone);
        Password = findViewById(R.id.Password);
        Login = findViewById(R.id.Login);
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login();
            }
        });
        Register = findViewById(R.id.Register);
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The register screen is started on top of this one, which stays on the back
                // stack.
                startActivity(new Intent(LoginScreen.this, Registerscreen.class));
            }
        });
    }

    private void Login() {
        String phone = Phone.getText().toString();
        String password = Password.getText().toString();
        // Submit stays 0 only if every check passes. A failed check sets it to 1 without
        // returning, so all field errors show together; for example, an empty phone and a
        // five-character password give two errors and send no request.
        int Submit = 0;
        if (phone.isEmpty()) {
            Phone.setError("اكتب رقم الجوال");
            Submit = 1;
        }
        // The password checks are either/or, so the empty-field message takes precedence over the
        // length message. The minimum length is 6: "short" is refused and "secret" passes.
        if (password.isEmpty()) {
            Password.setError("اكتب كلمه المرور");
            Submit = 1;
        } else if (password.length() < 6) {
            Password.setError("كلمه المرور قصيرة");
            Submit = 1;
        }
        if (Submit == 0) {
            // The token is read before the connection check and is sent as the third login
            // parameter.
            String Token = FirebaseInstanceId.getInstance().getToken();
            if (connectionHelper.isConnectingToInternet()) {
                // The dialog opened here is dismissed in every callback branch below, including
                // the read failure.
                customDialog.show();
                // A new client and Retrofit instance are built on each click. The base URL ends in
                // a slash, as Retrofit requires for relative endpoint paths.
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.shop.example/api/")
                        .client(httpClient.build())
                        .build();
                Call<ResponseBody> Function = retrofit.create(User.class).LoginFunction(phone, password, Token);
                // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure
                // later on the main thread, so the UI calls inside are allowed.
                Function.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed. Any other status shows the generic no-data
                        // toast, and success is then decided by the error field inside the JSON.
                        if (response.code() == 200) {
                            try {
                                // string() reads the whole body in one pass and may throw the
                                // IOException handled below.
                                String strResponse = response.body().string();
                                LoginResponse loginResponse = new Gson().fromJson(strResponse, LoginResponse.class);
                                if (loginResponse.getError() == 0) {
                                    customDialog.dismiss();
                                    // Appending "" turns each value into text, so a null value
                                    // would be saved as the word null. The first and last names
                                    // are saved as returned.
                                    SharedHelper.putKey(LoginScreen.this, "ID", loginResponse.getData().getId() + "");
                                    SharedHelper.putKey(LoginScreen.this, "Image", loginResponse.getData().getImage() + "");
                                    SharedHelper.putKey(LoginScreen.this, "Email", loginResponse.getData().getEmail() + "");
                                    SharedHelper.putKey(LoginScreen.this, "Phone", loginResponse.getData().getPhone() + "");
                                    SharedHelper.putKey(LoginScreen.this, "FName", loginResponse.getData().getFirst_name());
                                    SharedHelper.putKey(LoginScreen.this, "LName", loginResponse.getData().getLast_name());
                                    Toast.makeText(LoginScreen.this, loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(LoginScreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    // finish removes the login screen, so going back from
                                    // HomeScreen does not return here.
                                    finish();
                                } else {
                                    customDialog.dismiss();
                                    Toast.makeText(LoginScreen.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                // A failed body read only logs the stack trace, with no toast.
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            customDialog.dismiss();
                            Toast.makeText(LoginScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        customDialog.dismiss();
                        // Transport failures show the throwable's own text.
                        Toast.makeText(LoginScreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // When offline, no dialog is shown and no request is sent.
                Toast.makeText(this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
