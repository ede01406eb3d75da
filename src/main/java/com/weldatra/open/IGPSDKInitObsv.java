package com.weldatra.open;

/**
 * Handed to MCApi.init by the game.
 */
public interface IGPSDKInitObsv {
}
