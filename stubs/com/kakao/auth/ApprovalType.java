/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.ApprovalType of the
 * Kakao SDK v1: the approval scope named by an ISessionConfig.
 */
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
