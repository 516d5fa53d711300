/*
 * Holds the settings of one entry template as a bean whose fields Gson maps to the JSON keys given
 * by SerializedName. Besides the typed getters and setters, each field can be read and written by
 * its JSON key. get and set look the key up through declaredPropertyOrNotFound and
 * declaredProperty, which chain string comparisons over the same eleven keys and then call the
 * matching getter or setter. Unknown keys and wrongly typed values both end as
 * IllegalArgumentException, so generic callers see one failure type. equals and hashCode both
 * cover all eleven fields, and toString prints them by reflection.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EntryTemplate
    implements Serializable
{

    /**
     * Sentinel that get passes as the not-found value and then checks by identity. A fresh Object
     * can equal no field value, so a known key whose field is null returns null, and only an
     * unknown key yields this object and the exception. Being static, it is shared by all
     * instances and is not part of the serialized or JSON state.
     */
    protected static final Object NOT_FOUND_VALUE = new Object();
    /**
     * Each field pairs Expose with SerializedName, and the name given is both the JSON key and the
     * key that get and set accept, so the generic accessors take "template_name", not
     * "templateName".
     */
    @Expose
    @SerializedName("addClassName")
    private String addClassName;
    @Expose
    @SerializedName("currentFolderAsParent")
    private Boolean currentFolderAsParent;
    /**
     * Typed as Object, so it holds whatever value a deserializer or caller stores; nothing in this
     * class interprets it.
     */
    @Expose
    @SerializedName("fileTypes")
    private Object fileTypes;
    /**
     * Boolean wrappers rather than primitives, so an unset flag stays null, which is distinct from
     * false.
     */
    @Expose
    @SerializedName("isDefault")
    private Boolean isDefault;
    @Expose
    @SerializedName("itemId")
    private String itemId;
    @Expose
    @SerializedName("objectStore")
    private String objectStore;
    @Expose
    @SerializedName("template_desc")
    private String templateDesc;
    @Expose
    @SerializedName("template_label")
    private String templateLabel;
    @Expose
    @SerializedName("template_name")
    private String templateName;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("vsId")
    private String vsId;

    public String getTemplateName()
    {
        return templateName;
    }

    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTemplateDesc()
    {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc)
    {
        this.templateDesc = templateDesc;
    }

    public Object getFileTypes()
    {
        return fileTypes;
    }

    public void setFileTypes(Object fileTypes)
    {
        this.fileTypes = fileTypes;
    }

    public Boolean getIsDefault()
    {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public Boolean getCurrentFolderAsParent()
    {
        return currentFolderAsParent;
    }

    public void setCurrentFolderAsParent(Boolean currentFolderAsParent)
    {
        this.currentFolderAsParent = currentFolderAsParent;
    }

    public String getTemplateLabel()
    {
        return templateLabel;
    }

    public void setTemplateLabel(String templateLabel)
    {
        this.templateLabel = templateLabel;
    }

    public String getAddClassName() {
        return addClassName;
    }

    public void setAddClassName(String addClassName) {
        this.addClassName = addClassName;
    }

    public String getObjectStore() {
        return objectStore;
    }

    public void setObjectStore(String objectStore) {
        this.objectStore = objectStore;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVsId() {
        return vsId;
    }

    public void setVsId(String vsId) {
        this.vsId = vsId;
    }

    @Override
    public String toString()
    {
        // Reflects over this object's instance fields, so a newly added field appears in the
        // output without changing this method.
        return ToStringBuilder.reflectionToString(this);
    }
    /**
     * Sets the field whose JSON key is name. It returns false for an unknown key so set can report
     * it, and throws IllegalArgumentException when the value has the wrong type. A null value
     * passes the check and is stored, so set can clear a field just as the setter can.
     */
    protected boolean declaredProperty(String name, Object value) {
        // Keys match case-sensitively, with the literal on the left, so a null name matches
        // nothing and falls through to return false.
        if ("template_name".equals(name)) {
            if ((value == null || value instanceof String)) {
                // The cast cannot fail, since the check above admits only null or a String, and
                // casting null yields null.
                setTemplateName(((String) value));
                return true;
            } else {
                // value cannot be null here because null took the branch above, so getClass cannot
                // throw NullPointerException; set("template_name", 5) ends the message with "but
                // got class java.lang.Integer".
                throw new IllegalArgumentException((("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
            }
        } else {
            if ("template_desc".equals(name)) {
                if ((value == null || value instanceof String)) {
                    setTemplateDesc(((String) value));
                    return true;
                } else {
                    throw new IllegalArgumentException((("property \"template_desc\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                }
            } else {
                if ("fileTypes".equals(name)) {
                    // Any value, null included, passes this check, so this branch never fails.
                    if ((value == null || value instanceof Object)) {
                        setFileTypes(value);
                        return true;
                    } else {
                        throw new IllegalArgumentException((("property \"fileTypes\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                    }
                } else {
                    if ("isDefault".equals(name)) {
                        // Only a Boolean object is accepted; a String such as "true" is not
                        // converted and throws.
                        if ((value == null || value instanceof Boolean)) {
                            setIsDefault(((Boolean) value));
                            return true;
                        } else {
                            throw new IllegalArgumentException((("property \"isDefault\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString())));
                        }
                    } else {
                        if ("currentFolderAsParent".equals(name)) {
                            if ((value == null || value instanceof Boolean)) {
                                setCurrentFolderAsParent(((Boolean) value));
                                return true;
                            } else {
                                throw new IllegalArgumentException((("property \"currentFolderAsParent\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString())));
                            }
                        } else {
                            if ("template_label".equals(name)) {
                                if ((value == null || value instanceof String)) {
                                    setTemplateLabel(((String) value));
                                    return true;
                                } else {
                                    throw new IllegalArgumentException((("property \"template_label\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                }
                            } else {
                                if ("addClassName".equals(name)) {
                                    if ((value == null || value instanceof String)) {
                                        setAddClassName(((String) value));
                                        return true;
                                    } else {
                                        throw new IllegalArgumentException((("property \"addClassName\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                    }
                                } else {
                                    if ("objectStore".equals(name)) {
                                        if ((value == null || value instanceof String)) {
                                            setObjectStore(((String) value));
                                            return true;
                                        } else {
                                            throw new IllegalArgumentException((("property \"objectStore\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                        }
                                    } else {
                                        if ("type".equals(name)) {
                                            if ((value == null || value instanceof String)) {
                                                setType(((String) value));
                                                return true;
                                            } else {
                                                throw new IllegalArgumentException((("property \"type\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                            }
                                        } else {
                                            if ("vsId".equals(name)) {
                                                if ((value == null || value instanceof String)) {
                                                    setVsId(((String) value));
                                                    return true;
                                                } else {
                                                    throw new IllegalArgumentException((("property \"vsId\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                                }
                                            } else {
                                                if ("itemId".equals(name)) {
                                                    if ((value == null || value instanceof String)) {
                                                        setItemId(((String) value));
                                                        return true;
                                                    } else {
                                                        throw new IllegalArgumentException((("property \"itemId\" is of type \"java.lang.String\", but got "+ value.getClass().toString())));
                                                    }
                                                } else {
                                                    // Returning false instead of throwing lets set
                                                    // report an unknown key with its own "is not
                                                    // defined" message, kept apart from the type errors
                                                    // above.
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a field by JSON key and returns the caller's notFoundValue for an unknown key instead
     * of throwing. The keys match those in declaredProperty, so any key that can be set can also
     * be read, and a new field needs a branch in both methods. A null field comes back as null, so
     * callers need a non-null sentinel to tell the two cases apart.
     */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        if ("template_name".equals(name)) {
            return getTemplateName();
        } else {
            if ("template_desc".equals(name)) {
                return getTemplateDesc();
            } else {
                if ("fileTypes".equals(name)) {
                    return getFileTypes();
                } else {
                    if ("isDefault".equals(name)) {
                        return getIsDefault();
                    } else {
                        if ("currentFolderAsParent".equals(name)) {
                            return getCurrentFolderAsParent();
                        } else {
                            if ("template_label".equals(name)) {
                                return getTemplateLabel();
                            } else {
                                if ("addClassName".equals(name)) {
                                    return getAddClassName();
                                } else {
                                    if ("objectStore".equals(name)) {
                                        return getObjectStore();
                                    } else {
                                        if ("type".equals(name)) {
                                            return getType();
                                        } else {
                                            if ("vsId".equals(name)) {
                                                return getVsId();
                                            } else {
                                                if ("itemId".equals(name)) {
                                                    return getItemId();
                                                } else {
                                                    // A null name also lands here, because every
                                                    // comparison puts the literal first.
                                                    return notFoundValue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast to T is erased at run time, so a wrong target type fails with ClassCastException at
     * the caller's assignment, not here. For example, String s = et.get("isDefault") throws there
     * once the field holds a Boolean. On a fresh object get("isDefault") returns null, while
     * get("isdefault") throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public<T >T get(String name) {
        Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
        // Compared by identity, not equals, so no field value can be mistaken for the sentinel.
        if (NOT_FOUND_VALUE == value) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
        return ((T) value);
    }

    /**
     * A known key with a matching type or null updates the field through its setter. An unknown
     * key throws here, and a mismatched type throws inside declaredProperty, before any setter
     * runs, so the field keeps its old value whenever an exception is thrown.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, which keeps equal objects at equal hash codes;
        // the append order differs from equals, which changes only the hash value, not the
        // contract. Every field is mutable, so the hash changes when a setter runs, and an
        // instance used as a HashMap key or kept in a HashSet must not be modified.
        return new HashCodeBuilder().append(templateName).append(templateDesc).append(itemId).append(fileTypes).append(isDefault).append(currentFolderAsParent).append(templateLabel).append(addClassName).append(objectStore).append(type).append(vsId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut; the instanceof test below also returns false for null.
        if (other == this) {
            return true;
        } else {
            // instanceof admits subclasses, so a subclass instance with the same field values
            // compares equal.
            if (!(other instanceof EntryTemplate)) {
                return false;
            } else {
                EntryTemplate rhs = ((EntryTemplate) other);
                // Null fields equal null fields, and fileTypes is compared with its equals, or
                // element by element when it holds an array.
                return new EqualsBuilder().append(templateName, rhs.templateName).append(itemId, rhs.itemId).append(templateDesc, rhs.templateDesc).append(fileTypes, rhs.fileTypes).append(isDefault, rhs.isDefault).append(currentFolderAsParent, rhs.currentFolderAsParent).append(templateLabel, rhs.templateLabel).append(addClassName, rhs.addClassName).append(objectStore, rhs.objectStore).append(type, rhs.type).append(vsId, rhs.vsId).isEquals();
            }
        }
    }

}
