package com.bytedance.pangrowth.reward;

/** The host's privacy settings. */
public interface IPrivacyConfig {
}
