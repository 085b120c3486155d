/*
 * Adds the list of FloatMenu items to the common Response; getData returns null, not an empty
 * list, until setData runs.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.FloatMenu;

import java.util.List;

/**
 * Answer of sdk/sdkMenu: the float menu items.
 */
public class MenuResponse extends Response {

    private List<FloatMenu> data;

    public List<FloatMenu> getData() {
        return data;
    }

    public void setData(List<FloatMenu> data) {
        this.data = data;
    }
}
