/*
 * Deprecated rule type taking an address and an optional package name; neither constructor stores
 * its arguments, so both getters return null.
 */
package com.velnenor.enterprise;

@Deprecated
public class PacketFilterRule {

    @Deprecated
    public PacketFilterRule(String address, String packageName) {
    }

    @Deprecated
    public PacketFilterRule(String address) {
    }

    @Deprecated
    public String getAddress() {
        return null;
    }

    @Deprecated
    public String getPackageName() {
        return null;
    }

}
