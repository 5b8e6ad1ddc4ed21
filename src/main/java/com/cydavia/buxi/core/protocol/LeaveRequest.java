/*
 * Request with no fields of its own; only the state inherited from AbstractRequestType is sent.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class LeaveRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
