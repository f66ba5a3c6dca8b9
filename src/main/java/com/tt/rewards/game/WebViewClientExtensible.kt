/*
 * Marker interface joining WebView client extensions to Extendable.Extension, adding no members.
 */
package com.tt.rewards.game

interface WebViewClientExtensible: Extendable.Extension {

}
