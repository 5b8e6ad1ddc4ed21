/*
 * Declares no fields, so the reply holds only what its response base type defines.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ConfirmDriverCreateDrivingHistoryResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
