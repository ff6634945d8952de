/*
 * Model contract with one teardown hook, onDestroy.
 */
package com.rendator.common.base.mvp;

public interface IModel {
    void onDestroy();
}
