/*
 * Holds one change-list response as Gson-mapped fields, readable and writable either through the
 * typed accessors or by JSON name through get and set. set goes through declaredProperty, which
 * matches the name, checks the value's runtime type and calls the typed setter. get goes through
 * declaredPropertyOrNotFound, which returns the getter's result or a supplied fallback. The shared
 * NOT_FOUND_VALUE sentinel lets get tell an unknown name apart from a declared property whose
 * value is null, and equals, hashCode and toString all cover the same eight fields.
 */
package com.ibm.ecm.api.impl.stub.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ibm.ecm.api.impl.stub.SyncChange;
import com.ibm.ecm.api.impl.stub.SyncConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseGetChangesList {

    /**
     * When Gson is built to skip fields without Expose, only these annotated fields are read and
     * written; each SerializedName key matches the field name and the name accepted by get and
     * set.
     */
    @Expose
    @SerializedName("lastUpdatedId")
    private Integer lastUpdatedId;
    @Expose
    @SerializedName("pageSize")
    private Integer pageSize;
    @Expose
    @SerializedName("syncItemsLastUpdateTS")
    private Long syncItemsLastUpdateTS;
    @Expose
    @SerializedName("eventId")
    private String eventId;
    @Expose
    @SerializedName("repositoryId")
    private String repositoryId;
    /**
     * magazineColumns and rows start as empty lists, so a fresh object returns empty lists rather
     * than null, though a setter or set can still store null.
     */
    @Expose
    @SerializedName("magazineColumns")
    private List<Object> magazineColumns = new ArrayList<Object>();
    @Expose
    @SerializedName("rows")
    private List<SyncChange> rows = new ArrayList<SyncChange>();
    /**
     * syncConfig has no initializer and stays null until it is assigned.
     */
    @Expose
    @SerializedName("syncConfig")
    private SyncConfig syncConfig;

    /**
     * 
     * @return
     *     The lastUpdatedId
     */
    public Integer getLastUpdatedId() {
        return lastUpdatedId;
    }

    /**
     * 
     * @param lastUpdatedId
     *     The lastUpdatedId
     */
    public void setLastUpdatedId(Integer lastUpdatedId) {
        this.lastUpdatedId = lastUpdatedId;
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

    /**
     * 
     * @return
     *     The syncItemsLastUpdateTS
     */
    public Long getSyncItemsLastUpdateTS() {
        return syncItemsLastUpdateTS;
    }

    /**
     * 
     * @param syncItemsLastUpdateTS
     *     The syncItemsLastUpdateTS
     */
    public void setSyncItemsLastUpdateTS(Long syncItemsLastUpdateTS) {
        this.syncItemsLastUpdateTS = syncItemsLastUpdateTS;
    }

    /**
     * 
     * @return
     *     The eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 
     * @param eventId
     *     The eventId
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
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
     *     The magazineColumns
     */
    public List<Object> getMagazineColumns() {
        return magazineColumns;
    }

    /**
     * 
     * @param magazineColumns
     *     The magazineColumns
     */
    public void setMagazineColumns(List<Object> magazineColumns) {
        this.magazineColumns = magazineColumns;
    }

    /**
     * 
     * @return
     *     The rows
     */
    public List<SyncChange> getRows() {
        // Returns the stored list itself, so adding to it changes this object's state and its
        // hashCode.
        return rows;
    }

    /**
     * 
     * @param rows
     *     The rows
     */
    public void setRows(List<SyncChange> rows) {
        // Stores the given reference without copying; null is accepted.
        this.rows = rows;
    }

    /**
     * 
     * @return
     *     The syncConfig
     */
    public SyncConfig getSyncConfig() {
        return syncConfig;
    }

    /**
     * 
     * @param syncConfig
     *     The syncConfig
     */
    public void setSyncConfig(SyncConfig syncConfig) {
        this.syncConfig = syncConfig;
    }

    @Override
    public String toString() {
      // reflectionToString reads every field by reflection, so a new field shows up here without
      // edits.
      return ToStringBuilder.reflectionToString(this);
    }

    /** returned by <code>declaredPropertyOrNotFound</code> when the named property is not defined. */
    protected static final Object NOT_FOUND_VALUE = new Object();

    /**
    * Sets the named property on this object to the specified value.
    *
    * @param name the property to set
    * @param value the value to set on the property
    *
    * @return true if the named property is defined by this class, otherwise false.
    */
    protected boolean declaredProperty(String name, Object value) {
        // result stays true for any matched name; only the final else clears it, which is how set
        // detects an unknown name.
        boolean result = true;
        // Names are compared by exact, case-sensitive equals on the literal, so a null or
        // differently cased name matches no branch and yields false instead of throwing.
        if ("lastUpdatedId".equals(name)) {
            // instanceof Integer does no numeric conversion: a Long 5L or a Double 5.0 given for
            // lastUpdatedId throws here.
            if (value == null || value instanceof Integer) {
                setLastUpdatedId(((Integer) value));
            } else {
                throw new IllegalArgumentException("property \"lastUpdatedId\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());

            }
        } else if ("pageSize".equals(name)) {
            if (value == null || value instanceof Integer) {
                setPageSize(((Integer) value));
            } else {
                throw new IllegalArgumentException("property \"pageSize\" is of type \"java.lang.Integer\", but got " + value.getClass().toString());

            }
        } else if ("syncItemsLastUpdateTS".equals(name)) {
            // Likewise an Integer 1000 given for syncItemsLastUpdateTS fails the Long check and
            // throws, even though the number would fit.
            if (value == null || value instanceof Long) {
                setSyncItemsLastUpdateTS(((Long) value));
            } else {
                throw new IllegalArgumentException("property \"syncItemsLastUpdateTS\" is of type \"java.lang.Long\", but got " + value.getClass().toString());

            }
        } else if ("eventId".equals(name)) {
            if (value == null || value instanceof String) {
                setEventId(((String) value));
            } else {
                throw new IllegalArgumentException("property \"eventId\" is of type \"java.lang.String\", but got " + value.getClass().toString());

            }
        } else if ("repositoryId".equals(name)) {
            if (value == null || value instanceof String) {
                setRepositoryId(((String) value));
            } else {
                throw new IllegalArgumentException("property \"repositoryId\" is of type \"java.lang.String\", but got " + value.getClass().toString());

            }
        } else if ("magazineColumns".equals(name)) {
            // Only the raw List type can be checked at run time, so element types are not
            // verified; a list of strings passed for rows is stored as is and fails only when an
            // element is later used as a SyncChange.
            if (value == null || value instanceof List) {
                setMagazineColumns(((List<Object>) value));
            } else {
                throw new IllegalArgumentException("property \"magazineColumns\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());

            }
        } else if ("rows".equals(name)) {
            if (value == null || value instanceof List) {
                // This cast is unchecked for the reason above and cannot fail here.
                setRows(((List<SyncChange>) value));
            } else {
                throw new IllegalArgumentException("property \"rows\" is of type \"java.util.List<com.ibm.ecm.api.generated.Row>\", but got " + value.getClass().toString());

            }
        } else if ("syncConfig".equals(name)) {
            if (value == null || value instanceof SyncConfig) {
                setSyncConfig(((SyncConfig) value));
            } else {
                // A null value passes the check above and never gets here, so fields can be
                // reset to null through set.
                throw new IllegalArgumentException("property \"syncConfig\" is of type \"com.ibm.ecm.api.generated.SyncConfig\", but got " + value.getClass().toString());

            }
        } else {
            // An unknown name changes no field, so a failed set leaves the object untouched.
            result = false;
        }
        return result;
    }

    /**
    * Gets the named property for this object or the supplied value if the
    * named property is not declared by this class.
    *
    * @param name the named property
    * @param notFoundValue returned if the named property is not declared by this class.
    *
    * @return the value of the named property or the supplied value if named property is not declared.
    */
    protected Object declaredPropertyOrNotFound(String name, Object notFoundValue) {
        // The chain returns the getter's value even when it is null, so a declared but unset
        // property yields null, not notFoundValue.
        if ("lastUpdatedId".equals(name)) {
            notFoundValue = getLastUpdatedId();
        } else     if ("pageSize".equals(name)) {
            notFoundValue = getPageSize();
        } else     if ("syncItemsLastUpdateTS".equals(name)) {
            notFoundValue = getSyncItemsLastUpdateTS();
        } else      if ("eventId".equals(name)) {
            notFoundValue = getEventId();
        } else     if ("repositoryId".equals(name)) {
            notFoundValue = getRepositoryId();
        } else     if ("magazineColumns".equals(name)) {
            notFoundValue = getMagazineColumns();
        } else     if ("rows".equals(name)) {
            notFoundValue = getRows();
        } else     if ("syncConfig".equals(name)) {
            notFoundValue = getSyncConfig();
        }
        // notFoundValue comes back unchanged only when no branch matched.
        return notFoundValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        // Passing the sentinel lets the identity check below separate unknown names from
        // properties that are merely null.
        Object valueOrNotFound = declaredPropertyOrNotFound(name, ResponseGetChangesList.NOT_FOUND_VALUE);
        // The sentinel is a distinct Object compared by identity, so no stored value can be taken
        // for it.
        if (ResponseGetChangesList.NOT_FOUND_VALUE == valueOrNotFound) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
        // The cast is unchecked and T is inferred at the call site, so assigning get("pageSize")
        // to a String compiles and fails there with ClassCastException.
        return ((T) valueOrNotFound);
    }

    /**
     * A known name with a wrong-typed value has already thrown inside declaredProperty, so set
     * either stores the value or throws.
     */
    public void set(String name, Object value) {
        if (!declaredProperty(name, value)) {
            throw new IllegalArgumentException((("property \"" + name) + "\" is not defined"));
        }
    }

    @Override
    public int hashCode() {
        // The fields feed the hash in the same order equals compares them; keep both lists in step
        // when adding a field so equal objects hash alike.
        return new HashCodeBuilder()
            .append(lastUpdatedId)
            .append(pageSize)
            .append(syncItemsLastUpdateTS)
            .append(eventId)
            .append(repositoryId)
            .append(magazineColumns)
            .append(rows)
            .append(syncConfig)
        .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The identity shortcut skips the field comparison when an object is compared with itself.
        if (other == this) {
            return true;
        }
        // Null fails instanceof, so equals(null) returns false; subclasses pass this check.
        if (!(other instanceof ResponseGetChangesList)) {
            return false;
        }
        ResponseGetChangesList rhs = ((ResponseGetChangesList) other);
        // EqualsBuilder compares each pair with equals and treats two nulls as equal; lists
        // compare element by element in order, so the same rows in another order are not equal.
        return new EqualsBuilder()
            .append(lastUpdatedId, rhs.lastUpdatedId)
            .append(pageSize, rhs.pageSize)
            .append(syncItemsLastUpdateTS, rhs.syncItemsLastUpdateTS)
            .append(eventId, rhs.eventId)
            .append(repositoryId, rhs.repositoryId)
            .append(magazineColumns, rhs.magazineColumns)
            .append(rows, rhs.rows)
            .append(syncConfig, rhs.syncConfig)
        .isEquals();
    }


}
