// Stand-in for why168 LoopViewPagerLayout's LoopStyle (not served): Empty shows one full-width page, Gallery lets the neighbouring pages show at the sides.
package com.github.why168.modle;

public enum LoopStyle {
    Empty,
    Gallery
}
