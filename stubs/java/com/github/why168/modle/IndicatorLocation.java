// Stand-in for why168 LoopViewPagerLayout's IndicatorLocation (not served): where the page dots sit.
package com.github.why168.modle;

public enum IndicatorLocation {
    Center
}
