/*
 * A mutable data holder that Gson fills from, or writes to, a JSON response carrying paging and
 * sort settings, counts, repository and template details, a list of content item rows and a list
 * of content class templates. Each field is reachable through its own getter and setter, or by its
 * JSON key through the generic get and set pair, which dispatch via declaredPropertyOrNotFound and
 * declaredProperty. equals, hashCode and toString all work from the current field values, so they
 * change whenever a setter or generic set changes a field.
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

public class ResponseP8OpenFolder implements Serializable
{
  /**
   * A fresh object whose identity, not its content, marks a missing key; get compares it with ==,
   * so a stored null is told apart from an unknown name. Because template_label accepts any
   * Object, storing this very instance there would make get report that key as undefined.
   */
  protected static final Object NOT_FOUND_VALUE = new Object();
  /**
   * Only fields marked with Expose take part when the Gson instance is built to require it;
   * SerializedName sets the JSON key, which differs from the field name for num_results,
   * template_label and template_name.
   */
  @Expose
  @SerializedName("continuationData")
  private String continuationData;
  @Expose
  @SerializedName("docid")
  private String docid;
  @Expose
  @SerializedName("messagesEncoded")
  private Boolean messagesEncoded;
  /**
   * Left null when the key is absent from the JSON, like every boxed field here, so callers must
   * check before unboxing.
   */
  @Expose
  @SerializedName("num_results")
  private Integer numResults;
  @Expose
  @SerializedName("pageSize")
  private Integer pageSize;
  @Expose
  @SerializedName("repositoryId")
  private String repositoryId;
  @Expose
  @SerializedName("repositoryRecordType")
  private String repositoryRecordType;
  @Expose
  @SerializedName("showLocation")
  private Boolean showLocation;
  @Expose
  @SerializedName("sortDirection")
  private Integer sortDirection;
  @Expose
  @SerializedName("sortIndex")
  private Integer sortIndex;
  /**
   * Typed as Object, so Gson decides its runtime type from the JSON shape and the generic setter
   * takes any value for this key.
   */
  @Expose
  @SerializedName("template_label")
  private Object templateLabel;
  @Expose
  @SerializedName("template_name")
  private String templateName;
  @Expose
  @SerializedName("totalCount")
  private Integer totalCount;
  @Expose
  @SerializedName("totalCountType")
  private String totalCountType;
  /**
   * Starts as an empty list so getRows returns an empty list, not null, until a setter or Gson
   * replaces it; a JSON null or a setRows(null) can still leave it null.
   */
  @Expose
  @SerializedName("rows")
  private List<ContentItem> rows = new ArrayList();
  /**
   * Starts empty for the same reason as rows; the generic setter can also place a list here whose
   * elements were never checked to be ContentClass.
   */
  @Expose
  @SerializedName("templates")
  private List<ContentClass> templates = new ArrayList();
  
  public Integer getSortDirection()
  {
    return this.sortDirection;
  }
  
  public void setSortDirection(Integer sortDirection)
  {
    this.sortDirection = sortDirection;
  }
  
  public String getContinuationData()
  {
    return this.continuationData;
  }
  
  public void setContinuationData(String continuationData)
  {
    this.continuationData = continuationData;
  }
  
  /**
   * Returns the boxed value, which is null when the key was not in the JSON; unboxing it straight
   * into a boolean then throws a NullPointerException.
   */
  public Boolean getMessagesEncoded()
  {
    return this.messagesEncoded;
  }
  
  public void setMessagesEncoded(Boolean messagesEncoded)
  {
    this.messagesEncoded = messagesEncoded;
  }
  
  public String getTotalCountType()
  {
    return this.totalCountType;
  }
  
  public void setTotalCountType(String totalCountType)
  {
    this.totalCountType = totalCountType;
  }
  
  public String getRepositoryId()
  {
    return this.repositoryId;
  }
  
  public void setRepositoryId(String repositoryId)
  {
    this.repositoryId = repositoryId;
  }
  
  public Integer getTotalCount()
  {
    return this.totalCount;
  }
  
  public void setTotalCount(Integer totalCount)
  {
    this.totalCount = totalCount;
  }
  
  public Object getTemplateLabel()
  {
    return this.templateLabel;
  }
  
  public void setTemplateLabel(Object templateLabel)
  {
    this.templateLabel = templateLabel;
  }
  
  public Integer getPageSize()
  {
    return this.pageSize;
  }
  
  public void setPageSize(Integer pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public String getTemplateName()
  {
    return this.templateName;
  }
  
  public void setTemplateName(String templateName)
  {
    this.templateName = templateName;
  }
  
  public Boolean getShowLocation()
  {
    return this.showLocation;
  }
  
  public void setShowLocation(Boolean showLocation)
  {
    this.showLocation = showLocation;
  }
  
  public String getDocid()
  {
    return this.docid;
  }
  
  public void setDocid(String docid)
  {
    this.docid = docid;
  }
  
  public Integer getSortIndex()
  {
    return this.sortIndex;
  }
  
  public void setSortIndex(Integer sortIndex)
  {
    this.sortIndex = sortIndex;
  }
  
  public String getRepositoryRecordType()
  {
    return this.repositoryRecordType;
  }
  
  public void setRepositoryRecordType(String repositoryRecordType)
  {
    this.repositoryRecordType = repositoryRecordType;
  }
  
  /**
   * Returns the held list itself, so adding to or removing from it changes this object and
   * therefore its equals and hashCode results.
   */
  public List<ContentItem> getRows()
  {
    return this.rows;
  }
  
  /**
   * Stores the given reference without copying, so later changes by the caller show through here.
   */
  public void setRows(List<ContentItem> rows)
  {
    this.rows = rows;
  }
  
  public List<ContentClass> getTemplates()
  {
    return this.templates;
  }
  
  public void setTemplates(List<ContentClass> templates)
  {
    this.templates = templates;
  }
  
  public Integer getNumResults()
  {
    return this.numResults;
  }
  
  public void setNumResults(Integer numResults)
  {
    this.numResults = numResults;
  }
  
  /**
   * Builds the text by reflection over the instance fields, so a newly added field appears without
   * edits here; the two lists print through their own toString.
   */
  public String toString()
  {
    return ToStringBuilder.reflectionToString(this);
  }
  
  /**
   * Assigns a value by its JSON key after checking its runtime type. It returns false only when
   * the key is unknown, and throws when the key is known but the type does not match. A null value
   * passes every type check, so for any key it is stored and clears the field.
   */
  protected boolean declaredProperty(String name, Object value)
  {
    // Keys are the JSON names, not the Java field names, so "num_results" matches while
    // "numResults" falls through to the final branch and returns false.
    if ("sortDirection".equals(name)) {
      if ((value == null || value instanceof Integer)) {
        setSortDirection((Integer)value);
      } else {
        throw new IllegalArgumentException("property \"sortDirection\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
      }
    } else if ("continuationData".equals(name)) {
      if ((value == null || value instanceof String)) {
        setContinuationData((String)value);
      } else {
        throw new IllegalArgumentException("property \"continuationData\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("messagesEncoded".equals(name)) {
      if ((value == null || value instanceof Boolean)) {
        setMessagesEncoded((Boolean)value);
      } else {
        throw new IllegalArgumentException("property \"messagesEncoded\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
      }
    } else if ("totalCountType".equals(name)) {
      if ((value == null || value instanceof String)) {
        setTotalCountType((String)value);
      } else {
        throw new IllegalArgumentException("property \"totalCountType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("repositoryId".equals(name)) {
      if ((value == null || value instanceof String)) {
        setRepositoryId((String)value);
      } else {
        throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("totalCount".equals(name)) {
      if ((value == null || value instanceof Integer)) {
        setTotalCount((Integer)value);
      } else {
        throw new IllegalArgumentException("property \"totalCount\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
      }
    } else if ("template_label".equals(name)) {
      // Every value, null included, passes this check, so the branch never fails.
      if ((value == null || value instanceof Object)) {
        setTemplateLabel(value);
      } else {
        throw new IllegalArgumentException("property \"template_label\" is of type \"java.lang.Object\", but got " + value.getClass().toString());
      }
    } else if ("pageSize".equals(name)) {
      if ((value == null || value instanceof Integer)) {
        setPageSize((Integer)value);
      } else {
        throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
      }
    } else if ("template_name".equals(name)) {
      if ((value == null || value instanceof String)) {
        setTemplateName((String)value);
      } else {
        throw new IllegalArgumentException("property \"template_name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("showLocation".equals(name)) {
      if ((value == null || value instanceof Boolean)) {
        setShowLocation((Boolean)value);
      } else {
        throw new IllegalArgumentException("property \"showLocation\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
      }
    } else if ("docid".equals(name)) {
      if ((value == null || value instanceof String)) {
        setDocid((String)value);
      } else {
        throw new IllegalArgumentException("property \"docid\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("sortIndex".equals(name)) {
      if ((value == null || value instanceof Integer)) {
        setSortIndex((Integer)value);
      } else {
        throw new IllegalArgumentException("property \"sortIndex\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
      }
    } else if ("repositoryRecordType".equals(name)) {
      if ((value == null || value instanceof String)) {
        setRepositoryRecordType((String)value);
      } else {
        throw new IllegalArgumentException("property \"repositoryRecordType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
      }
    } else if ("rows".equals(name)) {
      // Only the outer type is checked; the raw cast lets a list of any element type in, and a
      // wrong element surfaces later as a ClassCastException where a row is read as ContentItem.
      if ((value == null || value instanceof List)) {
        setRows((List)value);
      } else {
        throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row______>\", but got " + value.getClass().toString());
      }
    } else if ("templates".equals(name)) {
      if ((value == null || value instanceof List)) {
        setTemplates((List)value);
      } else {
        throw new IllegalArgumentException("property \"templates\" is of type \"java.util.List<com.ibm.ecm.api.generated.Template___>\", but got " + value.getClass().toString());
      }
    } else if ("num_results".equals(name)) {
      if ((value == null || value instanceof Integer)) {
        setNumResults((Integer)value);
      } else {
        throw new IllegalArgumentException("property \"num_results\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());
      }
    } else {
      // An unknown key leaves every field untouched; set turns this false into its own exception.
      return false;
    } 
    return true;
  }
  
  /**
   * Looks up the getter for a JSON key and returns its value, or hands back the caller's
   * notFoundValue unchanged when no key matches. The parameter is reused as the result, so a known
   * key whose field is null returns null rather than the marker; for example "docid" on a fresh
   * object yields null, while "docId" yields notFoundValue.
   */
  protected Object declaredPropertyOrNotFound(String name, Object notFoundValue)
  {
    if ("sortDirection".equals(name))
    {
      notFoundValue = getSortDirection();
    }
    else if ("continuationData".equals(name))
    {
      notFoundValue = getContinuationData();
    }
    else if ("messagesEncoded".equals(name))
    {
      notFoundValue = getMessagesEncoded();
    }
    else if ("totalCountType".equals(name))
    {
      notFoundValue = getTotalCountType();
    }
    else if ("repositoryId".equals(name))
    {
      notFoundValue = getRepositoryId();
    }
    else if ("totalCount".equals(name))
    {
      notFoundValue = getTotalCount();
    }
    else if ("template_label".equals(name))
    {
      notFoundValue = getTemplateLabel();
    }
    else if ("pageSize".equals(name))
    {
      notFoundValue = getPageSize();
    }
    else if ("template_name".equals(name))
    {
      notFoundValue = getTemplateName();
    }
    else if ("showLocation".equals(name))
    {
      notFoundValue = getShowLocation();
    }
    else if ("docid".equals(name))
    {
      notFoundValue = getDocid();
    }
    else if ("sortIndex".equals(name))
    {
      notFoundValue = getSortIndex();
    }
    else if ("repositoryRecordType".equals(name))
    {
      notFoundValue = getRepositoryRecordType();
    }
    else if ("rows".equals(name))
    {
      notFoundValue = getRows();
    }
    else if ("templates".equals(name))
    {
      notFoundValue = getTemplates();
    }
    else if ("num_results".equals(name))
    {
      notFoundValue = getNumResults();
    }
    // Reached for every name; only a matching branch has replaced the argument by this point.
    return notFoundValue;
  }
  
  /**
   * Reads a field by its JSON key with an unchecked cast to whatever type the caller expects, so a
   * mismatch such as reading "pageSize" into a String fails with a ClassCastException at the
   * caller, not here.
   */
  public <T> T get(String name)
  {
    Object value = declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
    // Only the marker itself triggers this, so a known key with a null field returns null instead
    // of throwing.
    if (NOT_FOUND_VALUE == value) {
      throw new IllegalArgumentException("property \"" + name + "\" is not defined");
    }
    return (T)value;
  }
  
  /**
   * Writes a field by its JSON key; a known key with a value of the wrong runtime type throws from
   * declaredProperty with a type message, and an unknown key throws here.
   */
  public void set(String name, Object value)
  {
    if (!declaredProperty(name, value)) {
      throw new IllegalArgumentException("property \"" + name + "\" is not defined");
    }
  }
  
  /**
   * Combines the same sixteen fields that equals compares, which keeps equal objects at equal hash
   * codes; since every field is mutable, changing one after the object is placed in a hash-based
   * collection will lose it there.
   */
  public int hashCode()
  {
    return new HashCodeBuilder().append(this.sortDirection).append(this.continuationData).append(this.messagesEncoded).append(this.totalCountType).append(this.repositoryId).append(this.totalCount).append(this.templateLabel).append(this.pageSize).append(this.templateName).append(this.showLocation).append(this.docid).append(this.sortIndex).append(this.repositoryRecordType).append(this.rows).append(this.templates).append(this.numResults).toHashCode();
  }
  
  /**
   * Compares all sixteen fields by value, with two nulls counting as equal and the lists compared
   * element by element through their own equals.
   */
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    // Uses instanceof, so a null argument returns false here and an instance of a subclass can
    // still compare equal when its fields match.
    if (!(other instanceof ResponseP8OpenFolder)) {
      return false;
    }
    ResponseP8OpenFolder rhs = (ResponseP8OpenFolder)other;
    // Stops comparing at the first field that differs; the field order matches hashCode but does
    // not change the outcome.
    return new EqualsBuilder().append(this.sortDirection, rhs.sortDirection).append(this.continuationData, rhs.continuationData).append(this.messagesEncoded, rhs.messagesEncoded).append(this.totalCountType, rhs.totalCountType).append(this.repositoryId, rhs.repositoryId).append(this.totalCount, rhs.totalCount).append(this.templateLabel, rhs.templateLabel).append(this.pageSize, rhs.pageSize).append(this.templateName, rhs.templateName).append(this.showLocation, rhs.showLocation).append(this.docid, rhs.docid).append(this.sortIndex, rhs.sortIndex).append(this.repositoryRecordType, rhs.repositoryRecordType).append(this.rows, rhs.rows).append(this.templates, rhs.templates).append(this.numResults, rhs.numResults).isEquals();
  }
}
