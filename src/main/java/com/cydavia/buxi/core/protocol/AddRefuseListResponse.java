/*
 * Response for adding to a refuse list, adding no fields to its base response.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddRefuseListResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

}
