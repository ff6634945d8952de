/*
 * Abstract class that declares no members and supplies no bindings.
 */
package com.rendator.support.modules.login.ui.login;

public abstract class LoginModule {
}
