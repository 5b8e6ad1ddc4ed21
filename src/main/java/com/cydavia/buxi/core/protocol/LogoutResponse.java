/*
 * Response with no fields of its own beyond those of AbstractResponseType.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class LogoutResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
