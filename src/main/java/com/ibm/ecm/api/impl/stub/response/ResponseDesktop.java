/*
 * Holds a desktop response as a serializable bean whose fields Gson maps to and from the JSON keys
 * named in @SerializedName, with typed getters and setters plus a string-keyed get and set pair.
 * The string-keyed set goes through declaredProperty, which matches the JSON key, checks the
 * value's runtime class and forwards to the typed setter. The string-keyed get goes through
 * declaredPropertyOrNotFound, which returns the typed getter's result or hands back the shared
 * NOT_FOUND_VALUE sentinel, so get can tell an unknown name from a property that is merely null.
 * Both string paths take the JSON key names, so "security_token" reaches the securityToken field.
 * equals, hashCode and toString are built with Commons Lang builders over the stored fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.FileType;
import com.ibm.ecm.api.impl.stub.Server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The class has only the implicit public no-argument constructor, so a new instance starts with
 * every scalar field null and the four list fields as empty lists.
 */
public class ResponseDesktop implements Serializable
{

    /**
     * Sentinel that get compares by identity. It is a plain Object that no property getter
     * returns, so a property whose value is null (returned as null) stays distinct from an unknown
     * name (returned as this object). It is static, so one instance is shared by every
     * ResponseDesktop.
     */
    static protected final Object NOT_FOUND_VALUE = new Object();

    /**
     * This is a Boolean wrapper rather than a boolean, so a response without the key leaves it
     * null instead of false. Callers that unbox it must handle null.
     */
    @Expose
    @SerializedName ("connected")
    private Boolean connected;

    @Expose
    @SerializedName ("navigatorBuild")
    private String navigatorBuild;

    /**
     * The elements are typed Object, so Gson fills this list with its own generic structures for
     * untyped JSON, for example maps for JSON objects and doubles for numbers. The initializer
     * means a fresh instance returns an empty list here, not null.
     */
    @Expose
    @SerializedName ("linkedBoxRepositories")
    private List<Object> linkedBoxRepositories = new ArrayList<Object>();

    @Expose
    @SerializedName ("defaultRepositoryId")
    private String defaultRepositoryId;

    @Expose
    @SerializedName ("mobileCSS")
    private String mobileCSS;

    /**
     * The JSON key is security_token, while the field and its typed accessors use securityToken.
     * Only the underscore form is accepted by get and set.
     */
    @Expose
    @SerializedName ("security_token")
    private String securityToken;

    @Expose
    @SerializedName ("mobileAppAccess")
    private Boolean mobileAppAccess;

    @Expose
    @SerializedName ("hasBoxRepositories")
    private Boolean hasBoxRepositories;

    @Expose
    @SerializedName ("addDocFoldersToRepo")
    private Boolean addDocFoldersToRepo;

    @Expose
    @SerializedName ("openDocFromOtherApp")
    private Boolean openDocFromOtherApp;

    /**
     * This is an Integer wrapper, so a missing key stays null. declaredProperty accepts only an
     * Integer for it, so a Long such as 3L or a Double such as 1.0 passed to set is rejected.
     */
    @Expose
    @SerializedName ("authenticationType")
    private Integer authenticationType;

    @Expose
    @SerializedName ("authenticatingRepositoryId")
    private String authenticatingRepositoryId;

    @Expose
    @SerializedName ("mobileEmail")
    private String mobileEmail;

    @Expose
    @SerializedName ("mobileHelpUrl")
    private String mobileHelpUrl;

    @Expose
    @SerializedName ("id")
    private String id;

    /**
     * The generic element type lets Gson build one Server object per JSON array element. The field
     * starts as an empty list.
     */
    @Expose
    @SerializedName ("servers")
    private List<Server> servers = new ArrayList<Server>();

    @Expose
    @SerializedName ("name")
    private String name;

    @Expose
    @SerializedName ("syncServerEnabled")
    private Boolean syncServerEnabled;

    @Expose
    @SerializedName ("addPhotoFromMobile")
    private Boolean addPhotoFromMobile;

    @Expose
    @SerializedName ("fileIntoFolder")
    private Boolean fileIntoFolder;

    @Expose
    @SerializedName ("navigatorRelease")
    private String navigatorRelease;

    @Expose
    @SerializedName ("userid")
    private String userid;

    /**
     * The field and its accessors keep the underscore spelling of the JSON key. The string-keyed
     * get and set use "user_displayname".
     */
    @Expose
    @SerializedName ("user_displayname")
    private String user_displayname;

    /**
     * The generic element type lets Gson build one FileType object per array element. The field
     * starts empty.
     */
    @Expose
    @SerializedName ("fileTypes")
    private List<FileType> fileTypes = new ArrayList<FileType>();

    /**
     * The elements are plain strings. The field starts as an empty list, so getPlugins returns an
     * empty list, not null, until setPlugins replaces it.
     */
    @Expose
    @SerializedName ("plugins")
    private List<String> plugins = new ArrayList<String>();

    /**
     * @return The connected
     */

    public Boolean getConnected()
    {
        // The result is null when the response carried no connected key, or after set("connected",
        // null).
        return connected;
    }

    /**
     * @param connected The connected
     */

    public void setConnected(Boolean connected)
    {
        this.connected = connected;
    }

    /**
     * @return The userid
     */

    public String getUserid()
    {
        return userid;
    }

    /**
     * @param userid The userid
     */

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    /**
     * @return The user_displayname
     */

    public String getUser_displayname()
    {
        return user_displayname;
    }

    /**
     * @param user_displayname The user_displayname
     */

    public void setUser_displayname(String user_displayname)
    {
        this.user_displayname = user_displayname;
    }

    /**
     * @return The navigatorBuild
     */

    public String getNavigatorBuild()
    {
        return navigatorBuild;
    }

    /**
     * @param navigatorBuild The navigatorBuild
     */

    public void setNavigatorBuild(String navigatorBuild)
    {
        this.navigatorBuild = navigatorBuild;
    }

    /**
     * @return The linkedBoxRepositories
     */

    public List<Object> getLinkedBoxRepositories()
    {
        // Returns the stored list itself, not a copy. Adding to or removing from it changes this
        // object and therefore the results of equals and hashCode.
        return linkedBoxRepositories;
    }

    /**
     * @param linkedBoxRepositories The linkedBoxRepositories
     */

    public void setLinkedBoxRepositories(List<Object> linkedBoxRepositories)
    {
        // Stores the given reference as is. A null argument replaces the empty default, after
        // which the getter returns null.
        this.linkedBoxRepositories = linkedBoxRepositories;
    }

    /**
     * @return The defaultRepositoryId
     */

    public String getDefaultRepositoryId()
    {
        return defaultRepositoryId;
    }

    /**
     * @param defaultRepositoryId The defaultRepositoryId
     */

    public void setDefaultRepositoryId(String defaultRepositoryId)
    {
        this.defaultRepositoryId = defaultRepositoryId;
    }

    /**
     * @return The mobileCSS
     */

    public String getMobileCSS()
    {
        return mobileCSS;
    }

    /**
     * @param mobileCSS The mobileCSS
     */

    public void setMobileCSS(String mobileCSS)
    {
        this.mobileCSS = mobileCSS;
    }

    /**
     * @return The securityToken
     */

    public String getSecurityToken()
    {
        // This is the value read from the security_token key. toString prints it along with the
        // other fields.
        return securityToken;
    }

    /**
     * @param securityToken The security_token
     */

    public void setSecurityToken(String securityToken)
    {
        // Plain assignment with no validation. This setter is also the target of
        // set("security_token", ...).
        this.securityToken = securityToken;
    }

    /**
     * @return The mobileAppAccess
     */

    public Boolean getMobileAppAccess()
    {
        return mobileAppAccess;
    }

    /**
     * @param mobileAppAccess The mobileAppAccess
     */

    public void setMobileAppAccess(Boolean mobileAppAccess)
    {
        this.mobileAppAccess = mobileAppAccess;
    }

    /**
     * @return The hasBoxRepositories
     */

    public Boolean getHasBoxRepositories()
    {
        return hasBoxRepositories;
    }

    /**
     * @param hasBoxRepositories The hasBoxRepositories
     */

    public void setHasBoxRepositories(Boolean hasBoxRepositories)
    {
        this.hasBoxRepositories = hasBoxRepositories;
    }

    /**
     * @return The addDocFoldersToRepo
     */

    public Boolean getAddDocFoldersToRepo()
    {
        return addDocFoldersToRepo;
    }

    /**
     * @param addDocFoldersToRepo The addDocFoldersToRepo
     */

    public void setAddDocFoldersToRepo(Boolean addDocFoldersToRepo)
    {
        this.addDocFoldersToRepo = addDocFoldersToRepo;
    }

    /**
     * @return The openDocFromOtherApp
     */

    public Boolean getOpenDocFromOtherApp()
    {
        return openDocFromOtherApp;
    }

    /**
     * @param openDocFromOtherApp The openDocFromOtherApp
     */

    public void setOpenDocFromOtherApp(Boolean openDocFromOtherApp)
    {
        this.openDocFromOtherApp = openDocFromOtherApp;
    }

    /**
     * @return The authenticationType
     */

    public Integer getAuthenticationType()
    {
        // The result is null when the key was absent. The field holds only what was stored; no
        // range of values is checked here.
        return authenticationType;
    }

    /**
     * @param authenticationType The authenticationType
     */

    public void setAuthenticationType(Integer authenticationType)
    {
        this.authenticationType = authenticationType;
    }

    /**
     * @return The authenticatingRepositoryId
     */

    public String getAuthenticatingRepositoryId()
    {
        return authenticatingRepositoryId;
    }

    /**
     * @param authenticatingRepositoryId The authenticatingRepositoryId
     */

    public void setAuthenticatingRepositoryId(String authenticatingRepositoryId)
    {
        this.authenticatingRepositoryId = authenticatingRepositoryId;
    }

    /**
     * @return The mobileEmail
     */

    public String getMobileEmail()
    {
        return mobileEmail;
    }

    /**
     * @param mobileEmail The mobileEmail
     */

    public void setMobileEmail(String mobileEmail)
    {
        this.mobileEmail = mobileEmail;
    }

    /**
     * @return The mobileHelpUrl
     */

    public String getMobileHelpUrl()
    {
        return mobileHelpUrl;
    }

    /**
     * @param mobileHelpUrl The mobileHelpUrl
     */

    public void setMobileHelpUrl(String mobileHelpUrl)
    {
        this.mobileHelpUrl = mobileHelpUrl;
    }

    /**
     * @return The id
     */

    public String getId()
    {
        return id;
    }

    /**
     * @param id The id
     */

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return The servers
     */

    public List<Server> getServers()
    {
        // Returns the live list, so callers share it with this object.
        return servers;
    }

    /**
     * @param servers The servers
     */

    public void setServers(List<Server> servers)
    {
        // Keeps the caller's list reference. Later changes the caller makes to that list show
        // through this object.
        this.servers = servers;
    }

    /**
     * @return The name
     */

    public String getName()
    {
        return name;
    }

    /**
     * @param name The name
     */

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return The syncServerEnabled
     */

    public Boolean getSyncServerEnabled()
    {
        return syncServerEnabled;
    }

    /**
     * @param syncServerEnabled The syncServerEnabled
     */

    public void setSyncServerEnabled(Boolean syncServerEnabled)
    {
        this.syncServerEnabled = syncServerEnabled;
    }

    /**
     * @return The addPhotoFromMobile
     */

    public Boolean getAddPhotoFromMobile()
    {
        return addPhotoFromMobile;
    }

    /**
     * @param addPhotoFromMobile The addPhotoFromMobile
     */

    public void setAddPhotoFromMobile(Boolean addPhotoFromMobile)
    {
        this.addPhotoFromMobile = addPhotoFromMobile;
    }

    /**
     * @return The fileIntoFolder
     */

    public Boolean getFileIntoFolder()
    {
        return fileIntoFolder;
    }

    /**
     * @param fileIntoFolder The fileIntoFolder
     */

    public void setFileIntoFolder(Boolean fileIntoFolder)
    {
        this.fileIntoFolder = fileIntoFolder;
    }

    /**
     * @return The navigatorRelease
     */

    public String getNavigatorRelease()
    {
        return navigatorRelease;
    }

    /**
     * @param navigatorRelease The navigatorRelease
     */

    public void setNavigatorRelease(String navigatorRelease)
    {
        this.navigatorRelease = navigatorRelease;
    }

    /**
     * @return The fileTypes
     */

    public List<FileType> getFileTypes()
    {
        // Returns the live list, as the other list getters do.
        return fileTypes;
    }

    /**
     * @param fileTypes The fileTypes
     */

    public void setFileTypes(List<FileType> fileTypes)
    {
        this.fileTypes = fileTypes;
    }

    /**
     * @return The ids of the plugins the desktop offers
     */
    public List<String> getPlugins()
    {
        // Returns the live list. The result is empty, not null, unless setPlugins stored null.
        return plugins;
    }

    /**
     * Stores the reference unchecked. declaredProperty routes set("plugins", ...) here after
     * checking only that the value is a List.
     */
    public void setPlugins(List<String> plugins)
    {
        this.plugins = plugins;
    }

    @Override
    public String toString()
    {
        // Commons Lang reflection prints each field of this object by name, using each value's own
        // toString, lists included.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Matches the JSON key name against each known property in turn. It throws
     * IllegalArgumentException when a non-null value has the wrong runtime class; otherwise it
     * passes the value to the typed setter and returns true. It returns false only when the name
     * matches nothing, and then no field changes. A null value passes every type check and clears
     * that property. For example, ("authenticationType", 3) autoboxes to Integer and is stored,
     * ("authenticationType", 3L) throws, and ("authType", 3) returns false.
     */
    protected boolean declaredProperty(String name, Object value)
    {
        // This starts true and is cleared only by the final else, so any matched branch that does
        // not throw reports the property as handled.
        boolean handled = true;
        if ("connected".equals(name))
        {
            // The value must be null or a Boolean. A String such as "true" is not converted but
            // rejected with the message below.
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"connected\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setConnected(((Boolean) value));
        }
        else if ("navigatorBuild".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"navigatorBuild\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setNavigatorBuild(((String) value));
        }
        else if ("linkedBoxRepositories".equals(name))
        {
            // Only the container class is checked. Generic element types are erased at run time,
            // so any List passes and is stored through a raw cast.
            if (value != null && (value instanceof List) == false)
            {
                throw new IllegalArgumentException("property \"linkedBoxRepositories\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());
            }
            setLinkedBoxRepositories(((List) value));
        }
        else if ("defaultRepositoryId".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"defaultRepositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setDefaultRepositoryId(((String) value));
        }
        else if ("mobileCSS".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"mobileCSS\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setMobileCSS(((String) value));
        }
        else if ("security_token".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"security_token\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setSecurityToken(((String) value));
        }
        else if ("mobileAppAccess".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"mobileAppAccess\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setMobileAppAccess(((Boolean) value));
        }
        else if ("hasBoxRepositories".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"hasBoxRepositories\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setHasBoxRepositories(((Boolean) value));
        }
        else if ("addDocFoldersToRepo".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"addDocFoldersToRepo\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setAddDocFoldersToRepo(((Boolean) value));
        }
        else if ("openDocFromOtherApp".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"openDocFromOtherApp\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setOpenDocFromOtherApp(((Boolean) value));
        }
        else if ("authenticationType".equals(name))
        {
            // instanceof Integer is exact for boxed numbers, so other Number subclasses fail here
            // even when their value is whole.
            if (value != null && (value instanceof Integer) == false)
            {
                throw new IllegalArgumentException("property \"authenticationType\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
            }
            setAuthenticationType(((Integer) value));
        }
        else if ("authenticatingRepositoryId".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"authenticatingRepositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setAuthenticatingRepositoryId(((String) value));
        }
        else if ("mobileEmail".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"mobileEmail\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setMobileEmail(((String) value));
        }
        else if ("mobileHelpUrl".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"mobileHelpUrl\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setMobileHelpUrl(((String) value));
        }
        else if ("id".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"id\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setId(((String) value));
        }
        else if ("servers".equals(name))
        {
            // Only the List itself is verified. A list holding non-Server elements is stored as
            // is, and a ClassCastException appears only where an element is later read as a
            // Server.
            if (value != null && (value instanceof List) == false)
            {
                throw new IllegalArgumentException("property \"servers\" is of type \"java.util.List<com.ibm.ecm.api.generated.Server>\", but got " + value.getClass().toString());
            }
            setServers(((List) value));
        }
        else if ("name".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setName(((String) value));
        }
        else if ("syncServerEnabled".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"syncServerEnabled\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setSyncServerEnabled(((Boolean) value));
        }
        else if ("addPhotoFromMobile".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"addPhotoFromMobile\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setAddPhotoFromMobile(((Boolean) value));
        }
        else if ("navigatorRelease".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"navigatorRelease\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setNavigatorRelease(((String) value));
        }
        else if ("userid".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"userid\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setUserid(((String) value));
        }
        else if ("user_displayname".equals(name))
        {
            if (value != null && (value instanceof String) == false)
            {
                throw new IllegalArgumentException("property \"user_displayname\" is of type \"java.lang.String\", but got " + value.getClass().toString());
            }
            setUser_displayname(((String) value));
        }
        else if ("fileTypes".equals(name))
        {
            // As with servers, the element type is not checked. Only the List class is.
            if (value != null && (value instanceof List) == false)
            {
                throw new IllegalArgumentException("property \"fileTypes\" is of type \"java.util.List<com.ibm.ecm.api.generated.FileType>\", but got " + value.getClass().toString());
            }
            setFileTypes(((List) value));
        }
        else if ("fileIntoFolder".equals(name))
        {
            if (value != null && (value instanceof Boolean) == false)
            {
                throw new IllegalArgumentException("property \"fileIntoFolder\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
            }
            setFileIntoFolder(((Boolean) value));
        }
        else if ("plugins".equals(name))
        {
            if (value != null && (value instanceof List) == false)
            {
                throw new IllegalArgumentException("property \"plugins\" is of type \"java.util.List<java.lang.String>\", but got " + value.getClass().toString());
            }
            setPlugins(((List) value));
        }
        else
        {
            // An unknown name changes nothing. set turns this false into an
            // IllegalArgumentException.
            handled = false;
        }
        return handled;
    }

    /**
     * Returns the current value of the property whose JSON key equals name, read through its typed
     * getter. It returns the supplied notFoundValue unchanged when no key matches. Each key
     * appears once, so the order of the nested checks affects only how many comparisons run, not
     * the result. For example, ("userid", sentinel) with a null userid returns null, while
     * ("userId", sentinel) returns the sentinel, because matching is case-sensitive.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
    {
        if ("connected".equals(name))
        {
            // Overwriting the parameter is how a match is reported. A matched property whose value
            // is null still replaces the sentinel with null.
            notFoundValue = getConnected();
        }
        else
            if ("navigatorBuild".equals(name))
            {
                notFoundValue = getNavigatorBuild();
            }
            else
                if ("linkedBoxRepositories".equals(name))
                {
                    notFoundValue = getLinkedBoxRepositories();
                }
                else
                    if ("defaultRepositoryId".equals(name))
                    {
                        notFoundValue = getDefaultRepositoryId();
                    }
                    else
                        if ("mobileCSS".equals(name))
                        {
                            notFoundValue = getMobileCSS();
                        }
                        else
                            if ("security_token".equals(name))
                            {
                                notFoundValue = getSecurityToken();
                            }
                            else
                                if ("mobileAppAccess".equals(name))
                                {
                                    notFoundValue = getMobileAppAccess();
                                }
                                else
                                    if ("hasBoxRepositories".equals(name))
                                    {
                                        notFoundValue = getHasBoxRepositories();
                                    }
                                    else
                                        if ("addDocFoldersToRepo".equals(name))
                                        {
                                            notFoundValue = getAddDocFoldersToRepo();
                                        }
                                        else
                                            if ("openDocFromOtherApp".equals(name))
                                            {
                                                notFoundValue = getOpenDocFromOtherApp();
                                            }
                                            else
                                                if ("authenticationType".equals(name))
                                                {
                                                    notFoundValue = getAuthenticationType();
                                                }
                                                else
                                                    if ("authenticatingRepositoryId".equals(name))
                                                    {
                                                        notFoundValue = getAuthenticatingRepositoryId();
                                                    }
                                                    else
                                                        if ("mobileEmail".equals(name))
                                                        {
                                                            notFoundValue = getMobileEmail();
                                                        }
                                                        else
                                                            if ("mobileHelpUrl".equals(name))
                                                            {
                                                                notFoundValue = getMobileHelpUrl();
                                                            }
                                                            else
                                                                if ("id".equals(name))
                                                                {
                                                                    notFoundValue = getId();
                                                                }
                                                                else
                                                                    if ("servers".equals(name))
                                                                    {
                                                                        notFoundValue = getServers();
                                                                    }
                                                                    else
                                                                        if ("name".equals(name))
                                                                        {
                                                                            notFoundValue = getName();
                                                                        }
                                                                        else
                                                                            if ("syncServerEnabled".equals(name))
                                                                            {
                                                                                notFoundValue = getSyncServerEnabled();
                                                                            }
                                                                            else
                                                                                if ("addPhotoFromMobile".equals(name))
                                                                                {
                                                                                    notFoundValue = getAddPhotoFromMobile();
                                                                                }
                                                                                else
                                                                                    if ("navigatorRelease".equals(name))
                                                                                    {
                                                                                        notFoundValue = getNavigatorRelease();
                                                                                    }
                                                                                    else
                                                                                        if ("userid".equals(name))
                                                                                        {
                                                                                            notFoundValue = getUserid();
                                                                                        }
                                                                                        else
                                                                                            if ("user_displayname".equals(name))
                                                                                            {
                                                                                                notFoundValue = getUser_displayname();
                                                                                            }
                                                                                            else
                                                                                                if ("fileTypes".equals(name))
                                                                                                {
                                                                                                    notFoundValue = getFileTypes();
                                                                                                }
                                                                                                else
                                                                                                    if ("fileIntoFolder".equals(name))
                                                                                                    {
                                                                                                        notFoundValue = getFileIntoFolder();
                                                                                                    }
                                                                                                    else
                                                                                                        if ("plugins".equals(name))
                                                                                                        {
                                                                                                            notFoundValue = getPlugins();
                                                                                                        }
        // This still holds the caller's notFoundValue when no branch matched.
        return notFoundValue;
    }

    /**
     * Reads a property by its JSON key and casts it to the caller's type. The cast is unchecked
     * and erased, so a mismatch such as Integer n = get("name") fails with a ClassCastException at
     * the call site, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name)
    {
        // Passing the shared sentinel as the fallback lets the identity test below detect an
        // unknown name without mistaking a null property for one.
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // Identity (==) rather than equals is used, so only the sentinel object itself counts as
        // not found.
        if (NOT_FOUND_VALUE == value)
        {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
        return ((T) value);
    }

    /**
     * Writes a property by its JSON key. A wrong runtime type throws from declaredProperty, and an
     * unknown name throws here. A null value clears the property.
     */
    public void set(String name, Object value)
    {
        if (declaredProperty(name, value) == false)
        {
            throw new IllegalArgumentException("property \"" + name + "\" is not defined");
        }
    }

    /**
     * The builder starts at 17 and, for each appended value, multiplies the running total by 37
     * and adds that value's hash, with 0 for null. For example, connected = Boolean.TRUE (hash
     * 1231) makes the first step 17 * 37 + 1231 = 1860.
     */
    @Override
    public int hashCode()
    {
        // The id field is not appended, so two instances that differ only in id hash alike. equals
        // still tells them apart, so equal objects keep equal hash codes.
        return new HashCodeBuilder().append(connected).append(navigatorBuild).append(linkedBoxRepositories).append(defaultRepositoryId).append(mobileCSS).append(securityToken).append(mobileAppAccess).append(hasBoxRepositories).append(addDocFoldersToRepo).append(openDocFromOtherApp).append(authenticationType).append(authenticatingRepositoryId).append(mobileEmail).append(servers).append(name).append(syncServerEnabled).append(addPhotoFromMobile).append(navigatorRelease).append(userid).append(user_displayname).append(fileTypes).append(fileIntoFolder).append(plugins).toHashCode();
    }

    /**
     * Compares field by field, with null treated as equal to null.
     */
    @Override
    public boolean equals(Object other)
    {
        boolean result;
        // The identity shortcut skips the field comparison when an object is compared with itself.
        if (other == this)
        {
            result = true;
        }
        else
            if ((other instanceof ResponseDesktop) == false)
            {
                result = false;
            }
            else
            {
                ResponseDesktop rhs = ((ResponseDesktop) other);
                // Each pair is compared with equals. List fields use List.equals, which is
                // order-sensitive, so the same servers in a different order make the objects
                // unequal.
                result = new EqualsBuilder().append(connected, rhs.connected).append(navigatorBuild, rhs.navigatorBuild).append(linkedBoxRepositories, rhs.linkedBoxRepositories).append(defaultRepositoryId, rhs.defaultRepositoryId).append(mobileCSS, rhs.mobileCSS).append(securityToken, rhs.securityToken).append(mobileAppAccess, rhs.mobileAppAccess).append(hasBoxRepositories, rhs.hasBoxRepositories).append(addDocFoldersToRepo, rhs.addDocFoldersToRepo).append(openDocFromOtherApp, rhs.openDocFromOtherApp).append(authenticationType, rhs.authenticationType).append(authenticatingRepositoryId, rhs.authenticatingRepositoryId).append(mobileEmail, rhs.mobileEmail).append(id, rhs.id).append(servers, rhs.servers).append(name, rhs.name).append(syncServerEnabled, rhs.syncServerEnabled).append(addPhotoFromMobile, rhs.addPhotoFromMobile).append(navigatorRelease, rhs.navigatorRelease).append(userid, rhs.userid).append(user_displayname, rhs.user_displayname).append(fileTypes, rhs.fileTypes).append(fileIntoFolder, rhs.fileIntoFolder).append(plugins, rhs.plugins).isEquals();
            }
        return result;
    }

}
