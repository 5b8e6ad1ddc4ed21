/*
 * Parsed reply of IPInterface.whereIsMyIp; only the ip field is mapped.
 */
package com.cydavia.buxi.net.ip;

public class InfoIP {
    public String ip;
}
