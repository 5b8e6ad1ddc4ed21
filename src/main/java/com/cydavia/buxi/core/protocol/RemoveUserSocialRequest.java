/*
 * Request that holds three separately set identifiers for a social link. Nothing in the class ties
 * them together or checks that any of them is set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class RemoveUserSocialRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed like the fields below, so each one stays null until its setter runs.
     */
    protected Long socialSeq;
    protected Integer socialCode;
    /**
     * Kept as free text, while socialCode is numeric.
     */
    protected String socialId;

    public Long getSocialSeq() {
        return socialSeq;
    }

    public void setSocialSeq(Long value) {
        this.socialSeq = value;
    }

    public Integer getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(Integer value) {
        this.socialCode = value;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String value) {
        this.socialId = value;
    }

}
