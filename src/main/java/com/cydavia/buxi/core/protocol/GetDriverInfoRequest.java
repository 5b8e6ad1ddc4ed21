/*
 * Has no fields; it sends only what the request base type holds.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetDriverInfoRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
