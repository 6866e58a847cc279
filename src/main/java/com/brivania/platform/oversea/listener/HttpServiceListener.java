/*
 * Callback passed to HttpService calls such as logout; it receives the call's ServiceResponse.
 */
package com.brivania.platform.oversea.listener;

import com.brivania.platform.oversea.response.ServiceResponse;

public interface HttpServiceListener {
	
	void result(ServiceResponse mServiceResponse);
	
}
