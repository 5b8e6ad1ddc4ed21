/*
 * Groups two lists of MessageType, serverMsg and clientMsg. Each list is created on its first get
 * and then filled by callers through the returned list, since neither has a setter.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomMessageMaster
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<MessageType> serverMsg;
    protected List<MessageType> clientMsg;

    public List<MessageType> getServerMsg() {
        if (serverMsg == null) {
            serverMsg = new ArrayList<MessageType>();
        }
        return this.serverMsg;
    }

    public List<MessageType> getClientMsg() {
        if (clientMsg == null) {
            clientMsg = new ArrayList<MessageType>();
        }
        return this.clientMsg;
    }

}
