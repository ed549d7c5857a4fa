package com.quatavio.ui

import com.quatavio.R

/** The screens the bottom bar leads to. */
object ActionScreen {
    /** One tab per screen: Home, then Wallet. */
    fun bottomBarItems(): List<BubbleBottomBar.Item> = listOf(
        BubbleBottomBar.Item(R.id.bottom_home, "Home", R.drawable.ic_home, HomeActivity::class.java),
        BubbleBottomBar.Item(R.id.bottom_wallet, "Wallet", R.drawable.ic_wallet, WalletActivity::class.java)
    )
}
