// Stand-in for the crash SDK's native part (com.apm.insight.nativecrash, not served): its presence tells the
// code that the crash SDK is in the app (it is probed by name). It catches no native crashes.
package com.apm.insight.nativecrash;

public final class NativeImpl {
    private NativeImpl() {
    }
}
