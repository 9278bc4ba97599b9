/*
 * Single-method callback that LoadingScreen invokes once its exit animation has finished.
 */
package com.alrofen.hellolines.loading;

public interface ExitCallback {
    void call();
}
