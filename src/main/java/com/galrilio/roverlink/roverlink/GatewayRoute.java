package com.galrilio.roverlink.roverlink;

import com.galrilio.roverlink.roverlink.RoverLinkGatewayInterface.RequestStrategy;

/*
 * How a request is to be sent: the strategy and the gateway that decided it
 */
public class GatewayRoute {
	/**
	 * RLProxyEngine forwards through rlgi only when strategy is PROXY.
	 */
	public RequestStrategy strategy;
	public RoverLinkGatewayInterface rlgi;
}
