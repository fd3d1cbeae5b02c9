// Stand-in for the maker's ad SDK: the feed ad type; the stand-in never fills one.
package com.lannevel.union.sdk;

public abstract class UnionFeedAd {
}
