/*
 * Supplies one untyped Object on request through fiferSource.
 */
package com.eldatia.share.proto.protocol;

public interface FiferSourceProvider {
    Object fiferSource();
}
