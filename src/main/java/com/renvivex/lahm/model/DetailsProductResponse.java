/*
 * Gson target for a reply with an error code and one nested object holding name, price and image
 * text.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsProductResponse {

    @SerializedName("error")
    @Expose
    private int error;

    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private data data;

    public int getError() {
        return error;
    }

    public data getData() {
        return data;
    }

    public static class data {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Kept as the JSON text, not a number, so any arithmetic needs parsing first.
         */
        @SerializedName("price")
        @Expose
        private String price;

        @SerializedName("image")
        @Expose
        private String image;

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
