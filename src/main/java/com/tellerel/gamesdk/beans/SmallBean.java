/*
 * Serializable holder for one small account's uid and display name, read through two getters.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;

/**
 * 小号
 */
public class SmallBean implements Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
