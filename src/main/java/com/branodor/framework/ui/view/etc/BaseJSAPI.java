/*
 * Declares an empty abstract base class that cannot be instantiated directly.
 */
package com.branodor.framework.ui.view.etc;

public abstract class BaseJSAPI {

}
