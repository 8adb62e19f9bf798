package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Type of Global.sdkCallback, the game's callback into the SDK. Nothing calls through it.
 */
public interface SDKCallback {

}
