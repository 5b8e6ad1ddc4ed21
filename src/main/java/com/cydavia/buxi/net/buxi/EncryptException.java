/*
 * Unchecked wrapper that CipherHelper throws when any encryption or decryption step fails.
 */
package com.cydavia.buxi.net.buxi;

public class EncryptException extends RuntimeException {
    public EncryptException(String s, Exception e) {
        super(s, e);
    }
}
