/*
 * Holds one decoded JSON response: content items in rows, paging and sort settings, result counts,
 * repository details, display flags and messages. Gson fills each field from its @SerializedName
 * key, and two keys, template_label and num_results, differ from the Java field names. Besides the
 * typed accessors, get reads and set writes properties by JSON key through
 * declaredPropertyOrNotFound and declaredProperty, which recognise the same fifteen keys. equals
 * and hashCode cover all fifteen fields in one order.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseCheckout  implements Serializable
{

	/**
	 * Unique sentinel that get compares by identity, so a known key whose value is null is told
	 * apart from an unknown key.
	 */
	protected final static Object NOT_FOUND_VALUE = new Object();
	@Expose
	@SerializedName("sortDirection")
	private Integer sortDirection;
	@Expose
	@SerializedName("messagesEncoded")
	private Boolean messagesEncoded;
	@Expose
	@SerializedName("totalCountType")
	private String totalCountType;
	@Expose
	@SerializedName("repositoryId")
	private String repositoryId;
	@Expose
	@SerializedName("totalCount")
	private Integer totalCount;
	@Expose
	@SerializedName("messages")
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Declared as Object, so Gson keeps whatever shape the JSON holds: a String, a Double for a
	 * number, a map for an object or a list for an array.
	 */
	@Expose
	@SerializedName("template_label")
	private Object templateLabel;
	@Expose
	@SerializedName("pageSize")
	private Integer pageSize;
	@Expose
	@SerializedName("showLocation")
	private Boolean showLocation;
	@Expose
	@SerializedName("sortIndex")
	private Integer sortIndex;
	@Expose
	@SerializedName("repositoryRecordType")
	private String repositoryRecordType;
	@Expose
	@SerializedName("printersConfigured")
	private Boolean printersConfigured;
	/**
	 * Starts empty, like messages, so getRows returns an empty list rather than null until a
	 * setter replaces it.
	 */
	@Expose
	@SerializedName("rows")
	private List<ContentItem> rows = new ArrayList<ContentItem>();
	/**
	 * The JSON key num_results maps to this camel-case field. The by-key methods accept only
	 * num_results, never numResults.
	 */
	@Expose
	@SerializedName("num_results")
	private Integer numResults;
	@Expose
	@SerializedName("showNotesIcon")
	private Boolean showNotesIcon;

	/**
	 * 
	 * @return
	 *     The sortDirection
	 */
	public Integer getSortDirection() {
		return sortDirection;
	}

	/**
	 * 
	 * @param sortDirection
	 *     The sortDirection
	 */
	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}

	/**
	 * 
	 * @return
	 *     The messagesEncoded
	 */
	public Boolean getMessagesEncoded() {
		return messagesEncoded;
	}

	/**
	 * 
	 * @param messagesEncoded
	 *     The messagesEncoded
	 */
	public void setMessagesEncoded(Boolean messagesEncoded) {
		this.messagesEncoded = messagesEncoded;
	}

	/**
	 * 
	 * @return
	 *     The totalCountType
	 */
	public String getTotalCountType() {
		return totalCountType;
	}

	/**
	 * 
	 * @param totalCountType
	 *     The totalCountType
	 */
	public void setTotalCountType(String totalCountType) {
		this.totalCountType = totalCountType;
	}

	/**
	 * 
	 * @return
	 *     The repositoryId
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * 
	 * @param repositoryId
	 *     The repositoryId
	 */
	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/**
	 * 
	 * @return
	 *     The totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * 
	 * @param totalCount
	 *     The totalCount
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 
	 * @return
	 *     The messages
	 */
	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * 
	 * @param messages
	 *     The messages
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	/**
	 * 
	 * @return
	 *     The templateLabel
	 */
	public Object getTemplateLabel() {
		return templateLabel;
	}

	/**
	 * 
	 * @param templateLabel
	 *     The template_label
	 */
	public void setTemplateLabel(Object templateLabel) {
		this.templateLabel = templateLabel;
	}

	/**
	 * 
	 * @return
	 *     The pageSize
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	/**
	 * 
	 * @param pageSize
	 *     The pageSize
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
	public Boolean getShowLocation() {
		return showLocation;
	}

	public void setShowLocation(Boolean showLocation) {
		this.showLocation = showLocation;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getRepositoryRecordType() {
		return repositoryRecordType;
	}

	public void setRepositoryRecordType(String repositoryRecordType) {
		this.repositoryRecordType = repositoryRecordType;
	}

	public Boolean getPrintersConfigured() {
		return printersConfigured;
	}

	public void setPrintersConfigured(Boolean printersConfigured) {
		this.printersConfigured = printersConfigured;
	}

	/**
	 * 
	 * @return
	 *     The rows
	 */
	public List<ContentItem> getRows() {
		// Returns the live list, not a copy; adding rows through it changes this object's equals
		// and hashCode results.
		return rows;
	}

	/**
	 * 
	 * @param rows
	 *     The rows
	 */
	public void setRows(List<ContentItem> rows) {
		this.rows = rows;
	}

	/**
	 * 
	 * @return
	 *     The numResults
	 */
	public Integer getNumResults() {
		return numResults;
	}

	/**
	 * 
	 * @param numResults
	 *     The num_results
	 */
	public void setNumResults(Integer numResults) {
		this.numResults = numResults;
	}
	
	public Boolean getShowNotesIcon() {
		return showNotesIcon;
	}

	public void setShowNotesIcon(Boolean showNotesIcon) {
		this.showNotesIcon = showNotesIcon;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this) ;
	}

	/**
	 * Sets one property by its JSON key and returns true, or returns false for an unknown key.
	 * Null passes for every key. A non-null value must be an instance of the declared class or
	 * IllegalArgumentException is thrown. For example, set("num_results", 25) stores Integer 25,
	 * while set("pageSize", 50L) throws because a Long is not an Integer.
	 */
	protected boolean declaredProperty(String name, Object value) {
		if ("sortDirection".equals(name)) {
			if (value == null || value instanceof Integer) {
				setSortDirection(((Integer) value));
			} else {
				throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
			}
		} else {
			if ("messagesEncoded".equals(name)) {
				if (value == null || value instanceof Boolean) {
					setMessagesEncoded(((Boolean) value));
				} else {
					throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
				}
			} else {
				if ("totalCountType".equals(name)) {
					if (value == null || value instanceof String) {
						setTotalCountType(((String) value));
					} else {
						throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
					}
				} else {
					if ("repositoryId".equals(name)) {
						if (value == null || value instanceof String) {
							setRepositoryId(((String) value));
						} else {
							throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
						}
					} else {
						if ("totalCount".equals(name)) {
							if (value == null || value instanceof Integer) {
								setTotalCount(((Integer) value));
							} else {
								throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
							}
						} else {
							if ("messages".equals(name)) {
								// Only the raw List type is checked; the message objects inside
								// are not inspected.
								if (value == null || value instanceof List) {
									setMessages(((List<Message> ) value));
								} else {
									throw new IllegalArgumentException("property \"messages\" is of type \"java.util.List<com.ibm.ecm.api.generated.Message>\", but got " + value.getClass().toString());
								}
							} else {
								// Uses the JSON key "template_label", not "templateLabel". Any
								// value, null included, passes this check.
								if ("template_label".equals(name)) {
									if (value == null || value instanceof Object) {
										setTemplateLabel(value);
									} else {
										throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
									}
								} else {
									if ("pageSize".equals(name)) {
										if (value == null || value instanceof Integer) {
											setPageSize(((Integer) value));
										} else {
											throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
										}
									} else {
										if ("showLocation".equals(name)) {
											if (value == null || value instanceof Boolean) {
												setShowLocation(((Boolean) value));
											} else {
												throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
											}
										} else {
											if ("sortIndex".equals(name)) {
												if (value == null || value instanceof Integer) {
													setSortIndex(((Integer) value));
												} else {
													throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
												}
											} else {
												if ("repositoryRecordType".equals(name)) {
													if (value == null || value instanceof String) {
														setRepositoryRecordType(((String) value));
													} else {
														throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
													}
												} else {
													if ("printersConfigured".equals(name)) {
														if (value == null || value instanceof Boolean) {
															setPrintersConfigured(((Boolean) value));
														} else {
															throw new IllegalArgumentException("property \"printersConfigured\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
														}
													} else {
														if ("num_results".equals(name)) {
															if (value == null || value instanceof Integer) {
																setNumResults(((Integer) value));
															} else {
																throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
															}
														} else {
															if ("showNotesIcon".equals(name)) {
																if (value == null || value instanceof Boolean) {
																	setShowNotesIcon(((Boolean) value));
																} else {
																	throw new IllegalArgumentException("property \"showNotesIcon\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
																}
															} else {
																// rows is tested last here but earlier in
																// declaredPropertyOrNotFound. The order has no
																// effect because each key matches exactly one
																// branch.
																if ("rows".equals(name)) {
																	if (value == null || value instanceof List) {
																		setRows(((List<ContentItem> ) value));
																	} else {
																		throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row_>\", but got " + value.getClass().toString());
																	}
																} else {
																	// Unknown keys, including field-style spellings such
																	// as templateLabel or numResults, end here without
																	// changing any field.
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
				}
			}
		}
		return true;
	}

	/**
	 * Returns the current value for a known JSON key, which may be null, or the caller's
	 * notFoundValue otherwise. Matching is case-sensitive, and a null name falls through to
	 * notFoundValue.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("sortDirection".equals(name)) {
			return getSortDirection();
		} else {
			if ("messagesEncoded".equals(name)) {
				return getMessagesEncoded();
			} else {
				if ("totalCountType".equals(name)) {
					return getTotalCountType();
				} else {
					if ("repositoryId".equals(name)) {
						return getRepositoryId();
					} else {
						if ("totalCount".equals(name)) {
							return getTotalCount();
						} else {
							if ("messages".equals(name)) {
								return getMessages();
							} else {
								if ("template_label".equals(name)) {
									return getTemplateLabel();
								} else {
									if ("pageSize".equals(name)) {
										return getPageSize();
									} else {
										if ("showLocation".equals(name)) {
											return getShowLocation();
										} else {
											if ("sortIndex".equals(name)) {
												return getSortIndex();
											} else {
												if ("repositoryRecordType".equals(name)) {
													return getRepositoryRecordType();
												} else {
													if ("printersConfigured".equals(name)) {
														return getPrintersConfigured();
													} else {
														if ("rows".equals(name)) {
															return getRows();
														} else {
															if ("num_results".equals(name)) {
																return getNumResults();
															} else {
																if ("showNotesIcon".equals(name)) {
																	return getShowNotesIcon();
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
			}
		}
	}

	/**
	 * The cast to T is unchecked, so a mismatched T fails only where the caller uses the value.
	 * For example, get("num_results") returns the stored Integer, while get("numResults") throws
	 * "property "numResults" is not defined".
	 */
	public<T >T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
		}
		return ((T) value);
	}

	/**
	 * Throws only for unknown keys. A type mismatch for a known key has already thrown inside
	 * declaredProperty with a message naming the received class.
	 */
	public void set(String name, Object value) {
		if (!declaredProperty(name, value)) {
			throw new IllegalArgumentException((("property \""+ name)+"\" is not defined"));
		}
	}

	@Override
	public int hashCode() {
		// Appends the same fifteen fields, in the same order, that equals compares, so equal
		// objects hash alike. Lists and the untyped templateLabel contribute through their own
		// hashCode.
		return new HashCodeBuilder().append(sortDirection).append(messagesEncoded).append(totalCountType).append(repositoryId).append(totalCount).append(messages).append(templateLabel).append(pageSize).append(showLocation).append(sortIndex).append(repositoryRecordType).append(printersConfigured).append(rows).append(numResults).append(showNotesIcon).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// A null argument also lands here and gives false; because the test is instanceof, a
			// subclass instance can go on to the field comparison.
			if ((other instanceof ResponseCheckout) == false) {
				result = false;
			} else {
				ResponseCheckout rhs = ((ResponseCheckout) other);
				// Each pair is compared with equals. So the lists must hold equal elements in the
				// same order, and templateLabel values compare by their runtime class, for example
				// two maps with the same entries are equal.
				result = new EqualsBuilder().append(sortDirection, rhs.sortDirection).append(messagesEncoded, rhs.messagesEncoded).append(totalCountType, rhs.totalCountType).append(repositoryId, rhs.repositoryId).append(totalCount, rhs.totalCount).append(messages, rhs.messages).append(templateLabel, rhs.templateLabel).append(pageSize, rhs.pageSize).append(showLocation, rhs.showLocation).append(sortIndex, rhs.sortIndex).append(repositoryRecordType, rhs.repositoryRecordType).append(printersConfigured, rhs.printersConfigured).append(rows, rhs.rows).append(numResults, rhs.numResults).append(showNotesIcon, rhs.showNotesIcon).isEquals();
			}
		}
		return result;
	}

}
