/*
 * Reply to setting extra pay info; it adds no fields beyond those inherited from
 * AbstractResponseType.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetExtraPayInfoResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
