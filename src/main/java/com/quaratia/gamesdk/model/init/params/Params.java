/*
 * Declares a public class that has no members.
 */
package com.quaratia.gamesdk.model.init.params;

public class Params {
}
