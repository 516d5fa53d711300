/*
 * Holds one response object whose fields Gson maps to and from JSON keys through @SerializedName.
 * Besides typed getters and setters, it offers string-keyed access. set(name, value) goes through
 * declaredProperty, which type-checks the value and calls the matching setter. get(name) goes
 * through declaredPropertyOrNotFound, which calls the matching getter or returns the
 * NOT_FOUND_VALUE sentinel. Both match the JSON key names rather than the Java field names, so
 * set("template_desc", s) works while set("templateDesc", s) throws IllegalArgumentException.
 * equals, hashCode and toString all cover the same six instance fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.PermissionsDesc;
import com.ibm.ecm.api.impl.stub.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8GetSearchDependentAttributeInfo {

    /**
     * Sentinel compared by identity in get, so a known property whose value is null can be told
     * apart from a name that matches nothing.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    @Expose
    @SerializedName(value = "showFieldHoverHelp")
    private Boolean showFieldHoverHelp;
    /**
     * Typed Object, so set accepts any value here and a caller of getTemplateName must check the
     * runtime type itself.
     */
    @Expose
    @SerializedName(value = "template_name")
    private Object templateName;
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until a
     * setter or set(...) stores something else, null included.
     */
    @Expose
    @SerializedName(value = "criterias")
    private List<SearchCriteria> criterias = new ArrayList<SearchCriteria>();
    @Expose
    @SerializedName(value = "template_desc")
    private String templateDesc;
    /**
     * Same empty-list default as criterias, and likewise replaceable by null.
     */
    @Expose
    @SerializedName(value = "permissions_desc")
    private List<PermissionsDesc> permissionsDesc = new ArrayList<PermissionsDesc>();

    /**
     * 
     * @return
     *     The showFieldHoverHelp
     */
    public Boolean getShowFieldHoverHelp() {
        return showFieldHoverHelp;
    }

    /**
     * 
     * @param showFieldHoverHelp
     *     The showFieldHoverHelp
     */
    public void setShowFieldHoverHelp(Boolean showFieldHoverHelp) {
        this.showFieldHoverHelp = showFieldHoverHelp;
    }

    /**
     * 
     * @return
     *     The templateName
     */
    public Object getTemplateName() {
        return templateName;
    }

    /**
     * 
     * @param templateName
     *     The template_name
     */
    public void setTemplateName(Object templateName) {
        this.templateName = templateName;
    }

    /**
     * 
     * @return
     *     The criterias
     */
    public List<SearchCriteria> getCriterias() {
        // Returns the stored list itself, so changes made through it alter this object and its
        // equals and hashCode results.
        return criterias;
    }

    /**
     * 
     * @param criterias
     *     The criterias
     */
    public void setCriterias(List<SearchCriteria> criterias) {
        // Stores the given reference as is; passing null makes getCriterias return null from then
        // on.
        this.criterias = criterias;
    }

    /**
     * 
     * @return
     *     The templateDesc
     */
    public String getTemplateDesc() {
        return templateDesc;
    }

    /**
     * 
     * @param templateDesc
     *     The template_desc
     */
    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    /**
     * 
     * @return
     *     The permissionsDesc
     */
    public List<PermissionsDesc> getPermissionsDesc() {
        return permissionsDesc;
    }

    /**
     * 
     * @param permissionsDesc
     *     The permissions_desc
     */
    public void setPermissionsDesc(List<PermissionsDesc> permissionsDesc) {
        this.permissionsDesc = permissionsDesc;
    }

    /**
     * 
     * @return
     *     The templateLabel
     */
    public String getTemplateLabel() {
        return templateLabel;
    }

    /**
     * 
     * @param templateLabel
     *     The template_label
     */
    public void setTemplateLabel(String templateLabel) {
        this.templateLabel = templateLabel;
    }
    /**
     * Declared after the accessors, which Java allows; it is still one of the six properties
     * handled by set, get, equals and hashCode.
     */
    @Expose
    @SerializedName(value = "template_label")
    private String templateLabel;

    @Override
    public String toString() {
        // Reflection prints every instance field by name; static fields such as NOT_FOUND_VALUE
        // are left out by default.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns true when name matches one of the six keys and the value was stored, and false for
     * any other name, with nothing changed. A null value passes every type check and clears the
     * property. For the two lists only the outer List type is tested; element types are not
     * inspected. Example: declaredProperty("template_desc", 5) throws, with a message ending in
     * "got class java.lang.Integer".
     */
    protected boolean declaredProperty(String name, Object value) {
        boolean _processed = true;
        if ("showFieldHoverHelp".equals(name)) {
            if (value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("property \"showFieldHoverHelp\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
            }
            setShowFieldHoverHelp(((Boolean) value));
        } else {
            if ("template_name".equals(name)) {
                // Every value is an Object or null, so for template_name this check passes
                // for any value, null included.
                if (value != null && !(value instanceof Object)) {
                    throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
                }
                setTemplateName(value);
            } else {
                if ("criterias".equals(name)) {
                    if (value != null && !(value instanceof List)) {
                        throw new IllegalArgumentException("property \"criterias\" is of type \"java.util.List<com.ibm.ecm.api.generated.Criteria_>\", but got "+ value.getClass().toString());
                    }
                    setCriterias(((List<SearchCriteria> ) value));
                } else {
                    if ("template_desc".equals(name)) {
                        if (value != null && !(value instanceof String)) {
                            throw new IllegalArgumentException("property \"template_desc\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                        }
                        setTemplateDesc(((String) value));
                    } else {
                        if ("permissions_desc".equals(name)) {
                            if (value != null && !(value instanceof List)) {
                                throw new IllegalArgumentException("property \"permissions_desc\" is of type \"java.util.List<com.ibm.ecm.api.generated.PermissionsDesc_>\", but got "+ value.getClass().toString());
                            }
                            setPermissionsDesc(((List<PermissionsDesc> ) value));
                        } else {
                            if ("template_label".equals(name)) {
                                if (value != null && !(value instanceof String)) {
                                    throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
                                }
                                setTemplateLabel(((String) value));
                            } else {
                                // Unknown name: nothing is stored, and the false result lets set
                                // raise its own error.
                                _processed = false;
                            }
                        }
                    }
                }
            }
        }
        return _processed;
    }

    /**
     * Walks the same key chain as declaredProperty but reads instead of writes. A known key
     * returns its getter's value even when that value is null; only an unmatched name falls
     * through to notFoundValue.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("showFieldHoverHelp".equals(name)) {
            return getShowFieldHoverHelp();
        } else {
            if ("template_name".equals(name)) {
                return getTemplateName();
            } else {
                if ("criterias".equals(name)) {
                    return getCriterias();
                } else {
                    if ("template_desc".equals(name)) {
                        return getTemplateDesc();
                    } else {
                        if ("permissions_desc".equals(name)) {
                            return getPermissionsDesc();
                        } else {
                            if ("template_label".equals(name)) {
                                return getTemplateLabel();
                            }
                        }
                    }
                }
            }
        }
        return notFoundValue;
    }

    /**
     * T is inferred from the caller's target type, and because of erasure the cast below checks
     * nothing. A wrong T therefore surfaces as ClassCastException where the result is assigned.
     * Example: String s = get("template_desc") yields the description or null, while
     * get("templateDesc") throws because only JSON key names match.
     */
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, ResponseP8GetSearchDependentAttributeInfo.NOT_FOUND_VALUE);
        if (ResponseP8GetSearchDependentAttributeInfo.NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
        return ((T) value);
    }

    /**
     * Values of the wrong type already throw inside declaredProperty; this step adds the error for
     * names that match no property.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException("property \""+ name +"\" is not defined");
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects hash alike; lists
        // contribute through their element-based hashCode.
        return new HashCodeBuilder().append(showFieldHoverHelp).append(templateName).append(criterias).append(templateDesc).append(permissionsDesc).append(templateLabel).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The instanceof test rejects null and admits subclasses.
        if ((other instanceof ResponseP8GetSearchDependentAttributeInfo) == false) {
            return false;
        }
        ResponseP8GetSearchDependentAttributeInfo rhs = ((ResponseP8GetSearchDependentAttributeInfo) other);
        // Lists compare element by element and in order, through their own equals.
        return new EqualsBuilder().append(showFieldHoverHelp, rhs.showFieldHoverHelp).append(templateName, rhs.templateName).append(criterias, rhs.criterias).append(templateDesc, rhs.templateDesc).append(permissionsDesc, rhs.permissionsDesc).append(templateLabel, rhs.templateLabel).isEquals();
    }

}
