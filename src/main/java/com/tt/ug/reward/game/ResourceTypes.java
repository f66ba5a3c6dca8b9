/*
 * Lists the resource types a request covers, with constants for HTML, CSS and JavaScript.
 */
package com.tt.ug.reward.game;

import java.util.List;

public interface ResourceTypes {
    List<String> getTypes();

    String TYPE_HTML = "html";
    String TYPE_CSS = "css";
    String TYPE_JS = "js";
}
