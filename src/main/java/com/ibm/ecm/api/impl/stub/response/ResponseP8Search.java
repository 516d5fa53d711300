package com.ibm.ecm.api.impl.stub.response;

/**
 * A search reply: a page of content items with paging and count data, the same shape as
 * {@link ResponseP8ContinueQuery}.
 */
public class ResponseP8Search extends ResponseP8ContinueQuery {
}
