package com.bytedance.ug.sdk.luckycat.api.depend;

/** Security report for a scene (e.g. "login"). */
public interface ISecDepend {
    void report(String scene);
}
