/*
 * Wraps a list of gift packs; the list is null until setList is called.
 */
package com.weldatra.paysdk.entity;

import java.util.List;

public class GamePackList {
    private List<GamePackInfo> list;

    public List<GamePackInfo> getList() {
        return list;
    }

    public void setList(List<GamePackInfo> list) {
        this.list = list;
    }
}
