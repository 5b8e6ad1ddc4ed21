package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Adds no fields; only the common client fields stamped by IBuxiApiInterfaceImpl.init are sent.
 */
public class AddBugReportRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
