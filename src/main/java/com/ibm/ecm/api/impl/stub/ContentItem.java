/*
 * Holds one content item's properties as typed fields that Gson maps to and from JSON through the
 * @Expose and @SerializedName annotations. Besides the plain getters and setters, callers can
 * reach every property by its JSON key: set(name, value) sends the value through declaredProperty,
 * which checks its runtime type and calls the matching setter, and get(name) reads through
 * declaredPropertyOrNotFound, which calls the matching getter. The shared NOT_FOUND_VALUE sentinel
 * lets get tell an unknown key apart from a known property whose value is null. equals and
 * hashCode compare the same thirty fields, so two items with equal fields count as equal.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@SuppressWarnings("all")
public class ContentItem implements Serializable {
  /**
   * Sentinel compared by identity in get; because it is a fresh Object that no property can hold,
   * a match means the key was not recognised, never that a property is null.
   */
  protected final static Object NOT_FOUND_VALUE = new Object();
  
  @Expose
  @SerializedName("className")
  private String className;
  
  @Expose
  @SerializedName("supportsDownloadCount")
  private Boolean supportsDownloadCount;
  
  @Expose
  @SerializedName("filename")
  private String filename;
  
  @Expose
  @SerializedName("dataObject")
  private Boolean dataObject;
  
  @Expose
  @SerializedName("name")
  private String name;
  
  @Expose
  @SerializedName("objectStoreName")
  private String objectStoreName;
  
  @Expose
  @SerializedName("rootfolder")
  private Boolean rootfolder;
  
  @Expose
  @SerializedName("locked")
  private Boolean locked;
  
  @Expose
  @SerializedName("isExternalDocument")
  private Boolean isExternalDocument;
  
  /**
   * Each attribute name maps to a list of values of any type; set("attributes", ...) checks only
   * that the value is a Map, so neither the key nor the element types are checked at runtime.
   */
  @Expose
  @SerializedName("attributes")
  private Map<String, List<Object>> attributes;
  
  /**
   * Declared as Object, so the typed setter stores any value, while set("contentSize", ...)
   * accepts only an Integer or null.
   */
  @Expose
  @SerializedName("contentSize")
  private Object contentSize;
  
  @Expose
  @SerializedName("id")
  private String id;
  
  @Expose
  @SerializedName("supportsRecommendation")
  private Boolean supportsRecommendation;
  
  @Expose
  @SerializedName("objectStoreId")
  private String objectStoreId;
  
  @Expose
  @SerializedName("currentVersion")
  private Boolean currentVersion;
  
  /**
   * Stored as Long, but set("privileges", ...) accepts only an Integer and widens it, so
   * set("privileges", 7) leaves 7L here and get("privileges") returns a Long.
   */
  @Expose
  @SerializedName("privileges")
  private Long privileges;
  
  /**
   * Held as a String; set("versionStatusInt", ...) rejects any non-String value, numbers included.
   */
  @Expose
  @SerializedName("versionStatusInt")
  private String versionStatusInt;
  
  @Expose
  @SerializedName("isFavorite")
  private Boolean isFavorite;
  
  @Expose
  @SerializedName("syncEnabled")
  private Boolean syncEnabled;
  
  @Expose
  @SerializedName("capabilityComment")
  private String capabilityComment;
  
  @Expose
  @SerializedName("objectStoreDisplayName")
  private String objectStoreDisplayName;
  
  @Expose
  @SerializedName("mimetype")
  private String mimetype;
  
  @Expose
  @SerializedName("template_label")
  private String templateLabel;
  
  @Expose
  @SerializedName("accessMask")
  private Integer accessMask;
  
  @Expose
  @SerializedName("supportsTag")
  private Boolean supportsTag;
  
  @Expose
  @SerializedName("supportsBoxShare")
  private Boolean supportsBoxShare;
  
  @Expose
  @SerializedName("vsId")
  private String vsId;
  
  @Expose
  @SerializedName("template")
  private String template;
  
  @Expose
  @SerializedName("containmentName")
  private String containmentName;
  
  @Expose
  @SerializedName("modifyPermissions")
  private Boolean modifyPermissions;
  
  /**
   * None of the getters and setters from here on validates or copies its argument, so set(name,
   * value) is the only write path that checks types.
   */
  public Boolean getSupportsDownloadCount() {
    return supportsDownloadCount;
  }
  
  public void setSupportsDownloadCount(final Boolean supportsDownloadCount) {
    this.supportsDownloadCount = supportsDownloadCount;
  }
  
  public String getFilename() {
    return filename;
  }
  
  public void setFilename(final String filename) {
    this.filename = filename;
  }
  
  public Boolean getDataObject() {
    return dataObject;
  }
  
  public void setDataObject(final Boolean dataObject) {
    this.dataObject = dataObject;
  }
  
  public String getName() {
    return name;
  }
  
  public void setName(final String name) {
    this.name = name;
  }
  
  public String getClassName() {
    return className;
  }
  
  public void setClassName(final String className) {
    this.className = className;
  }
  
  public String getObjectStoreName() {
    return objectStoreName;
  }
  
  public void setObjectStoreName(final String objectStoreName) {
    this.objectStoreName = objectStoreName;
  }
  
  public Boolean getRootfolder() {
    return rootfolder;
  }
  
  public void setRootfolder(final Boolean rootfolder) {
    this.rootfolder = rootfolder;
  }
  
  public void setLocked(final Boolean locked) {
    this.locked = locked;
  }
  
  public Boolean getLocked() {
    return locked;
  }
  
  public Boolean getIsExternalDocument() {
    return isExternalDocument;
  }
  
  public void setIsExternalDocument(final Boolean isExternalDocument) {
    this.isExternalDocument = isExternalDocument;
  }
  
  /**
   * Returns the stored map itself, so a caller that changes it changes this item and its equals
   * and hashCode results.
   */
  public Map<String, List<Object>> getAttributes() {
    return attributes;
  }
  
  public void setAttributes(final Map<String, List<Object>> attributes) {
    this.attributes = attributes;
  }
  
  /**
   * The caller must cast the result; an item filled through set holds an Integer here, while the
   * typed setter can leave any type.
   */
  public Object getContentSize() {
    return contentSize;
  }
  
  /**
   * Takes any Object with no check, unlike the Integer-only name-based path.
   */
  public void setContentSize(final Object contentSize) {
    this.contentSize = contentSize;
  }
  
  public String getId() {
    return id;
  }
  
  public void setId(final String id) {
    this.id = id;
  }
  
  public Boolean getSupportsRecommendation() {
    return supportsRecommendation;
  }
  
  public void setSupportsRecommendation(final Boolean supportsRecommendation) {
    this.supportsRecommendation = supportsRecommendation;
  }
  
  public String getObjectStoreId() {
    return objectStoreId;
  }
  
  public void setObjectStoreId(final String objectStoreId) {
    this.objectStoreId = objectStoreId;
  }
  
  public Boolean getCurrentVersion() {
    return currentVersion;
  }
  
  public void setCurrentVersion(final Boolean currentVersion) {
    this.currentVersion = currentVersion;
  }
  
  /**
   * Values written through set arrive here widened from Integer, so the range after a set call is
   * that of int.
   */
  public Long getPrivileges() {
    return privileges;
  }
  
  public void setPrivileges(final Long privileges) {
    this.privileges = privileges;
  }
  
  public String getVersionStatusInt() {
    return versionStatusInt;
  }
  
  public void setVersionStatusInt(final String versionStatusInt) {
    this.versionStatusInt = versionStatusInt;
  }
  
  public Boolean getIsFavorite() {
    return isFavorite;
  }
  
  public void setIsFavorite(final Boolean isFavorite) {
    this.isFavorite = isFavorite;
  }
  
  public Boolean getSyncEnabled() {
    return syncEnabled;
  }
  
  public void setSyncEnabled(final Boolean syncEnabled) {
    this.syncEnabled = syncEnabled;
  }
  
  public String getCapabilityComment() {
    return capabilityComment;
  }
  
  public void setCapabilityComment(final String capabilityComment) {
    this.capabilityComment = capabilityComment;
  }
  
  public String getObjectStoreDisplayName() {
    return objectStoreDisplayName;
  }
  
  public void setObjectStoreDisplayName(final String objectStoreDisplayName) {
    this.objectStoreDisplayName = objectStoreDisplayName;
  }
  
  public String getMimetype() {
    return mimetype;
  }
  
  public void setMimetype(final String mimetype) {
    this.mimetype = mimetype;
  }
  
  public String getTemplateLabel() {
    return templateLabel;
  }
  
  public void setTemplateLabel(final String templateLabel) {
    this.templateLabel = templateLabel;
  }
  
  public Integer getAccessMask() {
    return accessMask;
  }
  
  public void setAccessMask(final Integer accessMask) {
    this.accessMask = accessMask;
  }
  
  public Boolean getSupportsTag() {
    return supportsTag;
  }
  
  public void setSupportsTag(final Boolean supportsTag) {
    this.supportsTag = supportsTag;
  }
  
  public Boolean getSupportsBoxShare() {
    return supportsBoxShare;
  }
  
  public void setSupportsBoxShare(final Boolean supportsBoxShare) {
    this.supportsBoxShare = supportsBoxShare;
  }
  
  public String getVsId() {
    return vsId;
  }
  
  public void setVsId(final String vsId) {
    this.vsId = vsId;
  }
  
  public String getTemplate() {
    return template;
  }
  
  public void setTemplate(final String template) {
    this.template = template;
  }
  
  public Boolean getModifyPermissions() {
    return modifyPermissions;
  }
  
  public void setModifyPermissions(final Boolean modifyPermissions) {
    this.modifyPermissions = modifyPermissions;
  }
  
  public String getContainmentName() {
    return containmentName;
  }
  
  public void setContainmentName(final String containmentName) {
    this.containmentName = containmentName;
  }
  
  /**
   * reflectionToString skips static fields by default, so the sentinel is left out and each of the
   * thirty instance fields appears with its value; attributes prints through the map's own
   * toString.
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
  
  /**
   * Assigns one property by its JSON key after a runtime type check. Returns true when the name is
   * known and false otherwise. A known name with a value of the wrong type throws
   * IllegalArgumentException instead of returning false. A null value passes the type check and
   * clears the property, except for privileges, where null still throws NullPointerException.
   */
  protected boolean declaredProperty(final String name, final Object value) {
    // Keeps the result of the key chain below, which is true only when a branch matched.
    boolean _xblockexpression = false;
    {
      boolean _switchResult = false;
      // Each key is tested only while nothing has matched yet, so at most one setter runs per call
      // and the order of the branches does not change the result because all keys are distinct.
      boolean _matched = false;
      // Objects.equals lets a null name reach every test without throwing; it then matches nothing
      // and the method returns false.
      if (Objects.equals(name, "supportsDownloadCount")) {
        _matched=true;
        // The instanceof check rejects a wrong type before the cast on the next line could throw
        // ClassCastException, so callers see IllegalArgumentException naming the property and the
        // class actually received.
        if (value != null && !(value instanceof Boolean)) {
          throw new IllegalArgumentException((((("property \"supportsDownloadCount\" is of type \"java.lang.Boolean\", but got " + 
            value.getClass().toString()) + ""))));
        }
        // The cast cannot fail here: the value is either null, which clears the field, or a
        // Boolean already checked above.
        setSupportsDownloadCount(((Boolean) value));
      }
      if (!_matched) {
        if (Objects.equals(name, "filename")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"filename\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setFilename(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "dataObject")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"dataObject\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setDataObject(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "name")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"name\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setName(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "objectStoreName")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"objectStoreName\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setObjectStoreName(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "rootfolder")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"rootfolder\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setRootfolder(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "locked")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"locked\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setLocked(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "isExternalDocument")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"isExternalDocument\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setIsExternalDocument(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "attributes")) {
          _matched=true;
          // Only the outer Map type is checked; the raw cast below then stores it as Map<String,
          // List<Object>> even if its entries hold other types, which surfaces only when a reader
          // casts an entry.
          if (value != null && !(value instanceof Map)) {
            throw new IllegalArgumentException((((("property \"attributes\" is of type \"com.ibm.ecm.api.generated.Attributes_\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setAttributes(((Map) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "contentSize")) {
          _matched=true;
          // Only Integer passes: a Long such as 5L, or a Double from a parsed JSON number, throws
          // IllegalArgumentException here even though the field itself is typed Object.
          if (value != null && !(value instanceof Integer)) {
            throw new IllegalArgumentException((((("property \"contentSize\" is of type \"java.lang.Integer\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setContentSize(((Integer) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "id")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"id\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setId(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "supportsRecommendation")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"supportsRecommendation\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setSupportsRecommendation(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "objectStoreId")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"objectStoreId\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setObjectStoreId(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "currentVersion")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"currentVersion\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setCurrentVersion(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "privileges")) {
          _matched=true;
          // Unlike every other branch there is no null guard, so the value must be an Integer; a
          // Long such as 7L is rejected here even though the field stores a Long.
          if (!(value instanceof Integer)) {
            throw new IllegalArgumentException((((("property \"privileges\" is of type \"java.lang.Integer\", but got " + 
              value.getClass().toString()) + ""))));
          }
          // Unboxes the Integer, widens it to long and reboxes it, so 42 becomes 42L for the
          // Long-typed setter.
          setPrivileges(((long) ((Integer)value)));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "versionStatusInt")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"versionStatusInt\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setVersionStatusInt(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "isFavorite")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"isFavorite\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setIsFavorite(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "syncEnabled")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"syncEnabled\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setSyncEnabled(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "capabilityComment")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"capabilityComment\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setCapabilityComment(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "objectStoreDisplayName")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"objectStoreDisplayName\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setObjectStoreDisplayName(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "mimetype")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"mimetype\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setMimetype(((String) value));
        }
      }
      if (!_matched) {
        // The key is the JSON name template_label; passing templateLabel matches nothing and set
        // reports the property as not defined.
        if (Objects.equals(name, "template_label")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"template_label\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setTemplateLabel(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "accessMask")) {
          _matched=true;
          if (value != null && !(value instanceof Integer)) {
            throw new IllegalArgumentException((((("property \"accessMask\" is of type \"java.lang.Integer\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setAccessMask(((Integer) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "supportsTag")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"supportsTag\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setSupportsTag(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "supportsBoxShare")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"supportsBoxShare\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setSupportsBoxShare(((Boolean) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "vsId")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"vsId\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setVsId(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "template")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"template\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setTemplate(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "containmentName")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"containmentName\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setContainmentName(((String) value));
        }
      }
      if (!_matched) {
        if (Objects.equals(name, "modifyPermissions")) {
          _matched=true;
          if (value != null && !(value instanceof Boolean)) {
            throw new IllegalArgumentException((((("property \"modifyPermissions\" is of type \"java.lang.Boolean\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setModifyPermissions(((Boolean) value));
        }
      }
      // className is tested last, but because the keys are distinct this placement changes nothing
      // about which branch runs.
      if (!_matched) {
        if (Objects.equals(name, "className")) {
          _matched=true;
          if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException((((("property \"className\" is of type \"java.lang.String\", but got " + 
              value.getClass().toString()) + ""))));
          }
          setClassName(((String) value));
        }
      }
      // The value is true exactly when one of the thirty keys matched, whether or not the value
      // was null.
      _switchResult = _matched;
      _xblockexpression = (_switchResult);
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the current value of the property with the given JSON key, or notFoundValue when no
   * key matches. A known property that is null returns null, so only a notFoundValue that no
   * property can hold, such as NOT_FOUND_VALUE, lets the caller tell the two cases apart. Example:
   * on a new item, "filename" yields null, while "fileName" yields notFoundValue.
   */
  protected Object declaredPropertyOrNotFound(final String name, final Object notFoundValue) {
    // Stays null until a branch assigns it, which is why the final return checks _matched rather
    // than this value.
    Object _switchResult = null;
    boolean _matched = false;
    // Same key chain as declaredProperty, with one getter per key and no side effects, so reading
    // never changes the item.
    if (Objects.equals(name, "supportsDownloadCount")) {
      _matched=true;
      _switchResult = (this.getSupportsDownloadCount());
    }
    if (!_matched) {
      if (Objects.equals(name, "filename")) {
        _matched=true;
        _switchResult = this.getFilename();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "dataObject")) {
        _matched=true;
        _switchResult = this.getDataObject();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "name")) {
        _matched=true;
        _switchResult = this.getName();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "objectStoreName")) {
        _matched=true;
        _switchResult = this.getObjectStoreName();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "rootfolder")) {
        _matched=true;
        _switchResult = this.getRootfolder();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "locked")) {
        _matched=true;
        _switchResult = this.getLocked();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "isExternalDocument")) {
        _matched=true;
        _switchResult = this.getIsExternalDocument();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "attributes")) {
        _matched=true;
        _switchResult = this.getAttributes();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "contentSize")) {
        _matched=true;
        _switchResult = this.getContentSize();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "id")) {
        _matched=true;
        _switchResult = this.getId();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "supportsRecommendation")) {
        _matched=true;
        _switchResult = this.getSupportsRecommendation();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "objectStoreId")) {
        _matched=true;
        _switchResult = this.getObjectStoreId();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "currentVersion")) {
        _matched=true;
        _switchResult = this.getCurrentVersion();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "privileges")) {
        _matched=true;
        // Returns the stored Long, even when the value was written through set as an Integer.
        _switchResult = this.getPrivileges();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "versionStatusInt")) {
        _matched=true;
        _switchResult = this.getVersionStatusInt();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "isFavorite")) {
        _matched=true;
        _switchResult = this.getIsFavorite();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "syncEnabled")) {
        _matched=true;
        _switchResult = this.getSyncEnabled();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "capabilityComment")) {
        _matched=true;
        _switchResult = this.getCapabilityComment();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "objectStoreDisplayName")) {
        _matched=true;
        _switchResult = this.getObjectStoreDisplayName();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "mimetype")) {
        _matched=true;
        _switchResult = this.getMimetype();
      }
    }
    if (!_matched) {
      // Read back under template_label as well, matching the key used by declaredProperty and by
      // the JSON mapping.
      if (Objects.equals(name, "template_label")) {
        _matched=true;
        _switchResult = this.getTemplateLabel();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "accessMask")) {
        _matched=true;
        _switchResult = this.getAccessMask();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "supportsTag")) {
        _matched=true;
        _switchResult = this.getSupportsTag();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "supportsBoxShare")) {
        _matched=true;
        _switchResult = this.getSupportsBoxShare();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "vsId")) {
        _matched=true;
        _switchResult = this.getVsId();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "template")) {
        _matched=true;
        _switchResult = this.getTemplate();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "containmentName")) {
        _matched=true;
        _switchResult = this.getContainmentName();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "modifyPermissions")) {
        _matched=true;
        _switchResult = this.getModifyPermissions();
      }
    }
    if (!_matched) {
      if (Objects.equals(name, "className")) {
        _matched=true;
        _switchResult = this.getClassName();
      }
    }
    // The matched flag decides, so a null property value is returned as null and not replaced by
    // notFoundValue.
    return (_matched ? _switchResult : notFoundValue);
  }
  
  /**
   * T is inferred from the call site and the cast below is unchecked, so a wrong expectation fails
   * in the caller: String s = item.get("privileges") throws ClassCastException at that assignment,
   * because the value is a Long.
   */
  public <T extends Object> T get(final String name) {
    T _xblockexpression = null;
    {
      // Passing the shared sentinel makes an unknown key come back as that exact object, which the
      // identity test below detects.
      Object _declaredPropertyOrNotFound = this.declaredPropertyOrNotFound(name, ContentItem.NOT_FOUND_VALUE);
      final Object value = _declaredPropertyOrNotFound;
      // Reference comparison, not equals, so no property value can be mistaken for the sentinel; a
      // null name also ends here and throws.
      if ((ContentItem.NOT_FOUND_VALUE == value)) {
        throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
      }
      // Returns null for a known property that has no value yet, so callers must handle null for
      // every key.
      _xblockexpression = ((T) value);
    }
    return _xblockexpression;
  }
  
  /**
   * Assigns a property by JSON key. A wrong value type throws IllegalArgumentException from
   * declaredProperty before this method's own check runs, and an unknown key throws here after
   * nothing was assigned. Example: set("mimetype", "text/plain") stores the string, while
   * set("mimeType", "text/plain") throws "property \"mimeType\" is not defined".
   */
  public void set(final String name, final Object value) {
    boolean _declaredProperty = this.declaredProperty(name, value);
    final boolean valid = _declaredProperty;
    if ((!valid)) {
      throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
    }
  }
  
  /**
   * Hashes the same thirty fields in the same order that equals compares, so equal items get equal
   * hash codes. A field changed after the item is placed in a hash-based collection changes the
   * result and can make the item unreachable there.
   */
  @Override
  public int hashCode() {
    HashCodeBuilder _hashCodeBuilder = new HashCodeBuilder();
    // append on an object field uses that object's own hashCode, with null given a fixed
    // contribution, so attributes hashes through Map.hashCode over its entries.
    HashCodeBuilder _append = _hashCodeBuilder.append(this.className);
    HashCodeBuilder _append_1 = _append.append(this.supportsDownloadCount);
    HashCodeBuilder _append_2 = _append_1.append(this.filename);
    HashCodeBuilder _append_3 = _append_2.append(this.dataObject);
    HashCodeBuilder _append_4 = _append_3.append(this.name);
    HashCodeBuilder _append_5 = _append_4.append(this.objectStoreName);
    HashCodeBuilder _append_6 = _append_5.append(this.rootfolder);
    HashCodeBuilder _append_7 = _append_6.append(this.locked);
    HashCodeBuilder _append_8 = _append_7.append(this.isExternalDocument);
    HashCodeBuilder _append_9 = _append_8.append(this.attributes);
    HashCodeBuilder _append_10 = _append_9.append(this.contentSize);
    HashCodeBuilder _append_11 = _append_10.append(this.id);
    HashCodeBuilder _append_12 = _append_11.append(this.supportsRecommendation);
    HashCodeBuilder _append_13 = _append_12.append(this.objectStoreId);
    HashCodeBuilder _append_14 = _append_13.append(this.currentVersion);
    // privileges is always a Long here, so an item filled through set and one filled by the typed
    // setter with the same number produce the same hash.
    HashCodeBuilder _append_15 = _append_14.append(this.privileges);
    HashCodeBuilder _append_16 = _append_15.append(this.versionStatusInt);
    HashCodeBuilder _append_17 = _append_16.append(this.isFavorite);
    HashCodeBuilder _append_18 = _append_17.append(this.syncEnabled);
    HashCodeBuilder _append_19 = _append_18.append(this.capabilityComment);
    HashCodeBuilder _append_20 = _append_19.append(this.objectStoreDisplayName);
    HashCodeBuilder _append_21 = _append_20.append(this.mimetype);
    HashCodeBuilder _append_22 = _append_21.append(this.templateLabel);
    HashCodeBuilder _append_23 = _append_22.append(this.accessMask);
    HashCodeBuilder _append_24 = _append_23.append(this.supportsTag);
    HashCodeBuilder _append_25 = _append_24.append(this.supportsBoxShare);
    HashCodeBuilder _append_26 = _append_25.append(this.vsId);
    HashCodeBuilder _append_27 = _append_26.append(this.template);
    HashCodeBuilder _append_28 = _append_27.append(this.containmentName);
    HashCodeBuilder _append_29 = _append_28.append(this.modifyPermissions);
    return _append_29.toHashCode();
  }
  
  /**
   * Compares all thirty fields with their own equals. Numbers of different boxed types differ: a
   * contentSize of Integer 5 is not equal to a contentSize of Long 5, so two items built by
   * different paths can compare unequal.
   */
  @Override
  public boolean equals(final Object other) {
    boolean _xblockexpression = false;
    {
      // Assigned only in the full comparison branch; the first two branches return directly.
      boolean result = false;
      // Identity short-cut that skips the field-by-field comparison when an item is compared with
      // itself.
      if (other == this) {
        return true;
      } else {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check; it is true for any subclass instance, so such an instance can equal a plain
        // ContentItem.
        if ((!(other instanceof ContentItem))) {
          return false;
        } else {
          // The cast is safe after the instanceof check above and gives access to the other item's
          // private fields.
          final ContentItem rhs = ((ContentItem) other);
          EqualsBuilder _equalsBuilder = new EqualsBuilder();
          EqualsBuilder _append = _equalsBuilder.append(this.className, rhs.className);
          EqualsBuilder _append_1 = _append.append(this.supportsDownloadCount, rhs.supportsDownloadCount);
          EqualsBuilder _append_2 = _append_1.append(this.filename, rhs.filename);
          EqualsBuilder _append_3 = _append_2.append(this.dataObject, rhs.dataObject);
          EqualsBuilder _append_4 = _append_3.append(this.name, rhs.name);
          EqualsBuilder _append_5 = _append_4.append(this.objectStoreName, rhs.objectStoreName);
          EqualsBuilder _append_6 = _append_5.append(this.rootfolder, rhs.rootfolder);
          EqualsBuilder _append_7 = _append_6.append(this.locked, rhs.locked);
          EqualsBuilder _append_8 = _append_7.append(this.isExternalDocument, rhs.isExternalDocument);
          // attributes is compared with Map.equals, so two items match only when their maps hold
          // equal keys with equal lists in the same order.
          EqualsBuilder _append_9 = _append_8.append(this.attributes, rhs.attributes);
          EqualsBuilder _append_10 = _append_9.append(this.contentSize, rhs.contentSize);
          EqualsBuilder _append_11 = _append_10.append(this.id, rhs.id);
          EqualsBuilder _append_12 = _append_11.append(this.supportsRecommendation, rhs.supportsRecommendation);
          EqualsBuilder _append_13 = _append_12.append(this.objectStoreId, rhs.objectStoreId);
          EqualsBuilder _append_14 = _append_13.append(this.currentVersion, rhs.currentVersion);
          EqualsBuilder _append_15 = _append_14.append(this.privileges, rhs.privileges);
          EqualsBuilder _append_16 = _append_15.append(this.versionStatusInt, rhs.versionStatusInt);
          EqualsBuilder _append_17 = _append_16.append(this.isFavorite, rhs.isFavorite);
          EqualsBuilder _append_18 = _append_17.append(this.syncEnabled, rhs.syncEnabled);
          EqualsBuilder _append_19 = _append_18.append(this.capabilityComment, rhs.capabilityComment);
          EqualsBuilder _append_20 = _append_19.append(this.objectStoreDisplayName, rhs.objectStoreDisplayName);
          EqualsBuilder _append_21 = _append_20.append(this.mimetype, rhs.mimetype);
          EqualsBuilder _append_22 = _append_21.append(this.templateLabel, rhs.templateLabel);
          EqualsBuilder _append_23 = _append_22.append(this.accessMask, rhs.accessMask);
          EqualsBuilder _append_24 = _append_23.append(this.supportsTag, rhs.supportsTag);
          EqualsBuilder _append_25 = _append_24.append(this.supportsBoxShare, rhs.supportsBoxShare);
          EqualsBuilder _append_26 = _append_25.append(this.vsId, rhs.vsId);
          EqualsBuilder _append_27 = _append_26.append(this.template, rhs.template);
          EqualsBuilder _append_28 = _append_27.append(this.containmentName, rhs.containmentName);
          EqualsBuilder _append_29 = _append_28.append(this.modifyPermissions, rhs.modifyPermissions);
          // True only if every appended pair was equal; a null field equals only a null field on
          // the other item.
          boolean _isEquals = _append_29.isEquals();
          result = _isEquals;
        }
      }
      _xblockexpression = (result);
    }
    return _xblockexpression;
  }
}
