/*
 * Carries six boolean display flags for document requests across processes as an Android
 * Parcelable. The flags are set by the six-argument constructor or restored from a Parcel, and are
 * read back through the shouldShow getters. writeToParcel and readFromParcel must keep the same
 * field order, because the Parcel holds the values by position without names.
 */
package com.zalrenex.maas360.android.utilities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains navigation restrictions for document requests.
 */

public class DocsNavigationRestrictions implements Parcelable {

    private boolean showFiles;

    private boolean showDirs;

    private boolean showSources;

    private boolean showSelectedFolder;

    private boolean showOnlySignedInSources;

    private boolean showOnlyWritableSources;

    public boolean shouldShowFiles() {
        return showFiles;
    }

    public boolean shouldShowDirs() {
        return showDirs;
    }

    public boolean shouldShowSources() {
        return showSources;
    }

    public boolean shouldShowSelectedFolder() {
        return showSelectedFolder;
    }

    public boolean shouldShowOnlySignedInSources() {
        return showOnlySignedInSources;
    }

    public boolean shouldShowOnlyWritableSources() {
        return showOnlyWritableSources;
    }

    /**
     * @return the CREATOR
     */
    public static Parcelable.Creator<DocsNavigationRestrictions> getCreator() {
        return CREATOR;
    }

    public DocsNavigationRestrictions(final boolean showFiles, final boolean showDirs,
            final boolean showSources, final boolean showSelectedFolder,
            final boolean showOnlySignedInSources, final boolean showOnlyWritableSources) {
        this.showFiles = showFiles;
        this.showDirs = showDirs;
        this.showSources = showSources;
        this.showSelectedFolder = showSelectedFolder;
        this.showOnlySignedInSources = showOnlySignedInSources;
        this.showOnlyWritableSources = showOnlyWritableSources;
    }

    /**
     * Delegates to readFromParcel, so the Parcel must be positioned at the first flag written by
     * writeToParcel.
     */
    public DocsNavigationRestrictions(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel; getCreator returns
     * the same object.
     */
    public static final Parcelable.Creator<DocsNavigationRestrictions> CREATOR = new Parcelable.Creator<DocsNavigationRestrictions>() {

        @Override
        public DocsNavigationRestrictions createFromParcel(final Parcel in) {
            return new DocsNavigationRestrictions(in);
        }

        @Override
        public DocsNavigationRestrictions[] newArray(final int size) {
            return new DocsNavigationRestrictions[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each flag is written as the string "true" or "false", not as an int, in this fixed
        // order.
        dest.writeString(String.valueOf(showFiles));
        dest.writeString(String.valueOf(showDirs));
        dest.writeString(String.valueOf(showSources));
        dest.writeString(String.valueOf(showSelectedFolder));
        dest.writeString(String.valueOf(showOnlySignedInSources));
        dest.writeString(String.valueOf(showOnlyWritableSources));
    }

    public void readFromParcel(final Parcel in) {
        // Boolean.valueOf gives true only for "true" in any letter case. A null or any other
        // string gives false.
        showFiles = Boolean.valueOf(in.readString());
        showDirs = Boolean.valueOf(in.readString());
        showSources = Boolean.valueOf(in.readString());
        showSelectedFolder = Boolean.valueOf(in.readString());
        showOnlySignedInSources = Boolean.valueOf(in.readString());
        showOnlyWritableSources = Boolean.valueOf(in.readString());
    }
}
