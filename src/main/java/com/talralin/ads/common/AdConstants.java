/*
 * Lists the four banner ad sizes that a banner can request.
 */
package com.talralin.ads.common;

public class AdConstants {

    public enum BANNER_AD_SIZE {
        AD_SIZE_320x50,
        AD_SIZE_320x100,
        AD_SIZE_300x250,
        AD_SIZE_728x90
    }
}
