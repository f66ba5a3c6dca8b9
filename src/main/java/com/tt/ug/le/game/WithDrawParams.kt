package com.tt.ug.le.game

/** What a withdraw result carries to its dialog. */
class WithDrawParams {
    class Info(val withdrawType: WithDrawApi.WithdrawType)
}
