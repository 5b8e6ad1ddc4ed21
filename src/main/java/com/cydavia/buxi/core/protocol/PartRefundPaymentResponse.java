/*
 * Response with no fields of its own; everything it carries comes from
 * AbstractExtenalResponseType.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class PartRefundPaymentResponse
    extends AbstractExtenalResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
