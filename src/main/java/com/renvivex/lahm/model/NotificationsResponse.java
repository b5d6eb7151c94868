/*
 * Gson target for a reply with an error code, a message and a list of notices, each holding a
 * title and a message text.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsResponse {

    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null, not empty, when the key is absent.
     */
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

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * This message belongs to one notice and is separate from the outer reply message.
         */
        @SerializedName("message")
        @Expose
        private String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
