package com.tt.ug.reward.game;

/** An event sent over the SDK's event bus (BusEventManager). */
public class BaseResult {
}
