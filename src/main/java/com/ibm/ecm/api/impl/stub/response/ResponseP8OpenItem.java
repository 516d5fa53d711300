/*
 * Holds one item's properties as read from or written to JSON, with each field bound to its JSON
 * key through Gson's @Expose and @SerializedName annotations. Besides the typed getters and
 * setters, set and get reach the same fields by JSON key string. set goes through
 * declaredProperty, which type-checks the value and then calls the matching setter. get goes
 * through declaredPropertyOrNotFound, which calls the matching getter or returns the
 * NOT_FOUND_VALUE sentinel, so an unknown key is told apart from a property that is only null.
 * equals and hashCode cover the same instance fields, so two items match only when every property
 * value matches.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.MySocialDatum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8OpenItem implements Serializable {
	/**
	 * Compared by identity in get, so a property whose value is null is never mistaken for an
	 * unknown key. Being static and unannotated, Gson leaves it out of JSON.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
	
	/**
	 * Starts as an empty list rather than null, so a JSON body without this key leaves it empty
	 * when Gson builds the object through the implicit no-arg constructor. Because the map value
	 * type is Object, Gson reads JSON numbers inside these maps as Double.
	 */
	@Expose
	@SerializedName("systemProperties")
	private List<Map<String, Object>> systemProperties = new ArrayList<Map<String, Object>>();
	
	/**
	 * A wrapper Boolean, so an absent key leaves null; callers must check for null before unboxing
	 * it to boolean.
	 */
	@Expose
	@SerializedName("showFieldHoverHelp")
	private Boolean showFieldHoverHelp;
	
	/**
	 * Declared as Object, so Gson keeps whatever JSON shape arrives: a string stays a String, a
	 * number becomes a Double and an object becomes a map.
	 */
	@Expose
	@SerializedName("packagedContentCacheId")
	private Object packagedContentCacheId;
	
	@Expose
	@SerializedName("mySocialData")
	private List<MySocialDatum> mySocialData = new ArrayList<MySocialDatum>();
	
	/**
	 * The JSON key uses underscores while the Java name is camelCase; get and set take the JSON
	 * key, part_count. Integer rather than int keeps null for an absent key, and unboxing that
	 * null throws NullPointerException.
	 */
	@Expose
	@SerializedName("part_count")
	private Integer partCount;
	
	@Expose
	@SerializedName("filename")
	private String filename;
	
	@Expose
	@SerializedName("dataObject")
	private Boolean dataObject;
	
	/**
	 * Elements are typed Object, so each holds whatever Gson produced for that JSON element, with
	 * the same Double-for-numbers rule as the map values above.
	 */
	@Expose
	@SerializedName("acl")
	private List<Object> acl = new ArrayList<Object>();
	
	@Expose
	@SerializedName("modifyPermissions")
	private Boolean modifyPermissions;
	
	@Expose
	@SerializedName("name")
	private String name;
	
	@Expose
	@SerializedName("mimetype")
	private String mimetype;
	
	@Expose
	@SerializedName("template_hidden")
	private Boolean templateHidden;
	
	@Expose
	@SerializedName("privileges")
	private Integer privileges;
	
	@Expose
	@SerializedName("template_label")
	private String templateLabel;
	
	@Expose
	@SerializedName("notelog_part_count")
	private Integer notelogPartCount;
	
	@Expose
	@SerializedName("template_name")
	private String templateName;
	
	@Expose
	@SerializedName("template")
	private String template;
	
	@Expose
	@SerializedName("docid")
	private String docid;
	
	/**
	 * Empty by default like the other lists; both the setter and set("criterias", ...) can replace
	 * it with null.
	 */
	@Expose
	@SerializedName("criterias")
	private List<Map<String, Object>> criterias = new ArrayList<Map<String, Object>>();
	
	@Expose
	@SerializedName("partSize")
	private Integer partSize;
	
	@Expose
	@SerializedName("anno_part_count")
	private Integer annoPartCount;
	
	@Expose
	@SerializedName("part_number")
	private Integer partNumber;
	
	@Expose
	@SerializedName("template_desc")
	private String templateDesc;
	
	@Expose
	@SerializedName("pdfConvertable")
	private Boolean pdfConvertable;
	
	@Expose
	@SerializedName("file_ext")
	private String fileExt;
	
	public Boolean getShowFieldHoverHelp() {
		return showFieldHoverHelp;
	}

	public void setShowFieldHoverHelp(Boolean showFieldHoverHelp) {
		this.showFieldHoverHelp = showFieldHoverHelp;
	}

	public Integer getPrivileges() {
		return privileges;
	}

	public void setPrivileges(Integer privileges) {
		this.privileges = privileges;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object and
	 * its equals and hashCode results.
	 */
	public List<Map<String, Object>> getSystemProperties() {
		return systemProperties;
	}
	
	/**
	 * Stores the given reference as is. null is accepted and later returned by the getter.
	 */
	public void setSystemProperties(List<Map<String, Object>> systemProperties) {
		this.systemProperties = systemProperties;
	}

	public Object getPackagedContentCacheId() {
		return packagedContentCacheId;
	}

	public void setPackagedContentCacheId(Object packagedContentCacheId) {
		this.packagedContentCacheId = packagedContentCacheId;
	}

	public List<MySocialDatum> getMySocialData() {
		return mySocialData;
	}

	public void setMySocialData(List<MySocialDatum> mySocialData) {
		this.mySocialData = mySocialData;
	}

	public Integer getPartCount() {
		return partCount;
	}

	public void setPartCount(Integer partCount) {
		this.partCount = partCount;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Boolean getDataObject() {
		return dataObject;
	}

	public void setDataObject(Boolean dataObject) {
		this.dataObject = dataObject;
	}

	public List<Object> getAcl() {
		return acl;
	}

	public void setAcl(List<Object> acl) {
		this.acl = acl;
	}

	public Boolean getModifyPermissions() {
		return modifyPermissions;
	}

	public void setModifyPermissions(Boolean modifyPermissions) {
		this.modifyPermissions = modifyPermissions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public Boolean getTemplateHidden() {
		return templateHidden;
	}

	public void setTemplateHidden(Boolean templateHidden) {
		this.templateHidden = templateHidden;
	}

	public String getTemplateLabel() {
		return templateLabel;
	}

	public void setTemplateLabel(String templateLabel) {
		this.templateLabel = templateLabel;
	}

	public Integer getNotelogPartCount() {
		return notelogPartCount;
	}

	public void setNotelogPartCount(Integer notelogPartCount) {
		this.notelogPartCount = notelogPartCount;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public List<Map<String, Object>> getCriterias() {
		return criterias;
	}

	public void setCriterias(List<Map<String, Object>> criterias) {
		this.criterias = criterias;
	}

	public Integer getPartSize() {
		return partSize;
	}

	public void setPartSize(Integer partSize) {
		this.partSize = partSize;
	}

	public Integer getAnnoPartCount() {
		return annoPartCount;
	}

	public void setAnnoPartCount(Integer annoPartCount) {
		this.annoPartCount = annoPartCount;
	}

	public Integer getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(Integer partNumber) {
		this.partNumber = partNumber;
	}

	public String getTemplateDesc() {
		return templateDesc;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public Boolean getPdfConvertable() {
		return pdfConvertable;
	}

	public void setPdfConvertable(Boolean pdfConvertable) {
		this.pdfConvertable = pdfConvertable;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	@Override
	public String toString() {
	  // Builds the text by reflection from each instance field's name and value; the static
	  // sentinel is not included.
	  return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Assigns a property by its JSON key and returns false only when the key is unknown. A known
	 * key with a value of the wrong type throws IllegalArgumentException. A null value passes every
	 * type check and is stored, so any property can be cleared to null this way.
	 */
	protected boolean declaredProperty(String name, Object value) {
		// Starts true and is cleared only in the final else, so a matched key reports success once
		// its setter has run.
		boolean result = true;
		if("showFieldHoverHelp".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setShowFieldHoverHelp((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"showFieldHoverHelp\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("privileges".equals(name)) {
			if(value == null || value instanceof Integer) {
				setPrivileges((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"privileges\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("systemProperties".equals(name)) {
			// Only the List itself is checked. The list is cast raw, so its elements are never
			// checked against Map: a list of strings is stored here and fails only when an element
			// is later read as a Map.
			if(value == null || value instanceof List) {
				setSystemProperties((List)value);
			} else {
				throw new IllegalArgumentException("property \"systemProperties\" is of type \"java.util.List<com.ibm.ecm.api.generated.SystemProperty>\", but got " + value.getClass().toString());
			}
		} else if("packagedContentCacheId".equals(name)) {
			// Every value, null included, passes this check, so the else branch never runs.
			if(value == null || value instanceof Object) {
				setPackagedContentCacheId(value);
			} else {
				throw new IllegalArgumentException("property \"packagedContentCacheId\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
			}
		} else if("mySocialData".equals(name)) {
			if(value == null || value instanceof List) {
				setMySocialData((List)value);
			} else {
				throw new IllegalArgumentException("property \"mySocialData\" is of type \"java.util.List<com.ibm.ecm.api.generated.MySocialDatum>\", but got " + value.getClass().toString());
			}
		} else if("part_count".equals(name)) {
			// The value must be an Integer exactly. set("part_count", 3L) throws because a Long is
			// not an Integer, and a Double such as 3.0 is rejected the same way.
			if(value == null || value instanceof Integer) {
				setPartCount((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"part_count\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("filename".equals(name)) {
			if(value == null || value instanceof String) {
				setFilename((String)value);
			} else {
				throw new IllegalArgumentException("property \"filename\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("dataObject".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setDataObject((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"dataObject\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("acl".equals(name)) {
			if(value == null || value instanceof List) {
				setAcl((List)value);
			} else {
				throw new IllegalArgumentException("property \"acl\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());
			}
		} else if("modifyPermissions".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setModifyPermissions((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"modifyPermissions\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("name".equals(name)) {
			if(value == null || value instanceof String) {
				setName((String)value);
			} else {
				throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("mimetype".equals(name)) {
			if(value == null || value instanceof String) {
				setMimetype((String)value);
			} else {
				throw new IllegalArgumentException("property \"mimetype\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("template_hidden".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setTemplateHidden((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"template_hidden\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("template_label".equals(name)) {
			if(value == null || value instanceof String) {
				setTemplateLabel((String)value);
			} else {
				throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("notelog_part_count".equals(name)) {
			if(value == null || value instanceof Integer) {
				setNotelogPartCount((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"notelog_part_count\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("template_name".equals(name)) {
			if(value == null || value instanceof String) {
				setTemplateName((String)value);
			} else {
				throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("template".equals(name)) {
			if(value == null || value instanceof String) {
				setTemplate((String)value);
			} else {
				throw new IllegalArgumentException("property \"template\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("docid".equals(name)) {
			if(value == null || value instanceof String) {
				setDocid((String)value);
			} else {
				throw new IllegalArgumentException("property \"docid\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("criterias".equals(name)) {
			if(value == null || value instanceof List) {
				setCriterias((List)value);
			} else {
				throw new IllegalArgumentException("property \"criterias\" is of type \"java.util.List<com.ibm.ecm.api.generated.Criteria_>\", but got " + value.getClass().toString());
			}
		} else if("partSize".equals(name)) {
			if(value == null || value instanceof Integer) {
				setPartSize((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"partSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("anno_part_count".equals(name)) {
			if(value == null || value instanceof Integer) {
				setAnnoPartCount((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"anno_part_count\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("part_number".equals(name)) {
			if(value == null || value instanceof Integer) {
				setPartNumber((Integer)value);
			} else {
				throw new IllegalArgumentException("property \"part_number\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else if("template_desc".equals(name)) {
			if(value == null || value instanceof String) {
				setTemplateDesc((String)value);
			} else {
				throw new IllegalArgumentException("property \"template_desc\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if("pdfConvertable".equals(name)) {
			if(value == null || value instanceof Boolean) {
				setPdfConvertable((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"pdfConvertable\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if("file_ext".equals(name)) {
			if(value == null || value instanceof String) {
				setFileExt((String)value);
			} else {
				throw new IllegalArgumentException("property \"file_ext\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else {
			// An unknown key lands here and changes nothing. This includes a Java field name such
			// as partCount, whose JSON key is part_count.
			result = false;
		}
		return result;
	}

	/**
	 * Matches keys with the same spelling as declaredProperty and returns the getter's value,
	 * which may be null. Only a key that matches no branch returns notFoundValue. With the
	 * sentinel that get passes in, get("docid") on a fresh item returns null while get("docId")
	 * throws.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if("showFieldHoverHelp".equals(name)) {
			return getShowFieldHoverHelp();
		} else if("privileges".equals(name)) {
			return getPrivileges();
		} else if("systemProperties".equals(name)) {
			return getSystemProperties();
		} else if("packagedContentCacheId".equals(name)) {
			return getPackagedContentCacheId();
		} else if("mySocialData".equals(name)) {
			return getMySocialData();
		} else if("part_count".equals(name)) {
			return getPartCount();
		} else if("filename".equals(name)) {
			return getFilename();
		} else if("dataObject".equals(name)) {
			return getDataObject();
		} else if("acl".equals(name)) {
			return getAcl();
		} else if("modifyPermissions".equals(name)) {
			return getModifyPermissions();
		} else if("name".equals(name)) {
			return getName();
		} else if("mimetype".equals(name)) {
			return getMimetype();
		} else if("template_hidden".equals(name)) {
			return getTemplateHidden();
		} else if("template_label".equals(name)) {
			return getTemplateLabel();
		} else if("notelog_part_count".equals(name)) {
			return getNotelogPartCount();
		} else if("template_name".equals(name)) {
			return getTemplateName();
		} else if("template".equals(name)) {
			return getTemplate();
		} else if("docid".equals(name)) {
			return getDocid();
		} else if("criterias".equals(name)) {
			return getCriterias();
		} else if("partSize".equals(name)) {
			return getPartSize();
		} else if("anno_part_count".equals(name)) {
			return getAnnoPartCount();
		} else if("part_number".equals(name)) {
			return getPartNumber();
		} else if("template_desc".equals(name)) {
			return getTemplateDesc();
		} else if("pdfConvertable".equals(name)) {
			return getPdfConvertable();
		} else if("file_ext".equals(name)) {
			return getFileExt();
		} else {
			return notFoundValue;
		}
	}

	/**
	 * The result is cast unchecked to whatever T the caller infers, so a type mismatch shows up as
	 * ClassCastException at the caller. For example, Integer n = item.get("filename") fails at
	 * that assignment, not inside this method.
	 */
	public <T> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if(NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		} else {
			return (T)value;
		}
	}
	
	/**
	 * Throws IllegalArgumentException for an unknown key. declaredProperty also throws it for a
	 * wrong-typed value, while null is accepted for every known key.
	 */
	public void set(String name, Object value) {
		if(!declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Appends the same instance fields in the same order that equals compares them, so equal
	 * objects get equal hash codes. The list fields contribute their contents, so mutating a
	 * returned list changes this value while the item sits in a hashed collection.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(showFieldHoverHelp).append(privileges).append(systemProperties).append(packagedContentCacheId).append(mySocialData).append(partCount).append(filename).append(dataObject).append(acl).append(modifyPermissions).append(name).append(mimetype).append(templateHidden).append(templateLabel).append(notelogPartCount).append(templateName).append(template).append(docid).append(criterias).append(partSize).append(annoPartCount).append(partNumber).append(templateDesc).append(pdfConvertable).append(fileExt).toHashCode();
	}

	/**
	 * Uses instanceof rather than comparing classes, so an instance of a subclass can compare
	 * equal when all these fields match.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result;
		if(other == this) {
			result = true;
		} else if(!(other instanceof ResponseP8OpenItem)) {
			result = false;
		} else {
			ResponseP8OpenItem rhs = ((ResponseP8OpenItem) other);
			// EqualsBuilder compares each pair with equals, and two nulls count as equal. For the
			// lists this means element-by-element comparison, so two distinct empty lists match.
			result = new EqualsBuilder().append(showFieldHoverHelp, rhs.showFieldHoverHelp).append(privileges, rhs.privileges).append(systemProperties, rhs.systemProperties).append(packagedContentCacheId, rhs.packagedContentCacheId).append(mySocialData, rhs.mySocialData).append(partCount, rhs.partCount).append(filename, rhs.filename).append(dataObject, rhs.dataObject).append(acl, rhs.acl).append(modifyPermissions, rhs.modifyPermissions).append(name, rhs.name).append(mimetype, rhs.mimetype).append(templateHidden, rhs.templateHidden).append(templateLabel, rhs.templateLabel).append(notelogPartCount, rhs.notelogPartCount).append(templateName, rhs.templateName).append(template, rhs.template).append(docid, rhs.docid).append(criterias, rhs.criterias).append(partSize, rhs.partSize).append(annoPartCount, rhs.annoPartCount).append(partNumber, rhs.partNumber).append(templateDesc, rhs.templateDesc).append(pdfConvertable, rhs.pdfConvertable).append(fileExt, rhs.fileExt).isEquals();
		}
		return result;
	}

}
