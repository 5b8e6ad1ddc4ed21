/*
 * Response with no fields of its own; it carries only what AbstractResponseType defines.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class LeaveResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
