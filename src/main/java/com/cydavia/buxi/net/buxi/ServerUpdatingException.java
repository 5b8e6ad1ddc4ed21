/*
 * Marker I/O exception with no message, told apart from ServerException by its type alone.
 */
package com.cydavia.buxi.net.buxi;

import java.io.IOException;

public class ServerUpdatingException extends IOException {
}
