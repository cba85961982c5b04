package com.misano.circle.activity.main;

import com.zenvetro.hm.activity.myself.MyAccoutActivity;

/**
 * 心币: the coin balance and the way to recharge, opened when accepting an order needs more coins
 * than the user has; the account page (MyAccoutActivity) under this name. The opener's
 * Fragment_Top_Param extra ("NoNeedLogin:true") changes nothing: it opens the screen only for a
 * logged-in user.
 */
public class MyXinbiActivity extends MyAccoutActivity {
}
