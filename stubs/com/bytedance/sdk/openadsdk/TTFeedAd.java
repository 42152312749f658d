/*
 * Stand-in for the CSJ (Pangle) ad SDK's feed ad, which no registry serves. ToBidNativeAd only
 * holds it, so it has no members.
 */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {
}
