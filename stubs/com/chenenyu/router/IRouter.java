// Stands in for the chenenyu Router library's IRouter (not served by any registry): the request
// that Router.build(key) returns, with only the members the app calls.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A route request: the extras, flags and request code to start the activity a route key names. */
public interface IRouter {

    /** Adds all of the bundle's extras. */
    IRouter with(Bundle bundle);

    /** Adds one extra; the value's type picks the Bundle put method. */
    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    /** Starts the activity for a result with this code (only from an Activity or Fragment). */
    IRouter requestCode(int requestCode);

    /** Starts the routed activity from a context; a key with no route starts nothing. */
    void go(Context context);

    /** Starts the routed activity from a fragment, so a result comes back to the fragment. */
    void go(Fragment fragment);
}
