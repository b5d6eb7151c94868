/*
 * Registers a new user: reads phone, password, email, first and last name from register_screen,
 * checks them on the device, and posts them with the Firebase instance token through a Retrofit
 * call. Init connects the Register button to Register(), which runs every check before deciding
 * whether to send. The request goes out only when no check failed and ConnectionHelper reports a
 * connection. If the server reports success, the callback stores the returned user fields in
 * SharedHelper, opens HomeScreen and closes this screen. Every other outcome dismisses the
 * progress dialog and shows a toast.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class Registerscreen extends Activity {

    /**
     * Input fields bound in Init, read by Register and cleared after a successful registration.
     */
    private EditText Phone, Password, Email, FName, LName;
    private Button Register;
    private ConnectionHelper connectionHelper;
    /**
     * Progress dialog shown just before the request and dismissed in every branch of the callback.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        // Must run after setContentView, because findViewById searches the layout inflated there.
        Init();
    }

    private void Init() {
        connectionHelper = new ConnectionHelper(this);
        customDialog = new CustomDialog(this);
        Phone = findViewById(R.id.Phone);
        Password = findViewById(R.id.Password);
        Email = findViewById(R.id.Email);
        FName = findViewById(R.id.Fname);
        LName = findViewById(R.id.Lname);
        Register = findViewById(R.id.Register);
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register();
            }
        });
    }

    private void Register() {
        String phone = Phone.getText().toString();
        String password = Password.getText().toString();
        String email = Email.getText().toString();
        String fName = FName.getText().toString();
        String lName = LName.getText().toString();
        // Submit is a flag where 0 means every check passed. A failing check sets it to 1 but does
        // not stop the remaining checks, so all bad fields show their errors at once.
        int Submit = 0;
        if (phone.isEmpty()) {
            Phone.setError("اكتب رقم الجوال");
            Submit = 1;
        }
        if (password.isEmpty()) {
            Password.setError("اكتب كلمه المرور");
            Submit = 1;
        } else if (password.length() < 6) {
            Password.setError("كلمه المرور قصيرة");
            Submit = 1;
        }
        if (email.isEmpty()) {
            Email.setError("اكتب البريد الالكترونى");
            Submit = 1;
        } else if (!email.contains("@") || !email.contains(".")) {
            Email.setError("البريد الالكترونى غير متاح");
            Submit = 1;
        }
        if (fName.isEmpty()) {
            FName.setError("ادخل الاسم الاول");
            Submit = 1;
        }
        if (lName.isEmpty()) {
            LName.setError("ادخل اسم العائله");
            Submit = 1;
        }
        if (Submit == 0) {
            // Instance token sent as the last argument of RegisterFunction.
            String Token = FirebaseInstanceId.getInstance().getToken();
            if (connectionHelper.isConnectingToInternet()) {
                customDialog.show();
                // A new client and Retrofit instance are built on each valid submit. Retrofit
                // requires the base URL to end in "/" so that relative endpoint paths resolve
                // under /api/.
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.shop.example/api/")
                        .client(httpClient.build())
                        .build();
                // Arguments are positional: the three empty strings fill parameters this screen
                // does not collect.
                Call<ResponseBody> Function = retrofit.create(User.class).RegisterFunction(fName, lName, "", phone, email, password,
                        "", "", Token);
                // enqueue returns at once. On Android, Retrofit delivers the callback on the main
                // thread, so views and toasts are updated directly inside it.
                Function.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only status 200 is parsed. Any other status, including other 2xx codes,
                        // gets the generic no-data toast.
                        if (response.code() == 200) {
                            try {
                                // string() reads the whole body. A read failure throws
                                // IOException, which the catch below handles by dismissing the
                                // dialog.
                                String strResponse = response.body().string();
                                LoginResponse loginResponse = new Gson().fromJson(strResponse, LoginResponse.class);
                                // An error value of 0 marks success. Any other value shows the
                                // server's own message and keeps the form filled.
                                if (loginResponse.getError() == 0) {
                                    customDialog.dismiss();
                                    Phone.setText("");
                                    Password.setText("");
                                    Email.setText("");
                                    FName.setText("");
                                    LName.setText("");
                                    // Appending "" turns each value into its string form for
                                    // SharedHelper. The first and last names below are stored
                                    // exactly as returned.
                                    SharedHelper.putKey(Registerscreen.this, "ID", loginResponse.getData().getId() + "");
                                    SharedHelper.putKey(Registerscreen.this, "Image", loginResponse.getData().getImage() + "");
                                    SharedHelper.putKey(Registerscreen.this, "Email", loginResponse.getData().getEmail() + "");
                                    SharedHelper.putKey(Registerscreen.this, "Phone", loginResponse.getData().getPhone() + "");
                                    SharedHelper.putKey(Registerscreen.this, "FName", loginResponse.getData().getFirst_name());
                                    SharedHelper.putKey(Registerscreen.this, "LName", loginResponse.getData().getLast_name());
                                    Toast.makeText(Registerscreen.this, loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Registerscreen.this, HomeScreen.class);
                                    startActivity(intent);
                                    // Finishing removes this screen, so pressing back from
                                    // HomeScreen does not return to the form.
                                    finish();
                                } else {
                                    customDialog.dismiss();
                                    Toast.makeText(Registerscreen.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            customDialog.dismiss();
                            Toast.makeText(Registerscreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called on network or conversion failure; the throwable's text becomes
                        // the toast.
                        customDialog.dismiss();
                        Toast.makeText(Registerscreen.this, t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // No connection means no dialog was shown, so a toast is the only feedback.
                Toast.makeText(this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
