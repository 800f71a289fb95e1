/*
 * Three ordered levels: NOT_REQUIRED, then RECOMMENDED, then REQUIRED.
 */
package com.torrolia.nfl;

enum RequirementLevel {
	NOT_REQUIRED, RECOMMENDED, REQUIRED
}
