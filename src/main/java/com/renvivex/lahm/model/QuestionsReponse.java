/*
 * Gson target for a reply with an error code, a message and a list of question and answer text
 * pairs.
 */
package com.renvivex.lahm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionsReponse {

    /**
     * Stays 0 if the key is missing.
     */
    @SerializedName("error")
    @Expose
    private int error;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null, not an empty list, when the reply lacks the data key.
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

    /**
     * Plain holder; both fields stay null when their keys are missing.
     */
    public static class Data {

        @SerializedName("question")
        @Expose
        private String question;

        @SerializedName("answer")
        @Expose
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
