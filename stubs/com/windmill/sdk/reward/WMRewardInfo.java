/*
 * Stand-in for the windmill (ToBid) ad SDK's reward info, which no registry serves. The SDK
 * hands it out only when a played video rewards, which this stand-in never plays.
 */
package com.windmill.sdk.reward;

public class WMRewardInfo {
}
