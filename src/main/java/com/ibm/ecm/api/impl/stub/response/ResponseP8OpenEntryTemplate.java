package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.EntryTemplateJson;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data holder for an entry-template response. Gson fills the fields marked with Expose. Name-based
 * get and set use the JSON keys, so the content class is reached as "template".
 */
public class ResponseP8OpenEntryTemplate implements Serializable {
	/**
	 * A private marker object that no property can hold, so get can tell an unknown name from a
	 * property whose value is null.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
	/**
	 * The session inactivity limit for ECM repository entry template
	 * 
	 */
	@SerializedName("sessioninactivelimit")
	@Expose
	private Integer sessioninactivelimit;
	/**
	 * The representation of ECM repository content class in the format of ContentClass entity.
	 * 
	 */
	@SerializedName("template")
	@Expose
	private ContentClass contentClass;
	/**
	 * The description of ECM repository entry template
	 * 
	 */
	@SerializedName("description")
	@Expose
	private String description;
	/**
	 * The display name of ECM repository entry template
	 * 
	 */
	@SerializedName("displayName")
	@Expose
	private String displayName;
	/**
	 * The type of ECM repository entry template
	 * 
	 */
	@SerializedName("entrytemplate_type")
	@Expose
	private String entrytemplateType;
	/**
	 * The unique identifier of ECM repository entry template
	 * 
	 */
	@SerializedName("id")
	@Expose
	private String id;
	/**
	 * The item identifier of the ECM repository entry template.
	 * 
	 */
	@SerializedName("itemId")
	@Expose
	private String itemId;
	/**
	 * The representation of configuration for the ECM repository entry template
	 * 
	 */
	@SerializedName("json")
	@Expose
	private EntryTemplateJson json;
	/**
	 * The MIME type of the ECM repository entry template
	 * 
	 */
	@SerializedName("mimetype")
	@Expose
	private String mimetype;
	/**
	 * The vsId of the ECM repository entry template.
	 * 
	 */
	@SerializedName("vsId")
	@Expose
	private String vsId;

	/**
	 * No args constructor.
	 * 
	 */
	public ResponseP8OpenEntryTemplate() {
	}

	/**
	 * The session inactivity limit for ECM repository entry template
	 * 
	 * @return The sessioninactivelimit
	 */
	public Integer getSessioninactivelimit() {
		// Returns null when the JSON has no "sessioninactivelimit" key.
		return sessioninactivelimit;
	}

	/**
	 * The session inactivity limit for ECM repository entry template
	 * 
	 * @param sessioninactivelimit
	 *            The sessioninactivelimit
	 */
	public void setSessioninactivelimit(Integer sessioninactivelimit) {
		this.sessioninactivelimit = sessioninactivelimit;
	}

	/**
	 * The unique identifier of ECM repository entry template
	 * 
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * The unique identifier of ECM repository entry template
	 * 
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The item identifier of the ECM repository entry template.
	 * 
	 * @return The itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * The item identifier of the ECM repository entry template.
	 * 
	 * @param itemId
	 *            The itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * The vsId of the ECM repository entry template.
	 * 
	 * @return The vsId
	 */
	public String getVsId() {
		return vsId;
	}

	/**
	 * The vsId of the ECM repository entry template.
	 * 
	 * @param vsId
	 *            The vsId
	 */
	public void setVsId(String vsId) {
		this.vsId = vsId;
	}

	/**
	 * The display name of ECM repository entry template
	 * 
	 * @return The displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * The display name of ECM repository entry template
	 * 
	 * @param displayName
	 *            The displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The description of ECM repository entry template
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * The description of ECM repository entry template
	 * 
	 * @param description
	 *            The description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The MIME type of the ECM repository entry template
	 * 
	 * @return The mimetype
	 */
	public String getMimetype() {
		return mimetype;
	}

	/**
	 * The MIME type of the ECM repository entry template
	 * 
	 * @param mimetype
	 *            The mimetype
	 */
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	/**
	 * The type of ECM repository entry template
	 * 
	 * @return The entrytemplateType
	 */
	public String getEntrytemplateType() {
		return entrytemplateType;
	}

	/**
	 * The type of ECM repository entry template
	 * 
	 * @param entrytemplateType
	 *            The entrytemplate_type
	 */
	public void setEntrytemplateType(String entrytemplateType) {
		this.entrytemplateType = entrytemplateType;
	}

	/**
	 * The representation of ECM repository content class in the format of ContentClass entity.
	 * 
	 * @return The template
	 */
	public ContentClass getContentClass() {
		// Maps to the JSON key "template". The name-based accessors use "template", not
		// "contentClass".
		return contentClass;
	}

	/**
	 * The representation of ECM repository content class in the format of ContentClass entity.
	 * 
	 * @param contentClass
	 *            The contentClass
	 */
	public void setContentClass(ContentClass contentClass) {
		this.contentClass = contentClass;
	}

	/**
	 * The representation of configuration for the ECM repository entry template
	 * 
	 * @return The json
	 */
	public EntryTemplateJson getJson() {
		return json;
	}

	/**
	 * The representation of configuration for the ECM repository entry template
	 * 
	 * @param json
	 *            The json
	 */
	public void setJson(EntryTemplateJson json) {
		this.json = json;
	}

	@Override
	public String toString() {
		// Builds the text by reflection over every field, so nested ContentClass and
		// EntryTemplateJson objects are printed with their own toString.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Sets the property whose JSON key is name and returns true. It returns false for a name it
	 * does not handle, and set turns false into an exception. A value of the wrong type throws
	 * IllegalArgumentException.
	 */
	protected boolean declaredProperty(String name, Object value) {
		if ("sessioninactivelimit".equals(name)) {
			// Only an Integer is accepted. A Long or Double, such as a number parsed from JSON
			// into a generic map, is rejected even when its value fits.
			if (value == null || value instanceof Integer) {
				setSessioninactivelimit(((Integer) value));
			} else {
				throw new IllegalArgumentException(("property \"sessioninactivelimit\" is of type \"java.lang.Integer\", but got " + value.getClass().toString()));
			}
		} else {
			if ("id".equals(name)) {
				if (value == null || value instanceof String) {
					setId(((String) value));
				} else {
					throw new IllegalArgumentException(("property \"id\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
				}
			} else {
				if ("vsId".equals(name)) {
					if (value == null || value instanceof String) {
						setVsId(((String) value));
					} else {
						throw new IllegalArgumentException(("property \"vsId\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
					}
				} else {
					if ("displayName".equals(name)) {
						if (value == null || value instanceof String) {
							setDisplayName(((String) value));
						} else {
							throw new IllegalArgumentException(("property \"displayName\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
						}
					} else {
						if ("description".equals(name)) {
							if (value == null || value instanceof String) {
								setDescription(((String) value));
							} else {
								throw new IllegalArgumentException(("property \"description\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
							}
						} else {
							if ("mimetype".equals(name)) {
								if (value == null || value instanceof String) {
									setMimetype(((String) value));
								} else {
									throw new IllegalArgumentException(("property \"mimetype\" is of type \"java.lang.String\", but got " + value.getClass().toString()));
								}
							} else {
								if ("entrytemplate_type".equals(name)) {
									if (value == null || value instanceof String) {
										setEntrytemplateType(((String) value));
									} else {
										throw new IllegalArgumentException(("property \"entrytemplate_type\" is of type \"java.lang.String\", but got " + value.getClass()
												.toString()));
									}
								} else {
									// "objectStore" is matched by name but has no field, so it is
									// reported as undefined, just like an unknown name.
									if ("objectStore".equals(name)) {
										return false;
									} else {
										if ("template".equals(name)) {
											// A subclass of ContentClass is accepted, because the
											// check uses instanceof.
											if (value == null || value instanceof ContentClass) {
												setContentClass(((ContentClass) value));
											} else {
												throw new IllegalArgumentException(
														("property \"template\" is of type \"com.ibm.ecm.api.generated.Template\", but got " + value.getClass().toString()));
											}
										} else {
											if ("json".equals(name)) {
												if (value == null || value instanceof EntryTemplateJson) {
													setJson(((EntryTemplateJson) value));
												} else {
													throw new IllegalArgumentException(
															("property \"json\" is of type \"com.ibm.ecm.api.generated.EntryTemplateJson\", but got " + value.getClass().toString()));
												}
											} else {
												if ("itemId".equals(name)) {
													if (value == null || value instanceof String) {
														setItemId(((String) value));
													} else {
														throw new IllegalArgumentException(
																("property \"itemId\" is of type \"java.lang.String\", but got " + value.getClass()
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
		return true;
	}

	/**
	 * Reads the property whose JSON key is name. It returns notFoundValue for unknown names and
	 * for "objectStore", and returns null for a known but unset property. The key list must stay
	 * aligned with declaredProperty.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("sessioninactivelimit".equals(name)) {
			return getSessioninactivelimit();
		} else {
			if ("id".equals(name)) {
				return getId();
			} else {
				if ("vsId".equals(name)) {
					return getVsId();
				} else {
					if ("displayName".equals(name)) {
						return getDisplayName();
					} else {
						if ("description".equals(name)) {
							return getDescription();
						} else {
							if ("mimetype".equals(name)) {
								return getMimetype();
							} else {
								if ("entrytemplate_type".equals(name)) {
									return getEntrytemplateType();
								} else {
									// This mirrors declaredProperty, so get("objectStore") throws
									// in the same way that set does.
									if ("objectStore".equals(name)) {
										return notFoundValue;
									} else {
										if ("template".equals(name)) {
											return getContentClass();
										} else {
											if ("json".equals(name)) {
												return getJson();
											} else {
												if ("itemId".equals(name)) {
													return getItemId();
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

	/**
	 * Gets a property by JSON key, for example get("template") for the ContentClass. The cast to T
	 * is unchecked, so a wrong T fails with ClassCastException at the caller. Unknown names throw
	 * IllegalArgumentException.
	 */
	public<T extends Object> T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		// The test is by identity against the marker, so a null property value is returned, not
		// treated as missing.
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		}
		return ((T) value);
	}

	/**
	 * Sets a property by JSON key. An unknown name, "objectStore", or a value of the wrong type
	 * throws IllegalArgumentException. A null value passes every type check, so any other property
	 * can be cleared this way.
	 */
	public void set(String name, Object value) {
		if (declaredProperty(name, value) == false) {
			throw new IllegalArgumentException(("property \"" + name) + "\" is not defined");
		}
	}

	@Override
	public int hashCode() {
		// Uses the same ten fields as equals, so equal objects hash alike. The nested objects add
		// their own hashCode.
		return new HashCodeBuilder().append(sessioninactivelimit).append(id).append(itemId).append(vsId).append(displayName).append(description).append(mimetype)
				.append(entrytemplateType).append(contentClass).append(json).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Subclasses pass this check, so equality depends only on the fields compared below.
		if ((other instanceof ResponseP8OpenEntryTemplate) == false) {
			return false;
		}
		ResponseP8OpenEntryTemplate rhs = ((ResponseP8OpenEntryTemplate) other);
		// The nested contentClass and json are compared with their own equals. Two null fields
		// count as equal.
		return new EqualsBuilder().append(sessioninactivelimit, rhs.sessioninactivelimit).append(id, rhs.id).append(itemId, rhs.itemId).append(vsId, rhs.vsId)
				.append(displayName, rhs.displayName).append(description, rhs.description).append(mimetype, rhs.mimetype).append(entrytemplateType, rhs.entrytemplateType)
				.append(contentClass, rhs.contentClass).append(json, rhs.json).isEquals();
	}

}
