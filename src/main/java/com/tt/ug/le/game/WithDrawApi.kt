package com.tt.ug.le.game

/** The withdraw channels. */
object WithDrawApi {
    enum class WithdrawType {
        WX,
        ALIPAY
    }
}
