/*
 * Holds the validation rules for one form field and moves them between Android components as a
 * Parcelable. The rules cover read-only and required flags, a format pattern with its description,
 * length and value bounds, choice items, and multi-value and dependency flags. writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with the same types, and
 * CREATOR is what the platform calls to rebuild instances. clone copies every field through the
 * setters.
 */
package com.ibm.ecm.navigator.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class FormFieldConstraints implements Parcelable{
	private String name;
	private boolean readonly;
	private String format;
	private String formatDescription;
	private long maxLength;
	private String maxValue;
	private String minValue;
	private boolean required;
	/**
	 * Raw list holding IBMECMChoiceItem entries; the Parcel constructor reads them with that
	 * class's loader.
	 */
	private List choices;
	private boolean isMultiValue;
	/**
	 * Boxed, so it can be null on a new object, but after a Parcel round trip it is always true or
	 * false.
	 */
	private Boolean hasDependencies;
	
	/**
	 * Because the copy goes through the setters, setFormat runs again on the already converted
	 * pattern; no '#' remains, so the pattern is left unchanged. The choices list is assigned by
	 * reference, so both objects hold the same list.
	 */
	public FormFieldConstraints clone(){
		FormFieldConstraints fieldConstraints = new FormFieldConstraints();
		fieldConstraints.setName(this.name);
		fieldConstraints.setReadonly(this.readonly);
		fieldConstraints.setFormat(this.format);
		fieldConstraints.setFormatDescription(this.formatDescription);
		fieldConstraints.setMaxLength(this.maxLength);
		fieldConstraints.setMaxValue(this.maxValue);
		fieldConstraints.setMinValue(this.minValue);
		fieldConstraints.setRequired(this.required);
		fieldConstraints.setMultiValue(this.isMultiValue);
		fieldConstraints.setHasDependencies(this.hasDependencies);
		fieldConstraints.setChoices(this.choices);
		
		return fieldConstraints;
	}
	
	public FormFieldConstraints(){
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, and each boolean arrives as a
	 * byte where any non-zero value means true. Adding or reordering a field means changing both
	 * methods together.
	 */
	public FormFieldConstraints(Parcel in) {
		this.name = in.readString();
		this.readonly = in.readByte() != 0;
		this.format = in.readString();
		this.formatDescription = in.readString();
		this.maxLength = in.readLong();
		this.maxValue = in.readString();
		this.minValue = in.readString();
		this.required = in.readByte() != 0;
		this.isMultiValue = in.readByte() != 0;
		// A new list is created here because readList adds the parcelled items into the list it is
		// given.
		choices = new ArrayList();
		in.readList(choices, IBMECMChoiceItem.class.getClassLoader());
		this.hasDependencies = in.readByte() != 0;
	}
	
	public boolean isReadonly() {
		return readonly;
	}
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		// Turns each '#' placeholder into the regex digit class, so "###-##" becomes
		// "\d\d\d-\d\d"; null and empty formats are stored as given.
		this.format = format != null && format.length() > 0
				? format.replace("#", "\\d") : format;
	}
	public String getFormatDescription() {
		return formatDescription;
	}
	public void setFormatDescription(String formatDescription) {
		this.formatDescription = formatDescription;
	}
	public long getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(long stringLength) {
		this.maxLength = stringLength;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	
	public boolean isMultiValue() {
		return isMultiValue;
	}
	public void setMultiValue(boolean isMultiValue) {
		this.isMultiValue = isMultiValue;
	}
	public Boolean hasDependencies() {
		return hasDependencies;
	}
	public void setHasDependencies(Boolean hasDependencies) {
		this.hasDependencies = hasDependencies;
	}

	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public List<IBMECMChoiceItem> getChoices() {
		return choices;
	}
	public void setChoices(List<IBMECMChoiceItem> choices) {
		this.choices = choices;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeByte((byte) (readonly ? 1 : 0));
		dest.writeString(format);
		dest.writeString(formatDescription);
		dest.writeLong(maxLength);
		dest.writeString(maxValue);
		dest.writeString(minValue);
		dest.writeByte((byte) (required ? 1 : 0));
		dest.writeByte((byte) (isMultiValue ? 1 : 0));
		dest.writeList(choices);
		// A null hasDependencies is written as false.
		dest.writeByte((byte) (Boolean.TRUE.equals(hasDependencies) ? 1 : 0));
	}
	
	/**
	 * The platform calls this to rebuild objects from a Parcel: newArray only allocates an array
	 * of the given size, and createFromParcel hands off to the Parcel constructor.
	 */
	public static final Parcelable.Creator<FormFieldConstraints> CREATOR = new Parcelable.Creator<FormFieldConstraints>() {
		public FormFieldConstraints[] newArray(int size) {
			return new FormFieldConstraints[size];
		}
	
		public FormFieldConstraints createFromParcel(Parcel in) {
			return new FormFieldConstraints(in);
		}
	};
}
