/*
 * Returns Notice entries. The list is created empty on the first getNotice call and returned live,
 * so callers fill it by adding to that list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.Notice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetNoticeResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Notice> notice;

    public List<Notice> getNotice() {
        if (notice == null) {
            notice = new ArrayList<Notice>();
        }
        return this.notice;
    }

}
