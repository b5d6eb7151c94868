/*
 * Gson target for a reply pairing an error code with a list of entries, each an integer id and a
 * name.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeResponse {

    @SerializedName("error")
    @Expose
    private int error;

    /**
     * Null, not empty, when the key is absent, so check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<all_types> data;

    public int getError() {
        return error;
    }

    public List<all_types> getData() {
        return data;
    }

    public static class all_types {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("name")
        @Expose
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
