// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

/** A failed splash load or render; the stand-in's loads do not fail. */
public class CSJAdError {
}
