package com.evderix.jcoplus.mobilecode;

import java.io.Serializable;

/**
 * A country or region with its telephone calling code (tel, without "+").
 */
public class AreaCodeModel implements Serializable {
    private String name;
    private String tel;

    public AreaCodeModel(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
