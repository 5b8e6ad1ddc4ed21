/*
 * Response to cancelling a payment, with no fields beyond the external response base.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CancelPaymentResponse
		extends AbstractExtenalResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

}
