/*
 * Result codes numbered 42 to 49 in order. fromValue reverses getValue by scanning every constant,
 * and it throws IllegalArgumentException for any other number, for example 50 or 0.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

public enum ResultCode {
    Success(0x2A),       //42
    Exception(0x2B),     //43
    DeskCheck(0x2C),     //44
    NoSource(0x2D),      //45
    G4Alert(0x2E),       //46
    SubPackageNull(0x2F),//47
    DLError(0x30),       //48
    InstallError(0x31);  //49

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ResultCode fromValue(int value) {
        for (ResultCode type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("未知的 KRoomGuardCodeType 值: " + value);
    }
}
