package com.tt.ug.reward.game;

import java.util.List;

/**
 * Supplies the hosts the preloader may fetch from.
 */
public interface DataParser {
    List<String> parse();
}
