/*
 * Reply to a push-SMS send that extends AbstractExtenalResponseType and adds no fields of its own.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SendPushSmsResponse
    extends AbstractExtenalResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
