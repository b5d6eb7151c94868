/*
 * Shows one product's details and lets the user add it to the cart with a quantity, a meat type, a
 * cutting style and free-text notes. Init wires the views and starts three independent Retrofit
 * requests: product details, the type list and the cutting list. Each request fills its own views
 * when it returns, and all three share one progress dialog. The product id and user id are read
 * from SharedHelper under "PID" and "ID". AddToCart validates the form, then posts the order and
 * moves on to the cart screen when the server reports success.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.renvivex.lahm.Helper.ConnectionHelper;
import com.renvivex.lahm.Helper.CustomDialog;
import com.renvivex.lahm.Helper.SharedHelper;
import com.renvivex.lahm.R;
import com.renvivex.lahm.model.AddToCartReponse;
import com.renvivex.lahm.model.CuttingResponse;
import com.renvivex.lahm.model.DetailsProductResponse;
import com.renvivex.lahm.model.TypeResponse;
import com.renvivex.lahm.service.Basic;
import com.renvivex.lahm.service.Products;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DetailsProductScreen extends Activity {
    private ImageView ImageProduct;
    private TextView NameProduct;
    /**
     * Dropdown fields. An entry only counts as chosen once the item-click listener has set TypeID
     * or CutID; text typed into the field is never read.
     */
    private AutoCompleteTextView Type, Cutting;

    /**
     * Count holds the quantity as text. It starts at "0", and the Plus and Minus handlers parse
     * and rewrite it on every tap.
     */
    private TextView Count, AddCart;
    private EditText Details;

    private Toolbar toolbar;

    private ImageView Plus, Minus;


    private ConnectionHelper connectionHelper;
    /**
     * Captured once in Init and used by the three loaders; AddToCart queries the connection again
     * instead of reading this field.
     */
    private Boolean isInternet;
    /**
     * One dialog shared by all three concurrent requests, so the first request to call dismiss
     * hides it while the others may still be running.
     */
    private CustomDialog customDialog;


    /**
     * Display names for the dropdown adapters, built in the same order as TypesData and
     * CuttingsData, so name i comes from data entry i.
     */
    private List<String> Types, Cuttings;
    private List<TypeResponse.all_types> TypesData;
    private List<CuttingResponse.cutting_type> CuttingsData;

    private ArrayAdapter<String> typesAdapter, cuttingsAdapter;

    /**
     * Empty string means "not chosen yet"; AddToCart rejects the form while TypeID or CutID is
     * still "".
     */
    private String TypeID, TypeText;
    private String CutID, CutText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_product_screen);
        Init();
    }

    /**
     * Views each request writes to are looked up before that request is started. Retrofit delivers
     * callbacks later on the main thread, after Init returns, so the lists and ids set up below
     * are ready by then.
     */
    private void Init() {
        ImageProduct = findViewById(R.id.ImageProduct);
        NameProduct = findViewById(R.id.NameProduct);

        toolbar = findViewById(R.id.toolbarhome);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Connectivity is sampled here once, and GetDetailsProduct, GetTypes and GetCuttings all
        // branch on this single value.
        connectionHelper = new ConnectionHelper(this);
        isInternet = connectionHelper.isConnectingToInternet();
        customDialog = new CustomDialog(this);

        GetDetailsProduct();

        Types = new ArrayList<>();
        Cuttings = new ArrayList<>();
        TypesData = new ArrayList<>();
        CuttingsData = new ArrayList<>();

        TypeText = "";
        CutText = "";
        TypeID = "";
        CutID = "";

        Plus = findViewById(R.id.Plus);
        Minus = findViewById(R.id.Minus);
        Count = findViewById(R.id.Count);
        // Starting at zero means AddToCart refuses the order until Plus has been pressed at least
        // once.
        Count.setText("0");

        Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Count is only written by these two handlers and by the initial "0", so parseInt
                // always gets a plain integer.
                int count = Integer.parseInt(Count.getText().toString());
                count = count + 1;
                Count.setText("" + count);
            }
        });

        Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(Count.getText().toString());
                // The quantity never goes below zero; pressing Minus at "0" leaves it unchanged.
                if (count > 0) {
                    count = count - 1;
                    Count.setText("" + count);
                }
            }
        });

        Details = findViewById(R.id.Details);
        Type = findViewById(R.id.Type);
        Cutting = findViewById(R.id.Cutting);

        GetTypes();
        GetCuttings();


        Type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reopens the list right after a pick, so the user can change the choice at once.
                Type.showDropDown();
                TypeText = (String) parent.getItemAtPosition(position);
                // Resolve the selected type name back to its id
                for (int i = 0; i < TypesData.size(); i++) {
                    // Compares names across the whole list without breaking, so with duplicate
                    // names the last entry's id wins. If no name matches, TypeID keeps its
                    // previous value. Example: a picked name that matches entries with ids 3 and 7
                    // gives TypeID "7".
                    if (TypesData.get(i).getName().equals(TypeText)) {
                        TypeID = "" + TypesData.get(i).getId();
                    }
                }
            }
        });

        // A plain tap opens the full list, so the user can choose without typing a filter.
        Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type.showDropDown();
            }
        });


        Cutting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cutting.showDropDown();
                CutText = (String) parent.getItemAtPosition(position);
                // Resolve the selected cutting name back to its id
                for (int i = 0; i < CuttingsData.size(); i++) {
                    // Same lookup as for types: the last name match sets CutID, and no match
                    // leaves it unchanged.
                    if (CuttingsData.get(i).getName().equals(CutText)) {
                        CutID = "" + CuttingsData.get(i).getId();
                    }
                }
            }
        });

        Cutting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cutting.showDropDown();
            }
        });


        AddCart = findViewById(R.id.AddCart);

        AddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToCart();
            }
        });

    }


    /**
     * Loads the product named by the stored "PID" key and shows its image, name and price.
     * Failures are reported only through a toast.
     */
    private void GetDetailsProduct() {
        if (isInternet) {
            customDialog.show();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.store.example/api/").client(httpClient.build());
            Retrofit retrofit = builder.build();
            Products info = retrofit.create(Products.class);
            Call<ResponseBody> data = info.GetDetailsProduct("" + SharedHelper.getKey(DetailsProductScreen.this, "PID"));
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only an HTTP 200 body is parsed. Inside it, an error field of 0 marks
                    // success and any other value is shown as "no data".
                    if (response.code() == 200) {
                        String responseData = null;
                        try {
                            responseData = response.body().string();
                            Gson gson = new Gson();
                            DetailsProductResponse reponse = gson.fromJson(responseData, DetailsProductResponse.class);
                            if (reponse.getError() == 0) {
                                customDialog.dismiss();
                                // The image URL is the uploads folder plus the file name from the
                                // response. If loading fails, Picasso shows the app icon instead.
                                Picasso.get().load("https://api.store.example/uploads/product/" + reponse.getData().getImage()).error(R.drawable.icon_app).into(ImageProduct);
                                // Name and price are joined with a tab, and the currency suffix is
                                // appended after the price.
                                NameProduct.setText(reponse.getData().getName() +
                                        "\t" + reponse.getData().getPrice() + " رس ");

                            } else {
                                customDialog.dismiss();
                                Toast.makeText(DetailsProductScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            customDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        customDialog.dismiss();
                        Toast.makeText(DetailsProductScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    customDialog.dismiss();
                    // Network or conversion failures show the throwable's own text to the user.
                    Toast.makeText(DetailsProductScreen.this, "" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(DetailsProductScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Fetches the list of meat types and binds it to the Type dropdown. Nothing is filled if the
     * request fails or the server reports an error.
     */
    private void GetTypes() {
        if (isInternet) {
            customDialog.show();
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.store.example/api/");
            Retrofit retrofit = builder.build();
            Basic inter = retrofit.create(Basic.class);
            Call<ResponseBody> data = inter.ShowTypes();
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        String responseData = null;
                        try {
                            responseData = response.body().string();
                            Gson gson = new Gson();
                            TypeResponse reponse = gson.fromJson(responseData, TypeResponse.class);
                            if (reponse.getError() == 0) {
                                // The server list replaces TypesData, and Types is appended in the
                                // same order, which keeps the name-to-id lookup in the click
                                // listener aligned.
                                TypesData = reponse.getData();
                                for (int i = 0; i < TypesData.size(); i++) {
                                    Types.add(TypesData.get(i).getName());
                                }
                                // The adapter wraps the Types list itself, so the dropdown shows
                                // exactly the names added above.
                                typesAdapter = new ArrayAdapter<String>(DetailsProductScreen.this,
                                        android.R.layout.simple_spinner_dropdown_item, Types);
                                Type.setAdapter(typesAdapter);
                                // Hiding the cursor makes the field behave like a picker instead
                                // of a text box.
                                Type.setCursorVisible(false);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            customDialog.dismiss();
                        }

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(DetailsProductScreen.this, "" + t.toString(), Toast.LENGTH_LONG).show();
                    customDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(DetailsProductScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as GetTypes, but for cutting styles, filling CuttingsData, Cuttings and the
     * Cutting dropdown.
     */
    private void GetCuttings() {
        if (isInternet) {
            customDialog.show();
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.store.example/api/");
            Retrofit retrofit = builder.build();
            Basic inter = retrofit.create(Basic.class);
            Call<ResponseBody> data = inter.ChowCuttings();
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        String responseData = null;
                        try {
                            responseData = response.body().string();
                            Gson gson = new Gson();
                            CuttingResponse reponse = gson.fromJson(responseData, CuttingResponse.class);
                            if (reponse.getError() == 0) {
                                // Replaces CuttingsData and appends names in matching order, so
                                // index i of Cuttings names entry i of CuttingsData.
                                CuttingsData = reponse.getData();
                                for (int i = 0; i < CuttingsData.size(); i++) {
                                    Cuttings.add(CuttingsData.get(i).getName());
                                }
                                cuttingsAdapter = new ArrayAdapter<String>(DetailsProductScreen.this,
                                        android.R.layout.simple_spinner_dropdown_item, Cuttings);
                                Cutting.setAdapter(cuttingsAdapter);
                                Cutting.setCursorVisible(false);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            customDialog.dismiss();
                        }

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(DetailsProductScreen.this, "" + t.toString(), Toast.LENGTH_LONG).show();
                    customDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(DetailsProductScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all field errors are shown together.
     * The request is sent only if Check is still 0.
     */
    private void AddToCart() {
        // Set to 1 when any input check fails
        int Check = 0;
        String count = Count.getText().toString();
        String details = Details.getText().toString();

        // An empty count or any value of zero or less is rejected. Example: the initial "0" fails
        // the second test.
        if (count.isEmpty()) {
            Count.setError("اضف الكميه المراده");
            Check = 1;
        } else if (Integer.parseInt(count) <= 0) {
            Count.setError("اضف الكميه المراده");
            Check = 1;
        }

        if (TypeID.equals("")) {
            Type.setError("اختر نوع اللحم");
            Check = 1;
        }

        if (CutID.equals("")) {
            Cutting.setError("اختر طريقه تقطيع اللحم");
            Check = 1;
        }

        // With no stored user id, the user is sent to login and this screen is finished, so it is
        // not left behind in the back stack.
        if (SharedHelper.getKey(DetailsProductScreen.this, "ID").isEmpty()) {
            startActivity(new Intent(DetailsProductScreen.this, LoginScreen.class));
            finish();
            Check = 1;
        }

        // With no stored product id, the home screen is opened, but this activity is not finished.
        if (SharedHelper.getKey(DetailsProductScreen.this, "PID").isEmpty()) {
            startActivity(new Intent(DetailsProductScreen.this, HomeScreen.class));
            Check = 1;
        }

        if (Check != 0) {
            // Do nothing
        } else {
            // Connectivity is queried again at send time, not taken from the isInternet value
            // captured in Init.
            if (connectionHelper.isConnectingToInternet()) {
                customDialog.show();
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.store.example/api/").client(httpClient.build());
                Retrofit retrofit = builder.build();
                Products info = retrofit.create(Products.class);
                // Arguments in order: user id, product id, quantity text, type id, cut id, notes,
                // and null for the last parameter.
                Call<ResponseBody> data = info.AddToCart(SharedHelper.getKey(DetailsProductScreen.this, "ID") + "", SharedHelper.getKey(DetailsProductScreen.this, "PID") + "",
                        count, TypeID, CutID, details, null);
                data.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            String responseData = null;
                            try {
                                responseData = response.body().string();
                                Gson gson = new Gson();
                                AddToCartReponse reponse = gson.fromJson(responseData, AddToCartReponse.class);
                                // On success the server message is shown and the cart screen
                                // opens. Finishing here stops Back from returning to the filled
                                // form.
                                if (reponse.getError() == 0) {
                                    customDialog.dismiss();
                                    Toast.makeText(DetailsProductScreen.this, "" + reponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(DetailsProductScreen.this, CartScreen.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    customDialog.dismiss();
                                    // On a server-side error the message from the response is
                                    // shown, and the form stays as it was, so the user can retry.
                                    Toast.makeText(DetailsProductScreen.this, "" + reponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                customDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            customDialog.dismiss();
                            Toast.makeText(DetailsProductScreen.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        customDialog.dismiss();
                        Toast.makeText(DetailsProductScreen.this, "" + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(DetailsProductScreen.this, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
