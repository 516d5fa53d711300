package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped social item (comment or recommendation); attributes maps a name to its values, e.g. "originator", "dateAdded", "commentText".
 */
public class MySocialDatum implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("deletable")
    private Boolean deletable;
    @Expose
    @SerializedName("editable")
    private Boolean editable;
    @Expose
    @SerializedName("attributes")
    private Map<String, List<Object>> attributes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Boolean getDeletable() { return deletable; }
    public void setDeletable(Boolean deletable) { this.deletable = deletable; }
    public Boolean getEditable() { return editable; }
    public void setEditable(Boolean editable) { this.editable = editable; }
    public Map<String, List<Object>> getAttributes() { return attributes; }
    public void setAttributes(Map<String, List<Object>> attributes) { this.attributes = attributes; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
