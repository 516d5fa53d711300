package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped teamspace (workspace) with its properties, team and users.
 */
public class Teamspace implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("className")
    private String className;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("usesClasses")
    private String usesClasses;
    @Expose
    @SerializedName("templateId")
    private String templateId;
    @Expose
    @SerializedName("templateName")
    private String templateName;
    @Expose
    @SerializedName("lastModifiedUser")
    private String lastModifiedUser;
    @Expose
    @SerializedName("lastModified")
    private String lastModified;
    @Expose
    @SerializedName("defaultClass")
    private String defaultClass;
    @Expose
    @SerializedName("defaultEntryTemplate")
    private String defaultEntryTemplate;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("syncEnabled")
    private Boolean syncEnabled;
    @Expose
    @SerializedName("isFavorite")
    private Boolean isFavorite;
    @Expose
    @SerializedName("currentUser")
    private User currentUser;
    @Expose
    @SerializedName("lastModifiedUserInfo")
    private User lastModifiedUserInfo;
    @Expose
    @SerializedName("props")
    private TeamspaceProperties props;
    @Expose
    @SerializedName("team")
    private List<User> team;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getUsesClasses() { return usesClasses; }
    public void setUsesClasses(String usesClasses) { this.usesClasses = usesClasses; }
    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public String getTemplateName() { return templateName; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public String getLastModifiedUser() { return lastModifiedUser; }
    public void setLastModifiedUser(String lastModifiedUser) { this.lastModifiedUser = lastModifiedUser; }
    public String getLastModified() { return lastModified; }
    public void setLastModified(String lastModified) { this.lastModified = lastModified; }
    public String getDefaultClass() { return defaultClass; }
    public void setDefaultClass(String defaultClass) { this.defaultClass = defaultClass; }
    public String getDefaultEntryTemplate() { return defaultEntryTemplate; }
    public void setDefaultEntryTemplate(String defaultEntryTemplate) { this.defaultEntryTemplate = defaultEntryTemplate; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public Boolean getSyncEnabled() { return syncEnabled; }
    public void setSyncEnabled(Boolean syncEnabled) { this.syncEnabled = syncEnabled; }
    public Boolean getIsFavorite() { return isFavorite; }
    public void setIsFavorite(Boolean isFavorite) { this.isFavorite = isFavorite; }
    public User getCurrentUser() { return currentUser; }
    public void setCurrentUser(User currentUser) { this.currentUser = currentUser; }
    public User getLastModifiedUserInfo() { return lastModifiedUserInfo; }
    public void setLastModifiedUserInfo(User lastModifiedUserInfo) { this.lastModifiedUserInfo = lastModifiedUserInfo; }
    public TeamspaceProperties getProps() { return props; }
    public void setProps(TeamspaceProperties props) { this.props = props; }
    public List<User> getTeam() { return team; }
    public void setTeam(List<User> team) { this.team = team; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
