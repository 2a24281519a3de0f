package com.dalvafen.http.pojo.cloud;

/**
 * A cloud package on sale (goods) as the server lists it.
 */
public class GoodsInfo {
}
