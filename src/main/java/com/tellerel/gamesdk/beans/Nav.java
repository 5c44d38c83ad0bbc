/*
 * Describes one navigation entry: display data (name, icon, location), routing data (id, type,
 * url, android_app), status, a back flag and an arbitrary extra object. Instances come only from
 * NavBuilder. Its constructor takes the required name and type, chained setters fill the rest, and
 * build() copies every builder field into a new Nav through the private constructor. After
 * building, only back, content, o and url can still change.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;

public class Nav implements Serializable {
    /**
     * The defaults are empty strings and false, so getters return "" instead of null unless null
     * was passed in through the builder.
     */
    private String name = "";
    private String icon = "";
    private String location = "";
    private String id = "";
    private String type = "";
    private String url = "";
    private String content = "";
    private String status = "";
    private Object o = "";//额外数据对象
    private Boolean back = false;
    private String android_app = "";
    /**
     * The builder has no app_path and the constructor never assigns it, so getApp_path returns the
     * empty string.
     */
    private String app_path = "";


    /**
     * This is private, so NavBuilder.build() is the only way to make a Nav. Values are copied, so
     * later builder changes don't affect Navs already built. o is copied by reference, so a
     * mutable extra object is shared between them.
     */
    private Nav(NavBuilder navBuilder) {

        this.name = navBuilder.name;
        this.icon = navBuilder.icon;
        this.location = navBuilder.location;
        this.id = navBuilder.id;
        this.type = navBuilder.type;
        this.url = navBuilder.url;
        this.content = navBuilder.content;
        this.status = navBuilder.status;
        this.o = navBuilder.o;
        this.back = navBuilder.back;
        this.android_app = navBuilder.android_app;

    }

    public String getAndroid_app() {
        return android_app;
    }

    public String getApp_path() {
        return app_path;
    }

    public Boolean getBack() {
        return back;
    }

    public String getContent() {
        return content;

    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Object getO() {
        return o;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBack(Boolean back) {
        this.back = back;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setO(Object o) {
        this.o = o;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The builder can be reused: each build() returns a separate Nav holding the values set at
     * that moment.
     */
    public static class NavBuilder {
        private String name = "";
        private String icon = "";
        private String location = "";
        private String id = "";
        private String type = "";
        private String url = "";
        private String content = "";
        private String status = "";
        private Object o = "";
        private Boolean back = false;
        private String android_app = "";

        /**
         * name and type are the only required values, and passing null stores null over the ""
         * default.
         */
        public NavBuilder(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public Nav build() {
            return new Nav(this);
        }

        /**
         * Each setter returns this so calls can chain, e.g. new NavBuilder("Home",
         * "web").setUrl(u).setBack(true).build().
         */
        public NavBuilder setAndroid_app(String android_app) {
            this.android_app = android_app;
            return this;
        }

        public NavBuilder setBack(Boolean back) {
            this.back = back;
            return this;
        }

        public NavBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NavBuilder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public NavBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public NavBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        public NavBuilder setO(Object o) {
            this.o = o;
            return this;
        }

        public NavBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public NavBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

    }

    /**
     * o goes through string concatenation, so a null extra object prints as null and any other
     * object prints its own toString().
     */
    @Override
    public String toString() {
        return "Nav{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", location='" + location + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", o=" + o +
                ", back=" + back +
                ", android_app='" + android_app + '\'' +
                ", app_path='" + app_path + '\'' +
                '}';
    }
}
