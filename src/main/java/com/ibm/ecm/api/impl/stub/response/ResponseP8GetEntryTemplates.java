/*
 * Carries the JSON reply for an entry-template listing as a Gson-bound bean of twelve properties.
 * Each property is filled from the JSON key named in its @SerializedName, and several of those
 * keys are spelled differently from their fields. Alongside the typed getters and setters, get and
 * set reach every property by that JSON key. set goes through declaredProperty, which type-checks
 * and stores, and get goes through declaredPropertyOrNotFound, which returns the NOT_FOUND_VALUE
 * sentinel for an unknown key. equals and hashCode cover all twelve fields in one fixed order, and
 * toString prints them by reflection.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.EntryTemplateDatastore;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseP8GetEntryTemplates implements Serializable {

	/**
	 * A unique marker compared by identity in get; a known property can hold null, so null cannot
	 * mean "no such key".
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	@SerializedName("folderDocid")
	@Expose
	private Object folderDocid;

	@SerializedName("privCreateEntryTemplateFolderAssociations")
	@Expose
	private Boolean privCreateEntryTemplateFolderAssociations;

	/**
	 * The JSON key is "folder_ET_count", not the field name, and get and set use that key too.
	 */
	@SerializedName("folder_ET_count")
	@Expose
	private Integer folderETCount;

	@SerializedName("document_ET_count")
	@Expose
	private Integer documentETCount;

	@SerializedName("folderPath")
	@Expose
	private Object folderPath;

	@SerializedName("folderName")
	@Expose
	private Object folderName;

	@SerializedName("privEditEntryTemplateFolderAssociations")
	@Expose
	private Boolean privEditEntryTemplateFolderAssociations;

	@SerializedName("datastore")
	@Expose
	private EntryTemplateDatastore datastore;

	@SerializedName("repositoryId")
	@Expose
	private String repositoryId;

	@SerializedName("associationsExist")
	@Expose
	private Boolean associationsExist;

	/**
	 * As wrapper types, this field and the two counts stay null when the JSON omits the key,
	 * rather than reading as 0.
	 */
	@SerializedName("sessioninactivelimit")
	@Expose
	private Integer sessioninactivelimit;

	@SerializedName("messagesEncoded")
	@Expose
	private Boolean messagesEncoded;

	/**
	 * 
	 * @return The folderDocid
	 */
	public Object getFolderDocid() {
		return folderDocid;
	}

	/**
	 * 
	 * @param folderDocid
	 *            The folderDocid
	 */
	public void setFolderDocid(Object folderDocid) {
		this.folderDocid = folderDocid;
	}

	/**
	 * 
	 * @return The privCreateEntryTemplateFolderAssociations
	 */
	public Boolean getPrivCreateEntryTemplateFolderAssociations() {
		return privCreateEntryTemplateFolderAssociations;
	}

	/**
	 * 
	 * @param privCreateEntryTemplateFolderAssociations
	 *            The
	 *            privCreateEntryTemplateFolderAssociations
	 */
	public void setPrivCreateEntryTemplateFolderAssociations(Boolean privCreateEntryTemplateFolderAssociations) {
		this.privCreateEntryTemplateFolderAssociations = privCreateEntryTemplateFolderAssociations;
	}

	/**
	 * 
	 * @return The folderETCount
	 */
	public Integer getFolderETCount() {
		return folderETCount;
	}

	/**
	 * 
	 * @param folderETCount
	 *            The folder_ET_count
	 */
	public void setFolderETCount(Integer folderETCount) {
		this.folderETCount = folderETCount;
	}

	/**
	 * 
	 * @return The documentETCount
	 */
	public Integer getDocumentETCount() {
		return documentETCount;
	}

	/**
	 * 
	 * @param documentETCount
	 *            The document_ET_count
	 */
	public void setDocumentETCount(Integer documentETCount) {
		this.documentETCount = documentETCount;
	}

	/**
	 * 
	 * @return The folderPath
	 */
	public Object getFolderPath() {
		return folderPath;
	}

	/**
	 * 
	 * @param folderPath
	 *            The folderPath
	 */
	public void setFolderPath(Object folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * 
	 * @return The folderName
	 */
	public Object getFolderName() {
		return folderName;
	}

	/**
	 * 
	 * @param folderName
	 *            The folderName
	 */
	public void setFolderName(Object folderName) {
		this.folderName = folderName;
	}

	/**
	 * 
	 * @return The privEditEntryTemplateFolderAssociations
	 */
	public Boolean getPrivEditEntryTemplateFolderAssociations() {
		return privEditEntryTemplateFolderAssociations;
	}

	/**
	 * 
	 * @param privEditEntryTemplateFolderAssociations
	 *            The
	 *            privEditEntryTemplateFolderAssociations
	 */
	public void setPrivEditEntryTemplateFolderAssociations(Boolean privEditEntryTemplateFolderAssociations) {
		this.privEditEntryTemplateFolderAssociations = privEditEntryTemplateFolderAssociations;
	}

	/**
	 * 
	 * @return The datastore
	 */
	public EntryTemplateDatastore getDatastore() {
		return datastore;
	}

	/**
	 * 
	 * @param datastore
	 *            The datastore
	 */
	public void setDatastore(EntryTemplateDatastore datastore) {
		this.datastore = datastore;
	}

	/**
	 * 
	 * @return The repositoryId
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * 
	 * @param repositoryId
	 *            The repositoryId
	 */
	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/**
	 * 
	 * @return The associationsExist
	 */
	public Boolean getAssociationsExist() {
		return associationsExist;
	}

	/**
	 * 
	 * @param associationsExist
	 *            The associationsExist
	 */
	public void setAssociationsExist(Boolean associationsExist) {
		this.associationsExist = associationsExist;
	}

	/**
	 * 
	 * @return The sessioninactivelimit
	 */
	public Integer getSessioninactivelimit() {
		return sessioninactivelimit;
	}

	/**
	 * 
	 * @param sessioninactivelimit
	 *            The sessioninactivelimit
	 */
	public void setSessioninactivelimit(Integer sessioninactivelimit) {
		this.sessioninactivelimit = sessioninactivelimit;
	}

	/**
	 * 
	 * @return The messagesEncoded
	 */
	public Boolean getMessagesEncoded() {
		return messagesEncoded;
	}

	/**
	 * 
	 * @param messagesEncoded
	 *            The messagesEncoded
	 */
	public void setMessagesEncoded(Boolean messagesEncoded) {
		this.messagesEncoded = messagesEncoded;
	}

	@Override
	public String toString() {
		// Lists all twelve fields by reflection, using the nested datastore's own toString for its
		// value.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Sets one property by JSON key and returns false only for an unknown key. Known keys with a
	 * mismatched type throw IllegalArgumentException; a null value passes every type check
	 * and is stored, which clears the property.
	 */
	protected boolean declaredProperty(String name, Object value) {
		boolean result = true;
		// Keys are tested one by one in declaration order; the first match handles the value and
		// the rest are skipped.
		if ("folderDocid".equals(name)) {
			// Always true, null included, so this branch never rejects a value.
			if ((value == null || value instanceof Object)) {
				this.setFolderDocid(value);
			} else {
				throw new IllegalArgumentException("property \"folderDocid\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
			}
		} else {
			// Boolean properties accept only Boolean instances; a string such as "true" is
			// rejected with IllegalArgumentException rather than parsed.
			if ("privCreateEntryTemplateFolderAssociations".equals(name)) {
				if ((value == null || value instanceof Boolean)) {
					// The cast cannot fail, because the check above already proved the value is
					// null or a Boolean.
					this.setPrivCreateEntryTemplateFolderAssociations(((Boolean) value));
				} else {
					throw new IllegalArgumentException("property \"privCreateEntryTemplateFolderAssociations\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
				}
			} else {
				if ("folder_ET_count".equals(name)) {
					// The check is for Integer exactly: set("folder_ET_count", 5) autoboxes to
					// Integer and is stored, while 5L or 5.0 throws.
					if ((value == null || value instanceof Integer)) {
						this.setFolderETCount(((Integer) value));
					} else {
						throw new IllegalArgumentException("property \"folder_ET_count\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
					}
				} else {
					if ("document_ET_count".equals(name)) {
						if ((value == null || value instanceof Integer)) {
							this.setDocumentETCount(((Integer) value));
						} else {
							throw new IllegalArgumentException("property \"document_ET_count\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
						}
					} else {
						if ("folderPath".equals(name)) {
							// Like folderDocid, this branch and folderName's accept any value, so
							// only the remaining typed keys can throw.
							if ((value == null || value instanceof Object)) {
								this.setFolderPath(value);
							} else {
								throw new IllegalArgumentException("property \"folderPath\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
							}
						} else {
							if ("folderName".equals(name)) {
								if ((value == null || value instanceof Object)) {
									this.setFolderName(value);
								} else {
									throw new IllegalArgumentException("property \"folderName\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
								}
							} else {
								if ("privEditEntryTemplateFolderAssociations".equals(name)) {
									if ((value == null || value instanceof Boolean)) {
										this.setPrivEditEntryTemplateFolderAssociations(((Boolean) value));
									} else {
										throw new IllegalArgumentException("property \"privEditEntryTemplateFolderAssociations\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
									}
								} else {
									if ("datastore".equals(name)) {
										// instanceof also admits subclasses of
										// EntryTemplateDatastore, which are stored as they are.
										if ((value == null || value instanceof EntryTemplateDatastore)) {
											this.setDatastore(((EntryTemplateDatastore) value));
										} else {
											throw new IllegalArgumentException("property \"datastore\" is of type \"com.ibm.ecm.api.generated.Datastore\", but got " + value.getClass().toString());
										}
									} else {
										if ("repositoryId".equals(name)) {
											if ((value == null || value instanceof String)) {
												// A non-String identifier, such as a number, throws
												// here, so callers must pass text.
												this.setRepositoryId(((String) value));
											} else {
												throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
											}
										} else {
											if ("associationsExist".equals(name)) {
												if ((value == null || value instanceof Boolean)) {
													this.setAssociationsExist(((Boolean) value));
												} else {
													throw new IllegalArgumentException("property \"associationsExist\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
												}
											} else {
												if ("sessioninactivelimit".equals(name)) {
													if ((value == null || value instanceof Integer)) {
														this.setSessioninactivelimit(((Integer) value));
													} else {
														throw new IllegalArgumentException("property \"sessioninactivelimit\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
													}
												} else {
													if ("messagesEncoded".equals(name)) {
														if ((value == null || value instanceof Boolean)) {
															this.setMessagesEncoded(((Boolean) value));
														} else {
															throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
														}
													} else {
														// Reached only when the name matches none of the
														// twelve keys, including null and differently cased
														// spellings such as "FolderName", since every
														// comparison is case-sensitive.
														result = false;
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
		return result;
	}

	/**
	 * Checks the keys in the same order as declaredProperty; a matched key returns the getter's
	 * value, null included, while an unmatched one returns notFoundValue unchanged.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("folderDocid".equals(name)) {
			// Returns the stored Object as it is, so callers of get choose the type they cast it
			// to.
			notFoundValue = this.getFolderDocid();
		} else {
			if ("privCreateEntryTemplateFolderAssociations".equals(name)) {
				notFoundValue = this.getPrivCreateEntryTemplateFolderAssociations();
			} else {
				if ("folder_ET_count".equals(name)) {
					notFoundValue = this.getFolderETCount();
				} else {
					if ("document_ET_count".equals(name)) {
						notFoundValue = this.getDocumentETCount();
					} else {
						if ("folderPath".equals(name)) {
							notFoundValue = this.getFolderPath();
						} else {
							if ("folderName".equals(name)) {
								notFoundValue = this.getFolderName();
							} else {
								if ("privEditEntryTemplateFolderAssociations".equals(name)) {
									notFoundValue = this.getPrivEditEntryTemplateFolderAssociations();
								} else {
									if ("datastore".equals(name)) {
										notFoundValue = this.getDatastore();
									} else {
										if ("repositoryId".equals(name)) {
											notFoundValue = this.getRepositoryId();
										} else {
											if ("associationsExist".equals(name)) {
												notFoundValue = this.getAssociationsExist();
											} else {
												if ("sessioninactivelimit".equals(name)) {
													notFoundValue = this.getSessioninactivelimit();
												} else {
													if ("messagesEncoded".equals(name)) {
														notFoundValue = this.getMessagesEncoded();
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
		return notFoundValue;
	}

	public<T extends Object> T get(String name) {
		// Example: on a new instance, get("folder_ET_count") returns null, which is not the
		// sentinel, so nothing is thrown; get("folderETCount") gets the sentinel back and throws.
		Object value = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
		// Unchecked cast: with Integer n = get("repositoryId") while a String is stored, the
		// ClassCastException is raised at the caller's assignment, not in this method.
		return ((T) value);
	}

	public void set(String name, Object value) {
		// declaredProperty has already thrown for a known key with a wrong value type, so this
		// only handles a key it did not recognize.
		if (!this.declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Appends all twelve fields in the same order as equals, so equal objects get the same hash
	 * code; null fields are allowed.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(folderDocid).append(privCreateEntryTemplateFolderAssociations).append(folderETCount).append(documentETCount).append(folderPath).append(folderName).append(privEditEntryTemplateFolderAssociations).append(datastore).append(repositoryId).append(associationsExist).append(sessioninactivelimit).append(messagesEncoded).toHashCode();
	}

	/**
	 * Two replies are equal when every field is equal, with two nulls counting as equal; the
	 * datastore and the Object-typed fields compare through their own equals methods.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// instanceof lets a subclass instance equal this one when its twelve fields match.
			if ((other instanceof ResponseP8GetEntryTemplates) == false) {
				result = false;
			} else {
				// This cast cannot throw, because the instanceof test above passed.
				ResponseP8GetEntryTemplates rhs = ((ResponseP8GetEntryTemplates) other);
				result = new EqualsBuilder().append(folderDocid, rhs.folderDocid).append(privCreateEntryTemplateFolderAssociations, rhs.privCreateEntryTemplateFolderAssociations).append(folderETCount, rhs.folderETCount).append(documentETCount, rhs.documentETCount).append(folderPath, rhs.folderPath).append(folderName, rhs.folderName).append(privEditEntryTemplateFolderAssociations, rhs.privEditEntryTemplateFolderAssociations).append(datastore, rhs.datastore).append(repositoryId, rhs.repositoryId).append(associationsExist, rhs.associationsExist).append(sessioninactivelimit, rhs.sessioninactivelimit).append(messagesEncoded, rhs.messagesEncoded).isEquals();
			}
		}
		return result;
	}

}
