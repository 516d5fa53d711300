package com.zalrenex.maas360sdk.exception;

/**
 * Exception to indicate that Enterprise Gateway service is not enabled.
 */
public class MaaS360SDKEnterpriseGatewayNotEnabledException extends
        Exception {

    /**
     * Carries a fixed message, so callers can tell this case apart only by its type.
     */
    public  MaaS360SDKEnterpriseGatewayNotEnabledException(){
        super("Enterprise Gateway not enabled in policy");
    }

}
