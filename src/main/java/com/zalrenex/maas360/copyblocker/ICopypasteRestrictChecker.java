package com.zalrenex.maas360.copyblocker;

/**
 * Tells the clipboard wrappers whether copy and paste are currently restricted.
 */
public interface ICopypasteRestrictChecker {
    /**
     * True means copy and paste are restricted. False lets them through.
     */
    boolean isDataProtectionRestrictCopyPaste();
}
