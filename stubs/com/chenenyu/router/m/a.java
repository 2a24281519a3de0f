// Stands in for the chenenyu Router library's ParamInjector (not served by any registry), under the
// name the app's generated injectors implement.
package com.chenenyu.router.m;

/** Fills a target activity's fields from its intent extras; one generated class per activity. */
public interface a {
    void a(Object target);
}
