/*
 * Response holding UserQnaThread entries and a totalCnt that is set on its own; nothing here ties
 * totalCnt to the size of the list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserQnaThread;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserQnaThreadListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<UserQnaThread> userQnaThread;
    protected Integer totalCnt;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }

    public List<UserQnaThread> getUserQnaThread() {
        // There is no setter, so callers fill the list through this getter; the first call
        // replaces null with an empty ArrayList.
        if (userQnaThread == null) {
            userQnaThread = new ArrayList<UserQnaThread>();
        }
        return this.userQnaThread;
    }

}
