/*
 * Adds no fields; the reply carries only what the external response base type holds.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CompleteDrivingServiceResponse
    extends AbstractExtenalResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
