package com.mivorio.dev518100.app488731;

/**
 * Resource ids that the views read, handed on from R.
 */
final class ResourceIds {

    static final class Styleable {
        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    }
}
