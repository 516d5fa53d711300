package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped server message (error, warning or information).
 */
public class Message implements Serializable {

    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("explanation")
    private String explanation;
    @Expose
    @SerializedName("userResponse")
    private String userResponse;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getUserResponse() { return userResponse; }
    public void setUserResponse(String userResponse) { this.userResponse = userResponse; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
