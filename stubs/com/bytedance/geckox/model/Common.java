// Stand-in for the package-update client's common request data (com.bytedance.geckox.model, the maker's SDK,
// not served): plain; the callers here only pass it on.
package com.bytedance.geckox.model;

public class Common {
}
