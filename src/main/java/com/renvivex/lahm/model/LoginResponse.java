/*
 * Gson target for a reply with an error code, a message and a nested user record of id, names,
 * phone, email and image.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * A missing key leaves the default 0, the value the screens shown here read as success.
     */
    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no data key, so read getError() before getData().
     */
    @SerializedName("data")
    @Expose
    private data data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public data getData() {
        return data;
    }

    public static class data {

        /**
         * Gson also accepts a numeric string here, but any other text makes parsing fail.
         */
        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("first_name")
        @Expose
        private String first_name;

        @SerializedName("last_name")
        @Expose
        private String last_name;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }
    }
}
