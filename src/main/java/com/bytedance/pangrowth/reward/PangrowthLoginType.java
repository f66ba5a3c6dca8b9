package com.bytedance.pangrowth.reward;

/** How the host signs the user in. */
public enum PangrowthLoginType {
}
