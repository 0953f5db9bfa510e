package com.tencent.mm.sdk.openapi;

/** Lets a test set the billing stand-in paid (true) or unpaid (false, its default). */
public final class PayForTests {
    private PayForTests() {
    }

    public static void setPaid(boolean paid) {
        WXAPIFactory.paidForTests = paid;
    }
}
