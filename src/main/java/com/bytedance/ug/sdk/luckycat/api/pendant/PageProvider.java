/*
 * One method that returns a page string when asked.
 */
package com.bytedance.ug.sdk.luckycat.api.pendant;

public interface PageProvider {
    String getPage();
}
