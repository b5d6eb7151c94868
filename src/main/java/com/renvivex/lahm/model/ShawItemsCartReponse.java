/*
 * Gson target for a cart listing: an error code and lines holding id, product name, type, cutting
 * type, amount, price and image. The order screen reads these lines from CartScreen.Items,
 * multiplies price by amount for its totals, and sends each line's id and amount with the order.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShawItemsCartReponse {

    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("data")
    @Expose
    private List<data> data;

    public int getError() {
        return error;
    }

    public List<data> getData() {
        return data;
    }

    public static class data {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("product_name")
        @Expose
        private String product_name;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("cutting_type")
        @Expose
        private String cutting_type;

        /**
         * Text, yet the order screen parses it with Integer.parseInt, so it must hold a whole
         * number such as "3"; this is the one field with a setter.
         */
        @SerializedName("amount")
        @Expose
        private String amount;

        /**
         * Same whole-number text rule as amount.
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

        public String getProduct_name() {
            return product_name;
        }

        public String getType() {
            return type;
        }

        public String getCutting_type() {
            return cutting_type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
