/*
 * Adds two activity classes to a caller-supplied route map, each keyed by its fully qualified
 * class name.
 */
package com.chenenyu.router.j;

import com.generalcomp.homeguard.wxapi.WXEntryActivity;

import java.util.Map;

/** Registers route keys for the WeChat entry activities. */
public class a {
  /**
   * Map.put replaces any entry already stored under either key.
   */
  public void a(Map<String, Class<?>> routes) {
    routes.put("com.generalcomp.homeguard.wxapi.WXEntryActivity", WXEntryActivity.class);
    routes.put("com.dalvafen.EseeNetProj.wxapi.WXEntryActivity", com.dalvafen.EseeNetProj.wxapi.WXEntryActivity.class);
  }
}
