// Stand-in for the Play licensing library's Policy (licence service not rebuilt).
package com.google.android.vending.licensing;

public interface Policy {
    int NOT_LICENSED = 0x0231;
}
