/*
 * Gson target for a reply holding an error code and a nested data object with a single details
 * text.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUsResponse {

    @SerializedName("error")
    @Expose
    private int error;

    /**
     * Null when the reply has no data key.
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

        @SerializedName("details")
        @Expose
        private String details;

        public String getDetails() {
            return details;
        }
    }
}
