/*
 * A comment on an item and a kind of IBMECMSocialItem; setComment changes the text, save reports
 * the saved IBMECMComment, and remove reports a Boolean, both through completion handlers.
 */
package com.ibm.ecm.api.coresdk.model;

/**
 * Comment Object
 * 
 */
public interface IBMECMComment extends IBMECMSocialItem
{
    String getComment();
    void setComment( String comment );
    void save( IBMECMCompletionHandler<IBMECMComment> completionHandler );
    void remove( IBMECMCompletionHandler<Boolean> completionHandler );
}
