/*
 * Checked Exception subclass adding no fields, messages or constructors of its own.
 */
package com.torrolia.nfl.server;

public class ApiException extends Exception {
}
