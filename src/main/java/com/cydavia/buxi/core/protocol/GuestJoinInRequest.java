/*
 * Request carrying a password and a recommenderCode as plain strings stored as given; because the
 * class is Serializable, the password is part of any serialized form of the object.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GuestJoinInRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String password;
    protected String recommenderCode;

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getRecommenderCode() {
        return recommenderCode;
    }

    public void setRecommenderCode(String value) {
        this.recommenderCode = value;
    }

}
