package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped repository entry of a logon reply.
 */
public class LogonServer implements Serializable {

    @Expose
    @SerializedName("repositoryId")
    private String repositoryId;
    @Expose
    @SerializedName("textSearchType")
    private String textSearchType;

    public String getRepositoryId() { return repositoryId; }
    public void setRepositoryId(String repositoryId) { this.repositoryId = repositoryId; }
    public String getTextSearchType() { return textSearchType; }
    public void setTextSearchType(String textSearchType) { this.textSearchType = textSearchType; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
