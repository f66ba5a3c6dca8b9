// The bridge modules of the unnamed package that LuckycatJsBridgeHelper registers. Nothing in the code tells
// what they do: each is the smallest module the registry accepts (a BaseModule) and exposes no bridge method.
package unnamed

import com.tt.ug.reward.game.BaseModule

class LuckycatBridgeModule03 : BaseModule()
class LuckycatBridgeModule04 : BaseModule()
class LuckycatBridgeModule05 : BaseModule()
class LuckycatBridgeModule06 : BaseModule()
class LuckycatBridgeModule07 : BaseModule()
class LuckycatBridgeModule08 : BaseModule()
class LuckycatBridgeModule09 : BaseModule()
class LuckycatBridgeModule11 : BaseModule()
class LuckycatBridgeModule23 : BaseModule()
class LuckycatBridgeModule24 : BaseModule()
