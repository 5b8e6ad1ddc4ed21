/*
 * Request type adding no fields of its own; it carries only what AbstractRequestType declares.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetServiceInfoRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
