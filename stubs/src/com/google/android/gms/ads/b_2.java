// Stand-in: the short name under which the app calls the ad SDK's AdListener.
package com.google.android.gms.ads;

public class b_2 extends AdListener {
}
