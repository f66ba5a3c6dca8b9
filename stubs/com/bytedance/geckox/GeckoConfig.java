// Stand-in for the package-update client's configuration (com.bytedance.geckox, the maker's SDK, not served):
// plain; the callers only hand it to GeckoClient.create.
package com.bytedance.geckox;

public class GeckoConfig {
}
