package com.tt.ug.reward.game;

/** A host-supplied HTTP client (SdkConfig). */
public interface NetworkClient {
}
