/*
 * Gson target for a reply with an error code, a message and a list of offers, each a title paired
 * with a value.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferResponse {

    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Value is text, so a caller that needs a number must parse it.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
