/*
 * ApiException subtype adding no members, so either type can be caught.
 */
package com.torrolia.nfl.server;

public class TeamException extends ApiException {
}
