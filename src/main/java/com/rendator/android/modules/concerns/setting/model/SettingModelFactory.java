/*
 * Returns a new SettingModel on every get(). Only the factory itself is a shared singleton, so a
 * caller that needs one model across calls must keep it.
 */
package com.rendator.android.modules.concerns.setting.model;

import dagger.internal.Factory;

public final class SettingModelFactory implements Factory<SettingModel> {

  @Override
  public SettingModel get() {
    return newModel();
  }

  public static SettingModel newModel() {
    return new SettingModel();
  }

  private static final SettingModelFactory INSTANCE = new SettingModelFactory();

  public static SettingModelFactory getInstance(){
    return INSTANCE;
  }
}
