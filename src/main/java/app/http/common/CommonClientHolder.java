/*
 * Extends BaseCommonApi and holds the COMMON client tag as a private constant.
 */
package app.http.common;

import app.http.api.BaseCommonApi;

import com.dalvafen.http.http.JAHttpManager;

public class CommonClientHolder extends BaseCommonApi {

  private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.COMMON;
}
