/*
 * Receives the outcome of IamportResultParser.parse, with one call per parse.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

interface ImportPaymentResultHandler {
    void onSuccess();
    void onFailed(String message);
}
