/*
 * Holds the id and name of one directory as Gson reads them from the JSON keys of the same names.
 * Either field stays null when its key is absent, and toString lists both by reflection.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped user directory of a repository.
 */
public class Directory implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
