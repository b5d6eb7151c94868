/*
 * Gson target for a reply with an error code, a message and a list of orders, each an integer id
 * and a total price.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowOrdersResponse {

    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<data> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<data> getData() {
        return data;
    }

    public static class data {

        @SerializedName("id")
        @Expose
        private int id;

        /**
         * Held as text; Gson also reads a JSON number here into the string.
         */
        @SerializedName("total_price")
        @Expose
        private String total_price;

        public int getId() {
            return id;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
