package com.tt.rewards.game;

/** An update of a pendant's model, handed to the ModelUpdateDispatcher's listeners. */
public class ModelUpdate {
}
