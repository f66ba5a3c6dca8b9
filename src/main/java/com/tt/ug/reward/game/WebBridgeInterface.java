package com.tt.ug.reward.game;

/**
 * The page's way into the native render layer (through ttJSCore). A message is the JSON
 * {"callbackId", "func": "insert" | "update" | "remove", "params": {"id", "type", "zIndex", ...}}.
 */
public interface WebBridgeInterface {
    void invoke(String message);
}
