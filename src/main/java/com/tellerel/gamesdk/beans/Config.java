/*
 * Models a server response that carries the SDK's remote settings: a status code and message
 * wrapped around a Data payload, whose nested Login holds the login-method switches. Data covers
 * the announcement text, floating-ball visibility and icon, app icon and download details, button
 * colors, agreement and privacy fields, and several integer switches. Every class here is a plain
 * holder with getters and setters and implements Serializable, so a whole Config can be
 * serialized.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;

/**
 * Java serialization also needs the class of the data field to be Serializable, which is why Data
 * and Login implement it too.
 */
public class Config implements Serializable {


    /**
     * This is an int, so it reads 0 when the response never set it.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private Data data;
    private String message;

    /**
     * These are the remote settings. Object fields (Boolean, String, Login) stay null when never
     * set, while int fields default to 0.
     */
    public static class Data implements Serializable {
        /**
         * This field has a getter but no setter in this class, so it only changes by means outside
         * these accessors.
         */
        private  String juliang_appid;
        private int littlePop;

        public int getTiaoshi() {
            return tiaoshi;
        }

        public void setTiaoshi(int tiaoshi) {
            this.tiaoshi = tiaoshi;
        }

        public int getTiao_time() {
            return tiao_time;
        }

        public void setTiao_time(int tiao_time) {
            this.tiao_time = tiao_time;
        }

        public int getYinsi() {
            return yinsi;
        }

        public void setYinsi(int yinsi) {
            this.yinsi = yinsi;
        }

        public String getXieyi() {
            return xieyi;
        }

        public void setXieyi(String xieyi) {
            this.xieyi = xieyi;
        }

        public String getZhengce() {
            return zhengce;
        }

        public void setZhengce(String zhengce) {
            this.zhengce = zhengce;
        }

        /**
         * 显示隐藏悬浮控件
         */
        private Boolean floatball;
        /**
         * 悬浮球资源
         */
        private String floatball_icon;

        /**
         * 公告
         */
        private String gonggao;
        /**
         * APP图标
         */
        private String appicon;
        /**
         * 安卓APP地址
         */
        private String appdown;
        /**
         * APP版本信息
         */
        private String android_build;
        private String app_download;
        /**
         * 按钮颜色
         */
        private String buttonfontcolor,buttonbgcolor;
        private Boolean smalluser;

        /**
         * Boolean getters here may return null, and unboxing a null one in a condition throws
         * NullPointerException.
         */
        public Boolean getIs_coin() {
            return is_coin;
        }

        public void setIs_coin(Boolean is_coin) {
            this.is_coin = is_coin;
        }

        private  Boolean is_coin;

        public Boolean getSmalluser() {
            return smalluser;
        }

        public void setSmalluser(Boolean smalluser) {
            this.smalluser = smalluser;
        }

        public String getZhiyin() {
            return zhiyin;
        }

        public void setZhiyin(String zhiyin) {
            this.zhiyin = zhiyin;
        }

        private String  zhiyin;
        /**
         * proxy is read and written through getSetProxy and setSetProxy, not through a getProxy
         * pair.
         */
        private int first_login,proxy;
        public Login getLogin() {
            return login;
        }


        public void setLogin(Login login) {
            this.login = login;
        }
        private Login login;

        public int getSetProxy() {
            return proxy;
        }

        public void setSetProxy(int proxy) {
            this.proxy = proxy;
        }
        public int getFirst_login() {
            return first_login;
        }

        public void setFirst_login(int first_login) {
            this.first_login = first_login;
        }
        public Boolean getFloatball() {
            return floatball;
        }

        public void setFloatball(Boolean floatball) {
            this.floatball = floatball;
        }
        public String getFloatball_icon() {
            return floatball_icon;
        }

        public void setFloatball_icon(String floatball_icon) {
            this.floatball_icon = floatball_icon;
        }
        public String getJuliang_appid() {
            return juliang_appid;
        }

        public int getLittlePop() {
            return littlePop;
        }

        public void setLittlePop(int littlePop) {
            this.littlePop = littlePop;
        }
        public String getButtonfontcolor() {
            return buttonfontcolor;
        }

        public void setButtonfontcolor(String buttonfontcolor) {
            this.buttonfontcolor = buttonfontcolor;
        }
        public String getButtonbgcolor() {
            return buttonbgcolor;
        }

        public void setButtonbgcolor(String buttonbgcolor) {
            this.buttonbgcolor = buttonbgcolor;
        }
        public String getAppicon() {
            return appicon;
        }

        public void setAppicon(String appicon) {
            this.appicon = appicon;
        }
        public String getAppdown() {
            return appdown;
        }

        public void setAppdown(String appdown) {
            this.appdown = appdown;
        }
        public String getAndroid_build() {
            return android_build;
        }

        public void setAndroid_build(String android_build) {
            this.android_build = android_build;
        }
        public String getGonggao() {
            return gonggao;
        }

        public void setGonggao(String gonggao) {
            this.gonggao = gonggao;
        }

        /**
         * These are plain ints, so an absent value reads as 0 and can't be told apart from an
         * explicit 0.
         */
        private int tiaoshi,tiao_time;
        private int yinsi;
        private   String xieyi,zhengce;

        /**
         * Switches for the login methods. Each is a Boolean that stays null when not set, which is
         * different from false.
         */
        public static class Login implements Serializable {
            private Boolean username;
            private Boolean mobile;
            private Boolean app;

            public Boolean getUsername() {
                return username;
            }

            public void setUsername(Boolean username) {
                this.username = username;
            }

            public Boolean getMobile() {
                return mobile;
            }

            public void setMobile(Boolean mobile) {
                this.mobile = mobile;
            }

            public Boolean getApp() {
                return app;
            }

            public void setApp(Boolean app) {
                this.app = app;
            }
        }

    }
}
