/*
 * Declares an empty interface; it has no methods for implementers to provide.
 */
package com.belmelix.ballsbalance;

public interface ActionResolver {
}
