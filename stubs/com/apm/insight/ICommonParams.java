// Stand-in for the crash SDK's common-parameter source (com.apm.insight, the maker's APM SDK, not served): the
// app hands one in; the crash SDK reads it for each report.
package com.apm.insight;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    String getDeviceId();

    String getSessionId();

    Map<String, Object> getCommonParams();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();

    long getUserId();
}
