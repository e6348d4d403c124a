/*
 * Per-room report fields: co and cd start empty, userID starts as "-1", every int starts at zero,
 * and si and ld start null.
 */
package com.dradenor.yike.apm.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class RoomReport extends BaseModel {

    public String co = "";
    public String cd = "";
    public String si;
    public int hi = 0;
    public int qlr = 0;
    public int roomType = 0;
    public int roomStatus = 0;
    public String userID = "-1";
    public String ld;
    public int crcl;
}
