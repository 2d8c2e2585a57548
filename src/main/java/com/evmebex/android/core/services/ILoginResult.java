/*
 * Declares ILoginResult, an interface with no members to implement.
 */
package com.evmebex.android.core.services;

public interface ILoginResult {

}
