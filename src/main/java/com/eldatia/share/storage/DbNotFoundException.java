/*
 * Unchecked exception that only this storage package can construct.
 */
package com.eldatia.share.storage;

public class DbNotFoundException extends IllegalStateException {
    DbNotFoundException(String message) {
        super(message);
    }
}
