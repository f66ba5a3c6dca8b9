package com.tt.rewards.game;

/** A listener an EventReporter may be given; the pendant's reporter keeps none. */
public interface EventReportListener {
}
