package com.dalvafen.modulelist.pojo.list;

/**
 * One entry of a list, as ListItemListener reports clicks, actions and text changes on it; a type
 * only.
 */
public class ListItemInfo {
}
