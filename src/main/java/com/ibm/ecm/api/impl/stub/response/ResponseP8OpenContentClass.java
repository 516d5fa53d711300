package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.PermissionsDesc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data holder for a content-class response. Gson fills the fields marked with Expose from the JSON
 * keys in each SerializedName; get and set offer the same fields by name.
 */
public class ResponseP8OpenContentClass implements Serializable {
	/**
	 * A private marker object that no property can hold, so get can tell a property that is
	 * unknown from one that is known but null. It is compared by identity only.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
	/**
	 * JSON key and property name are both "forFoldersOnly". The name-based accessors use this
	 * spelling.
	 */
	@SerializedName("forFoldersOnly")
	@Expose
	private Boolean forFoldersOnly;
	@SerializedName("showFieldHoverHelp")
	@Expose
	private Boolean showFieldHoverHelp;
	/**
	 * Below, get and set address this field by its JSON key "template_label", not by the Java
	 * field name.
	 */
	@SerializedName("template_label")
	@Expose
	private String templateLabel;
	@SerializedName("allowsInstances")
	@Expose
	private Boolean allowsInstances;
	/**
	 * The list of the ECM repository content class authoring properties.
	 * 
	 */
	@SerializedName("criterias")
	@Expose
	private List<AttributeDefinition> criterias = new ArrayList<AttributeDefinition>();
	/**
	 * The name of the ECM repository content class.
	 * 
	 */
	@SerializedName("template_name")
	@Expose
	private String templateName;
	/**
	 * The unique identifier of the parent ECM repository class.
	 * 
	 */
	@SerializedName("parentClassId")
	@Expose
	private String parentClassId;
	/**
	 * The list of security permission descriptions.
	 * 
	 */
	@SerializedName("permissions_desc")
	@Expose
	private List<PermissionsDesc> permissionsDesc = new ArrayList<PermissionsDesc>();
	/**
	 * The description of the ECM repository content class.
	 * 
	 */
	@SerializedName("template_desc")
	@Expose
	private String templateDesc;
	/**
	 * The list of ECM repository content classes.
	 * 
	 */
	@SerializedName("classes")
	@Expose
	private List<ContentClass> classes = new ArrayList<ContentClass>();
	/**
	 * True if the instances of the ECM repository content class are not allowed to be the folders.
	 * 
	 */
	@SerializedName("notForFolders")
	@Expose
	private Boolean notForFolders;
	/**
	 * The field keeps its JSON spelling, but its getter and setter use camel case. The name-based
	 * accessors expect "parm_name_attribute".
	 */
	@SerializedName("parm_name_attribute")
	@Expose
	private String parm_name_attribute;

	/**
	 * No args constructor.
	 * 
	 */
	public ResponseP8OpenContentClass() {
	}

	/**
	 * Returns null when the key was absent from the JSON.
	 */
	public Boolean getForFoldersOnly() {
		return forFoldersOnly;
	}

	public void setForFoldersOnly(Boolean forFoldersOnly) {
		this.forFoldersOnly = forFoldersOnly;
	}

	public Boolean getShowFieldHoverHelp() {
		return showFieldHoverHelp;
	}

	public void setShowFieldHoverHelp(Boolean showFieldHoverHelp) {
		this.showFieldHoverHelp = showFieldHoverHelp;
	}

	public String getTemplateLabel() {
		return templateLabel;
	}

	public void setTemplateLabel(String templateLabel) {
		this.templateLabel = templateLabel;
	}

	public Boolean getAllowsInstances() {
		return allowsInstances;
	}

	public void setAllowsInstances(Boolean allowsInstances) {
		this.allowsInstances = allowsInstances;
	}

	/**
	 * The list of the ECM repository content class authoring properties.
	 * 
	 * @return The criterias
	 */
	public List<AttributeDefinition> getCriterias() {
		// This is the live list, not a copy, so changes made by the caller show up in this object,
		// in equals and in hashCode. It starts empty but becomes null if setCriterias(null) is
		// called.
		return criterias;
	}

	/**
	 * The list of the ECM repository content class authoring properties.
	 * 
	 * @param criterias
	 *            The criterias
	 */
	public void setCriterias(List<AttributeDefinition> criterias) {
		// Stores the caller's list as given, without copying it, and accepts null.
		this.criterias = criterias;
	}

	/**
	 * The name of the ECM repository content class.
	 * 
	 * @return The templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * The name of the ECM repository content class.
	 * 
	 * @param templateName
	 *            The template_name
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * The unique identifier of the parent ECM repository class.
	 * 
	 * @return The parentClassId
	 */
	public String getParentClassId() {
		return parentClassId;
	}

	/**
	 * The unique identifier of the parent ECM repository class.
	 * 
	 * @param parentClassId
	 *            The parentClassId
	 */
	public void setParentClassId(String parentClassId) {
		this.parentClassId = parentClassId;
	}

	/**
	 * The list of security permission descriptions.
	 * 
	 * @return The permissionsDesc
	 */
	public List<PermissionsDesc> getPermissionsDesc() {
		// This is the live list, not a copy. It starts empty and is null only after
		// setPermissionsDesc(null).
		return permissionsDesc;
	}

	/**
	 * The list of security permission descriptions.
	 * 
	 * @param permissionsDesc
	 *            The permissions_desc
	 */
	public void setPermissionsDesc(List<PermissionsDesc> permissionsDesc) {
		this.permissionsDesc = permissionsDesc;
	}

	/**
	 * The description of the ECM repository content class.
	 * 
	 * @return The templateDesc
	 */
	public String getTemplateDesc() {
		return templateDesc;
	}

	/**
	 * The description of the ECM repository content class.
	 * 
	 * @param templateDesc
	 *            The template_desc
	 */
	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	/**
	 * The list of ECM repository content classes.
	 * 
	 * @return The classes
	 */
	public List<ContentClass> getClasses() {
		// This is the live list, not a copy. It starts empty and is null only after
		// setClasses(null).
		return classes;
	}

	/**
	 * The list of ECM repository content classes.
	 * 
	 * @param classes
	 *            The classes
	 */
	public void setClasses(List<ContentClass> classes) {
		this.classes = classes;
	}

	/**
	 * True if the instances of the ECM repository content class are not allowed to be the folders.
	 * 
	 * @return The notForFolders
	 */
	public Boolean getNotForFolders() {
		return notForFolders;
	}

	/**
	 * True if the instances of the ECM repository content class are not allowed to be the folders.
	 * 
	 * @param notForFolders
	 *            The notForFolders
	 */
	public void setNotForFolders(Boolean notForFolders) {
		this.notForFolders = notForFolders;
	}

	/**
	 * Maps to the JSON key "parm_name_attribute".
	 */
	public String getParmNameAttribute() {
		return parm_name_attribute;
	}

	public void setParmNameAttribute(String parm_name_attribute) {
		this.parm_name_attribute = parm_name_attribute;
	}

	@Override
	public String toString() {
		// Builds the text by reflection over every field, so a new field appears here without
		// further code.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Sets the property whose JSON key is name and returns true. It returns false when no property
	 * has that key, and set turns false into an exception. A value of the wrong type throws
	 * IllegalArgumentException naming the expected type. Names are matched exactly and are
	 * case-sensitive, so "forfoldersonly" does not match.
	 */
	protected boolean declaredProperty(String name, Object value) {
		if ("forFoldersOnly".equals(name)) {
			if (value == null || value instanceof Boolean) {
				setForFoldersOnly(((Boolean) value));
			} else {
				throw new IllegalArgumentException(("property \"forFoldersOnly\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
			}
		} else {
			if ("showFieldHoverHelp".equals(name)) {
				if (value == null || value instanceof Boolean) {
					setShowFieldHoverHelp(((Boolean) value));
				} else {
					throw new IllegalArgumentException(("property \"showFieldHoverHelp\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
				}
			} else {
				if ("template_label".equals(name)) {
					if (value == null || value instanceof String) {
						setTemplateLabel(((String) value));
					} else {
						throw new IllegalArgumentException(("property \"template_label\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
					}
				} else {
					if ("allowsInstances".equals(name)) {
						if (value == null || value instanceof Boolean) {
							setAllowsInstances(((Boolean) value));
						} else {
							throw new IllegalArgumentException(("property \"allowsInstances\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
						}
					} else {
						// The instanceof test checks only that the value is a List. Its elements
						// are not checked, so a List<String> is stored as is and fails only when
						// an element is later read as AttributeDefinition.
						if ("criterias".equals(name)) {
							if (value == null || value instanceof List) {
								setCriterias(((List<AttributeDefinition> ) value));
							} else {
								throw new IllegalArgumentException(
										("property \"criterias\" is of type \"java.util.List<com.ibm.ecm.api.generated.AttributeDefinition>\", but got " + value.getClass()
												.toString()));
							}
						} else {
							if ("template_name".equals(name)) {
								if (value == null || value instanceof String) {
									setTemplateName(((String) value));
								} else {
									throw new IllegalArgumentException(("property \"template_name\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
								}
							} else {
								if ("parentClassId".equals(name)) {
									if (value == null || value instanceof String) {
										setParentClassId(((String) value));
									} else {
										throw new IllegalArgumentException(("property \"parentClassId\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
									}
								} else {
									// As with criterias, only the List type is checked, not the
									// element type.
									if ("permissions_desc".equals(name)) {
										if (value == null || value instanceof List) {
											setPermissionsDesc(((List<PermissionsDesc> ) value));
										} else {
											throw new IllegalArgumentException(
													("property \"permissions_desc\" is of type \"java.util.List<com.ibm.ecm.api.generated.PermissionsDesc>\", but got " + value.getClass()
															.toString()));
										}
									} else {
										if ("template_desc".equals(name)) {
											if (value == null || value instanceof String) {
												setTemplateDesc(((String) value));
											} else {
												throw new IllegalArgumentException(("property \"template_desc\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
											}
										} else {
											// As with criterias, only the List type is checked,
											// not the element type.
											if ("classes".equals(name)) {
												if (value == null || value instanceof List) {
													setClasses(((List<ContentClass> ) value));
												} else {
													throw new IllegalArgumentException(
															("property \"classes\" is of type \"java.util.List<com.ibm.ecm.api.generated.ContentClass>\", but got " + value.getClass()
																	.toString()));
												}
											} else {
												if ("notForFolders".equals(name)) {
													if (value == null || value instanceof Boolean) {
														setNotForFolders(((Boolean) value));
													} else {
														throw new IllegalArgumentException(("property \"notForFolders\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString()));
													}
												} else {
													if ("parm_name_attribute".equals(name)) {
														if (value == null || value instanceof String) {
															setParmNameAttribute(((String) value));
														} else {
															throw new IllegalArgumentException(("property \"parm_name_attribute\" is of type \"java.lang.String\", but got " + value.getClass()
																	.toString()));
														}
													} else {
														// An unknown name changes nothing here and is
														// reported to the caller as false.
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
		return true;
	}

	/**
	 * Reads the property whose JSON key is name. It returns notFoundValue only for an unknown
	 * name, so a stored null comes back as null. The set of keys must match declaredProperty, or
	 * get and set will disagree on which names exist.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("forFoldersOnly".equals(name)) {
			return getForFoldersOnly();
		} else {
			if ("showFieldHoverHelp".equals(name)) {
				return getShowFieldHoverHelp();
			} else {
				if ("template_label".equals(name)) {
					return getTemplateLabel();
				} else {
					if ("allowsInstances".equals(name)) {
						return getAllowsInstances();
					} else {
						if ("criterias".equals(name)) {
							return getCriterias();
						} else {
							if ("template_name".equals(name)) {
								return getTemplateName();
							} else {
								if ("parentClassId".equals(name)) {
									return getParentClassId();
								} else {
									if ("permissions_desc".equals(name)) {
										return getPermissionsDesc();
									} else {
										if ("template_desc".equals(name)) {
											return getTemplateDesc();
										} else {
											if ("classes".equals(name)) {
												return getClasses();
											} else {
												if ("notForFolders".equals(name)) {
													return getNotForFolders();
												} else {
													if ("parm_name_attribute".equals(name)) {
														return getParmNameAttribute();
													} else {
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
	}

	/**
	 * Gets a property by JSON key, for example get("template_name"). The result is cast without a
	 * check to whatever T the caller expects, so a wrong T fails with ClassCastException at the
	 * caller, not here. An unknown name throws IllegalArgumentException. A known but unset
	 * property returns null.
	 */
	public<T extends Object> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		// The test is by identity against the marker, so no stored value can be mistaken for "not
		// found".
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		}
		return ((T) value);
	}

	/**
	 * Sets a property by JSON key. An unknown name, or a value of the wrong type, throws
	 * IllegalArgumentException. For a list property, as for any other, a null value passes the type
	 * check, so it can be set to null this way.
	 */
	public void set(String name, Object value) {
		if (declaredProperty(name, value) == false) {
			throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		}
	}

	@Override
	public int hashCode() {
		// Uses the same twelve fields as equals, so equal objects hash alike. The lists are live,
		// so changing one after the object is put in a hash set changes this hash.
		return new HashCodeBuilder().append(forFoldersOnly).append(showFieldHoverHelp).append(templateLabel).append(allowsInstances).append(criterias).append(templateName)
				.append(parentClassId).append(permissionsDesc).append(templateDesc).append(classes).append(notForFolders).append(parm_name_attribute).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Subclasses pass this check, so equality is decided only by the fields compared below.
		if ((other instanceof ResponseP8OpenContentClass) == false) {
			return false;
		}
		ResponseP8OpenContentClass rhs = ((ResponseP8OpenContentClass) other);
		// Lists are compared with List.equals, so element order counts. Two null fields count as
		// equal.
		return new EqualsBuilder().append(forFoldersOnly, rhs.forFoldersOnly).append(showFieldHoverHelp, rhs.showFieldHoverHelp).append(templateLabel, rhs.templateLabel)
				.append(allowsInstances, rhs.allowsInstances).append(criterias, rhs.criterias).append(templateName, rhs.templateName).append(parentClassId, rhs.parentClassId)
				.append(permissionsDesc, rhs.permissionsDesc).append(templateDesc, rhs.templateDesc).append(classes, rhs.classes).append(notForFolders, rhs.notForFolders)
				.append(parm_name_attribute, rhs.getParmNameAttribute()).isEquals();
	}

}
