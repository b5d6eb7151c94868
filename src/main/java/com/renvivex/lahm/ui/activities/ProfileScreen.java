/*
 * Lets the user view and edit account details by reusing the registration layout. Init hides the
 * password field and its label, retitles the screen, relabels the Register button as a save
 * button, and pre-fills the four fields from values cached in SharedHelper. GetProfile then
 * refreshes those fields from the server using the stored ID. UpdateProfile validates the edited
 * fields before posting them. Both requests handle a reply the same way: on success they rewrite
 * the fields and the same six SharedHelper keys, so after either succeeds the cache matches the
 * server's reply.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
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
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileScreen extends Activity {
    /**
     * Reused from register_screen; Password stays hidden and its text is never read here.
     */
    private EditText Phone,Email,Password,FName,LName;
    private TextView PasswordView,Title;
    private Button Register;
    private ConnectionHelper connectionHelper;
    /**
     * Used only by GetProfile; UpdateProfile asks connectionHelper afresh on each save.
     */
    private Boolean isInternet;
    private CustomDialog customDialog;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        Init();
    }

    private void Init(){
        connectionHelper=new ConnectionHelper(this);
        isInternet=connectionHelper.isConnectingToInternet();
        customDialog=new CustomDialog(this);
        Phone=findViewById(R.id.Phone);
        Password=findViewById(R.id.Password);
        // Profile updates send no password, so the field and its label are both hidden.
        Password.setVisibility(View.GONE);
        Email=findViewById(R.id.Email);
        FName=findViewById(R.id.Fname);
        LName=findViewById(R.id.Lname);
        PasswordView=findViewById(R.id.PasswordView);
        PasswordView.setVisibility(View.GONE);
        Title=findViewById(R.id.Title);
        Title.setText("إعدادات الحساب");
        // Cached values are shown first so the form is filled while GetProfile's request is in
        // flight; a successful reply overwrites them.
        Phone.setText(SharedHelper.getKey(ProfileScreen.this,"Phone"));
        Email.setText(SharedHelper.getKey(ProfileScreen.this,"Email"));
        FName.setText(SharedHelper.getKey(ProfileScreen.this,"FName"));
        LName.setText(SharedHelper.getKey(ProfileScreen.this,"LName"));
        toolbar=findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs before the save button is wired, but the request is asynchronous, so its callback
        // arrives on the main thread only after Init has finished and Register is set up.
        GetProfile();
        Register=findViewById(R.id.Register);
        Register.setText("حفظ");
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateProfile();
            }
        });
    }

    private void UpdateProfile(){
        String phone,mail;
        String fname,lname;
        phone=Phone.getText().toString();
        mail=Email.getText().toString();
        fname=FName.getText().toString();
        lname=LName.getText().toString();
        // flage collects failures instead of returning early, so every invalid field gets its
        // error marker in one tap.
        boolean flage=false;
        if (phone.isEmpty()){
            flage=true;
            Phone.setError("اكتب رقم الجوال");
        }
        if (mail.isEmpty()){
            flage=true;
            Email.setError("اكتب البريد الالكترونى");
        }else{
            // Loose shape check: both characters may appear anywhere, so a.b@c is accepted while
            // ab@c is rejected for lacking a dot.
            if (!(mail.contains("@")&&mail.contains("."))){
                flage=true;
                Email.setError("البريد الالكترونى غير متاح");
            }
        }
        if (fname.isEmpty()){
            flage=true;
            FName.setError("ادخل الاسم الاول");
        }

        if (lname.isEmpty()){
            flage=true;
            LName.setError("ادخل اسم العائله");
        }
        // Nothing is sent while any field has failed; the error markers set above stay visible.
        if (!flage){
            // Connectivity is checked at tap time rather than read from isInternet, so a
            // connection gained after the screen opened is used.
            if (connectionHelper.isConnectingToInternet()){
                customDialog.show();
                OkHttpClient.Builder client=new OkHttpClient.Builder();
                User api=new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                        .build().create(User.class);
                // Arguments are passed positionally as ID, first name, last name, phone, email.
                Call<ResponseBody> call=api.UpdateProfile(SharedHelper.getKey(ProfileScreen.this,"ID"),fname,lname,phone,mail);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code()==200){
                            try {
                                String result=response.body().string();
                                // The reply is parsed as LoginResponse, the same type GetProfile
                                // uses, and handled identically.
                                LoginResponse reponse= new Gson().fromJson(result,LoginResponse.class);
                                if (reponse.getError()==0){
                                    customDialog.dismiss();
                                    Phone.setText(reponse.getData().getPhone());
                                    Email.setText(reponse.getData().getEmail());
                                    FName.setText(reponse.getData().getFirst_name());
                                    LName.setText(reponse.getData().getLast_name());
                                    // These six keys feed Init's pre-fill and the ID that other
                                    // screens send; appending an empty string turns each value
                                    // into text, so a null becomes the string null, while FName
                                    // and LName are stored as returned.
                                    SharedHelper.putKey(ProfileScreen.this,"ID",reponse.getData().getId()+"");
                                    SharedHelper.putKey(ProfileScreen.this,"Image",reponse.getData().getImage()+"");
                                    SharedHelper.putKey(ProfileScreen.this,"Email",reponse.getData().getEmail()+"");
                                    SharedHelper.putKey(ProfileScreen.this,"Phone",reponse.getData().getPhone()+"");
                                    SharedHelper.putKey(ProfileScreen.this,"FName",reponse.getData().getFirst_name());
                                    SharedHelper.putKey(ProfileScreen.this,"LName",reponse.getData().getLast_name());
                                    Toast.makeText(ProfileScreen.this,reponse.getMessage(),Toast.LENGTH_LONG).show();
                                }else{
                                    customDialog.dismiss();
                                    Toast.makeText(ProfileScreen.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        }else{
                            // Any non-200 status shows the fixed message, and the fields keep what
                            // the user typed.
                            customDialog.dismiss();
                            Toast.makeText(ProfileScreen.this,"لا يوجد بيانات",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a transport failure the dialog is dismissed and t.toString() is
                        // shown; the typed values are kept for a retry.
                        customDialog.dismiss();
                        Toast.makeText(ProfileScreen.this,t.toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                // Offline at tap time: no dialog is shown and nothing is sent.
                Toast.makeText(this,"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void GetProfile(){
        // Uses the snapshot taken in Init; if it was false, the cached values from SharedHelper
        // remain on screen.
        if (isInternet){
            customDialog.show();
            OkHttpClient.Builder client=new OkHttpClient.Builder();
            User api=new Retrofit.Builder().baseUrl("https://api.shop.example/api/").client(client.build())
                    .build().create(User.class);
            // Sends the ID cached under the key ID, which this same response handler rewrites on
            // success.
            Call<ResponseBody>  call=api.GetProfile(SharedHelper.getKey(ProfileScreen.this,"ID"));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only 200 is treated as a reply; the body's error field then decides between
                    // filling the form and showing the server's message.
                    if (response.code()==200){
                        try {
                            String result=response.body().string();
                            LoginResponse reponse= new Gson().fromJson(result,LoginResponse.class);
                            if (reponse.getError()==0){
                                customDialog.dismiss();
                                Phone.setText(reponse.getData().getPhone());
                                Email.setText(reponse.getData().getEmail());
                                FName.setText(reponse.getData().getFirst_name());
                                LName.setText(reponse.getData().getLast_name());
                                // Same cache refresh as UpdateProfile, so opening this screen also
                                // refreshes the ID that NotificationsScreen reads from
                                // SharedHelper.
                                SharedHelper.putKey(ProfileScreen.this,"ID",reponse.getData().getId()+"");
                                SharedHelper.putKey(ProfileScreen.this,"Image",reponse.getData().getImage()+"");
                                SharedHelper.putKey(ProfileScreen.this,"Email",reponse.getData().getEmail()+"");
                                SharedHelper.putKey(ProfileScreen.this,"Phone",reponse.getData().getPhone()+"");
                                SharedHelper.putKey(ProfileScreen.this,"FName",reponse.getData().getFirst_name());
                                SharedHelper.putKey(ProfileScreen.this,"LName",reponse.getData().getLast_name());
                                // The server's message is toasted even when loading succeeds.
                                Toast.makeText(ProfileScreen.this,reponse.getMessage(),Toast.LENGTH_LONG).show();
                            }else{
                                customDialog.dismiss();
                                Toast.makeText(ProfileScreen.this,reponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    }else{
                        customDialog.dismiss();
                        Toast.makeText(ProfileScreen.this,"لا يوجد بيانات",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On failure the pre-filled cached values stay in place.
                    customDialog.dismiss();
                    Toast.makeText(ProfileScreen.this,t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(this,"لا يوجد اتصال بالإنترنت",Toast.LENGTH_SHORT).show();
        }
    }

}
