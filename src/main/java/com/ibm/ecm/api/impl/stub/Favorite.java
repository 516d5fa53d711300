/*
 * Holds one favorite entry as Gson maps it from JSON, with each field bound to the key of the same
 * name. The identifiers id, favoriteId, itemId, vsId and repositoryId are stored as given, and
 * nothing here ties one to another. Flags are Boolean wrappers that stay null on a missing key.
 * toString lists every field by reflection, nulls included.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped favorite; like SyncItem, with favoriteId for the favorite's own id.
 */
public class Favorite implements Serializable {

    /**
     * id and favoriteId are independent fields: setting one never changes the other, and JSON that
     * carries only one leaves the other null.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("favoriteId")
    private String favoriteId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("itemId")
    private String itemId;
    @Expose
    @SerializedName("vsId")
    private String vsId;
    @Expose
    @SerializedName("repositoryId")
    private String repositoryId;
    /**
     * mimetype, template and subType are free strings, not checked against any list of values.
     */
    @Expose
    @SerializedName("mimetype")
    private String mimetype;
    @Expose
    @SerializedName("template")
    private String template;
    @Expose
    @SerializedName("subType")
    private String subType;
    /**
     * syncEnabled, hidden and hasContentFlag are null when their keys are missing, so unboxing
     * them without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("syncEnabled")
    private Boolean syncEnabled;
    @Expose
    @SerializedName("hidden")
    private Boolean hidden;
    @Expose
    @SerializedName("hasContentFlag")
    private Boolean hasContentFlag;
    /**
     * syncId is an Integer, so Gson accepts 7, 7.0 or "7" but fails on a fractional value such as
     * 7.5. It stays null when the key is absent.
     */
    @Expose
    @SerializedName("syncId")
    private Integer syncId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFavoriteId() { return favoriteId; }
    public void setFavoriteId(String favoriteId) { this.favoriteId = favoriteId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getVsId() { return vsId; }
    public void setVsId(String vsId) { this.vsId = vsId; }
    public String getRepositoryId() { return repositoryId; }
    public void setRepositoryId(String repositoryId) { this.repositoryId = repositoryId; }
    public String getMimetype() { return mimetype; }
    public void setMimetype(String mimetype) { this.mimetype = mimetype; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public String getSubType() { return subType; }
    public void setSubType(String subType) { this.subType = subType; }
    public Boolean getSyncEnabled() { return syncEnabled; }
    public void setSyncEnabled(Boolean syncEnabled) { this.syncEnabled = syncEnabled; }
    public Boolean getHidden() { return hidden; }
    public void setHidden(Boolean hidden) { this.hidden = hidden; }
    public Boolean getHasContentFlag() { return hasContentFlag; }
    public void setHasContentFlag(Boolean hasContentFlag) { this.hasContentFlag = hasContentFlag; }
    public Integer getSyncId() { return syncId; }
    public void setSyncId(Integer syncId) { this.syncId = syncId; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
