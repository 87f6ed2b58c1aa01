// Stand-in for the Play licensing library's StrictPolicy (licence service not rebuilt).
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
