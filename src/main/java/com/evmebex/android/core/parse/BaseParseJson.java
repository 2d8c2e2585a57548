/*
 * Empty base class that the JSON parser classes extend; it holds no state.
 */
package com.evmebex.android.core.parse;

public class BaseParseJson {

	public BaseParseJson() {
		super();

	}
}
