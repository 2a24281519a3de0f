package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * A reply that lists ads (an ad position's ads): each with its type, picture and link.
 */
public class LoginUserInfo extends BaseInfo {

    private List<AdvUrlClass> list;

    public List<AdvUrlClass> getList() {
        return list;
    }

    /** One ad: adv_type (1 cloud, 2 4G), its picture (img_loadurl) and link (img_skipurl). */
    public static class AdvUrlClass {
        private int adv_type;
        private String img_loadurl;
        private String img_skipurl;

        public int getAdv_type() {
            return adv_type;
        }

        public String getImg_loadurl() {
            return img_loadurl;
        }

        public String getImg_skipurl() {
            return img_skipurl;
        }
    }
}
