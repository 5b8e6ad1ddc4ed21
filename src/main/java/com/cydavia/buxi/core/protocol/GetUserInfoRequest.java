/*
 * Request type declaring no fields beyond its AbstractRequestType base.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetUserInfoRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
}
