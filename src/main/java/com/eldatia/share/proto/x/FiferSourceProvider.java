package com.eldatia.share.proto.x;

/**
 * Returns Object, so callers must cast the source to its concrete type.
 */
public interface FiferSourceProvider {
    Object fiferSource();
}
