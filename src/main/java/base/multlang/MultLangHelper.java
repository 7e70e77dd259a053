/*
 * Provides a static init hook that takes a Context and has an empty body.
 */
package base.multlang;

import android.content.Context;

public class MultLangHelper {

	public static void init(Context ctx) {
	}
}
