/*
 * Response type that adds no fields; all it carries comes from AbstractResponseType.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetPayTokenResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
