package com.bradelor.moduleperson;

import com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02;

import java.util.Map;

/** Registers route keys for the person module's screens. */
public class PersonRouteTable {
  public void a(Map<String, Class<?>> routes) {
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02", CloudStoreActivity02.class);
  }
}
