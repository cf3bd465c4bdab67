/*
 * Stand-in for the Tnk ad SDK (an ad service, not rebuilt here): an ad item that listeners are told about.
 */
package com.tnkfactory.ad;

public interface AdItem {
}
