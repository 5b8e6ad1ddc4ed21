/*
 * Response holding UserQna models in a list and an Integer total set separately. The list getter
 * turns a null field into an empty ArrayList and returns that instance, so entries are added to
 * the returned list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserQna;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserQnaListResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected Integer			   totalCnt;
    protected List<UserQna>		 userQna;

    public Integer getTotalCnt()
    {
        return totalCnt;
    }

    public void setTotalCnt(Integer value)
    {
        this.totalCnt = value;
    }

    public List<UserQna> getUserQna()
    {
        if (userQna == null)
        {
            userQna = new ArrayList<UserQna>();
        }
        return userQna;
    }
}
