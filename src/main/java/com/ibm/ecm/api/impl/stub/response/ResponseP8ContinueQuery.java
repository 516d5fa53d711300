/*
 * Holds a continued-query reply as a Gson-mapped bean: paging and sort values, totals, template
 * data, and lists of content items and content classes, each field bound to a JSON key. Besides
 * the typed getters and setters, callers can reach the same fields by JSON key. set runs
 * declaredProperty, which type-checks the value and then calls the matching setter. get runs
 * declaredPropertyOrNotFound with a sentinel object, so an unknown key can be told apart from a
 * known property whose value is null. equals and hashCode cover all fifteen fields, so a write
 * through either path changes both.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This response returns 15 properties/attributes.
 * 1) sortDirection: //number
 * 2) continuationData: //string
 * 3) totalCountType: //string
 * 4) repositoryId: //string
 * 5) totalCount: //number
 * 6) template_label: //the value can be any object or null.
 * 7) pageSize: //number
 * 8) template_name: //string
 * 9) showLocation: //boolean
 * 10) docid: // string docid property
 * 11) sortIndex: //number
 * 12) repositoryRecordType: // string
 * 13) rows: //array of content items.
 * 14) templates: //array of content classes.
 * 15) num_results: //number
 *
 * **/

public class ResponseP8ContinueQuery implements Serializable 
{
	/**
	 * Compared by reference in get. declaredPropertyOrNotFound hands it back untouched only when
	 * no key matches, so a known property holding null returns null instead of throwing. Because
	 * it is a fresh Object created once here, no value Gson reads from JSON can be this same
	 * instance.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();
	
	@Expose
	@SerializedName("sortDirection")	
	private Integer sortDirection;
	@Expose
	@SerializedName("continuationData")
	private String continuationData;
	@Expose
	@SerializedName("totalCountType")
	private String totalCountType;
	@Expose
	@SerializedName("repositoryId")
	private String repositoryId;
	@Expose
	@SerializedName("totalCount")
	private Integer totalCount;
	/**
	 * Typed as Object, so Gson fills it with its generic form of the JSON value (a map for an
	 * object, a list for an array, a Double for any number, a String or Boolean otherwise), and
	 * callers must check the type before use.
	 */
	@Expose
	@SerializedName("template_label")
	private Object templateLabel;
	@Expose
	@SerializedName("pageSize")
	private Integer pageSize;
	@Expose
	@SerializedName("template_name")
	private String templateName;
	@Expose
	@SerializedName("showLocation")
	private Boolean showLocation;
	@Expose
	@SerializedName("docid")
	private String docid;
	@Expose
	@SerializedName("sortIndex")
	private Integer sortIndex;
	@Expose
	@SerializedName("repositoryRecordType")
	private String repositoryRecordType;
	
	/**
	 * Starts as an empty list, so a new instance, or one read from JSON with no rows key, returns
	 * an empty list instead of null; Gson keeps this initial value by calling the implicit
	 * no-argument constructor.
	 */
	@Expose
	@SerializedName("rows")
	private List<ContentItem> rows = new ArrayList< ContentItem>();
	@Expose
	@SerializedName("templates")
	private List<ContentClass> templates = new ArrayList<ContentClass>();
	@Expose
	@SerializedName("num_results")
	private Integer numResults;

	public Integer getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getContinuationData() {
		return continuationData;
	}

	public void setContinuationData(String continuationData) {
		this.continuationData = continuationData;
	}

	public String getTotalCountType() {
		return totalCountType;
	}

	public void setTotalCountType(String totalCountType) {
		this.totalCountType = totalCountType;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Object getTemplateLabel() {
		return templateLabel;
	}

	public void setTemplateLabel(Object templateLabel) {
		this.templateLabel = templateLabel;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public Boolean getShowLocation() {
		return showLocation;
	}

	public void setShowLocation(Boolean showLocation) {
		this.showLocation = showLocation;
	}

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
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

	/**
	 * Returns the live list, not a copy: adding to it changes this response and its hashCode.
	 */
	public List<ContentItem> getRows() {
		return rows;
	}

	/**
	 * Stores the given reference as is; null is accepted, and getRows then returns null.
	 */
	public void setRows(List<ContentItem> rows) {
		this.rows = rows;
	}

	public List<ContentClass> getTemplates() {
		return templates;
	}

	public void setTemplates(List< ContentClass> templates) {
		this.templates = templates;
	}

	public Integer getNumResults() {
		return numResults;
	}

	public void setNumResults(Integer numResults) {
		this.numResults = numResults;
	}


	
	@Override
	public String toString() {	
		// Lists each instance field by reflection; rows and templates print through their
		// elements' own toString.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Sets the property whose JSON key is name, after checking the value's runtime type. Returns
	 * false for an unknown name and changes nothing. A null value for a known name passes the
	 * type check and is stored, which clears the property.
	 * Names are matched against the JSON keys, so "template_name" works and "templateName" does
	 * not.
	 */
	protected boolean declaredProperty(String name, Object value) {
		// Stays true for every key matched below. Only the final else clears it, which is reached
		// when name equals none of the fifteen keys, and a null name also lands there because each
		// test calls equals on the literal.
		boolean result = true;
		if ("sortDirection".equals(name)) {
			// The check is on the exact wrapper class, so a Long or a Double is rejected even
			// though it is numeric. For example, the Double 25.0 that a generic JSON parse yields
			// for 25 fails here.
			if (value != null && !(value instanceof Integer)) {
				throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
			}
			setSortDirection(((Integer) value));
		} else {
			if ("continuationData".equals(name)) {
				if (value != null && !(value instanceof String)) {
					throw new IllegalArgumentException("property \"continuationData\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
				}
				setContinuationData(((String) value));
			} else {
				if ("totalCountType".equals(name)) {
					if (value != null && !(value instanceof String)) {
						throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
					}
					setTotalCountType(((String) value));
				} else {
					if ("repositoryId".equals(name)) {
						if (value != null && !(value instanceof String)) {
							throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
						}
						setRepositoryId(((String) value));
					} else {
						if ("totalCount".equals(name)) {
							if (value != null && !(value instanceof Integer)) {
								throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got "	+ value.getClass().toString());
							}
							setTotalCount(((Integer) value));
						} else {
							// Every value is an instance of Object or null, so this check never
							// throws, whatever the value.
							if ("template_label".equals(name)) {
								if (value != null && !(value instanceof Object)) {
									throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got "+ value.getClass().toString());
								}
								setTemplateLabel(value);
							} else {
								if ("pageSize".equals(name)) {
									if (value != null && !(value instanceof Integer)) {
										throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
									}
									setPageSize(((Integer) value));
								} else {
									if ("template_name".equals(name)) {
										if (value != null && !(value instanceof String)) {
											throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
										}
										setTemplateName(((String) value));
									} else {
										if ("showLocation".equals(name)) {
											if (value != null && !(value instanceof Boolean)) {
												throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got "+ value.getClass().toString());
											}
											setShowLocation(((Boolean) value));
										} else {
											if ("docid".equals(name)) {
												if (value != null && !(value instanceof String)) {
													throw new IllegalArgumentException("property \"docid\" is of type \"java.lang.String\", but got "	+ value.getClass().toString());
												}
												setDocid(((String) value));
											} else {
												if ("sortIndex".equals(name)) {
													if (value != null && !(value instanceof Integer)) {
														throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got "	+ value.getClass().toString());
													}
													setSortIndex(((Integer) value	));
												} else {
													if ("repositoryRecordType".equals(name)) {
														if (value != null && !(value instanceof String)) {
															throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got "+ value.getClass().toString());
														}
														setRepositoryRecordType((String) value);
													} else {
														if ("rows".equals(name)) {
															// Only the List interface is checked, not the
															// elements, so a list of maps passes. A
															// ClassCastException appears only later, when an
															// element is read as a ContentItem.
															if (value != null && !(value instanceof List)) {
																throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row____>\", but got "	+ value.getClass().toString());
															}
															// The caller's list is stored by reference, so later
															// changes to it show through getRows.
															setRows(((List) value));
														} else {
															if ("templates".equals(name)) {
																if (value != null && !(value instanceof List)) {
																	throw new IllegalArgumentException("property \"templates\" is of type \"java.util.List<com.ibm.ecm.api.generated.Template_>\", but got "+ value.getClass().toString());
																}
																setTemplates(((List) value));
															} else {
																if ("num_results".equals(name)) {
																	if (value != null && !(value instanceof Integer)) {
																		throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got "+ value.getClass().toString());
																	}
																	setNumResults(((Integer) value));
																} else {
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
				}
			}
		}
		return result;
	}

	/**
	 * For a matching key, replaces notFoundValue with the getter result, even when that result is
	 * null. For any other key, including null or a Java field name such as templateName, the
	 * argument comes back unchanged. Matching is case-sensitive, so "pagesize" is unknown.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
		if ("sortDirection".equals(name)) {
			notFoundValue = getSortDirection();
		}  else {
			if ("continuationData".equals(name)) {
				notFoundValue = getContinuationData();
			} else {
				if ("totalCountType".equals(name)) {
					notFoundValue = getTotalCountType();
				} else {
					if ("repositoryId".equals(name)) {
						notFoundValue = getRepositoryId();
					} else {
						if ("totalCount".equals(name)) {
							notFoundValue = getTotalCount();
						} else {
							if ("template_label".equals(name)) {
								notFoundValue = getTemplateLabel();
							} else {
								if ("pageSize".equals(name)) {
									notFoundValue = getPageSize();
								} else {
									if ("template_name".equals(name)) {
										notFoundValue = getTemplateName();
									} else {
										if ("showLocation".equals(name)) {
											notFoundValue = getShowLocation();
										} else {
											if ("docid".equals(name)) {
												notFoundValue = getDocid();
											} else {
												if ("sortIndex".equals(name)) {
													notFoundValue = getSortIndex();
												} else {
													if ("repositoryRecordType".equals(name)) {
														notFoundValue = getRepositoryRecordType();
													} else {
														if ("rows".equals(name)) {
															notFoundValue = getRows();
														} else {
															if ("templates".equals(name)) {
																notFoundValue = getTemplates();
															} else {
																if ("num_results".equals(name)) {
																	notFoundValue = getNumResults();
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
		return notFoundValue;
	}

	@SuppressWarnings("unchecked")
	public<T>T get(String name) {
		Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		// A known key whose value is null yields null, since null is not the sentinel; only an
		// unmatched key throws.
		if (NOT_FOUND_VALUE == value) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
		return ((T) value);
	}

	/**
	 * Unknown keys throw here. A wrong type for a known key throws from declaredProperty before
	 * any field changes.
	 */
	public void set(String name, Object value) {
		if (!declaredProperty(name, value)) {
			throw new IllegalArgumentException("property \"" + name + "\" is not defined");
		}
	}

	/**
	 * Appends the same fields that equals compares, which keeps the hash codes of equal objects
	 * equal, so a field added to one must be added to both. Each list hashes through its own
	 * hashCode, which for an ArrayList depends on every element.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().
				append(sortDirection).
				append(continuationData).
				append(totalCountType).
				append(repositoryId).
				append(totalCount).
				append(templateLabel).
				append(pageSize).
				append(templateName).
				append(showLocation).
				append(docid).
				append(sortIndex).
				append(repositoryRecordType).
				append(rows).
				append(templates).
				append(numResults).
				toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (other == this) {
			result = true;
		} else {
			// A subclass instance passes this test and can equal a base instance with the same
			// field values; null fails it, since null is never an instance of any type.
			if (!(other instanceof ResponseP8ContinueQuery)) {
				result = false;
			} else {
				ResponseP8ContinueQuery rhs = ((ResponseP8ContinueQuery) other);
				// EqualsBuilder compares each pair with equals and treats two nulls as equal, so
				// rows and templates match only when their elements are equal in the same order.
				result = new EqualsBuilder().
						append(sortDirection, rhs.sortDirection).
						append(continuationData, rhs.continuationData).
						append(totalCountType, rhs.totalCountType).
						append(repositoryId, rhs.repositoryId).
						append(totalCount, rhs.totalCount).
						append(templateLabel, rhs.templateLabel).
						append(pageSize, rhs.pageSize).
						append(templateName, rhs.templateName).
						append(showLocation, rhs.showLocation).
						append(docid, rhs.docid).
						append(sortIndex, rhs.sortIndex).
						append(repositoryRecordType, rhs.repositoryRecordType).
						append(rows, rhs.rows).
						append(templates, rhs.templates).
						append(numResults, rhs.numResults).
						isEquals();
			}
		}
		return result;
	}

}
