/*
 * Holds the JSON reply for a dependent-attribute request as a Gson-bound bean, and each field is
 * filled from the JSON key named in its @SerializedName. Besides the typed getters and setters,
 * get and set reach each property by that same JSON key string. They route through
 * declaredPropertyOrNotFound and declaredProperty, which compare the key against each known name
 * in turn. get tells an unknown key from a property that holds null by comparing against the
 * NOT_FOUND_VALUE sentinel. equals, hashCode and toString all cover the same six fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.PermissionsDesc;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8GetDependentAttributeInfo {

	/**
	 * A unique marker compared by identity in get; a known property can hold null, so null cannot
	 * mean "no such key".
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	@SerializedName("template_name")
	@Expose
	private Object templateName;

	@SerializedName("template_desc")
	@Expose
	private String templateDesc;

	@SerializedName("showFieldHoverHelp")
	@Expose
	private Boolean showFieldHoverHelp;

	@SerializedName("permissions_desc")
	@Expose
	private List<PermissionsDesc> permissionsDesc = new ArrayList<PermissionsDesc>();

	@SerializedName("criterias")
	@Expose
	private List<AttributeDefinition> criterias = new ArrayList<AttributeDefinition>();

	@SerializedName("template_label")
	@Expose
	private String templateLabel;

	/**
	 * 
	 * @return The templateName
	 */
	public Object getTemplateName() {
		return templateName;
	}

	/**
	 * 
	 * @param templateName
	 *            The template_name
	 */
	public void setTemplateName(Object templateName) {
		this.templateName = templateName;
	}

	/**
	 * 
	 * @return The templateDesc
	 */
	public String getTemplateDesc() {
		return templateDesc;
	}

	/**
	 * 
	 * @param templateDesc
	 *            The template_desc
	 */
	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	/**
	 * 
	 * @return The showFieldHoverHelp
	 */
	public Boolean getShowFieldHoverHelp() {
		return showFieldHoverHelp;
	}

	/**
	 * 
	 * @param showFieldHoverHelp
	 *            The showFieldHoverHelp
	 */
	public void setShowFieldHoverHelp(Boolean showFieldHoverHelp) {
		this.showFieldHoverHelp = showFieldHoverHelp;
	}

	/**
	 * 
	 * @return The permissionsDesc
	 */
	public List<PermissionsDesc> getPermissionsDesc() {
		// Returns the stored list itself, so adding to it changes this object and its hashCode.
		return permissionsDesc;
	}

	/**
	 * 
	 * @param permissionsDesc
	 *            The permissions_desc
	 */
	public void setPermissionsDesc(List<PermissionsDesc> permissionsDesc) {
		this.permissionsDesc = permissionsDesc;
	}

	/**
	 * 
	 * @return The criterias
	 */
	public List<AttributeDefinition> getCriterias() {
		return criterias;
	}

	/**
	 * 
	 * @param criterias
	 *            The criterias
	 */
	public void setCriterias(List<AttributeDefinition> criterias) {
		this.criterias = criterias;
	}

	/**
	 * 
	 * @return The templateLabel
	 */
	public String getTemplateLabel() {
		return templateLabel;
	}

	/**
	 * 
	 * @param templateLabel
	 *            The template_label
	 */
	public void setTemplateLabel(String templateLabel) {
		this.templateLabel = templateLabel;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Dispatches on the JSON key spelling, not the Java field name: "template_name" is accepted,
	 * but "templateName" falls through to false. For the two list keys only the List type is
	 * checked, so a list of any elements is stored as it is.
	 */
	protected boolean declaredProperty(String name, Object value) {
		boolean result = true;
		if ("template_name".equals(name)) {
			// Every value, null included, passes this check, so a null value reaches the setter
			// and is stored, and the else branch below is never reached.
			if ((value == null || value instanceof Object)) {
				this.setTemplateName(value);
			} else {
				throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
			}
		} else {
			if ("template_desc".equals(name)) {
				if ((value == null || value instanceof String)) {
					this.setTemplateDesc(((String) value));
				} else {
					throw new IllegalArgumentException("property \"template_desc\" is of type \"java.lang.String\", but got " + value.getClass().toString());
				}
			} else {
				if ("showFieldHoverHelp".equals(name)) {
					if ((value == null || value instanceof Boolean)) {
						this.setShowFieldHoverHelp(((Boolean) value));
					} else {
						throw new IllegalArgumentException("property \"showFieldHoverHelp\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
					}
				} else {
					if ("permissions_desc".equals(name)) {
						if ((value == null || value instanceof List)) {
							this.setPermissionsDesc(((List) value));
						} else {
							throw new IllegalArgumentException("property \"permissions_desc\" is of type \"java.util.List<com.ibm.ecm.api.generated.PermissionsDesc>\", but got " + value.getClass().toString());
						}
					} else {
						if ("criterias".equals(name)) {
							if ((value == null || value instanceof List)) {
								this.setCriterias(((List) value));
							} else {
								throw new IllegalArgumentException("property \"criterias\" is of type \"java.util.List<com.ibm.ecm.api.generated.Criteria>\", but got " + value.getClass().toString());
							}
						} else {
							if ("template_label".equals(name)) {
								if ((value == null || value instanceof String)) {
									this.setTemplateLabel(((String) value));
								} else {
									throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.String\", but got " + value.getClass().toString());
								}
							} else {
								// Reached only when no key matched, including a null name, because
								// a string literal's equals(null) is false.
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Tests the same keys as declaredProperty; an unknown key returns the caller's notFoundValue
	 * untouched, while a known key returns the getter's result even when that is null.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("template_name".equals(name)) {
			notFoundValue = this.getTemplateName();
		} else {
			if ("template_desc".equals(name)) {
				notFoundValue = this.getTemplateDesc();
			} else {
				if ("showFieldHoverHelp".equals(name)) {
					notFoundValue = this.getShowFieldHoverHelp();
				} else {
					if ("permissions_desc".equals(name)) {
						notFoundValue = this.getPermissionsDesc();
					} else {
						if ("criterias".equals(name)) {
							notFoundValue = this.getCriterias();
						} else {
							if ("template_label".equals(name)) {
								notFoundValue = this.getTemplateLabel();
							}
						}
					}
				}
			}
		}
		return notFoundValue;
	}

	public<T extends Object> T get(String name) {
		// Example: on a new instance, get("template_desc") returns null, get("criterias") returns
		// the empty list, and get("templateDesc") throws below.
		Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
		// The cast is unchecked because of erasure, so a wrong T surfaces as a ClassCastException
		// at the caller's assignment, not here.
		return ((T) value);
	}

	public void set(String name, Object value) {
		// declaredProperty returns false only for an unknown key, so that case is reported here; a
		// wrong value type for a known key has already thrown inside it.
		if (!this.declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Appends the six fields in the same order as equals, so equal objects get equal hash codes;
	 * null fields are accepted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(templateName).append(templateDesc).append(showFieldHoverHelp).append(permissionsDesc).append(criterias).append(templateLabel).toHashCode();
	}

	/**
	 * Two replies are equal when every field is equal, with two nulls counting as equal; the lists
	 * compare with List.equals, so element order counts.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// instanceof lets a subclass instance equal this one when its six fields match.
			if ((other instanceof ResponseP8GetDependentAttributeInfo) == false) {
				result = false;
			} else {
				ResponseP8GetDependentAttributeInfo rhs = ((ResponseP8GetDependentAttributeInfo) other);
				result = new EqualsBuilder().append(templateName, rhs.templateName).append(templateDesc, rhs.templateDesc).append(showFieldHoverHelp, rhs.showFieldHoverHelp).append(permissionsDesc, rhs.permissionsDesc).append(criterias, rhs.criterias).append(templateLabel, rhs.templateLabel).isEquals();
			}
		}
		return result;
	}

}
