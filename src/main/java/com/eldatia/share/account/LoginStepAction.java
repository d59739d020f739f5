/*
 * Single callback that a login step implements to be told that login has finished.
 */
package com.eldatia.share.account;

public interface LoginStepAction {
    void onFinish();
}
