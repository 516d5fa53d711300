/*
 * Wraps the single JSON key "on" as a Boolean, so an absent key leaves it null rather than false.
 * Callers that unbox getOn() without a null check throw NullPointerException.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped entry template option: on tells whether it is switched on.
 */
public class EntryTemplateJsonAsMinorVersion implements Serializable {

    @Expose
    @SerializedName("on")
    private Boolean on;

    public Boolean getOn() { return on; }
    public void setOn(Boolean on) { this.on = on; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
