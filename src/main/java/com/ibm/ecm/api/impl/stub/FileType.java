/*
 * Holds one file type as Gson maps it from JSON, binding each field to the key of the same name.
 * toString lists the fields by reflection.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped file type of a desktop with the content types it groups.
 */
public class FileType implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This field is a String rather than a Boolean, so Gson stores a JSON true as the text "true".
     * Callers must compare text instead of testing a flag.
     */
    @Expose
    @SerializedName("onlyUseInETAssociations")
    private String onlyUseInETAssociations;
    /**
     * contentTypes holds the list Gson builds, or the caller's own list after setContentTypes,
     * which stores the reference without copying. It is null when the key is absent.
     */
    @Expose
    @SerializedName("contentTypes")
    private List<String> contentTypes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getOnlyUseInETAssociations() { return onlyUseInETAssociations; }
    public void setOnlyUseInETAssociations(String onlyUseInETAssociations) { this.onlyUseInETAssociations = onlyUseInETAssociations; }
    public List<String> getContentTypes() { return contentTypes; }
    public void setContentTypes(List<String> contentTypes) { this.contentTypes = contentTypes; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
