// Stand-in for the Tencent GDT action SDK (com.qq.gdt.action), which no registry here serves:
// the members the app calls; it reports nothing.
package com.qq.gdt.action;

public final class GDTAction {

    private GDTAction() {}

    public static void logAction(String actionType) {
    }
}
