/*
 * Gson target for the product listing: an error code, a message and products with id, name, price
 * and image. HomeScreen hands the data list straight to ShowProductsAdapter when error is 0 and
 * shows the message otherwise.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowProductsResponse {

    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the key is absent, and HomeScreen passes it on without a check.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Product> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Product> getData() {
        return data;
    }

    public static class Product {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Price is text, not a number.
         */
        @SerializedName("price")
        @Expose
        private String price;

        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
