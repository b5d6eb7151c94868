/*
 * Gson model holding an error code, a message and the value read from the JSON key dicount_value,
 * each reached through a getter and setter pair.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoponReponse {

    public CoponReponse() {
    }

    /**
     * The primitive int stays 0 when the JSON lacks "error", so an absent field reads the same as
     * error 0.
     */
    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String messageString ;
    @SerializedName("dicount_value")
    @Expose
    private String dicount_value;


    public String getDicount_value() {
        return dicount_value;
    }

    public void setDicount_value(String dicount_value) {
        this.dicount_value = dicount_value;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessageString() {
        return messageString;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }
}
