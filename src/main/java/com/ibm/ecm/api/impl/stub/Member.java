package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped teamspace member (user or group); roles holds role ids. It is sent back to the
 * server, so it keeps every key of a member.
 */
public class Member implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("shortName")
    private String shortName;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("isOwner")
    private Boolean isOwner;
    @Expose
    @SerializedName("maxPrivs")
    private List<String> maxPrivs;
    @Expose
    @SerializedName("roles")
    private List<String> roles;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Boolean getIsOwner() { return isOwner; }
    public void setIsOwner(Boolean isOwner) { this.isOwner = isOwner; }
    public List<String> getMaxPrivs() { return maxPrivs; }
    public void setMaxPrivs(List<String> maxPrivs) { this.maxPrivs = maxPrivs; }
    public List<String> getRoles() { return roles; }
    public void setRoles(List<String> roles) { this.roles = roles; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
